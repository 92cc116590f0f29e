/*
 * Builds a sales report by posting the company, the user and a date range to the "reports/sales"
 * endpoint, then turns each returned sale into a row whose item details come from the local
 * database. load drives the whole flow: it checks the HTTP status, clears old results, adds up sum
 * and profit across the rows, and sorts the rows by item name.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import java.net.HttpURLConnection
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Продажи
class ReportSales(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {
    private val endpoint = "reports"
    var user = User()
    var sales = ArrayList<RowReport>()

    var sum: Float = 0F
    var profit: Float = 0F

    class RowReport {
        var item = Item()
        var name = ""
        var quantity: Float = 0F
        var cost: Float = 0F
        var sum: Float = 0F
        var profit: Float = 0F
        var unit = ""

        constructor()

        /**
         * The item is loaded from the database first, so name and unit are read after that load.
         * Profit is derived as sum minus cost; for example, sum 150 and cost 100 give profit 50.
         */
        constructor(db: SQLiteDatabase, sale: Sale) : this() {
            item.load(db, sale.itemId)
            cost = sale.cost
            sum = sale.sum
            profit = sum - cost
            name = item.name
            unit = item.unit.name
            quantity = sale.quantity
        }
    }

    override fun reset() {
        sales.clear()
        sum = 0F
        profit = 0F
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        val conn = HTTPSConnection()

        conn.appendQuery(endpoint).appendQuery("sales")

        // The request carries the id of the user property, not the sk_user constructor argument.
        val report = Report(sk_company, user.sk_id, dateStart.toString(), dateEnd.toString())
        val reportJson = Json.encodeToString(report)
        val answer = conn.post(reportJson)

        // A non-200 response throws before reset, so earlier rows and totals stay untouched.
        if (answer.responseCode != HttpURLConnection.HTTP_OK) {
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }

        // Clearing here keeps totals from adding onto a previous load.
        reset()

        val reportAnswerJson = answer.data
        val reportAnswer = Json.decodeFromString<ReportAnswer>(reportAnswerJson)

        for (sale in reportAnswer.itemParts) {
            val entry = RowReport(db, sale)
            sum += entry.sum
            profit += entry.profit
            sales.add(entry)
        }

        // Rows are ordered by the name of the item loaded for each row.
        if (sales.size > 1) {
            sales.sortBy {
                it.item.name
            }
        }

        return ContextResult.SUCCESS_REPORT_LOAD
    }

    @Serializable
    data class Report(val companyId: Int, val userId: Int, val startDate: String, val endDate: String)

    @Serializable
    data class ReportAnswer(val itemParts: List<Sale>)

    @Serializable
    data class Sale(val itemId: Int, val quantity: Float, val sum: Float, val cost: Float)
}
