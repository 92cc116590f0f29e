/*
 * Fetches a bank-account report for a date range from a remote endpoint built from "reports" and
 * "bank", then turns the reply into balances, totals and per-type rows. load clears earlier
 * results with reset, posts the company, account and dates as JSON, requires HTTP 200, and decodes
 * the balances and per-type sums. Each sum becomes a RowReport whose money-flow type is read from
 * the local database. Set account before calling load, because its sk_id is sent.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.MoneyFlow
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection

class ReportBank(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {

    private val endpoint = "reports"

    var startBalance: Float = 0.0f
    var endBalance: Float = 0.0f

    var totalIncome: Float = 0.0f
    var totalOutcome: Float = 0.0f

    var list: ArrayList<RowReport> = ArrayList()

    @Serializable
    data class ReportAnswer(
        val startBalance: Float,
        val endBalance: Float,
        val typeStats: List<RowReport.Row>
    )

    @Serializable
    data class Report(
        val companyId: Int,
        val bankAccountId: Int,
        val startDate: String,
        val endDate: String
    )

    class RowReport {

        @Serializable
        data class Row(val typeId: Int, val isIncome: Boolean, val sum: Float)

        var income: Float = 0.0f
        var outcome: Float = 0.0f
        var flow: MoneyFlow = MoneyFlow()

        // Sets only income or outcome, depending on isIncome, and leaves the other at zero; for
        // example, Row(3, false, 12.5) gives outcome 12.5 and income 0.
        fun fromData(db: SQLiteDatabase, row: Row) {
            flow = MoneyFlow.load(db, row.typeId)
            if(row.isIncome) income = row.sum
            else outcome = row.sum
        }
    }

    var account: CompanyAccount = CompanyAccount()

    override fun reset() {
        startBalance = 0.0f
        endBalance = 0.0f
        totalIncome = 0.0f
        totalOutcome = 0.0f
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // The totals grow with +=, so without this a second load would double them and append
        // duplicate rows.
        reset()
        val connection = HTTPSConnection().apply {
            appendQuery(endpoint).appendQuery("bank")
        }
        val report = Report(sk_company, account.sk_id, dateStart.toString(), dateEnd.toString())
        val answer = connection.post(Json.encodeToString(report))
        // Any other status throws, which leaves the object in its reset state.
        if(answer.responseCode != HttpURLConnection.HTTP_OK) throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        val reportAnswer: ReportAnswer = Json.decodeFromString(answer.data)
        startBalance = reportAnswer.startBalance
        endBalance = reportAnswer.endBalance

        for(stat in reportAnswer.typeStats) {
            val moneyFlow = RowReport()
            moneyFlow.fromData(db, stat)
            // For example, stats (income 100), (outcome 40) and (income 25) give totalIncome 125
            // and totalOutcome 40.
            if(stat.isIncome) totalIncome += stat.sum
            else totalOutcome += stat.sum
            list.add(moneyFlow)
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }
}
