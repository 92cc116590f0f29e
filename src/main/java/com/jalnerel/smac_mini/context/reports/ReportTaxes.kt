/*
 * Fetches a tax report for the company and user over the report's start and end dates, then
 * rebuilds a local row list from it. load clears the list, sends a Load request over a
 * TLSConnection, decodes the ReportAnswer and closes the connection. On status 200 it resolves
 * each returned tax id against the local database. Salary tax rows are appended before corporate
 * tax rows. Connection and decode failures return an error result and leave the list empty.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.SalaryTax
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportTaxes(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {

    /**
     * Holds only the rows of the latest load, because load calls reset before anything else.
     */
    var list = ArrayList<RowReport>()

    @Serializable
    data class Load(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val startDate: String,
        val endDate: String
    )

    @Serializable
    data class ReportAnswer(
        val salaryTaxRows: ArrayList<RowReport.Row>,
        val corpTaxRows: ArrayList<RowReport.Row>,
        val status: Int,
        val message: String?
    )

    override fun reset() {
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        reset()
        val l = Load(
            "report_taxes",
            sk_company,
            sk_user,
            dateStart.toString(),
            dateEnd.toString()
        )

        val connection = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }

        // A connection that was built but reports a false result is treated the same as a
        // constructor that threw.
        if (!connection.result)
            return ContextResult.ERROR_CONNECTION

        // The request is encoded with the default Json, the answer is decoded with a configured one
        val response: ReportAnswer = try {
            val json = Json { prettyPrint = false; isLenient = true; ignoreUnknownKeys = true }
            // sendData takes the encoded request and its action string, and ignoreUnknownKeys lets
            // extra server fields pass.
            json.decodeFromString(connection.sendData(Json.encodeToString(l), l.action))
        } catch (e: Exception) {
            // The early return skips the close below, so the connection is closed here too.
            connection.close()
            return ContextResult.ERROR_READ_DATA
        }
        connection.close()

        // Any other status counts as a failed load, and message is not read.
        if (response.status == 200) {
            for (t in response.salaryTaxRows) {
                val report = RowReport()
                report.salaryTax = SalaryTax()
                // Only taxId is resolved locally; the four amounts are copied from the server row.
                report.salaryTax!!.load(db, t.taxId)
                report.income = t.income
                report.outcome = t.outcome
                report.start = t.start
                report.end = t.end
                list.add(report)
            }
            for (t in response.corpTaxRows) {
                val report = RowReport()
                val tax = CorporateTax()
                tax.load(db, t.taxId)
                report.corporateTax = tax
                report.income = t.income
                report.outcome = t.outcome
                report.start = t.start
                report.end = t.end
                list.add(report)
            }
            return ContextResult.SUCCESS_REPORT_LOAD
        } else {
            return ContextResult.ERROR_REPORT_LOAD
        }
    }

    /**
     * load sets only one of salaryTax or corporateTax on each row.
     */
    class RowReport {
        var salaryTax: SalaryTax? = null
        var corporateTax: CorporateTax? = null
        var start = 0F;
        //Обороты
        var income = 0F;
        var outcome = 0F;
        var end = 0F;


        @Serializable
        data class Row(
            val taxId: Int,
            val start: Float,
            val income: Float,
            val outcome: Float,
            val end: Float
        )

    }

}
