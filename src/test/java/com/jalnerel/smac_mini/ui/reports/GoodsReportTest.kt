/*
 * Checks the goods report over the documents that recordUsualDocuments records. It covers the
 * stock list and its structure chart after a warehouse is picked, and that a warehouse picked
 * again after the screen is recreated is the one loaded. It also checks that tapping a stock row
 * opens the MADB_Flow movement dialog, and that recreating the screen drops that dialog but keeps
 * the list. Each test starts from signUp and reaches GoodsActivity through the reports tab's
 * b_goods card.
 */
package com.jalnerel.smac_mini.ui.reports

import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.dialog.MADB_Flow
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The goods report: stock by warehouse with its structure (job 75), an item's movement (job 76). */
@RunWith(RobolectricTestRunner::class)
class GoodsReportTest {
    @Test
    fun theStockOfAWarehouseIsShownAtItsCostWithItsStructure() {
        val main = signUp()
        val tea = recordUsualDocuments()
        val goods = reportsTab(main).open(R.id.b_goods, GoodsActivity::class.java)
        // Calls the warehouse field's item listener directly with position 0, as picking the first
        // entry would, without opening the drop-down.
        goods.findViewById<AutoCompleteTextView>(R.id.cb_warehouse).onItemClickListener!!.onItemClick(null, null, 0, 0)
        goods.loaded()

        // The 6 left is 10 received less 4 sent out, as the movement test shows, and 6 at a cost
        // of 2 gives the sum of 12.
        assertEquals(listOf("Tea | Price: ${money(2f)} | Quantity: 6.00 ${tea.unit.name} | Sum ${money(12f)}"),
            goods.page(0).findViewById<RecyclerView>(R.id.rv_residue).rows())
        val structure = goods.page(1)
        assertEquals("Total cost of goods: ${money(12f)}", structure.findViewById<TextView>(R.id.tv_total).text.toString())
        // One slice: Tea, with its full stock value of 12.
        assertEquals(listOf("Tea" to 12f), structure.slices(R.id.c_stocks))
    }

    @Test
    fun theWarehousePickedAfterTheScreenIsRecreatedIsTheOneLoaded() {
        val main = signUp()
        recordUsualDocuments()
        // A second warehouse with no documents at all, created straight in the local database.
        db { d -> Warehouse().apply { name = "Back store"; create(d, company.sk_id, company.sk_user) } }
        val tab = reportsTab(main)
        // The activity is built by hand from the started intent, so its controller is kept and the
        // screen can be recreated.
        tab.findViewById<android.view.View>(R.id.b_goods).performClick()
        val screen = Robolectric.buildActivity(GoodsActivity::class.java, nextStarted(tab)).setup()
        val goods = screen.pickAgainAfterTurn(R.id.cb_warehouse, "Back store")
        // The view model must hold Back store after recreation, not the warehouse loaded first.
        assertEquals("Back store", goods.viewModel.warehouse.name)
        // Back store holds no stock, so an empty list shows that its data, and not the main
        // warehouse's, was loaded.
        assertEquals(emptyList<String>(), goods.page(0).findViewById<RecyclerView>(R.id.rv_residue).rows())
    }

    @Test
    fun aStockRowShowsTheItemsMovementInThePeriod() {
        val main = signUp()
        recordUsualDocuments()
        val goods = reportsTab(main).open(R.id.b_goods, GoodsActivity::class.java)
        val rows = goods.page(0).findViewById<RecyclerView>(R.id.rv_residue)
        rows.rows()
        rows.getChildAt(0).performClick()
        waitUntil { goods.supportFragmentManager.fragments.any { it is MADB_Flow && it.view != null } }
        val flow = goods.supportFragmentManager.fragments.first { it is MADB_Flow }.requireView()
        // Start 0, 10 in, 4 out, end 6: 0 + 10 − 4 = 6, matching the stock row's quantity.
        assertEquals(listOf("0.00", "10.00", "4.00", "6.00"),
            listOf(R.id.tv_start_value, R.id.tv_income_value, R.id.tv_outcome_value, R.id.tv_end_value).map { flow.findViewById<TextView>(it).text.toString() })
        assertEquals("Stock movement: Tea", flow.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun aRotationWithTheMovementShownKeepsTheStockList() {
        val main = signUp()
        val tea = recordUsualDocuments()
        val tab = reportsTab(main)
        tab.findViewById<android.view.View>(R.id.b_goods).performClick()
        val screen = Robolectric.buildActivity(GoodsActivity::class.java, nextStarted(tab)).setup()
        val rows = screen.get().loaded().page(0).findViewById<RecyclerView>(R.id.rv_residue)
        rows.rows()
        rows.getChildAt(0).performClick()
        waitUntil { screen.get().supportFragmentManager.fragments.any { it is MADB_Flow } }
        // recreate destroys the activity and builds it again with its saved state, as a rotation
        // does.
        screen.recreate()
        val goods = screen.get().loaded()
        // After recreation no MADB_Flow is left in the fragment manager, while the stock list
        // below still shows the same row.
        assertEquals(emptyList<MADB_Flow>(), goods.supportFragmentManager.fragments.filterIsInstance<MADB_Flow>())
        assertEquals(listOf("Tea | Price: ${money(2f)} | Quantity: 6.00 ${tea.unit.name} | Sum ${money(12f)}"),
            goods.page(0).findViewById<RecyclerView>(R.id.rv_residue).rows())
    }
}
