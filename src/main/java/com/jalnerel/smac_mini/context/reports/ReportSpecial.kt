/*
 * Builds a special report by posting the company id, the selected warehouse id and the date range
 * as JSON to the reports/special endpoint, then turning each returned document row into a numbered
 * printable row. Report is the request body, while ReportAnswer and Row describe the response.
 * RowReport is the display form, and its toStringArray gives the text columns. load clears list
 * before refilling it, so warehouse should be assigned before load is called. Firm names are read
 * from the local SQLite database for each row.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.PrintDocumentType
import com.jalnerel.smac_mini.context.basic.interfaces.ReportInterface
import com.jalnerel.smac_mini.context.basic.interfaces.ReportToPdfInterface
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportSpecial(sk_company: Int, sk_user: Int) :
    com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user),
    ReportInterface {
    @Serializable
    data class Report(val companyId: Int, val warehouseId: Int, val startDate: String, val endDate: String)

    @Serializable
    data class Row(
        val documentNumber: String,
        val documentType: String,
        val date: String,
        val firmId: Int?,
        val cost: Float,
        val isIncome: Boolean,
        val description: String
    )

    @Serializable
    data class ReportAnswer(val documentRows: List<Row>)

    private val endpoint: String = "reports"

    /**
     * The cost is placed in exactly one column: incomeValue when the row is income and
     * outcomeValue otherwise, with the other column set to 0.
     */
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
    ):ReportToPdfInterface{
        /**
         * Nine strings in fixed column order, with both money values passed through
         * MyVF.toMoneyFormat.
         */
        override fun toStringArray(): Array<String> = arrayOf<String>(
            rowNumber.toString(),
            rowDate.toString(),
            docType,
            docDate.toString(),
            docNumber,
            docFirm,
            MyVF.toMoneyFormat(incomeValue),
            MyVF.toMoneyFormat(outcomeValue),
            description.toString()
        )
    }

    var list = ArrayList<RowReport>()
    /**
     * Its sk_id is sent as warehouseId, so it must be assigned before load runs.
     */
    var warehouse: Warehouse = Warehouse()
    var companyName: String = ""

    override fun load(db: SQLiteDatabase): ContextResult {
        reset()
        list.clear()

        with(HTTPSConnection().appendQuery(endpoint).appendQuery("special")) {

            val answer = post(
                Json.encodeToString<Report>(
                    Report(
                        this@ReportSpecial.sk_company,
                        warehouse.sk_id,
                        dateStart.toString(),
                        dateEnd.toString()
                    )
                )
            )
            // Any status other than 200 throws, tagged with this class's simple name or an empty
            // string.
            if (answer.responseCode != 200)
                throw UnknownResponseCodeException(answer.responseCode, this@ReportSpecial::class.simpleName ?: "")

            // decodeFromString throws if the body does not match the ReportAnswer shape, and that
            // exception propagates out of load.
            val r = Json.decodeFromString<ReportAnswer>(answer.data)
            for (row in r.documentRows) {
                val firm = Firm()
                // A null firmId loads id 0. If the firm is not valid, docFirm stays blank.
                firm.load(db, row.firmId ?: 0)
                // rowNumber is 1-based, so the third returned row gets 3. rowDate and docDate both
                // come from row.date. Primary documents show "1" instead of their documentNumber.
                list.add(
                    RowReport(
                        rowNumber = r.documentRows.indexOf(row) + 1,
                        rowDate = MyDateTime(row.date),
                        docType = PrintDocumentType.fromString(row.documentType).basName,
                        docDate = MyDateTime(row.date),
                        docNumber = if(PrintDocumentType.fromString(row.documentType) == PrintDocumentType.Primary) "1" else row.documentNumber,
                        docFirm = if (firm.isValid()) firm.name else "",
                        incomeValue = if (row.isIncome) row.cost else 0f,
                        outcomeValue = if (!row.isIncome) row.cost else 0f,
                        description = row.description
                    )
                )
            }
        }

        // Reached only when no exception was thrown above.
        return ContextResult.SUCCESS_REPORT_LOAD
    }
}
