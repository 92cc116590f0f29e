/*
 * Builds a production cost report by posting the company id and date range to the
 * reports/production endpoint and decoding the JSON answer. Each product group total becomes a
 * row, and the group's product and each resource's item are loaded from the local database. load
 * clears earlier rows first, computes each resource's share of its group cost, and leaves the rows
 * sorted by cost, highest first.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection

class ReportProduction(sk_company: Int, sk_user: Int) :
    com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {

    private val endpoint = "reports"

    /**
     * Holds the rows of the last load; reset empties it and load refills it.
     */
    var rowList: ArrayList<RowItemReport> = arrayListOf()

    override fun reset() {
        rowList.clear()
    }

    @Serializable
    @Suppress("PropertyName")
    data class ReportAnswer(
        var productGroupTotals: List<RowItemReport.ItemAnswer>
    )

    @Serializable
    @Suppress("PropertyName")
    data class Report(
        var companyId: Int,
        var startDate: String,
        var endDate: String
    )

    /**
     * One product group's total cost with its breakdown per resource.
     */
    class RowItemReport {
        var value: Float = 0F
        var item: Item = Item()

        var resList: ArrayList<RowResReport> = arrayListOf()

        override fun toString(): String {
            return item.name
        }

        class RowResReport {
            var item: Item? = null
            /**
             * Fraction of the row's cost, not scaled by 100: an averageCost of 25 in a group
             * costing 100 gives 0.25.
             */
            var percent: Float = 0F
            var value: Float = 0F

            var description = ""
        }

        @Serializable
        @Suppress("PropertyName")
        data class ItemAnswer(
            var productGroupId: Int,
            var cost: Float,
            var resources: List<Resource>
        )

        @Serializable
        @Suppress("PropertyName")
        data class Resource(
            var itemId: Int?,
            var averageCost: Float
        )
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        reset()
        val conn = HTTPSConnection()
        conn.appendQuery(endpoint).appendQuery("production")

        // The request body carries the company and the report period, with both dates sent as
        // their string form.
        val sql = Json.Default.encodeToString(
            Report(
                sk_company,
                dateStart.toString(),
                dateEnd.toString()
            )
        )
        val response = conn.post(sql)
        // Any status other than 200 throws, so rowList stays empty after the earlier reset.
        if (response.responseCode != HttpURLConnection.HTTP_OK) {
            throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
        }
        val respJSON = Json.Default.decodeFromString<ReportAnswer>(response.data)
        for (g in respJSON.productGroupTotals) {
            val rowReport = RowItemReport()
            val pg = ProductionGroup()
            pg.load(db, g.productGroupId)
            rowReport.item = pg.product
            rowReport.value = g.cost

            for (r in g.resources) {
                val resReport = RowItemReport.RowResReport()
                resReport.value = r.averageCost
                if (r.itemId != null) {
                    val item = Item()
                    item.load(db, r.itemId!!)
                    resReport.item = item
                } else {
                    resReport.description = ""
                }
                // Divides by the group cost; a cost of 0 gives Infinity or NaN under Float
                // arithmetic rather than an exception.
                resReport.percent = resReport.value / rowReport.value
                rowReport.resList.add(resReport)
            }
            rowList.add(rowReport)
            // Re-sorts after every add, so the final list is ordered by value, highest first.
            rowList.sortByDescending { it.value }
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }
}
