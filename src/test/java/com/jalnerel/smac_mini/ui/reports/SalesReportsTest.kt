/*
 * Checks three sales report screens under Robolectric against the in-process BackendServer store.
 * Each test signs up, records an item, receipts and sales, and opens a screen either directly or
 * from the Reports tab. It then compares the screen's RecyclerView rows and summary blocks with
 * strings built by row and money. The order matters: signUp comes first, then the records, and
 * screens that list users or divisions need Sync.syncDivisions to run before they are built. Two
 * tests recreate the activity around a pick to check that the chosen manager or division is the
 * one the view model keeps and the list shows.
 */
package com.jalnerel.smac_mini.ui.reports

import android.content.Intent
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_division_sales.activity.DivisionSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.ManagerSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.TotalSalesActivity
import com.jalnerel.smac_mini.context.other.Sync
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sales reports: one manager's sales (job 80), the summary across managers (job 81), a division's sales (job 82). */
@RunWith(RobolectricTestRunner::class)
class SalesReportsTest {
    /** A row of the sales lists: cost, item, profit, quantity and sum (in the order of the row's layout). */
    private fun row(quantity: Float, sum: Float, cost: Float) =
        "Cost: ${money(cost)} | Tea | Profit: ${money(sum - cost)} | Quantity: $quantity pcs | Sum ${money(sum)}"

    @Test
    fun theSalesOfTheManagerChosenAreShownWithTheirProfit() {
        signUp()
        val tea = newItem("Tea", 2f, 5f)
        recordGS(1, tea, 10f, 2f)
        recordSaleOf(addManager("Ann"), tea, 2f, 5f)
        recordSaleOf(addManager("Bob"), tea, 3f, 5f)
        db { Sync.syncDivisions(it, company.sk_id, company.sk_user) } // the managers, as the users' list sync brings them
        // opened as the Reports tab opens it for a manager: no extras
        val screen = Robolectric.buildActivity(ManagerSalesActivity::class.java, Intent(app, ManagerSalesActivity::class.java)).setup().get().loaded()

        // The manager field is a dropdown; Bob is found by the text of its adapter items, so the
        // test does not depend on how the list is ordered.
        val users = screen.findViewById<AutoCompleteTextView>(R.id.cb_user)
        val bob = (0 until users.adapter.count).first { users.adapter.getItem(it).toString() == "Bob" }
        // This calls the dropdown's click listener directly with Bob's position and null parent
        // and view, so no popup has to be shown or laid out.
        users.onItemClickListener!!.onItemClick(null, null, bob, 0)
        screen.loaded()
        // Only Bob's sale may appear, not Ann's sale of 2. He sold 3 at 5, so the sum is 15, the
        // cost is 6 (3 × 2) and the profit is 15 − 6 = 9, which is also the summary's total
        // profit.
        assertEquals(listOf(row(3f, 15f, 6f)), screen.findViewById<RecyclerView>(R.id.rv_report).rows())
        assertEquals(listOf("Sales total: ${money(15f)}", "Total profit: ${money(9f)}"), screen.shown(R.id.block_summary, R.id.block_profit))
    }

    @Test
    fun theManagerPickedAfterTheScreenIsRecreatedIsTheOneLoaded() {
        signUp()
        val tea = newItem("Tea", 2f, 5f)
        recordGS(1, tea, 10f, 2f)
        addManager("Ann")
        recordSaleOf(addManager("Bob"), tea, 3f, 5f)
        db { Sync.syncDivisions(it, company.sk_id, company.sk_user) }
        // The controller is kept instead of the activity because pickAgainAfterTurn has to
        // recreate it, and get() must then return the new instance.
        val screen = Robolectric.buildActivity(ManagerSalesActivity::class.java, Intent(app, ManagerSalesActivity::class.java)).setup()
        screen.pickAgainAfterTurn(R.id.cb_user, "Bob")
        // Both the view model's chosen user and the rows are checked, so a pick that updates the
        // field but loads another manager's sales fails.
        assertEquals("Bob", screen.get().viewModel.user.name)
        assertEquals(listOf(row(3f, 15f, 6f)), screen.get().findViewById<RecyclerView>(R.id.rv_report).rows())
    }

    @Test
    fun theDirectorSeesEachManagersTotalAndOpensTheirSales() {
        val main = signUp()
        val tea = newItem("Tea", 2f, 5f)
        recordGS(1, tea, 10f, 2f)
        recordGS(2, tea, 4f, 5f)
        val ann = addManager("Ann")
        recordSaleOf(ann, tea, 2f, 5f)
        // The director's display name is read from the backend store, so the expected row matches
        // whatever name signUp gave.
        val director = BackendServer.store.users[company.sk_user]!!.name

        val summary = reportsTab(main).open(R.id.b_manag_sales, TotalSalesActivity::class.java)
        val rows = summary.findViewById<RecyclerView>(R.id.rv_report)
        // The expected rows are sorted by the name before " |" because the screen's order depends
        // on the director's name. Ann's 10 and the director's 20 add up to the Total of 30 checked
        // next.
        assertEquals(listOf("Ann | Sum: ${money(10f)}", "$director | Sum: ${money(20f)}").sortedBy { it.substringBefore(" |") }, rows.rows())
        assertEquals("Total: ${money(30f)}", summary.shown(R.id.block_summary).single())

        // The clicked child is found by its index in rows(), which assumes the RecyclerView's
        // children are in the same order as its rows.
        rows.getChildAt(rows.rows().indexOfFirst { it.startsWith("Ann") }).performClick()
        val opened = nextStarted(summary)
        // The opened intent must carry Ann's id under "user_id". The default 0 would mean the
        // extra is missing.
        assertEquals(ann, opened.getIntExtra("user_id", 0))
        // Robolectric records the started intent but does not start it, so the sales screen is
        // built from that intent here.
        val sales = Robolectric.buildActivity(ManagerSalesActivity::class.java, opened).setup().get().loaded()
        assertEquals(listOf(row(2f, 10f, 4f)), sales.findViewById<RecyclerView>(R.id.rv_report).rows())
    }

    @Test
    fun aDivisionsSalesAreShownWithTheirGrossProfit() {
        val main = signUp()
        recordUsualDocuments()
        val report = reportsTab(main).open(R.id.b_division_sales, DivisionSalesActivity::class.java)
        // Position 0 picks the first division in the dropdown, the one that holds
        // recordUsualDocuments' sale.
        report.findViewById<AutoCompleteTextView>(R.id.cb_user).onItemClickListener!!.onItemClick(null, null, 0, 0)
        report.loaded()

        // Selling 4 for 20 at a cost of 8 leaves a gross profit of 20 − 8 = 12.
        assertEquals(listOf(row(4f, 20f, 8f)), report.findViewById<RecyclerView>(R.id.rv_report).rows())
        assertEquals(listOf("Sales total: ${money(20f)}", "Gross profit: ${money(12f)}"), report.shown(R.id.block_summary, R.id.block_profit))
    }

    @Test
    fun theDivisionPickedAfterTheScreenIsRecreatedIsTheOneLoaded() {
        signUp()
        recordUsualDocuments()
        // A second division, "Kiosk", is put straight into the backend store with a fresh id,
        // under the store's lock. The sync on the next line then brings it to the device database.
        with(BackendServer.store) { synchronized(this) { newId().let { divisions.put(it, company.sk_id, Division.Sync(it, "Kiosk", 2)) } } }
        db { Sync.syncDivisions(it, company.sk_id, company.sk_user) }
        val screen = Robolectric.buildActivity(DivisionSalesActivity::class.java, Intent(app, DivisionSalesActivity::class.java)).setup()
        // Unlike the direct listener call above, pick goes through the real dropdown path. It
        // focuses the field and shows the dropdown, and idles the main looper so the filtered list
        // is ready. It then sets the selection and calls performCompletion, which commits that
        // item as a tap would.
        fun pick(name: String) = screen.get().loaded().findViewById<AutoCompleteTextView>(R.id.cb_user).run {
            requestFocus()
            showDropDown()
            shadowOf(Looper.getMainLooper()).idle()
            listSelection = (0 until adapter.count).first { adapter.getItem(it).toString() == name }
            performCompletion()
            screen.get().loaded()
        }
        pick("Kiosk")
        // the turned screen gets the field's text back, which narrows the dropdown to that division
        screen.recreate()
        pick("Kiosk")
        assertEquals("Kiosk", screen.get().viewModel.division.name)
        // Kiosk has no documents, so an empty list shows the report reloaded for Kiosk instead of
        // keeping the first division's rows.
        assertEquals(emptyList<String>(), screen.get().findViewById<RecyclerView>(R.id.rv_report).rows())
    }
}
