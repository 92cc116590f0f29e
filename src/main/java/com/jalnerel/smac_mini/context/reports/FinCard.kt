/*
 * Fetches a financial report PDF for a company and a date range from the server and saves it to
 * app-private storage. load encodes the company id and the report's start and end dates as JSON,
 * posts them to the reports fincard path, and keeps the reply's raw bytes in memory. write then
 * stores those bytes under a fixed file name, so it must run after a successful load, because the
 * bytes are unset until then.
 */
package com.jalnerel.smac_mini.context.reports

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class FinCard(sk_company: Int, sk_user: Int) : com.jalnerel.smac_mini.context.basic.Report(sk_company, sk_user) {

    //region PROPERTIES

    // ================================================================================

    private lateinit var pdfContent: ByteArray

    private val endpoint = "reports"

    val pdf_name = "bank_report.pdf"

    //endregion

    //region ACCESS

    // ================================================================================

    override
    fun load (db: SQLiteDatabase) : ContextResult {

        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        connection.appendQuery("fincard")

        val json: StringFormat = Json
        // Dates are sent in their toString form to match the String fields of Report.
        val requestJSON = json.encodeToString(Report(sk_company, dateStart.toString(), dateEnd.toString()))
        val answer = connection.postData(requestJSON)

        if (answer.responseCode != 200)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        // The response bytes are kept as they are, with no JSON decoding.
        pdfContent = answer.data

        return ContextResult.SUCCESS_SAVE
    }

    override
    fun reset () {
    }

    //endregion

    //region METHODS

    // ================================================================================

    fun write (context : Context) {

        // MODE_PRIVATE replaces any earlier file of the same name on each call.
        val fos = context.openFileOutput(pdf_name, Context.MODE_PRIVATE)
        fos.write(pdfContent)
        fos.close()
    }

    //endregion

    //region JSON

    // ================================================================================

    @Serializable
    data class Report (
        val companyId: Int,
        val startDate: String,
        val endDate: String,
    )

    @Serializable
    data class ReportAnswer (
        val pdfContent: ByteArray,
    )

    //endregion
}
