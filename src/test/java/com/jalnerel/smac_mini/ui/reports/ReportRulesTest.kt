/*
 * Checks two rules shared by the report screens. The first test records the usual documents dated
 * today, then moves several reports to a 2020 period. Those reports must show zero totals and
 * empty lists, and the production report must warn on opening that it has no documents. The second
 * test sets the start date of every report screen to tomorrow and presses load, expecting the same
 * refusal toast from each. Both tests rely on the fixture helpers to open screens and wait out
 * their background loads.
 */
package com.jalnerel.smac_mini.ui.reports

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity
import com.jalnerel.smac_mini.ui.reports.report_division_sales.activity.DivisionSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_production.activity.ProductionActivity
import com.jalnerel.smac_mini.ui.reports.report_relations.activity.RelationsReportActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import com.jalnerel.smac_mini.ui.reports.report_salary.activity.SalaryReportActivity
import com.jalnerel.smac_mini.ui.reports.report_taxes.activity.TaxesReportActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The rules the reports rest on: a period without documents shows zeros and empty lists; a period starting after it ends is refused. */
@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {
    /**
     * This is the whole of 2020. The documents are dated today, so none of them fall inside it.
     */
    private val before = MyDateTime(2020, 1, 1) to MyDateTime(2020, 12, 31)

    /** Picks the period [before] in the screen's date fields, start first (each pick reloads where the screen does so). */
    private fun AppCompatActivity.pickEarlierPeriod(start: () -> View, end: () -> View) = apply {
        // The start is picked before the end. Picking the 2020 end first would leave a start after
        // the end for a moment, which is the case the screens refuse.
        pickDate(start(), before.first); loaded()
        pickDate(end(), before.second); loaded()
    }

    /**
     * This returns a lambda rather than a view, so the lookup runs only when pickEarlierPeriod
     * calls it.
     */
    private fun AppCompatActivity.field(id: Int) = { findViewById<View>(id) }

    @Test
    fun aPeriodWithoutDocumentsShowsZerosAndEmptyLists() {
        val main = reportsTab(signUp())
        recordUsualDocuments()

        val goods = main.open(R.id.b_goods, GoodsActivity::class.java)
        // The goods report keeps its date fields and residue list on the first page of its pager,
        // not on the activity.
        goods.pickEarlierPeriod({ goods.page(0).findViewById(R.id.et_date_start) }, { goods.page(0).findViewById(R.id.et_date_end) })
        assertEquals(emptyList<String>(), goods.page(0).findViewById<RecyclerView>(R.id.rv_residue).rows())
        // The goods total sits on the pager's second page.
        assertEquals("Total cost of goods: ${money(0f)}", goods.page(1).shown(R.id.tv_total).single())

        val revenue = main.open(R.id.b_incExp, RevenueActivity::class.java)
        revenue.pickEarlierPeriod(revenue.field(R.id.et_dateStart), revenue.field(R.id.et_dateEnd))
        // Profit is shown with a leading space. All three deltas show "-" rather than a
        // percentage.
        assertEquals(listOf(money(0f), money(0f), " ${money(0f)}", "-", "-", "-"), revenue.shown(R.id.tv_total_income, R.id.tv_total_expense,
            R.id.tv_profit, R.id.tv_delta_income, R.id.tv_delta_expense, R.id.tv_delta_profit))
        // With no documents, the three structure blocks are hidden rather than left showing empty
        // charts.
        assertEquals(List(3) { View.GONE }, listOf(R.id.layout_income_structure, R.id.layout_expense_structure, R.id.layout_sales_structure)
            .map { revenue.findViewById<View>(it).visibility })

        val cash = main.open(R.id.b_cash, CashReportActivity::class.java)
        cash.pickEarlierPeriod(cash.field(R.id.et_dateStart), cash.field(R.id.et_dateEnd))
        assertEquals(listOf("Opening balance: ${money(0f)}", "Closing balance: ${money(0f)}"), cash.page(0).shown(R.id.block_start, R.id.block_end))
        assertEquals(emptyList<String>(), cash.page(0).findViewById<RecyclerView>(R.id.rv_report).rows())

        val division = main.open(R.id.b_division_sales, DivisionSalesActivity::class.java)
        division.pickEarlierPeriod(division.field(R.id.et_dateStart), division.field(R.id.et_dateEnd))
        assertEquals(listOf("Sales total: ${money(0f)}", "Gross profit: ${money(0f)}"), division.shown(R.id.block_summary, R.id.block_profit))
        assertEquals(emptyList<String>(), division.findViewById<RecyclerView>(R.id.rv_report).rows())

        val relations = main.open(R.id.b_relations, RelationsReportActivity::class.java)
        relations.pickEarlierPeriod(relations.field(R.id.et_dateStart), relations.field(R.id.et_dateEnd))
        assertEquals(emptyList<String>(), relations.findViewById<RecyclerView>(R.id.rv_report).rows())

        // No period is picked here. The usual documents include no production, so the first load
        // already raises the toast.
        main.open(R.id.b_productions, ProductionActivity::class.java)
        assertEquals("No production documents in this period", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPeriodStartingAfterItEndsIsRefused() {
        // The staff flag is read, set and written back to the app settings before sign-up and the
        // main screen are built.
        SettingsApp().apply { getData(app); data.staff = true; setData(app) }
        val main = reportsTab(signUp())
        // This gives the company a bank account before the bank report is opened.
        newAccount()
        // Only the start date moves. The end keeps the date the screen opened with, and tomorrow
        // must be after it for the toast to appear.
        val tomorrow = MyDateTime(Date()).apply { addDay(1) }
        val screens = listOf(R.id.b_goods to GoodsActivity::class.java, R.id.b_incExp to RevenueActivity::class.java,
            R.id.b_division_sales to DivisionSalesActivity::class.java, R.id.b_productions to ProductionActivity::class.java,
            R.id.b_bank to BankReportActivity::class.java, R.id.b_cash to CashReportActivity::class.java,
            R.id.b_relations to RelationsReportActivity::class.java, R.id.b_salary to SalaryReportActivity::class.java,
            R.id.b_taxes to TaxesReportActivity::class.java)
        for ((card, screen) in screens) {
            val report = main.open(card, screen)
            // The goods report's start field lives on its pager's first page, while every other
            // screen has it on the activity.
            val start = if (report is GoodsActivity) report.page(0).findViewById(R.id.et_date_start) else report.findViewById<View>(R.id.et_dateStart)
            // Resetting here means the toast read below comes from this screen's load. Otherwise
            // it could be the one the production report raises when it opens.
            ShadowToast.reset()
            report.pickDate(start, tomorrow)
            // Load is pressed explicitly, so the check does not depend on whether a date pick
            // reloads by itself.
            report.load()
            // The screen's class name is the assertion message, so a failure names the report that
            // let the period through.
            assertEquals(screen.simpleName, "The start date cannot be later than the end date", ShadowToast.getTextOfLatestToast())
        }
    }
}
