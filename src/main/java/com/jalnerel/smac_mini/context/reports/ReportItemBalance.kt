/*
 * Builds a per-warehouse stock report for one item by sending a JSON request over a TLS connection
 * and decoding the JSON answer. load first resets earlier results, then encodes a Load request
 * from the company, user, item id and date and sends it under its action name. On status 200 it
 * fills list with one Row per answer row, resolving each warehouse from the local SQLite database.
 * Callers must set item before calling load; in this code total is only ever set to zero, by
 * reset.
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

class ReportItemBalance(sk_company: Int, sk_user: Int): Report(sk_company, sk_user) {

    var total: Float = 0f
    var item: Item = Item()
    var list = ArrayList<Row>()

    /**
     * Pairs a warehouse read from the local database with the quantity the server reported for it.
     */
    data class Row(var warehouse: Warehouse, var quantity: Float)

    @Serializable
    data class Load(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val itemId: Int,
        val date: String)

    @Serializable
    data class RowReport(
        val warehouseId: Int,
        val quantity: Float
    )

    @Serializable
    data class ReportAnswer(
        val rows: List<RowReport>,
        val status: Int,
        val message: String?
    )

    override fun reset() {
        total = 0f
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first means any failed load leaves an empty list rather than rows from an
        // earlier call.
        this.reset()
        val Load = Load(
            "report_stock", sk_company, sk_user, item.sk_id, date.toString())
        val tls: TLSConnection
        try {
            tls = TLSConnection()
        } catch (e: java.lang.Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        // A constructor exception and a false result flag both end as ERROR_CONNECTION.
        if (!tls.result) {return ContextResult.ERROR_CONNECTION}
        val dt_input: ReportAnswer
        try {
            val data = Json.encodeToString(Load)
            val product = tls.sendData(data, Load.action)
            dt_input = Json.decodeFromString<ReportAnswer>(product)
        } catch (e: java.lang.Exception) {
            // Closed here and again after the block, so encoding, sending or parsing failures do
            // not leave the connection open.
            tls.close()
            return ContextResult.ERROR_READ_DATA
        }
        tls.close()
        // Any other status gives ERROR_REPORT_LOAD with the list still empty, and message is not
        // read.
        if (dt_input.status == 200) {
            for (row in dt_input.rows) {
                // Each row costs one database lookup by warehouseId.
                list.add(
                    Row(
                        Warehouse().apply { load(db, row.warehouseId) },
                        row.quantity
                    )
                )
            }
            return ContextResult.SUCCESS_REPORT_LOAD
        } else {
            return ContextResult.ERROR_REPORT_LOAD
        }
    }
}
