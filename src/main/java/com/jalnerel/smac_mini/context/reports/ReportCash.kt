/*
 * Loads a cash-register report for a period by posting JSON to the reports/cash endpoint and
 * rebuilding its fields from the reply. The request carries sk_company, the sk_id of the register
 * in cash and the dateStart and dateEnd values as strings, so cash should be set before load is
 * called. Each typeStats entry becomes a RowReport whose flow type is read from the local SQLite
 * database.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.MoneyFlow
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportCash(sk_company: Int, sk_user: Int) :
    com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {
    var startBalance: Float = 0f
    var endBalance: Float = 0f
    var totalIncome: Float = 0f
    var totalOutcome: Float = 0f
    private val endpoint = "reports"

    class RowReport {
        @Serializable
        data class Row(val typeId: Int, val isIncome: Boolean, val sum: Float)

        var flow: MoneyFlow = MoneyFlow()
        var income: Float = 0f
        var outcome: Float = 0f

        /**
         * Only one of income or outcome is set from sum; the other stays 0.
         */
        fun fromData(db: SQLiteDatabase, row: Row) {
            flow = MoneyFlow.load(db, row.typeId)
            if (row.isIncome) income = row.sum
            else outcome = row.sum
        }
    }

    var list: ArrayList<RowReport> = arrayListOf()
    var cash: CashRegister = CashRegister()

    /**
     * cash is not cleared, so the chosen register is kept for the next load.
     */
    override fun reset() {
        startBalance = 0f
        endBalance = 0f
        totalIncome = 0f
        totalOutcome = 0f
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        val conn = HTTPSConnection()
        conn.appendQuery(endpoint).appendQuery("cash")
        val startDate = dateStart.toString()
        val endDate = dateEnd.toString()
        val data =
            Json.encodeToString(Report(sk_company, cash.sk_id, startDate, endDate))
        val result = conn.post(data)

        // A non-200 status throws before reset, so the previous report stays as it was.
        if (result.responseCode != 200)
            throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
        else {
            // Clears rows from a prior load so they are not appended twice.
            reset()
            val answer = Json.decodeFromString<ReportAnswer>(result.data)
            this.startBalance = answer.startBalance
            this.endBalance = answer.endBalance
            this.totalIncome = 0f
            this.totalOutcome = 0f

            // Totals are summed here while the balances come from the server, e.g. incomes 100 and
            // 50 with outcome 30 give totalIncome 150 and totalOutcome 30.
            answer.typeStats.forEach {
                val row = RowReport()
                row.fromData(db, it)
                if (it.isIncome) this.totalIncome += it.sum
                else this.totalOutcome += it.sum
                this.list.add(row)
            }
        }

        return ContextResult.SUCCESS_REPORT_LOAD
    }

    @Serializable
    data class Report(
        val companyId: Int,
        val cashRegisterId: Int,
        val startDate: String,
        val endDate: String
    )

    @Serializable
    data class ReportAnswer(
        val startBalance: Float, val endBalance: Float, val typeStats: List<RowReport.Row>
    )
}
