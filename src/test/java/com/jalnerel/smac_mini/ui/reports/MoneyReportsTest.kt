/*
 * Checks the bank and cash reports over the documents from recordUsualDocuments, plus at most one
 * extra bank or cash document per test. It covers the opening and closing balances, the flow rows
 * and the structure charts. It also covers the account or register picked again after the screen
 * is recreated, the toast shown when no bank account exists, and the balances after a recreation
 * through turnedReport. Balances and chart titles are compared through money, in the company
 * currency's format, while row sums appear as plain two-decimal numbers with a sign.
 */
package com.jalnerel.smac_mini.ui.reports

import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The money reports: a bank account's (job 84) and a cash register's (job 85) balances and flows, with their structure. */
@RunWith(RobolectricTestRunner::class)
class MoneyReportsTest {
    @Test
    fun theAccountChosenShowsItsBalancesAndFlowsByType() {
        val main = signUp()
        recordUsualDocuments() // "Main account": 12 paid to the supplier
        recordBD(BDDocument.Types.Income, newAccount("Reserve"), 30f) { contract = contract(2) }
        val report = reportsTab(main).open(R.id.b_bank, BankReportActivity::class.java)
        // Main account opens at 0, and the 12 paid to the supplier leaves it at −12.
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(-12f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
        // An outgoing flow is listed with a negative sum.
        assertEquals(listOf("Payment to supplier | Sum -12.00"), report.page(0).findViewById<RecyclerView>(R.id.rv_report).rows())

        val accounts = report.findViewById<AutoCompleteTextView>(R.id.cb_account)
        // Position 1 is Reserve, the account added above; the entry's text joins the account's
        // name and the currency with a comma.
        assertEquals("Reserve, $currency", accounts.adapter.getItem(1).toString())
        // Calling the listener with position 1 is the same as picking the second entry.
        accounts.onItemClickListener!!.onItemClick(null, null, 1, 0)
        report.loaded()
        // Reserve holds only the 30 received, so it opens at 0 and closes at 30, and Main
        // account's payment is not in it.
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(30f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
        assertEquals(listOf("Payment from buyer | Sum 30.00"), report.page(0).findViewById<RecyclerView>(R.id.rv_report).rows())
        val structure = report.page(1)
        // Outgoing is 0 because Reserve has no outgoing payments.
        assertEquals(listOf("Incoming payment: ${money(30f)}", "Outgoing payment: ${money(0f)}"), structure.shown(R.id.tv_income_title, R.id.tv_outcome_title))
        assertEquals(listOf("Payment from buyer" to 30f), structure.slices(R.id.c_income))
    }

    @Test
    fun theAccountPickedAfterTheScreenIsRecreatedIsTheOneLoaded() {
        val main = signUp()
        recordUsualDocuments()
        recordBD(BDDocument.Types.Income, newAccount("Reserve"), 30f) { contract = contract(2) }
        val tab = reportsTab(main)
        tab.findViewById<android.view.View>(R.id.b_bank).performClick()
        val screen = Robolectric.buildActivity(BankReportActivity::class.java, nextStarted(tab)).setup()
        // The report built after recreation must show Reserve's balances, not those of the account
        // loaded first.
        val report = screen.pickAgainAfterTurn(R.id.cb_account, "Reserve, $currency")
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(30f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
    }

    @Test
    fun withoutABankAccountTheBankReportIsNotOpened() {
        // Only signUp has run, with no bank account created, so the bank card shows a toast
        // instead of starting the report.
        val main = reportsTab(signUp())
        main.findViewById<android.view.View>(R.id.b_bank).performClick()
        assertEquals("No bank accounts", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theCashRegisterShowsItsBalancesAndFlowsByType() {
        val main = signUp()
        recordUsualDocuments() // 15 received from the buyer
        recordCD(CDDocument.Types.Outcome, 6f) { contract = contract(1) }
        val report = reportsTab(main).open(R.id.b_cash, CashReportActivity::class.java)
        // Picks the first register directly through the item listener before reading the report.
        report.findViewById<AutoCompleteTextView>(R.id.cb_account).onItemClickListener!!.onItemClick(null, null, 0, 0)
        report.loaded()

        // 15 received less 6 paid out gives a closing balance of 9.
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(9f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
        // The incoming row is listed first, and the 6 paid out carries a minus sign.
        assertEquals(listOf("Payment from buyer | Sum 15.00", "Payment to supplier | Sum -6.00"),
            report.page(0).findViewById<RecyclerView>(R.id.rv_report).rows())
        val structure = report.page(1)
        assertEquals(listOf("Cash receipt: ${money(15f)}", "Cash payment: ${money(6f)}"), structure.shown(R.id.tv_income_title, R.id.tv_outcome_title))
        // Each chart has one slice per flow type: the 15 received goes to the income chart and the
        // 6 paid to the outcome chart.
        assertEquals(listOf("Payment from buyer" to 15f), structure.slices(R.id.c_income))
        assertEquals(listOf("Payment to supplier" to 6f), structure.slices(R.id.c_outcome))
    }

    @Test
    fun theCashRegisterPickedAfterTheScreenIsRecreatedIsTheOneLoaded() {
        val main = signUp()
        recordUsualDocuments()
        // A second register in the company currency, which holds only the 30 received through it
        // below.
        val till = db { d -> CashRegister().apply { name = "Till"; currency = company.currency; create(d, company.sk_id, company.sk_user) } }
        recordCD(CDDocument.Types.Income, 30f) { cash = till; contract = contract(2) }
        val tab = reportsTab(main)
        tab.findViewById<android.view.View>(R.id.b_cash).performClick()
        val screen = Robolectric.buildActivity(CashReportActivity::class.java, nextStarted(tab)).setup()
        // The entry's text is the register's name, a comma and the currency, the same form as the
        // bank account entries.
        val report = screen.pickAgainAfterTurn(R.id.cb_account, "Till, $currency")
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(30f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
    }

    /** The report behind the card [card], loaded, turned and loaded again over the usual documents. */
    private fun <A : AppCompatActivity> turnedReport(card: Int, cls: Class<A>): A {
        val main = signUp()
        recordUsualDocuments()
        val tab = reportsTab(main)
        tab.findViewById<android.view.View>(card).performClick()
        val screen = Robolectric.buildActivity(cls, nextStarted(tab)).setup()
        // The first load must finish before recreation, so the check covers state kept across the
        // turn rather than a load still pending.
        screen.get().loaded()
        screen.recreate()
        return screen.get().loaded()
    }

    @Test
    fun theBankReportStillShowsItsBalancesAfterARotation() {
        val report = turnedReport(R.id.b_bank, BankReportActivity::class.java)
        // The usual documents leave the main account at −12, the same as before the turn.
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(-12f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
    }

    @Test
    fun theCashReportStillShowsItsBalancesAfterARotation() {
        val report = turnedReport(R.id.b_cash, CashReportActivity::class.java)
        // The usual documents put 15 in the register and pay nothing out of it, so it closes at
        // 15, unlike the 9 left when a payment of 6 is added.
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(15f)}"), report.page(0).shown(R.id.block_start, R.id.block_end))
    }
}
