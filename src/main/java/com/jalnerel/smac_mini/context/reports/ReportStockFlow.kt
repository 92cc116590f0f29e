/*
 * Builds a stock-flow report for one warehouse by sending the company, warehouse and date range to
 * a server over a TLS connection and turning the JSON answer into rows. load clears old rows,
 * connects, encodes a ReportSend, sends it and decodes a ReportSendAnswer, closing the connection
 * on the decode-failure and success paths. Each answer row is resolved against the local database
 * to fill in its item and name.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Warehouse

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportStockFlow(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {

    var warehouse: Warehouse = Warehouse()
    var rowList: ArrayList<RowReport> = ArrayList()

    override fun reset() {
        rowList.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first means a failed load leaves rowList empty rather than still holding the
        // previous report.
        reset()

        val reportSend = ReportSend(
            "report_ware", dateStart.toString(), dateEnd.toString(), sk_company, warehouse.sk_id
        )
        var tlsConnection: TLSConnection
        try {
            tlsConnection = TLSConnection()
        } catch (e:Exception){
            return ContextResult.ERROR_CONNECTION
        }
        // A connection can be constructed without throwing yet still report failure through
        // result, so both cases map to ERROR_CONNECTION.
        if (!tlsConnection.result)
            return ContextResult.ERROR_CONNECTION

        val reportSendAnswer: ReportSendAnswer
        try {
            // Only decoding uses this configuration, so extra keys in the server answer are
            // tolerated; the request is encoded with the default Json.
            val format = Json {
                ignoreUnknownKeys = true
                prettyPrint = true
            }
            val str = Json.encodeToString(reportSend)
            val result = tlsConnection.sendData(str, reportSend.action)
            reportSendAnswer = format.decodeFromString(result)
        } catch (e: Exception) {
            tlsConnection.close()
            return ContextResult.ERROR_READ_DATA
        }

        tlsConnection.close()
        // Rows are added only on status 200; for any other status rowList stays empty from reset.
        if (reportSendAnswer.status == 200) {
            for (row in reportSendAnswer.rows) {
                rowList.add(RowReport().apply {
                    // The item and its name come from the local database by itemId, since the
                    // server row carries only the id and quantities.
                    this.item.load(db, row.itemId)
                    name_item = this.item.name
                    quantityStart = row.quantityStart
                    quantityIncome = row.quantityIncome
                    quantityOutcome = row.quantityOutcome
                    quantityEnd = row.quantityEnd
                })
            }
            return ContextResult.SUCCESS_REPORT_LOAD
        } else {
            return ContextResult.ERROR_REPORT_LOAD
        }

    }

    @Serializable
    data class ReportSend(
        var action: String,
        var startDate: String,
        var endDate: String,
        var companyId: Int,
        var warehouseId: Int
    )

    @Serializable
    data class ReportSendAnswer(
        var rows: List<RowReport.RowAnswer>,
        val status: Int,
        val message: String?
    )


    class RowReport() {
        var name_item: String = ""
        var item: Item = Item()
        var quantityStart: Float = 0.0f
        var quantityIncome: Float = 0.0f
        var quantityOutcome: Float = 0.0f
        var quantityEnd: Float = 0.0f

        /**
         * Mirrors one server row as decoded; RowReport adds the resolved item for display.
         */
        @Serializable
         data class RowAnswer(
            var itemId: Int,
            var quantityStart: Float,
            var quantityIncome: Float,
            var quantityOutcome: Float,
            var quantityEnd: Float
        )
    }
}
