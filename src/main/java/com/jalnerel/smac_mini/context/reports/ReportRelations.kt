package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Report whose rows come from a server POST per company and date range; sk_company goes to the
 * base class, and dateStart and dateEnd are not declared in this class.
 */
class ReportRelations (sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report (sk_company, sk_user)
{
    /**
     * One displayed row, combining a contract read from the local database with four figures
     * copied from a server Row.
     */
    class RowReport{
        var contract : Contract = Contract ()
        var start : Float = 0f
        var end : Float = 0f
        var income : Float = 0f
        var outcome : Float = 0f

        /**
         * Shape of one stats entry; its property names must match the server's JSON keys for
         * decoding to succeed.
         */
        @Serializable
        data class Row (
            val contractId :Int,
            val startBalance : Float,
            val income : Float,
            val outcome : Float,
            val endBalance : Float
        )
    }

    @Serializable
    data class Report(
        val companyId: Int,
        val startDate: String,
        val endDate: String
    )

    @Serializable
    data class ReportAnswer(val stats: List<RowReport.Row>)

    private val endpoint = "reports"

    /**
     * Rebuilt on every load, and left empty if the server returns no stats.
     */
    var list : ArrayList <RowReport> = ArrayList ()

    override fun reset() {
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first keeps repeated loads from appending duplicate rows.
        reset ()

        val httpsConnection = HTTPSConnection ()

        httpsConnection.appendQuery(endpoint).appendQuery ("relations")
        val data = Report(sk_company, dateStart.toString(), dateEnd.toString())

        val answer = httpsConnection.post (Json.encodeToString<Report>(data))
        // Any status other than 200 throws, so the list stays empty after the earlier reset.
        if (answer.responseCode != 200) throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        // Rows are added in the order the server sends them, each contract looked up in db by its
        // id.
        for (row in Json.decodeFromString<ReportAnswer> (answer.data).stats){
            val item = RowReport()
            item.contract.load(db, row.contractId)
            item.income = row.income
            item.outcome = row.outcome
            item.start = row.startBalance
            item.end = row.endBalance

            list.add(item)
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }

}
