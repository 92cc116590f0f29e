/*
 * Fetches a division's sales report from a server over a TLS connection for the report's date
 * range, then builds one row per returned sale using the local database and keeps running sum and
 * profit totals. load clears prior results, sends an encoded request with division.sk_id, and
 * decodes the answer. It then accumulates the totals and sorts the rows by manager text.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Division
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportDivisionsSales(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {
    var division = Division()
    var sum    = 0f
    var profit = 0f

    /**
     * Rows reuse the managers report's row type, and reset() clears them together with both
     * totals.
     */
    var sales = arrayListOf<ReportManagersSales.RowReport>()

    override fun reset() {
        sum    = 0f
        profit = 0f
        sales.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first stops a repeated load from doubling totals, and leaves empty results when
        // load returns early with an error.
        reset()

        // Load sales from server
        val send = ReportSend("report_divisions", sk_company, sk_user, division.sk_id, dateStart.toString(), dateEnd.toString())
        val tlsConnection = TLSConnection()
        if (!tlsConnection.result) return ContextResult.ERROR_CONNECTION

        val answer: ReportAnswer
        try {
            // ignoreUnknownKeys lets the answer carry extra fields; any exception while sending or
            // decoding closes the connection and returns ERROR_READ_DATA.
            val json = Json { ignoreUnknownKeys = true }
            answer = json.decodeFromString<ReportAnswer>(tlsConnection.sendData(Json.encodeToString(send), send.action))
        }
        catch (_: Exception) { tlsConnection.close(); return ContextResult.ERROR_READ_DATA }

        tlsConnection.close()

        // A status other than 200 returns with no rows and zero totals.
        if (answer.status != 200) return ContextResult.ERROR_REPORT_LOAD

        // Process sales
        for (data in answer.rows) {
            val sale = ReportManagersSales.RowReport(db, data)
            sum    += sale.sum
            profit += sale.profit

            sales.add(sale)
        }

        // Sorting runs after the totals, so row order does not affect them.
        sales.sortBy { it.manager.toString() }

        return ContextResult.SUCCESS_REPORT_LOAD
    }


    @Serializable
    data class ReportSend        (val action: String, val companyId: Int, val userId: Int, val divisionId: Int, val startDate: String, val endDate: String)
    @Serializable
    data class ReportAnswer      (val rows: ArrayList<ReportManagersSales.Sale>, val status: Int, val message: String?)
}
