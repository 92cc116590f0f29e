/*
 * Fetches a per-worker salary report for one company and date range from the HTTPS
 * "reports/salary" endpoint. load clears the list, posts the JSON-encoded request, decodes the
 * answer's stats and turns each one into a RowReport whose worker is read from the given database.
 * A response code other than 200 throws instead of returning a result.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportSalary(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {

    private  val endpoint = "reports"

    /**
     * One worker's report figures in a mutable form; Row is the wire shape, which carries only the
     * worker id.
     */
    class RowReport {
        var worker: Worker = Worker()
        var start: Float = 0f
        var totalSalary: Float = 0f
        var fromSalary: Float = 0f
        var paid: Float = 0f
        var end: Float = 0f

        @Serializable
        data class Row(
            val workerId: Int,
            val start: Float,
            val totalSalary: Float,
            val fromSalary: Float,
            val paid: Float,
            val end: Float
        )

    }


    /**
     * Filled only by load, in the order the server returns the stats.
     */
    var list: ArrayList<RowReport> = arrayListOf()

    @Serializable
    data class Report (
            val companyId: Int,
            val startDate: String,
            val endDate: String
    )

    @Serializable
    data class ReportAnswer(
            val stats: List<RowReport.Row>
    )

    override fun reset(){
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first keeps a repeated load from appending to old rows; if a later step throws,
        // the list is left partly filled.
        this.reset()
        val conn = HTTPSConnection().appendQuery(endpoint).appendQuery("salary")
        // Both dates are sent as their toString form, so the server must accept that format.
        val repreq = Report(sk_company, this.dateStart.toString(), this.dateEnd.toString())
        val response = conn.post(Json.encodeToString(repreq))
        if (response.responseCode != 200){
            throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
        }else{
            val payload = Json.decodeFromString<ReportAnswer>(response.data)
            for (wrkRep in payload.stats){
                list.add(RowReport().apply {
                    // Each stat triggers its own worker lookup in db, so the work grows with the
                    // number of rows.
                    worker.load(db, wrkRep.workerId)
                    start = wrkRep.start
                    totalSalary = wrkRep.totalSalary
                    fromSalary = wrkRep.fromSalary
                    paid = wrkRep.paid
                    end = wrkRep.end
                })
            }
        }

        return ContextResult.SUCCESS_REPORT_LOAD
    }


}
