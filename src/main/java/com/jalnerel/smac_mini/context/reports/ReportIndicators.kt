/*
 * Loads an indicators report for one company and date range from the server and keeps the results
 * in four lists. load first clears the lists. It then posts a JSON body with the company id and
 * the inherited dateStart and dateEnd to the reports/indicators path, and throws on any status
 * other than 200. The reply is decoded into ReportAnswer, and each entry is wrapped in its
 * statistic class. Item entries also load their Item from the local database so the displayed
 * value can include the unit name.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportIndicators(
    sk_company: Int,
    sk_user: Int
) : com.jalnerel.smac_mini.context.basic.Report(
    sk_company,
    sk_user
) {
    /**
     * Base path segment; load appends "indicators" after it to form the request path.
     */
    private val endpoint = "reports"

    var items : ArrayList<ItemStatistic> = ArrayList()
    var sales : ArrayList<SaleStatistic> = ArrayList()
    var utilization : ArrayList<UsingStatistic> = ArrayList()
    var indexes : ArrayList<IndexValue> = ArrayList()

    /**
     * Empties all four lists so that a later load replaces the earlier results instead of adding
     * to them.
     */
    override fun reset() {
        items.clear()
        sales.clear()
        utilization.clear()
        indexes.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Because the lists are cleared before the request, they stay empty if the request or the
        // decoding throws.
        this.reset()
        val connection = HTTPSConnection()
        connection.appendQuery(this.endpoint).appendQuery("indicators")
        // Both dates are sent as their toString() text, while the company id is sent as a number.
        val report = Report(sk_company, dateStart.toString(), dateEnd.toString())
        val response = connection.post(Json.encodeToString(report))
        if (response.responseCode != 200) {
            throw UnknownResponseCodeException(
                response.responseCode, this::class.simpleName ?: ""
            )
        }
        // The default Json decoder throws if any of the four lists is missing from the reply or if
        // it contains a key that ReportAnswer does not declare.
        val data = Json.decodeFromString<ReportAnswer>(response.data)
        for (item in data.items)
            // Each item entry triggers its own database load, so the database work grows with the
            // number of items returned.
            this.items.add(ItemStatistic(item, db))
        for (sale in data.sales)
            this.sales.add(SaleStatistic(sale))
        for (using in data.utilization)
            this.utilization.add(UsingStatistic(using))
        for (index in data.indexes)
            this.indexes.add(IndexValue(index))
        return ContextResult.SUCCESS_REPORT_LOAD
    }

    @Serializable
    data class Report(
        var companyId: Int, var startDate: String, var endDate: String
    )

    @Serializable
    data class ReportAnswer(
        var items: List<ItemStatistic.Data>,
        var sales: List<SaleStatistic.Data>,
        var utilization: List<UsingStatistic.Data>,
        var indexes: List<IndexValue.Data>,
    )

    /**
     * Turns one item entry into display text. For example, a volume of 2.5 with a unit named kg
     * gives the value "2.5 kg".
     */
    class ItemStatistic(data: Data, db: SQLiteDatabase){
        @Serializable
        data class Data(
            val name: String,
            val itemId: Int,
            val volume: Float,
            val unitId:Int
        ) {
            enum class Types {
                bestItem,
                worstItem,
                bestProfitItem,
                worstProfitItem
            }
        }

        val data : Data = data
        var item: Item = Item()
        var value: String = ""
        var type: String = ""

        init {
            // item.load must fill item.unit before the next line reads the unit's name.
            this.item.load(db, data.itemId)
            this.value = "${data.volume} ${this.item.unit.name}"
            this.type = data.name
        }
    };

    class SaleStatistic(data : Data) {
        @Serializable
        data class Data(val name:String, val sum: Float) {
            enum class Types{
                minDocSumm,
                averageDocSumm,
                maxDocSumm
            }
        }
        var name: String = ""
        var sum: Float = 0f

        init {
            this.name = data.name
            this.sum = data.sum
        }
    };

    /**
     * Copies the name and all three counts unchanged from the decoded entry.
     */
    class UsingStatistic(data: Data) {
        @Serializable
        data class Data(val name: String, val count: Int, val countByPeriod: Int, val countAllTime: Int) {
            enum class Types {
                items,
                services,
                products
            }
        }
        var name: String = ""
        var count: Int = 0
        var countByPeriod : Int = 0
        var countAllTime : Int = 0

        init {
            this.name = data.name
            this.count = data.count
            this.countByPeriod = data.countByPeriod
            this.countAllTime = data.countAllTime
        }
    };

    class IndexValue(data: Data) {
        @Serializable
        data class Data(val name: String, val value: Float) {
            enum class Types {
                salesProfitability,
                generalOverPrice,
                breakevenPoint
            }
        }

        var name: String = ""
        var value: Float = 0f

        init {
            this.name = data.name
            this.value = data.value
        }
    };
}
