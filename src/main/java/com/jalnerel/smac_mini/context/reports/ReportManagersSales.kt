/*
 * Builds a sales report for one manager. It sends a JSON request with the company, user, manager
 * id and date range over a TLS connection, then decodes the answer into sale rows. Each row is
 * filled in with item details from the local SQLite database. The caller should set user before
 * calling load, because its sk_id is sent as managerId.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.User
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportManagersSales( sk_company: Int, sk_user: Int ): Report( sk_company, sk_user ){

    /**
     * One report line. Profit is sum minus cost, so a sum of 150 with a cost of 100 gives a profit
     * of 50.
     */
    class RowReport {

        var item = Item()
        var unit = ""
        var cost = 0F
        var sum = 0F
        var profit = 0F
        var quantity = 0F
        var name = ""

        constructor()

        /**
         * The item name and unit are copied from the item loaded by sale.itemId, so db must hold
         * that item.
         */
        constructor( db: SQLiteDatabase, sale: Sale ){

            item.load( db, sale.itemId )
            cost = sale.cost
            sum = sale.summ
            profit = sum - cost
            name = item.name
            unit = item.unit.name
            quantity = sale.quantity
        }

    }

    var sales = ArrayList<RowReport>()
    /**
     * sum and profit are running totals over every row in sales. reset clears them.
     */
    var sum = 0F
    var profit = 0F
    var user = User()

    /**
     * load calls reset only on status 200, so a failed load keeps the earlier rows and totals.
     */
    override fun reset() {
        sales.clear()
        sum = 0F
        profit = 0F
    }

    @Serializable
    data class Sale(
        val itemId: Int,
        val quantity: Float,
        val summ: Float,
        val cost: Float
    )

    @Serializable
    data class ReportSend(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val managerId: Int,
        val startDate: String,
        val endDate: String
    )

    @Serializable
    data class ReportAnswer(
        val rows: ArrayList<Sale>,
        val status: Int,
        val message: String?
    )

    override fun load( db: SQLiteDatabase ): ContextResult {

        // формируем объект запроса
        val send = ReportSend(
            action = "report_sales",
            companyId = sk_company,
            userId = sk_user,
            managerId = user.sk_id,
            startDate = dateStart.toString(),
            endDate = dateEnd.toString()
        )

        val connection = TLSConnection()
        /**
         * Returns before any request is sent when the connection could not be set up.
         */
        if( !connection.result )
            return ContextResult.ERROR_SYNC

        // делаем запрос
        val answer: ReportAnswer
        /**
         * Any exception from sending or decoding, such as malformed JSON, closes the connection
         * and returns ERROR_READ_DATA.
         */
        try {

            val connectAnswer = connection.sendData( Json.encodeToString(send), send.action )
            answer = Json.decodeFromString<ReportAnswer>( connectAnswer )

        } catch (e: Exception) {

            connection.close()
            return ContextResult.ERROR_READ_DATA
        }

        connection.close()

        // проверяем статус
        var result = if ( answer.status == 200 ){

            this.reset()

            for( sale in answer.rows ){

                val row = RowReport( db, sale )
                this.sum += row.sum
                this.profit += row.profit
                this.sales.add( row )
            }

            // сортируем по наименованию
            this.sales.sortWith( compareBy { it.item.name } )

            ContextResult.SUCCESS_REPORT_LOAD

        } else
            ContextResult.ERROR_REPORT_LOAD

        return result
    }

}
