/*
 * Loads a company balance report for the inherited date range from a server and keeps its figures
 * in mutable fields. load first zeroes every figure through reset, then opens a TLSConnection,
 * sends a JSON request and decodes a ReportAnswer. Figures are copied into the fields only when
 * the reply's status is 200. Any connection, send or parse failure returns early with an error
 * result, and the fields stay at zero.
 */
package com.jalnerel.smac_mini.context.reports

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.basic.Report

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ReportCompanyBalance(sk_company: Int, sk_user: Int):
    Report(sk_company, sk_user) {

    /**
     * Figures start at zero and are zeroed again by reset at the start of each load, so a failed
     * load never leaves an earlier report's values behind.
     */
    var fixedAssets: Float = 0F
    var amortization: Float = 0F
    var materials: Float = 0F
    var goodsProducts: Float = 0F

    var cashMoney: Float = 0F
    var accMoney: Float = 0F

    var shortOwnDebt = 0F
    var prepaidExpense = 0F

    var equity = 0F
    var shortDebt = 0F
    var prepaidIncome = 0F
    var shortCredit = 0F
    var salaryDebt = 0F
    var taxDebt = 0F

    /**
     * Request body encoded as JSON; action is also passed to sendData as its second argument.
     */
    @Serializable
    data class Load(
        val action: String,
        val companyId: Int,
        val userId: Int,
        val startDate: String,
        val endDate: String
    )

    /**
     * Server reply; status 200 marks a usable report, and every figure must be present for
     * decoding to succeed.
     */
    @Serializable
    data class ReportAnswer(
        var fixedAssets: Float,
        var amortization: Float,
        var materials: Float,
        var goodsProducts: Float,
        var cashMoney: Float,
        var accMoney: Float,
        var shortOwnDebt: Float,
        var prepaidExpense: Float,
        var equity: Float,
        var shortDebt: Float,
        var prepaidIncome: Float,
        var shortCredit: Float,
        var salaryDebt: Float,
        var taxDebt: Float,
        val status: Int,
        val message: String?
    )

    override fun reset() {
        fixedAssets = 0F
        amortization = 0F
        materials = 0F
        goodsProducts = 0F

        cashMoney = 0F
        accMoney = 0F

        shortOwnDebt = 0F
        prepaidExpense = 0F

        equity = 0F
        shortDebt = 0F
        prepaidIncome = 0F
        shortCredit = 0F
        salaryDebt = 0F
        taxDebt = 0F
    }

    /**
     * Returns SUCCESS_REPORT_LOAD only when the reply decodes and its status is 200.
     */
    override fun load(db: SQLiteDatabase): ContextResult {
        this.reset()
        // Both dates are sent as their toString text.
        val data: Load = Load("report_fin_balance", sk_company, sk_user, dateStart.toString(), dateEnd.toString())
        val tlsConnection: TLSConnection = try {
            TLSConnection()
        } catch (e: Exception) {
            return ContextResult.ERROR_CONNECTION
        }
        // A connection that is built but reports a false result is treated like a constructor
        // exception.
        if (!tlsConnection.result) {
            return ContextResult.ERROR_CONNECTION
        }

        var res: ContextResult = ContextResult.SUCCESS_REPORT_LOAD
        // Sending and parsing share one error path: any failure is reported as a read error
        val answer: ReportAnswer = try {
            // The decoder ignores reply keys beyond ReportAnswer's fields, but a missing or null
            // figure still throws and ends up as ERROR_READ_DATA.
            val jsonAnswer = Json { ignoreUnknownKeys = true }
            val answerStr: String = tlsConnection.sendData(Json.encodeToString(data), data.action)
            jsonAnswer.decodeFromString(answerStr)
        } catch(e: Exception) {
            return ContextResult.ERROR_READ_DATA
        }
        // For example, a status of 404 leaves every figure at zero and returns ERROR_REPORT_LOAD.
        when (answer.status) {
            200 -> {
                this.fixedAssets = answer.fixedAssets
                this.amortization = answer.amortization
                this.materials = answer.materials
                this.goodsProducts = answer.goodsProducts
                this.cashMoney = answer.cashMoney
                this.accMoney = answer.accMoney
                this.shortOwnDebt = answer.shortOwnDebt
                this.prepaidExpense = answer.prepaidExpense
                this.equity = answer.equity
                this.shortDebt = answer.shortDebt
                this.prepaidIncome = answer.prepaidIncome
                this.shortCredit = answer.shortCredit
                this.salaryDebt = answer.salaryDebt
                this.taxDebt = answer.taxDebt
            }
            else -> {
                res = ContextResult.ERROR_REPORT_LOAD
            }
        }
        return res
    }
}
