/*
 * Fetches a revenue summary for one company and user from a server and keeps its totals. load
 * sends a Load request over a TLSConnection, decodes the JSON reply into ReportAnswer and fills
 * revenue, expense and profit.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportShortRevenue(sk_company: Int, sk_user: Int): Report(sk_company, sk_user) {
    var revenue = 0.0F
    var expense = 0.0F
    var profit = 0.0F

    override fun reset() {
        expense = 0.0F
        revenue = expense
        profit = revenue
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Zeroing first means every failure return leaves all three totals at 0 rather than
        // earlier values.
        reset()

        val sql = Load("report_revenue_summary", sk_company, sk_user, dateStart.toString(), dateEnd.toString())
        val connection = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        // Connection, read and status failures each map to their own ContextResult.
        if (!connection.result) return ContextResult.ERROR_CONNECTION
        val answer = try {
            val answer = connection.sendData(Json.encodeToString(sql), sql.action)
            Json.decodeFromString<ReportAnswer>(answer)
        } catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }
        // A non-200 status returns ERROR_REPORT_LOAD with the totals still zero.
        if (answer.status != 200) return ContextResult.ERROR_REPORT_LOAD

        expense = answer.expense
        revenue = answer.revenue
        // Profit is computed here because the reply has no profit field; revenue 150.0 and expense
        // 40.0 give 110.0.
        profit = revenue - expense

        return ContextResult.SUCCESS_REPORT_LOAD
    }

    // Принимает сообщение для сервера и ключ от компании
    @Serializable
    data class Load(val action: String, val companyId: Int, val userId: Int, val startDate: String, val endDate: String)

    /**
     * The message field may be null, and load never reads it.
     */
    @Serializable
    data class ReportAnswer(val revenue: Float, val expense: Float, val status: Int, val message: String?)
}
