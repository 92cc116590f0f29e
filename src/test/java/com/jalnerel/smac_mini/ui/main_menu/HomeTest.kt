/*
 * Drives the home screen end to end. After sign-up, it records a purchase and a sale through the
 * home screen's buttons. It then checks that the operations list holds exactly this month's
 * documents, that tapping a row opens the matching editor, and that the revenue, cost and profit
 * fields show the month's totals. The helpers share one ActivityController in home, so
 * purchaseAndSale must run first in each test, because main and operations read through it. After
 * each save and each backend change, the controller is cycled through pause, stop, restart and
 * resume to bring the home screen back to the front.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.addItem
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.pickedItems
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.waitUntil
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Job 21: the home screen's documents of this month, and its revenue, cost and profit of the month. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the editors' line list gets the height left under their fields
class HomeTest {
    /**
     * A getter, so every use reads BackendServer.store afresh.
     */
    private val store get() = BackendServer.store

    /**
     * Set only by purchaseAndSale; reading main or operations before that throws, because the
     * lateinit property is still unset.
     */
    private lateinit var home: ActivityController<MainActivity>
    private val main get() = home.get()
    private val operations get() = main.findViewById<RecyclerView>(R.id.rv_operations)

    /** Records a document from the home screen's [button]: the editor it opens, one line of [item], saved. */
    private fun record(button: Int, item: Int, quantity: Float) {
        main.findViewById<View>(button).performClick()
        // The button's click starts the editor as an intent, and the test builds that activity
        // itself from the intent, so the editor gets the same extras.
        val opened = nextStarted(main)
        @Suppress("UNCHECKED_CAST")
        val editor = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        answer(editor, pickedItems(item to quantity))
        editor.findViewById<View>(R.id.b_save).performClick()
        // The home screen is resumed only once the editor is finishing after the save, so the
        // saved document is there to be listed.
        waitUntil { editor.isFinishing }
        home.pause().stop().restart().resume() // back on the home screen
    }

    /** Signs up, then records on the home screen a purchase of 4 Tea at 2 and a sale of 2 Tea at 3. */
    private fun purchaseAndSale() {
        home = Robolectric.buildActivity(MainActivity::class.java, signUp()).setup()
        val tea = addItem("Tea", 2f, 3f)
        record(R.id.b_add_buy, tea, 4f)
        record(R.id.b_add_sale, tea, 2f)
        // Clears the toasts shown while recording, so the totals test's check for no toast sees
        // only toasts shown afterwards.
        ShadowToast.reset()
        home.pause().stop().restart().resume()
    }

    @Test
    fun theDocumentsOfThisMonthAreListedAndOpen() {
        purchaseAndSale()
        val recorded = store.gsDocs.rowsOf(company.sk_id)
        // Holds the store's lock while drawing a new id and putting the row, so the two steps are
        // not interleaved with other uses of the store.
        synchronized(store) { // one of last month, recorded on another device
            // The first of the current month minus one day is the previous month's last day,
            // formatted as dd.MM.yyyy.
            val lastMonth = LocalDate.now().withDayOfMonth(1).minusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            // Copies the first recorded document under a new id with only its date moved, so it
            // differs from the recorded documents by month alone.
            store.newId().let { store.gsDocs.put(it, company.sk_id, recorded.first().data.copy(documentId = it, date = lastMonth)) }
        }
        // Syncs the backend's documents into the local database, so the local copy now also holds
        // the previous month's document.
        DBHelper(app).use { Sync.syncGS(it.db, company.sk_id, company.sk_user) }
        home.pause().stop().restart().resume()

        val listed = (operations.adapter as OperationsAdapter).sales.map { (it as GSDocument).sk_id }
        // The previous month's document is synced but must not be listed: the set equals only the
        // two documents recorded this month.
        assertEquals(recorded.map { it.id }.toSet(), listed.toSet())
        // Rows are laid out only after the adapter has its data, so the click waits for a child
        // view to exist.
        waitUntil { operations.childCount > 0 }
        operations.getChildAt(0).performClick()
        val opened = nextStarted(main)
        // The first listed document decides the expected editor: a purchase must open
        // GSBuyDocActivity, and any other type GSSaleDocActivity.
        val first = recorded.single { it.id == listed[0] }.data
        assertEquals(if (first.typeId == GSDocument.Types.Buy.id) GSBuyDocActivity::class.java.name else GSSaleDocActivity::class.java.name,
            opened.component!!.className)
        // The editor receives the document's sk_id as a string extra named position.
        assertEquals(listed[0].toString(), opened.getStringExtra("position"))
    }

    /** Revenue 6, cost of the goods sold 2 × 2, profit 2 (from the backend's /reports/summary/revenue). */
    @Test
    fun homeTotalsAreTheMonthsRevenueCostAndProfit() {
        purchaseAndSale()
        val revenue = main.findViewById<TextView>(R.id.revenue_value)
        // Formats with MyVF.toMoneyFormat in the company's currency, so the expected texts follow
        // the same formatting as the shown values.
        val money = { sum: Float -> MyVF.toMoneyFormat(sum, company.currency) }
        // Stops waiting on either the expected revenue or any toast, so a failed request ends the
        // wait and the next assertion reports the toast's text.
        waitUntil { revenue.text.toString() == money(6f) || ShadowToast.getTextOfLatestToast() != null }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(money(6f), revenue.text.toString())
        // The cost is for the 2 sold only, not the 8 paid for all 4 bought.
        assertEquals(money(4f), main.findViewById<TextView>(R.id.cost_value).text.toString())
        assertEquals(money(2f), main.findViewById<TextView>(R.id.profit_value).text.toString())
    }
}
