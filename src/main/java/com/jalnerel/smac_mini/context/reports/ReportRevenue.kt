/*
 * Builds a revenue and expense report for one company, for a current and a previous date range.
 * load posts the company id and the four dates as JSON to the reports/revenue endpoint and decodes
 * the answer. Each answer row becomes a Revenue or Expense whose name and items are resolved by id
 * from the local SQLite database. From those lists load fills the totals, the profit and a flat
 * item list for both periods. reset empties every result first, so each load replaces earlier
 * data, and dateStartPrev and dateEndPrev should be set before load.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.TypeExpense
import com.jalnerel.smac_mini.context.directory.TypeIncome
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportRevenue(
    sk_company: Int,
    sk_user: Int
) : com.jalnerel.smac_mini.context.basic.Report(
    sk_company,
    sk_user
) {
    private val endpoint = "reports"

    /**
     * One item line in a report row: the Item loaded from the database plus the quantity and sum
     * from the answer.
     */
    class ItemReport(
        var item: Item = Item(),
        var quantity: Float = 0f,
        var sum: Float = 0f
    )

    class Expense {
        var sum: Float = 0f
        var name: String = ""
        var items = arrayListOf<ItemReport>()

        companion object {
            // Makes one Expense per row in input order, naming it from TypeExpense and loading
            // each item by id, so there is one database load per item. An empty list gives an
            // empty result.
            fun fromData(db: SQLiteDatabase, list: List<RowExpenseAns>): ArrayList<Expense> {
                val result = arrayListOf<Expense>()
                for (row in list) {
                    val expense = Expense()
                    expense.name = TypeExpense.load(db, row.expenseId).toString()
                    expense.sum = row.sum
                    for (itemAns in row.items) {
                        val item = Item()
                        item.load(db, itemAns.itemId)
                        expense.items.add(ItemReport(item, itemAns.quantity, itemAns.sum))
                    }
                    result.add(expense)
                }
                return result
            }
        }
    }

    class Revenue {
        var sum: Float = 0f
        var name: String = ""
        var items = arrayListOf<ItemReport>()

        companion object {
            // Same as Expense.fromData, but the name comes from TypeIncome.
            fun fromData(db: SQLiteDatabase, list: List<RowRevenueAns>): ArrayList<Revenue> {
                val result = arrayListOf<Revenue>()
                for (row in list) {
                    val revenue = Revenue()
                    revenue.name = TypeIncome.load(db, row.revenueId).toString()
                    revenue.sum = row.sum
                    for (itemAns in row.items) {
                        val item = Item()
                        item.load(db, itemAns.itemId)
                        revenue.items.add(ItemReport(item, itemAns.quantity, itemAns.sum))
                    }
                    result.add(revenue)
                }
                return result
            }
        }
    }

    /**
     * Request body; each date is the toString form of the matching MyDateTime.
     */
    @Serializable
    data class Report(
        val companyId: Int,
        val startDate: String,
        val endDate: String,
        val startDatePrevious: String,
        val endDatePrevious: String
    )

    @Serializable
    data class ItemsAns(
        val itemId: Int,
        val quantity: Float,
        val sum: Float
    )

    @Serializable
    data class RowRevenueAns(
        val revenueId: Int,
        val sum: Float,
        val items: List<ItemsAns>
    )

    @Serializable
    data class RowExpenseAns(
        val expenseId: Int,
        val sum: Float,
        val items: List<ItemsAns>,
    )

    /**
     * Response body; decoding throws if any of these lists is missing from the JSON.
     */
    @Serializable
    data class ReportAnswer(
        var revenues: List<RowRevenueAns>,
        var previousRevenues: List<RowRevenueAns>,
        var expenses: List<RowExpenseAns>,
        var previousExpenses: List<RowExpenseAns>,
    )

    var totalRevenue: Float = 0f
    var totalExpense: Float = 0f
    var profit: Float = 0f
    var totalRevenue_prev: Float = 0f
    var totalExpense_prev: Float = 0f
    var profit_prev: Float = 0f

    var revList = arrayListOf<Revenue>()
    var expList = arrayListOf<Expense>()
    var dateStartPrev = MyDateTime()
    var dateEndPrev = MyDateTime()

    var revList_prev = arrayListOf<Revenue>()
    var expList_prev = arrayListOf<Expense>()
    /**
     * Holds only the items of current-period revenues; load refills it.
     */
    var items = arrayListOf<ItemReport>()

    override fun reset() {
        totalRevenue = 0.0f
        totalExpense = 0.0f
        totalRevenue_prev = 0.0f
        totalExpense_prev = 0.0f
        profit = 0.0f
        profit_prev = 0.0f
        items.clear()
        revList.clear()
        expList.clear()
        revList_prev.clear()
        expList_prev.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing before the request means a failed request or decode leaves empty results rather
        // than the previous report.
        reset()
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        connection.appendQuery("revenue")

        val rep = Report(
            sk_company,
            dateStart.toString(),
            dateEnd.toString(),
            dateStartPrev.toString(),
            dateEndPrev.toString()
        )
        val ans = connection.post(Json.encodeToString(rep))
        // Any code other than 200 throws with this class's simple name, and the body is never
        // decoded.
        when (ans.responseCode) {
            200 -> {}
            else -> {
                throw UnknownResponseCodeException(ans.responseCode, this::class.simpleName ?: "")
            }
        }
        val reportAns = Json.decodeFromString<ReportAnswer>(ans.data)

        revList = Revenue.fromData(db, reportAns.revenues)
        // Current lists are sorted by sum, largest first; the previous-period lists keep the order
        // of the answer.
        if (revList.size > 1) revList.sortByDescending { it.sum }
        revList_prev = Revenue.fromData(db, reportAns.previousRevenues)

        expList = Expense.fromData(db, reportAns.expenses)
        if (expList.size > 1) expList.sortByDescending { it.sum }
        expList_prev = Expense.fromData(db, reportAns.previousExpenses)

        // Totals add the row sums, not the item sums. Example: revenues 100 and 50 and one expense
        // of 30 give totalRevenue 150, totalExpense 30 and profit 120.
        totalRevenue = revList.map { it.sum }.sum()
        totalRevenue_prev = revList_prev.map { it.sum }.sum()
        totalExpense = expList.map { it.sum }.sum()
        totalExpense_prev = expList_prev.map { it.sum }.sum()
        profit = totalRevenue - totalExpense
        profit_prev = totalRevenue_prev - totalExpense_prev

        // Items are gathered in revList order, so they follow the sorted revenues; expenses and
        // previous periods add nothing.
        items.clear()
        for (r in revList) {
            items.addAll(r.items)
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }
}
