/*
 * Fetches a sales report for one division from a server and turns it into sorted rows with totals.
 * load first calls reset, then posts a Report built from the company, the inherited date range and
 * the division's id. It decodes the reply as a ReportAnswer and builds one row per item part using
 * the local database. It adds each row's sum and profit to the totals, then orders the rows by
 * item name. Set division and the dates before calling load.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection

class ReportDivision(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company,sk_user){

    var profit = 0F
    var sum = 0F

    private val endpoint = "reports"

    var division = Division()

    var sales = arrayListOf<ReportSales.RowReport>()

    /**
     * load calls this first, so a repeated load starts from zero instead of adding onto old totals
     * and rows.
     */
    override fun reset(){
        sum = 0F
        profit = 0F
        sales.clear()
    }

    override fun load(db : SQLiteDatabase): ContextResult {

        reset()

        val connection = HTTPSConnection()
        // The request path is endpoint followed by "division", and the body is the JSON-encoded
        // Report.
        val answer = connection.appendQuery(endpoint)
            .appendQuery("division")
            .post(
                Json.encodeToString(
                    ReportDivision.Report(
                        sk_company,
                        dateStart.toString(),
                        dateEnd.toString(),
                        division.sk_id
                    )
                )
            )

        // On any status other than 200 this throws, leaving sum and profit at zero and sales empty
        // from reset.
        if (answer.responseCode != HttpURLConnection.HTTP_OK)
            throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )

        //Dekodiere in Objekt
        val ra = Json.decodeFromString<ReportAnswer>(answer.data)

        //Lade einzelnen Zeilen in Array
        //und bereite die Summe vor
        for(part in ra.itemParts){
            // The row is resolved against db; its sum and profit feed the running totals before it
            // is stored.
            val rr = ReportSales.RowReport(db, part)
            sum += rr.sum
            profit += rr.profit
            sales.add(rr)
        }

        //Sortiere das Array im Falle eines Falles
        if(sales.size > 1) {
            // Only the row order changes, so sum and profit stay the same.
            sales.sortBy {
                it.item.name
            }
        }

        return ContextResult.SUCCESS_REPORT_LOAD
    }

    @Serializable
    data class Report(val companyId : Int, val startDate : String, val endDate : String, val divisionId : Int)

    @Serializable
    data class ReportAnswer(val itemParts : List<ReportSales.Sale>)

}
