/*
 * Builds a tax report for one company and period by posting the company id and the inherited start
 * and end dates as JSON to a remote service and turning the answer into rows. load first clears
 * the shared list, then decodes a ReportAnswer and, for each returned stat, loads the matching tax
 * record from the local database by its id. Salary-tax rows are appended before corporate-tax
 * rows.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportTax(sk_company: Int, sk_user: Int) :
    com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {
    private val endpoint: String = "reports"

    /**
     * Each row built in load fills exactly one of corporateTax or salaryTax, so the other staying
     * null tells callers which kind of tax the row holds.
     */
    class RowReport {
        var corporateTax: CorporateTax? = null
        var salaryTax: SalaryTax? = null

        var income: Float = 0f
        var outcome: Float = 0f
        var start: Float = 0f
        var end: Float = 0f


        /**
         * Wire form of one stat; taxId is resolved against the local database in load.
         */
        @Serializable
        data class Row(val taxId: Int, val start: Float, val income: Float, val outcome: Float, val end: Float) {

        }
    }

    @Serializable
    data class ReportAnswer(
        val corporateTaxesStats: List<RowReport.Row>,
        val salaryTaxesStats: List<RowReport.Row>,
    ) {}

    @Serializable
    data class Report(val companyId: Int, val startDate: String, val endDate: String) {}


    /**
     * Kept between calls; load calls reset first, so a second load replaces the rows instead of
     * adding to them.
     */
    var list: ArrayList<RowReport> = arrayListOf<RowReport>()
    override fun reset() {
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        reset()

        val connection = HTTPSConnection().appendQuery(endpoint).appendQuery("tax")

        val answer =
            connection.post(Json.encodeToString(Report(sk_company, dateStart.toString(), dateEnd.toString())))

        // Only status 200 is decoded; any other code throws with the code and class name, leaving
        // the list empty after reset.
        if (answer.responseCode == 200) {
            val result = Json.decodeFromString<ReportAnswer>(answer.data)
            for (item in result.salaryTaxesStats) {
                list.add(
                    RowReport().apply {
                        salaryTax = SalaryTax()
                        salaryTax!!.load(db, item.taxId)

                        income = item.income
                        outcome = item.outcome
                        start = item.start
                        end = item.end

                    })
            }

            for (item in result.corporateTaxesStats) {
                list.add(
                    RowReport().apply {
                        corporateTax = CorporateTax()
                        corporateTax!!.load(db, item.taxId)

                        income = item.income
                        outcome = item.outcome
                        start = item.start
                        end = item.end

                    })
            }

            return ContextResult.SUCCESS_REPORT_LOAD

        } else {
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }

    }

}
