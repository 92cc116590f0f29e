/*
 * Builds a warehouse goods-movement report for a date range by sending a JSON request over a TLS
 * connection and turning the server's rows into printable rows. load resets the report, clears
 * list, builds a Load request from the company, user, warehouse and date bounds, sends it, decodes
 * a ReportAnswer and, on status 200, fills list with RowReport entries. Firm names are looked up
 * in the local SQLite database. Connection, send and parse failures each return a ContextResult
 * instead of throwing.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.PrintDocumentType
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.basic.interfaces.ReportInterface
import com.jalnerel.smac_mini.context.basic.interfaces.ReportToPdfInterface
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF

import java.util.ArrayList

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportSpecialGoods(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user), ReportInterface {
    /**
     * Cleared at the start of every load, so any failed load leaves it empty.
     */
    var list = arrayListOf<RowReport>()
    class RowReport(
        val rowNumber: Int,
        val rowDate: MyDateTime,
        val docType: String,
        val docDate: MyDateTime,
        val docNumber: String,
        val docFirm: String,
        val incomeValue: Float,
        val outcomeValue: Float,
        val description: String?
    ) : ReportToPdfInterface {
        // Values come out in constructor order, with both amounts passed through
        // MyVF.toMoneyFormat.
        override fun toStringArray(): Array<String> {
            return arrayOf(
                this.rowNumber.toString(),
                this.rowDate.toString(),
                this.docType.toString(),
                this.docDate.toString(),
                this.docNumber,
                this.docFirm,
                MyVF.toMoneyFormat(this.incomeValue),
                MyVF.toMoneyFormat(this.outcomeValue),
                this.description.toString()
            )
        }
    }

    /**
     * The request body sent to the server; action is also passed on its own to sendData.
     */
    @Serializable
    data class Load(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val warehouseId: Int,
        val startDate: String,
        val endDate: String,
    )

    /**
     * One server row: incomeOutcome true counts cost as income, false counts it as outcome. A null
     * firmId means no firm.
     */
    @Serializable
    data class Row(
        val docNumber: String,
        val docType: String,
        val date: String,
        val firmId: Int?,
        val cost: Float,
        val incomeOutcome: Boolean,
        val description: String?,
    )

    @Serializable
    data class ReportAnswer(
        val rows: ArrayList<Row>,
        val status: Int,
        val message: String?
    )

    /**
     * Its sk_id is sent as warehouseId, so set it before calling load.
     */
    var warehouse = Warehouse()
    var companyName = ""
    override fun load(db: SQLiteDatabase): ContextResult {
        this.reset()
        this.list.clear()
        val request = Load(
            action = "report_goods_special",
            companyId = this.sk_company,
            userId = this.sk_user,
            warehouseId = this.warehouse.sk_id,
            startDate = this.dateStart.toString(),
            endDate = this.dateEnd.toString()
        )

        // A failed constructor and a false result flag both end in ERROR_CONNECTION.
        val conn: TLSConnection = try {
            TLSConnection()
        }
        catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        if (!conn.result) return ContextResult.ERROR_CONNECTION
        var getResult = try {
            conn.sendData(Json.encodeToString(request),request.action)
        }
        catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }
        val mAnswer: ReportAnswer = try{
            // Default Json rejects unknown keys, so extra fields in the answer also give
            // ERROR_READ_DATA.
            Json.decodeFromString(getResult)
        }
        catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }
        return if (mAnswer.status == 200)  {
            // Numbering is 1-based: the third server row gets rowNumber 3.
            for ((index, row) in mAnswer.rows.withIndex()) {
                val firm = Firm()
                // A null firmId is loaded as 0; if the firm is not valid, the firm column is left
                // empty.
                firm.load(db, row.firmId?:0)
                // Both dates come from row.date, and Primary documents always show number "1". For
                // example, incomeOutcome false with cost 12.5 gives income 0 and outcome 12.5.
                this.list.add(
                    RowReport(
                        rowNumber = index+1,
                        rowDate = MyDateTime(row.date),
                        docType = PrintDocumentType.fromString(row.docType).basName,
                        docDate = MyDateTime(row.date),
                        docNumber = if (PrintDocumentType.fromString(row.docType)== PrintDocumentType.Primary) "1" else row.docNumber,
                        docFirm = if (firm.isValid()) firm.name else "",
                        incomeValue = if (row.incomeOutcome) row.cost else 0f,
                        outcomeValue = if (!row.incomeOutcome) row.cost else 0f,
                        description = row.description?:""
                    )
                )
            }
            // Any other status gives ERROR_REPORT_LOAD with list still empty, and the answer's
            // message is not used.
            ContextResult.SUCCESS_REPORT_LOAD
        }
        else ContextResult.ERROR_REPORT_LOAD
    }
}
