/*
 * Fetches a sales summary per manager from the server and builds a name-sorted list of local
 * managers with their totals. load clears earlier results, posts the company id and the date range
 * as JSON, and resolves each returned managerId against the local database. Entries without a
 * valid local user are dropped.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportSalesSummary(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {
    @Serializable
    data class Report(val companyId: Int, val startDate: String, val endDate: String)

    @Serializable
    data class ReportData(val managerId: Int, val sum: Float) {}

    @Serializable
    data class ReportAnswer(val totals: List<ReportData>)

    data class ManagersResult(val id: Int, val name: String, val sum: Float) {}


    /**
     * Holds the total over the listed managers only, so amounts for skipped managerIds are not
     * counted.
     */
    var sum: Float = 0f
    private val endpoint: String = "reports"
    var list: ArrayList<ManagersResult> = ArrayList<ManagersResult>()

    override fun reset() {
        list.clear()
        sum = 0f
    }
    @Throws(UnknownResponseCodeException::class)
    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first keeps repeated loads from appending rows or adding to the old total.
        reset()

        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery("summary").appendQuery("sales")
        val report = Report(sk_company, dateStart.toString(), dateEnd.toString())
        val json = Json.encodeToString(report)
        val answer = connection.post(json)
        if(answer.responseCode == 200) {
            val reply = Json.decodeFromString<ReportAnswer>(answer.data)
            for(report in reply.totals) {
                var user = User()
                user.load(db, report.managerId)
                if(!user.isValid())
                    continue
                this.list.add(ManagersResult(user.sk_id, user.name, report.sum))
                // For example, totals of 10.5 and 4.5 where the second user is invalid give sum
                // 10.5.
                this.sum += report.sum
            }
            // String order compares character codes, so "Zed" sorts before "adam".
            list.sortBy { u -> u.name }
        } else {
            // Any status other than 200 throws, and list and sum stay empty from the reset.
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }
        return ContextResult.SUCCESS_REPORT_LOAD
    }
}
