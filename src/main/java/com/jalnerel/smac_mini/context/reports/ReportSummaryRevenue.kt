/*
 * Fetches revenue and expense totals for the inherited company and date range, either company-wide
 * or narrowed to one manager. Each load overload resets the totals, POSTs a JSON request body and
 * throws on any non-200 reply. On success it stores the decoded sums and computes profit locally.
 */
package com.jalnerel.smac_mini.context.reports

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.shared.api.HTTPClientAnswer
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportSummaryRevenue(
    sk_company: Int, sk_user: Int
) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {
    var revenue = 0.0f
    var expense = 0.0f
    /**
     * The answer carries no profit, so it is always revenue minus expense; for example, 500.0
     * minus 120.5 gives 379.5.
     */
    var profit = 0.0f

    override fun reset() {
        revenue = 0.0f
        expense = 0.0f
        profit = 0.0f
    }

    private val endpoint = "reports"
    fun load(): ContextResult {
        // Resetting first means a thrown exception leaves zeros behind rather than totals from an
        // earlier load.
        reset()

        val conn = HTTPSConnection().apply { appendQuery(endpoint).appendQuery("summary").appendQuery("revenue") }
        val strReq = Json.encodeToString(Report(sk_company, dateStart.toString(), dateEnd.toString()))
        val ans: HTTPClientAnswer = conn.post(strReq)
        if (ans.responseCode != 200) {
            // The safe call falls back to an empty name when the class has no simple name.
            throw UnknownResponseCodeException(ans.responseCode, this::class.simpleName ?: "")
        }
        Json.decodeFromString<ReportAnswer>(ans.data).also {
            expense = it.expenseSum
            revenue = it.revenueSum
            profit = revenue - expense
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }

    fun load(managerId: Int): ContextResult {
        reset()

        // Adds a "manager" segment after the same three segments used by the company-wide load.
        val conn = HTTPSConnection().apply { appendQuery(endpoint).appendQuery("summary").appendQuery("revenue").appendQuery("manager") }
        // managerId is sent in the userId field.
        val strReq = Json.encodeToString(ReportManager(sk_company, dateStart.toString(), dateEnd.toString(), managerId))
        val ans: HTTPClientAnswer = conn.post(strReq)
        if (ans.responseCode != 200) {
            throw UnknownResponseCodeException(ans.responseCode, this::class.simpleName ?: "")
        }
        Json.decodeFromString<ReportAnswer>(ans.data).also {
            expense = it.expenseSum
            revenue = it.revenueSum
            profit = revenue - expense
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }

    /**
     * Inside this class the name Report resolves to this nested request body, not the base class,
     * which is why the base is written with its full name.
     */
    @Serializable data class Report(val companyId: Int, val startDate: String, val endDate: String)
    @Serializable data class ReportAnswer(val revenueSum: Float, val expenseSum: Float)
    @Serializable data class ReportManager(val companyId: Int, val startDate: String, val endDate: String, val userId: Int)
}
