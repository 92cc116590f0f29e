package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.models.MyDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Requests profit totals per period for the company between dateStart and dateEnd from the server
 * and stores each returned period in profitList.
 */
class ReportProfit(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {
    @Serializable
    data class ReportProfitAnswer(
        var profits: List<ReportRevenue.ProfitData>,
        val status: Int,
        val message: String?,
    )

    /**
     * Request body sent to the server; action is also passed separately to sendData as the request
     * name.
     */
    @Serializable
    data class ReportProfit_2 (
        var action: String,
        var startDate: String,
        var endDate: String,
        var period_quantity: Int,
        var companyId: Int,
    ) : Any()

    var profitList: ArrayList<ProfitByPeriod> = arrayListOf()

    var period_quantity = 1

    /**
     * load only appends to profitList, so call reset before reloading or the earlier periods
     * remain in the list.
     */
    override fun reset() {
        profitList.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        val action_name = "report_profit"
        val profit_ = ReportProfit_2(
            action_name,
            this.dateStart.toString(),
            this.dateEnd.toString(),
            period_quantity,
            sk_company
        )
        // A failing constructor and a connection whose result flag is false both return
        // ERROR_CONNECTION before anything is sent.
        val connection = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        if (!connection.result) return ContextResult.ERROR_CONNECTION
        var answer = ReportProfitAnswer(arrayListOf(),0,null,)
        try {
            // This configured decoder ignores unknown keys and accepts lenient JSON in the reply;
            // the request itself is encoded with the default Json.
            val json = Json {
                this@Json.ignoreUnknownKeys = true
                this@Json.useArrayPolymorphism = true
                this@Json.prettyPrint = true
                this@Json.prettyPrintIndent = "\t"
                this@Json.isLenient = true
            }
            val data = Json.encodeToString(profit_)
            val k = connection.sendData(data, profit_.action)
            answer = json.decodeFromString(k)
        } catch (e: Exception) {
            connection.close()
            return ContextResult.ERROR_READ_DATA
        }


        connection.close()
        // Only status 200 fills the list: a reply with two profit entries appends two
        // ProfitByPeriod items; any other status adds nothing and returns ERROR_REPORT_LOAD.
        val result = if (answer.status == 200) {
            answer.profits.forEach { it_ ->
                val profit = ProfitByPeriod()
                profit.date_start.setDate(it_.startDate)
                profit.date_end.setDate(it_.endDate)
                profit.profit = it_.profit
                profitList.add(profit)
            }
            ContextResult.SUCCESS_REPORT_LOAD
        } else ContextResult.ERROR_REPORT_LOAD

        return result
    }

    /**
     * One report row: the profit for the span from date_start to date_end.
     */
    class ProfitByPeriod {
        var profit = 0.0F
        var date_start = MyDateTime()
        var date_end = MyDateTime()
    }
}
