/*
 * Builds an item cycling report for one warehouse over a date range by posting a request to the
 * server and turning the reply into rows. load clears rowList, sends the company id, warehouse id
 * and inherited start and end dates as JSON, then for each returned cycle loads the item from the
 * local database and copies its name and four quantities. warehouse must be set before load, and a
 * non-200 reply throws with rowList left empty.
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

class ReportCycling(sk_company: Int, sk_user: Int ) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user ){
    /**
     * First path segment; load appends "cycling" after it.
     */
    private val endpoint: String = "reports"

    var warehouse: Warehouse = Warehouse()
    var rowList: ArrayList<RowReport> = arrayListOf()

    /**
     * One displayed row; name_item is copied from item after it loads.
     */
    class RowReport {
        var name_item: String = ""
        var item: Item = Item()

        var quantityStart: Float = 0f
        var quantityIncome: Float = 0f
        var quantityOutcome: Float = 0f
        var quantityEnd: Float = 0f

        // Server shape for one item, keyed by item id only.
        @Serializable
        data class RowAnswer(
            var itemId: Int ,
            var quantityStart: Float,
            var quantityIncome: Float,
            var quantityOutcome: Float,
            var quantityEnd: Float
        )
    }

    /**
     * Request body; the dates are sent as the toString form of the base class values.
     */
    @Serializable
    data class Report(
        var companyId: Int ,
        var warehouseId: Int ,
        var startDate: String ,
        var endDate: String
    )

    @Serializable
    data class ReportAnswer(
        var itemCycles: List<RowReport.RowAnswer>
    )

    override fun reset(){
        rowList.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first keeps a repeated load from adding to the rows of an earlier one.
        this.reset()


        val conn  = HTTPSConnection()
        conn.appendQuery(this.endpoint)
                .appendQuery("cycling")

        val requestBody = Report(
            companyId = this.sk_company,
            warehouseId = this.warehouse.sk_id,
            startDate =  this.dateStart.toString(),
            endDate = this.dateEnd.toString(),

            )

        val response = conn.post(Json.encodeToString(requestBody))


        if (response.responseCode == 200) {

            val answer = Json.decodeFromString<ReportAnswer>(response.data)

            answer.itemCycles.forEach{
                val row = RowReport()

                // This makes one database lookup per returned item.
                row.item.load(db,it.itemId)
                row.name_item  = row.item.name
                row.quantityStart = it.quantityStart
                row.quantityIncome = it.quantityIncome
                row.quantityOutcome = it.quantityOutcome
                row.quantityEnd = it.quantityEnd


                rowList.add(row)
            }

            return ContextResult.SUCCESS_REPORT_LOAD

        } else {
            // simpleName is null for anonymous classes, so an empty name is passed then.
            throw UnknownResponseCodeException(response.responseCode,  this::class.simpleName ?: "")
        }



    }


}
