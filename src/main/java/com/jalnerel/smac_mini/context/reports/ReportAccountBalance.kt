/*
 * Fetches the closing balance of one company account as of `date` from a remote server. `load`
 * builds a `Load` request from the company, user, account id and date, serializes it to JSON,
 * sends it over a `TLSConnection`, and decodes the reply into `ReportAnswer`; `endBalance` takes
 * the balance only when the reply status is 200.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.CompanyAccount

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportAccountBalance(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {

    var account: CompanyAccount = CompanyAccount()
    var endBalance = 0F

    override fun reset() {
        endBalance = 0F
    }

    override fun load(db: SQLiteDatabase): ContextResult {

        // Clearing first means any failed load leaves `endBalance` at 0 rather than a previous
        // account's figure.
        reset()

        val load = Load(
            "report_bank_balance",
            sk_company,
            sk_user,
            account.sk_id,
            date.toString(),
        )

        var context: TLSConnection
        try {
            context = TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        // A connection object can be built yet still report failure through `result`; both cases
        // return the same error.
        if (!context.result) return ContextResult.ERROR_CONNECTION
        var answer: ReportAnswer
        // Any exception from sending or decoding, including a malformed reply, becomes
        // `ERROR_READ_DATA`.
        try {
            answer = Json.decodeFromString(
                Json.encodeToString(load).let { context.sendData(it, load.action) }
            )
        } catch (e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }
        return if (answer.status == 200) {
            endBalance = answer.balance

            ContextResult.SUCCESS_REPORT_LOAD
        } else {
            ContextResult.ERROR_REPORT_LOAD
        }

    }

    @Serializable
    data class ReportAnswer(val balance: Float, val status: Int, val message: String?)

    @Serializable
    data class Load(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val accountId: Int,
        val date: String
    )

}
