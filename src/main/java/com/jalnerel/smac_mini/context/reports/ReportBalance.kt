/*
 * Fetches a stock balance report from the server and turns it into item rows with a running total.
 * Both load methods clear old state, then POST a JSON Report with the company, the warehouse id
 * and the inherited dateEnd to the reports/balance path. They decode the reply as a ReportAnswer,
 * look up each item in the local SQLite database, build a RowReport per part, and merge repeated
 * items through group. Only load also passes the warehouse to reportFlow and loads it. The caller
 * must set warehouse before calling either load.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Inside this class the unqualified name Report means the nested serializable request class below,
 * not this base class.
 */
class ReportBalance(sk_company: Int, sk_user: Int) :
    com.jalnerel.smac_mini.context.basic.Report(sk_company = sk_company, sk_user = sk_user) {

    /**
     * One report line; price is derived from sum and quantity when the row is built.
     */
    class RowReport {
        var price = 0.0f
        var quantity = 0.0f
        var sum = 0.0f
        var nameItem = ""
        var item = Item()
    }

    /**
     * Called at the start of both loads, so a repeated load never adds to an earlier total or row
     * list.
     */
    override fun reset() {
        total = 0.0f
        rowList.clear()
    }

    /**
     * Followed by the "balance" segment to form the request path.
     */
    private val endpoint = "reports"
    /**
     * Sum of every part's sum as received from the server, added while rows are built and before
     * grouping.
     */
    var total = 0.0f
    /**
     * Its sk_id goes into the request body, and load also hands it to reportFlow.
     */
    var warehouse = Warehouse()
    var rowList = ArrayList<RowReport>()
    /**
     * Built with the same company and user as this report.
     */
    var reportFlow = ReportCycling(sk_company, sk_user)

    // Merges rows of the same item and orders them by sum, largest first
    fun group(): ArrayList<RowReport> {
        // The first row of each item is kept and grows in place; its price is not recomputed.
        // Example: A(10, qty 2), B(5, 1), A(4, 1) gives A(14, 3) and B(5, 1), with A first.
        val result = ArrayList<RowReport>()
        rowList.forEach { row ->
            val find = result.firstOrNull {
                // Rows match on sk_id alone.
                it.item.sk_id == row.item.sk_id
            }
            if (find == null) {
                result.add(row)
            } else {
                find.sum = find.sum + row.sum
                find.quantity = find.quantity + row.quantity
            }
        }
        if (result.size > 1) {
            result.sortByDescending { it.sum }
        }
        return result
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        reset()
        val client = HTTPSConnection()
        client
            .appendQuery(endpoint)
            .appendQuery("balance")
        val bodyRequest = Json.encodeToString(
            Report(companyId = sk_company, warehouseId = warehouse.sk_id, date = dateEnd.toString())
        )
        val httpAnswer = client.post(bodyRequest)
        // Any code other than 200 raises UnknownResponseCodeException with this class's simple
        // name.
        when (httpAnswer.responseCode) {
            200 -> {
                val data = httpAnswer.data
                try {
                    // A malformed body or unknown keys make the default Json throw, and the
                    // exception leaves load.
                    val result = Json.decodeFromString<ReportAnswer>(data)
                    result.itemParts.forEach {
                        rowList.add(
                            RowReport().apply {
                                // Fills the row's item from the local database by id, then copies
                                // its name.
                                item.load(db, it.itemId)
                                nameItem = item.name
                                // A zero or negative sum from the server is stored as 0.
                                sum = if (it.sum <= 0.0f) {
                                    0.0f
                                } else {
                                    it.sum
                                }
                                quantity = it.quantity
                                // Example: sum 12 and quantity 4 give price 3. A quantity of zero
                                // or below gives price 0.
                                price = if (!(quantity <= 0.0f)) {
                                    try {
                                        sum / quantity
                                    } catch (_: Exception) {
                                        0.0f
                                    }
                                } else {
                                    0.0f
                                }
                            }
                        ).apply {
                            // Adds the part's sum as received, so total is built from the server
                            // values.
                            total += it.sum
                        }
                    }
                    // Replaces the raw rows with the merged list, ordered by sum.
                    rowList = group()
                    rowList.sortedBy { it.item.name }

                    reportFlow.warehouse = warehouse
                    // Runs only after the rows are built, using the same database.
                    reportFlow.load(db)

                    return ContextResult.SUCCESS_REPORT_LOAD
                } catch (e: Exception) {
                    throw e
                }
            }

            else -> throw UnknownResponseCodeException(
                httpAnswer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Sends the same request and builds rows like load, but only assigns the warehouse to
     * reportFlow without loading it.
     */
    fun loadForItem(db: SQLiteDatabase): ContextResult {
        reset()
        val client = HTTPSConnection()
        client
            .appendQuery(endpoint)
            .appendQuery("balance")
        val bodyRequest = Json.encodeToString(
            Report(
                companyId = sk_company,
                warehouseId = warehouse.sk_id,
                date = dateEnd.toString()
            )
        )
        val httpAnswer = client.post(bodyRequest)
        when (httpAnswer.responseCode) {
            200 -> {
                val data = httpAnswer.data
                try {
                    val result = Json.decodeFromString<ReportAnswer>(data)
                    result.itemParts.forEach {
                        rowList.add(
                            RowReport().apply {
                                item.load(db, it.itemId)
                                nameItem = item.name
                                sum = if (it.sum <= 0.0f) {
                                    0.0f
                                } else {
                                    it.sum
                                }
                                quantity = it.quantity
                                price = if (!(quantity <= 0.0f)) {
                                    try {
                                        sum / quantity
                                    } catch (_: Exception) {
                                        0.0f
                                    }
                                } else {
                                    0.0f
                                }
                            }
                        ).apply {
                            total += it.sum
                        }
                    }
                    rowList = group()
                    rowList.sortedBy { it.item.name }

                    reportFlow.warehouse = warehouse

                    return ContextResult.SUCCESS_REPORT_LOAD

                } catch (e: Exception) {
                    throw e
                }
            }

            else -> throw UnknownResponseCodeException(
                httpAnswer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * One entry of the server reply: an item id with its quantity and sum.
     */
    @Serializable
    data class ItemPart(
        var itemId: Int,
        var quantity: Float,
        var sum: Float
    )

    /**
     * The reply body. Decoding fails if itemParts is missing.
     */
    @Serializable
    data class ReportAnswer(
        val itemParts: List<ItemPart>,
    )

    /**
     * The request body sent to reports/balance. date holds dateEnd as text.
     */
    @Serializable
    data class Report(
        var companyId: Int,
        var warehouseId: Int,
        var date: String
    )

}
