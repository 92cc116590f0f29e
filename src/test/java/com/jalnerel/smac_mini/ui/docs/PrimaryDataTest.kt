/*
 * Checks the opening-balances screen, built directly and used only once its tab adapter has
 * fragments with views. Stock lines are added in the first tab through the item picker, and cash
 * lines in the second through the division picker. The save must finish the screen and leave the
 * balances in the store's primaryData for the company. The last test seeds primaryData on the
 * backend and checks the PDF offered both to view and to share.
 */
package com.jalnerel.smac_mini.ui.docs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.addItem
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.offeredPdf
import com.jalnerel.smac_mini.pickedItems
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.basic.TabAdapter
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opening balances (job 73) and their stock list as a PDF (74). */
@RunWith(RobolectricTestRunner::class)
class PrimaryDataTest {
    private val store get() = BackendServer.store

    /** The opening-balances screen as the Operations tab opens it, once its saved balances are loaded. */
    private fun openingBalances(): Pair<PrimaryDataActivity, TabAdapter> {
        val screen = Robolectric.buildActivity(PrimaryDataActivity::class.java, Intent(app, PrimaryDataActivity::class.java)).setup().get()
        val tabs = screen.findViewById<ViewPager>(R.id.viewPager).adapter as TabAdapter
        // The tab fragments are created after setup, so their views are only touched once every
        // fragment in the list has one.
        waitUntil { tabs.count > 0 && tabs.mFragmentList.all { it.view != null } }
        return screen to tabs
    }

    @Test
    fun openingStocksAndCashAreSaved() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val (screen, tabs) = openingBalances()
        tabs.mFragmentList[0].requireView().findViewById<View>(R.id.b_action).performClick()
        answer(screen, pickedItems(tea to 10f))
        val cash = tabs.mFragmentList[1].requireView()
        cash.findViewById<View>(R.id.b_action).performClick()
        answer(screen, Intent().putExtra("division_id", store.divisions.rowsOf(company.sk_id).first().id))
        // Picking the division adds a row for a cash register, and the balance typed into that
        // row's et_price is what gets saved.
        cash.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<TextView>(R.id.et_price).text = "150"
        screen.findViewById<TextView>(R.id.et_date).text = "01.01.2025"
        screen.findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.isFinishing }

        // The saved record holds the date typed into et_date before the save.
        val saved = store.primaryData[company.sk_id]!!
        assertEquals("01.01.2025", saved.date)
        // The stock line keeps quantity 10 with price 2, the first amount given to addItem.
        assertEquals(listOf(PrimaryData.StockData(tea, 10f, 2f)), saved.items)
        assertEquals(listOf(PrimaryData.CashData(store.cashRegisters.rowsOf(company.sk_id).first().id, 150f)), saved.cashRegisters)
    }

    @Test
    fun aLoneDotOrMinusInAnOpeningAmountWaitsForTheNumberTypedAfter() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val (screen, tabs) = openingBalances()
        tabs.mFragmentList[0].requireView().findViewById<View>(R.id.b_action).performClick()
        answer(screen, pickedItems(tea to 10f))
        val stock = tabs.mFragmentList[0].requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0)
        // A lone dot or minus is set first and then replaced. The saved amounts must be the
        // numbers set afterwards, 4 and 2.5.
        stock.findViewById<TextView>(R.id.et_quantity).apply { text = "."; text = "4" }
        stock.findViewById<TextView>(R.id.et_price).apply { text = "-"; text = "2.5" }
        val cash = tabs.mFragmentList[1].requireView()
        cash.findViewById<View>(R.id.b_action).performClick()
        answer(screen, Intent().putExtra("division_id", store.divisions.rowsOf(company.sk_id).first().id))
        // The cash field goes through both a dot and a minus before 150, and 150 is the balance
        // saved.
        cash.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<TextView>(R.id.et_price).apply { text = "."; text = "-"; text = "150" }
        screen.findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.isFinishing }

        val saved = store.primaryData[company.sk_id]!!
        assertEquals(listOf(PrimaryData.StockData(tea, 4f, 2.5f)), saved.items)
        assertEquals(listOf(150f), saved.cashRegisters.map { it.balance })
    }

    @Test
    fun theOpeningStocksAreExportedAsPdfToViewAndToShare() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        synchronized(store) {
            // The balances are put on the backend before the screen opens, so the export works
            // from what the screen loads and nothing is typed.
            store.primaryData[company.sk_id] = PrimaryData.GetPrimaryDataAnswer("01.01.2025",
                arrayListOf(PrimaryData.StockData(tea, 10f, 2f)), arrayListOf(), arrayListOf(), arrayListOf())
        }
        val (screen, _) = openingBalances()
        // The open action must offer a PDF whose name starts with the seeded balance date, and
        // share then offers one as well.
        shadowOf(screen).clickMenuItem(R.id.navigation_open)
        assertTrue(offeredPdf(screen, share = false).name.startsWith("primary_doc_date_01.01.2025"))
        shadowOf(screen).clickMenuItem(R.id.navigation_share)
        offeredPdf(screen, share = true)
    }
}
