/*
 * Fetches a stock balance report for one company, warehouse and end date from a server over TLS,
 * and turns the JSON answer into display rows. Each load resets state, posts a ReportSend and
 * decodes a ReportSendAnswer. It then resolves each row's item from the local SQLite database and
 * merges duplicates through group. load also loads a ReportStockFlow for the same warehouse;
 * loadForItem only hands the warehouse to it.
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

class ReportStockBalance(sk_company: Int, sk_user: Int) : Report(
    sk_company, sk_user
) {

    /**
     * Sum of the raw summ of every answer row, built up while loading and cleared by reset.
     */
    var total = 0.0f
    var warehouse = Warehouse()
    var reportFlow = ReportStockFlow(sk_company, sk_user)

    /**
     * Both loads call this first, so repeated calls do not add to the previous total or rows.
     */
    override fun reset() {
        total = 0.0f
        rowList.clear()
    }

    /**
     * Replaced by the list group returns, so a reference taken before loading no longer reflects
     * it.
     */
    var rowList = ArrayList<RowReport>()

    override fun load(db: SQLiteDatabase): ContextResult {

        reset()

        val send = ReportSend(
            action = "report_balance",
            date = dateEnd.toString(),
            companyId = sk_company,
            warehouseId = warehouse.sk_id
        )

        // A throwing constructor and a connection whose result flag is false both end as
        // ERROR_CONNECTION.
        val conn = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }

        if (!conn.result) {
            return ContextResult.ERROR_CONNECTION
        }

        // Encoding, sending and decoding share one catch, so any failure among them returns
        // ERROR_READ_DATA, checked before the status.
        var answer = try {
            val json = Json.encodeToString(send)
            val jsonAnswer = conn.sendData(json, send.action)
            Json.decodeFromString<ReportSendAnswer>(jsonAnswer)
        } catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }

        if (answer.status != 200) {
            return ContextResult.ERROR_REPORT_LOAD
        }

            // With null rows the report stays empty with total 0, and the load still succeeds.
            if (answer.rows != null) {
                answer.rows!!.forEach {
                    val l = rowList
                    val i = RowReport()
                    i.item.load(db, it.itemId)
                    i.nameItem = i.item.name
                    // Row sums of zero or less are stored as 0.
                    i.sum = if (it.summ <= 0) 0.0f else it.summ
                    i.quantity = it.quantity
                    // Unit price is sum over quantity when quantity is positive, e.g. sum 150 and
                    // quantity 3 give 50; otherwise 0.
                    i.price = if (!(i.quantity <= 0)) {
                        try {
                            i.sum / i.quantity
                        } catch (e: Exception) {
                            0.0f
                        }
                    } else 0.0f
                    l.add(i)
                    total += it.summ
                }
                // Rows are built in answer order, then merged per item by group.
                rowList = group()
            }
            rowList.sortedBy { it.item.name }

            reportFlow.warehouse = warehouse
            // Runs only after the balance rows are ready; loadForItem skips this step.
            reportFlow.load(db)

            return ContextResult.SUCCESS_REPORT_LOAD
    }


    fun loadForItem(db: SQLiteDatabase): ContextResult {

        reset()

        val send = ReportSend(
            action = "report_balance",
            date = dateEnd.toString(),
            companyId = sk_company,
            warehouseId = warehouse.sk_id
        )

        val conn = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }

        if (!conn.result) {
            return ContextResult.ERROR_CONNECTION
        }

        var answer = try {
            val json = Json.encodeToString(send)
            val jsonAnswer = conn.sendData(json, send.action)
            Json.decodeFromString<ReportSendAnswer>(jsonAnswer)
        } catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }

        if (answer.status != 200) {
            return ContextResult.ERROR_REPORT_LOAD
        }

        if (answer.rows != null) {
            answer.rows!!.forEach {
                val l = rowList
                val i = RowReport()
                i.item.load(db, it.itemId)
                i.nameItem = i.item.name
                i.sum = if (it.summ <= 0) 0.0f else it.summ
                i.quantity = it.quantity
                i.price = if (!(i.quantity <= 0)) {
                    try {
                        i.sum / i.quantity
                    } catch (e: Exception) {
                        0.0f
                    }
                } else 0.0f
                l.add(i)
                total += it.summ
            }
            rowList = group()
        }
        rowList.sortedBy { it.item.name }

        reportFlow.warehouse = warehouse

        return ContextResult.SUCCESS_REPORT_LOAD
    }






    // Merges rows of the same item and orders them by sum, largest first
    fun group(): ArrayList<RowReport> {

        var rez = ArrayList<RowReport>()

        rowList.forEach {
            // Matches by item sk_id; the first row for an item is kept and later ones are folded
            // into it.
            val r = rez.find { r -> r.item.sk_id == it.item.sk_id }
            if (r == null) {
                rez.add(it)
            } else {
                r.sum = r.sum + it.sum
                r.quantity = r.quantity + it.quantity
                // Price comes from the merged totals, e.g. 100 for 2 plus 50 for 3 gives 150 for
                // 5, price 30.
                r.price = if (!(r.quantity <= 0)) r.sum / r.quantity else 0.0f
            }
        }

        if (rez.size > 1) {
            rez.sortByDescending { it.sum }
        }

        return rez

    }


    /**
     * Serialized as the JSON request; action is also passed to sendData on its own.
     */
    @Serializable
    data class ReportSend(
        var action: String,
        var date: String,
        var companyId: Int,
        var warehouseId: Int)

    @Serializable
    data class ReportSendAnswer(
        var rows: List<RowReport.RowAnswer>?,
        val status: Int,
        val message: String?)

    /**
     * One display line; item is loaded from the database by the answer's itemId, and nameItem
     * copies its name.
     */
    class RowReport {
        var price: Float = 0.0f
        var quantity: Float = 0.0f
        var sum: Float = 0.0f
        var nameItem: String = ""
        var item: Item = Item()

        /**
         * One server row, decoded by property name, so summ must match the key in the answer JSON.
         */
        @Serializable
        data class RowAnswer(
            var itemId: Int,
            var quantity: Float,
            var summ: Float)

    }

 }
