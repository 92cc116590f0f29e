/*
 * Tests the income and expense report, its financial card PDF and the indicators screen it opens.
 * Each test signs up and records purchases and sales, some back-dated with daysAgo or month
 * shifts. It then opens the report from the Reports tab and reads shown texts, pie-chart slices or
 * the intents the screen starts. Before each test, FileProvider's static root cache is cleared,
 * since every Robolectric test gets a new files dir. Two tests build the screen with a controller,
 * so pickAgainAfterTurn can recreate it and check that the picked period survives.
 */
package com.jalnerel.smac_mini.ui.reports

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.AnalyticsActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/** The income and expense report (job 77), its fin-card PDF (job 78) and the indicators it opens (job 79). */
@RunWith(RobolectricTestRunner::class)
class RevenueReportTest {
    /**
     * This runs before every test, so a file shared in this test resolves against this test's
     * files dir.
     */
    @Before
    fun freshFileRoots() = forgetSharedFileRoots()

    @Test
    fun theWeeksIncomeExpenseAndProfitAreComparedWithThePreviousWeek() {
        val main = signUp()
        val tea = newItem("Tea", 2f, 5f)
        // The purchase is dated 10 days ago, so it falls outside the current week's window.
        recordGS(1, tea, 10f, 2f, daysAgo(10))
        recordGS(2, tea, 2f, 5f, daysAgo(10)) // the week before: revenue 10, cost 4
        recordGS(2, tea, 4f, 5f) // this week: revenue 20, cost 8
        val report = reportsTab(main).open(R.id.b_incExp, RevenueActivity::class.java)

        // Income is this week's sale of 20. Expense is the cost of the 4 sold, 4 × 2 = 8, not the
        // purchase. Profit is 20 − 8 = 12.
        assertEquals(listOf(money(20f), money(8f), money(12f)), report.shown(R.id.tv_total_income, R.id.tv_total_expense, R.id.tv_profit))
        // Each figure doubles against the week before: 20 vs 10, 8 vs 4, and 12 vs 6, so each
        // delta is +100%.
        assertEquals(List(3) { "+ 100.00 %" }, report.shown(R.id.tv_delta_income, R.id.tv_delta_expense, R.id.tv_delta_profit))
        assertEquals(listOf("Tea" to 20f), report.window.decorView.slices(R.id.c_incomes))
        assertEquals(listOf("Cost of goods sold" to 8f), report.window.decorView.slices(R.id.c_expense))
        assertEquals(listOf("Retail buyer" to 20f), report.window.decorView.slices(R.id.c_sales))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.layout_sales_structure).visibility)
    }

    @Test
    fun aSmallerLossAfterALossWeekCountsAsGrowthAndIsLabelledLoss() {
        val main = signUp()
        val tea = newItem("Tea", 2f, 5f)
        recordGS(1, tea, 10f, 2f, daysAgo(10))
        recordGS(2, tea, 2f, 1f, daysAgo(10)) // the week before: revenue 2, cost 4, a loss of 2
        // 4 × 1.75 gives revenue 7 against a cost of 4 × 2 = 8.
        recordGS(2, tea, 4f, 1.75f) // this week: revenue 7, cost 8, a loss of 1
        val report = reportsTab(main).open(R.id.b_incExp, RevenueActivity::class.java)

        // A loss of 1 after a loss of 2 is a change of (−1 − (−2)) / |−2| = +50%, while the name
        // switches to Loss.
        assertEquals(listOf("Loss", "+ 50.00 %"), report.shown(R.id.tv_profit_name, R.id.tv_delta_profit))
    }

    @Test
    fun theMonthIsComparedWithTheMonthBeforeItsFirstDay() {
        val main = signUp()
        val tea = newItem("Tea", 2f, 5f)
        val monthAgo = MyDateTime(Date()).apply { addMonth(-1) }
        // Parsing monthAgo's text gives a separate date, so addDay moves only this sale to the day
        // before the window starts.
        recordGS(2, tea, 1f, 5f, MyDateTime(monthAgo.toString()).apply { addDay(-1) }) // the month before: revenue 5
        recordGS(2, tea, 2f, 5f, monthAgo) // the first day of this month's window
        recordGS(2, tea, 2f, 5f) // revenue 20 in all this month
        val report = reportsTab(main).open(R.id.b_incExp, RevenueActivity::class.java)
        // This picks the dropdown's second entry directly through its listener. loaded then waits
        // for the reload it starts.
        report.findViewById<AutoCompleteTextView>(R.id.cb_period).onItemClickListener!!.onItemClick(null, null, 1, 1)
        report.loaded()

        // The sales of 2 at 5 each, one on the window's first day, make 20 against 5 the month
        // before: (20 − 5) / 5 = 300%.
        assertEquals(listOf(money(20f), "+ 300.00 %"), report.shown(R.id.tv_total_income, R.id.tv_delta_income))
    }

    @Test
    fun thePeriodPickedAfterTheScreenIsRecreatedIsTheOneUsed() {
        val tab = reportsTab(signUp())
        tab.findViewById<View>(R.id.b_incExp).performClick()
        // The screen is built through a controller instead of open, because pickAgainAfterTurn
        // needs it to recreate the activity.
        val screen = Robolectric.buildActivity(RevenueActivity::class.java, nextStarted(tab)).setup()
        val report = screen.pickAgainAfterTurn(R.id.cb_period, "Month")
        // After the turn, the start date shows today minus one month, the month period's start.
        assertEquals(MyDateTime(Date()).apply { addMonth(-1) }.toString(), report.shown(R.id.et_dateStart).single())
    }

    @Test
    fun theFinancialCardIsOfferedAsAPdfToViewAndToShare() {
        val main = signUp()
        recordUsualDocuments()
        val report = reportsTab(main).open(R.id.b_incExp, RevenueActivity::class.java)

        report.findViewById<View>(R.id.img_review_bank_report).performClick()
        val viewed = offered(report, Intent.ACTION_VIEW)
        // The name comes from the offered Uri's last segment. ISO-8859-1 maps every byte to one
        // character, so the PDF's bytes read as text without decoding errors.
        val card = File(app.filesDir, viewed.lastPathSegment!!).readText(Charsets.ISO_8859_1)
        assertTrue(card.startsWith("%PDF"))
        // The card lists revenue, expense and profit as in the weekly totals. It then shows each
        // cash register and account with two figures: 15 taken in cash and 12 paid from the
        // account show as the second.
        for (line in listOf("Revenue: 20.00", "Expense: 8.00", "Profit: 12.00", "Main cash register: 0.00 / 15.00", "Main account UA01: 0.00 / -12.00"))
            assertTrue(line, card.contains(line))

        report.findViewById<View>(R.id.img_share_bank_report).performClick()
        // Sharing offers the very Uri that viewing did.
        assertEquals(viewed, offered(report, Intent.ACTION_SEND))
    }

    /** The file the chooser that [report] started offers with [action]. */
    @Suppress("DEPRECATION")
    private fun offered(report: RevenueActivity, action: String): Uri {
        // Both actions start a chooser that wraps the real intent.
        val chooser = nextStarted(report)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val offered = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(action, offered.action)
        // A send carries the file in its stream extra, while a view carries it as the intent's
        // data.
        val uri = if (action == Intent.ACTION_SEND) offered.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!! else offered.data!!
        assertEquals("bank_report.pdf", uri.lastPathSegment)
        return uri
    }

    @Test
    fun theIndicatorsOfThePeriodAreComputedFromItsSales() {
        val main = signUp()
        val tea = recordUsualDocuments()
        val report = reportsTab(main).open(R.id.b_incExp, RevenueActivity::class.java)
        report.findViewById<View>(R.id.b_indicators).performClick()
        val indicators = Robolectric.buildActivity(AnalyticsActivity::class.java, nextStarted(report)).setup().get().loaded()

        // 12 profit / 20 revenue = 60%, and 12 profit / 8 cost = 150%.
        assertEquals(listOf("60.00 %", "150.00 %"), indicators.shown(R.id.tv_sales_profitability, R.id.tv_gross_profitability))
        // Tea is the only item sold. It is the most popular with a quantity of 4.0 and the best
        // earner with 20 − 8 = 12.
        assertEquals(listOf("Tea", "4.0 ${tea.unit.name}", "Tea", money(12f)),
            indicators.shown(R.id.tv_most_popular_name, R.id.tv_most_popular_value, R.id.tv_most_income_name, R.id.tv_most_income_value))
        // There is a single sale of 20, so the highest, average and lowest sale are all 20.
        assertEquals(List(3) { money(20f) }, indicators.shown(R.id.tv_highest_sale, R.id.tv_average_sale, R.id.tv_lowest_sale))
        // The company has the one item, Tea, which is also the only item sold and used.
        assertEquals(listOf("1", "1", "1"), indicators.shown(R.id.tv_goods_total, R.id.tv_goods_sales, R.id.tv_goods_use))
    }

    @Test
    fun theIndicatorsPeriodPickedAfterTheScreenIsRecreatedIsTheOneUsed() {
        val report = reportsTab(signUp()).open(R.id.b_incExp, RevenueActivity::class.java)
        report.findViewById<View>(R.id.b_indicators).performClick()
        val screen = Robolectric.buildActivity(AnalyticsActivity::class.java, nextStarted(report)).setup()
        val indicators = screen.pickAgainAfterTurn(R.id.cb_period, "Year")
        // After the turn, the start date shows today minus one year, the year period's start.
        assertEquals(MyDateTime(Date()).apply { addYear(-1) }.toString(), indicators.shown(R.id.et_dateStart).single())
    }
}
