/*
 * Checks three settlement reports: with counterparties, with workers and of taxes. Each test opens
 * a report from the Reports tab and compares its rows with fixed text. recordPayrollAndTaxes
 * writes, inside one db block, a worker, an income tax, a salary document and a profit tax with
 * its accrual. Only after that block does it record the cash salary payment and the bank tax
 * payment, which refer to the worker and the tax it created. The counterparty tests build on
 * recordUsualDocuments instead.
 */
package com.jalnerel.smac_mini.ui.reports

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.TaxBase
import com.jalnerel.smac_mini.context.directory.TaxPeriod
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_relations.activity.RelationsReportActivity
import com.jalnerel.smac_mini.ui.reports.report_salary.activity.SalaryReportActivity
import com.jalnerel.smac_mini.ui.reports.report_taxes.activity.TaxesReportActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import com.jalnerel.smac_mini.waitUntil
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The settlements: with counterparties (job 86), with workers (job 87), of taxes (job 88). */
@RunWith(RobolectricTestRunner::class)
class SettlementReportsTest {

    /**
     * A worker accrued 100 this month with an income tax of 20 % kept from it (20), paid 50 in cash; a profit tax
     * of 40 accrued, 25 of it paid from the bank. Returns the worker.
     */
    private fun recordPayrollAndTaxes(): Worker = db { d ->
        val worker = Worker().apply { first_name = "Ivan"; second_name = "Petrenko"; date_start = MyDateTime(Date()); create(d, company.sk_id, company.sk_user) }
        // A rate of 0.2 on the accrual of 100 keeps 20, the Taxes figure and the income tax credit
        // asserted below.
        val incomeTax = SalaryTax().apply { name = "Income tax"; rate = 0.2f; apply = true; create(d, company.sk_id, company.sk_user) }
        SDDocument().apply {
            // Month and year are taken from today's date, so the payroll falls in the current
            // month.
            name = "1"; date = MyDateTime(Date()); month = date.month; year = date.year
            workerSalaryList.add(SDDocument.WorkerSalary(worker, 100f, arrayListOf(incomeTax)))
            create(d, company.sk_id, company.sk_user)
        }
        val profitTax = CorporateTax().apply {
            name = "Profit tax"; rate = 0.18f; period = TaxPeriod.load(d, 3); base = TaxBase.load(d, 1); apply = true
            create(d, company.sk_id, company.sk_user)
        }
        TDDocument().apply { name = "1"; date = MyDateTime(Date()); tax = profitTax; value = 40f; create(d, company.sk_id, company.sk_user) }
        worker
    }.also { worker ->
        recordCD(CDDocument.Types.SalaryPay, 50f) { this.worker = worker }
        // The bank payment is tied to the profit tax loaded back with single(), which throws
        // unless exactly one corporate tax exists in the company.
        recordBD(BDDocument.Types.CorporateTax, newAccount(), 25f) { corporateTax = db { d -> CorporateTax.toList(d, company.sk_id).single() } }
    }

    @Test
    fun eachContractShowsWhatTheCompanyOwesOrIsOwed() {
        val main = signUp()
        recordUsualDocuments() // sold 20 to the buyer, who paid 15; bought 20 from the supplier, paid 12
        val report = reportsTab(main).open(R.id.b_relations, RelationsReportActivity::class.java)

        // The buyer owes 20 − 15 = 5, a debit. The company owes the supplier 20 − 12 = 8, a
        // credit.
        assertEquals(listOf("Retail buyer, $currency | Debit: ${money(5f)}", "Supplier, $currency | Credit: ${money(8f)}"),
            report.findViewById<RecyclerView>(R.id.rv_report).rows())
    }

    @Test
    fun rewritingRecalculatesOnTheServerAndReloads() {
        val main = signUp()
        val report = reportsTab(main).open(R.id.b_relations, RelationsReportActivity::class.java)
        val rows = report.findViewById<RecyclerView>(R.id.rv_report)
        // The report is opened before any documents exist, so its rows start empty.
        assertEquals(emptyList<String>(), rows.rows())
        recordUsualDocuments()
        // Tapping rewrite after the documents are recorded is what brings the rows. The check
        // polls because they arrive only after the server recalculates.
        shadowOf(report).clickMenuItem(R.id.navigation_rewrite)
        waitUntil { rows.rows().size == 2 }
    }

    @Test
    fun eachWorkerShowsTheSalaryAccruedTheTaxKeptThePaidAndTheDebt() {
        // The staff setting is saved before signUp so that the salary button shows on the Reports
        // tab, as the next assertion checks.
        SettingsApp().apply { getData(app); data.staff = true; setData(app) }
        val main = signUp()
        recordPayrollAndTaxes()
        val tab = reportsTab(main)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.b_salary).visibility)
        val report = tab.open(R.id.b_salary, SalaryReportActivity::class.java)

        // The debt is 100 accrued − 20 tax kept − 50 paid = 30.
        assertEquals(listOf("Debt: ${money(30f)} | Ivan Petrenko | Paid: ${money(50f)} | Payroll: ${money(100f)} | Taxes: ${money(20f)}"),
            report.findViewById<RecyclerView>(R.id.rv_report).rows())
    }

    @Test
    fun eachTaxShowsWhatIsStillToPay() {
        val main = signUp()
        recordPayrollAndTaxes()
        val report = reportsTab(main).open(R.id.b_taxes, TaxesReportActivity::class.java)

        // No income tax was paid, so all 20 is still owed. The profit tax leaves 40 − 25 = 15.
        // These amounts are written with two decimals and a trailing space, not through money.
        assertEquals(listOf("Tax: Income tax | Credit: 20.00 ", "Tax: Profit tax | Credit: 15.00 "),
            report.findViewById<RecyclerView>(R.id.rv_report).rows())
    }
}
