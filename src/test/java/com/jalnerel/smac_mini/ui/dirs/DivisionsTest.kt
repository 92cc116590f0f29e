/*
 * Covers the divisions directory: creating a division in the MADB_DivisionActivity dialog,
 * renaming it, editing it across a screen rebuild, picking one for another screen, deleting, and
 * searching. Saves are checked in BackendServer.store, where each new division gets a warehouse
 * and a cash register of the same name that follow its rename and its deletion. Dialogs are
 * reached through the dialog and dialogAfterRebuild helpers and rows through row(name). Backend
 * changes are awaited with waitUntil before asserting. After signUp the company has exactly one
 * division, which the tests treat as the main one.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.MADB_DivisionActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DivisionsTest {
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    private fun directory(): DivisionsActivity = open(Intent(app, DivisionsActivity::class.java))
    private fun DivisionsActivity.row(name: String): View =
        findViewById<RecyclerView>(R.id.rv_list).row(adapter.list.indexOfFirst { it.name == name })
    /**
     * Returns the company's first division with exactly that name, read under the store lock, or
     * null when there is none.
     */
    private fun storedDivision(name: String) = synchronized(store) { store.divisions.rowsOf(company.sk_id).firstOrNull { it.data.name == name } }

    @Test
    fun aDivisionIsCreatedWithItsWarehouseAndCashRegisterAndRenamedWithThem() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        val create = list.dialog<MADB_DivisionActivity>()
        create.requireView().findViewById<View>(R.id.b_save).performClick()
        // Saving with an empty name must stop with the empty_name toast.
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        create.requireView().findViewById<TextView>(R.id.ti_name).text = "Shop on Main street"
        create.requireView().findViewById<View>(R.id.b_save).performClick()
        waitUntil { storedDivision("Shop on Main street") != null }
        val shop = storedDivision("Shop on Main street")!!
        assertEquals(Division.Sync(shop.id, "Shop on Main street", 2), shop.data)
        waitUntil { store.cashRegisters.rowsOf(company.sk_id).any { it.data.divisionId == shop.id } }
        // The store assigns warehouse and cash-register ids, so they are zeroed with copy before
        // comparing. Each list must hold exactly one row named after the division, and the cash
        // register must use the company currency.
        assertEquals(listOf(Warehouse.Sync(0, "Shop on Main street", 2, shop.id)),
            store.warehouses.rowsOf(company.sk_id).filter { it.data.divisionId == shop.id }.map { it.data.copy(warehouseId = 0) })
        assertEquals(listOf(CashRegister.Sync(0, "Shop on Main street", company.currency.sk_id, shop.id)),
            store.cashRegisters.rowsOf(company.sk_id).filter { it.data.divisionId == shop.id }.map { it.data.copy(cashRegisterId = 0) })
        // Waits for the dialog to close and for the list to hold the main division plus the new
        // one.
        waitUntil { !create.isAdded && list.adapter.list.size == 2 }

        list.row("Shop on Main street").performClick()
        val edit = list.dialog<MADB_DivisionActivity>()
        edit.requireView().findViewById<TextView>(R.id.ti_name).text = "Shop on Park street"
        edit.requireView().findViewById<View>(R.id.b_save).performClick()
        // The rename is awaited on the cash register, and then the division and its warehouse must
        // carry the new name too.
        waitUntil { store.cashRegisters.rowsOf(company.sk_id).single { it.data.divisionId == shop.id }.data.name == "Shop on Park street" }
        assertEquals("Shop on Park street", store.divisions.rows[shop.id]!!.data.name)
        assertEquals("Shop on Park street", store.warehouses.rowsOf(company.sk_id).single { it.data.divisionId == shop.id }.data.name)
    }

    @Test
    fun aDivisionEditOpenWhileTheScreenIsRebuiltStillEditsThatDivision() {
        signUp()
        // single() fails unless signUp left exactly one division.
        val main = store.divisions.rowsOf(company.sk_id).single()
        val screen = Robolectric.buildActivity(DivisionsActivity::class.java, Intent(app, DivisionsActivity::class.java)).setup()
        screen.get().row(main.data.name).performClick()
        // The dialog opened by the row click is looked up again after the rebuild; it must still
        // show the division's name and its user list.
        val edit = screen.dialogAfterRebuild<MADB_DivisionActivity>()
        assertEquals(main.data.name, edit.requireView().findViewById<TextView>(R.id.ti_name).text.toString())
        assertEquals(View.VISIBLE, edit.requireView().findViewById<View>(R.id.list_users).visibility)
        edit.requireView().findViewById<TextView>(R.id.ti_name).text = "Head office"
        edit.requireView().findViewById<View>(R.id.b_save).performClick()
        waitUntil { store.divisions.rows[main.id]!!.data.name == "Head office" }
        // Saving from the rebuilt dialog must update that division in place rather than add
        // another one.
        assertEquals(listOf(main.id), store.divisions.rowsOf(company.sk_id).map { it.id })
    }

    @Test
    fun browsePickAndDeleteDivisionsButNotTheMainOne() {
        signUp()
        val main = store.divisions.rowsOf(company.sk_id).single()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        list.dialog<MADB_DivisionActivity>().apply {
            requireView().findViewById<TextView>(R.id.ti_name).text = "Kiosk"
            requireView().findViewById<View>(R.id.b_save).performClick()
        }
        waitUntil { list.adapter.list.map { it.name }.toSet() == setOf(main.data.name, "Kiosk") }
        val kiosk = storedDivision("Kiosk")!!.id

        // A cash document picks a division.
        val pick = open<DivisionsActivity>(Intent(app, DivisionsActivity::class.java).putExtra("choose_division", true))
        pick.row("Kiosk").performClick()
        // With choose_division set, a click returns the row's id as division_id.
        assertEquals(kiosk, shadowOf(pick).resultIntent.getIntExtra("division_id", 0))

        // Taking the toast count first lets the wait notice a new toast even when its text repeats
        // an earlier one.
        val toasts = ShadowToast.shownToastCount()
        list.row(main.data.name).findViewById<View>(R.id.img_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { ShadowToast.shownToastCount() > toasts }
        // Deleting the main division must fail: the latest toast is not success_delete, the
        // backend row is unchanged and the list still shows both divisions.
        assertNotEquals(app.getString(R.string.success_delete), ShadowToast.getTextOfLatestToast())
        assertEquals(main.data, store.divisions.rows[main.id]!!.data)
        assertEquals(setOf(main.data.name, "Kiosk"), list.adapter.list.map { it.name }.toSet())

        list.row("Kiosk").findViewById<View>(R.id.img_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { storedDivision("Kiosk") == null }
        // Deleting Kiosk also leaves no warehouse linked to it.
        assertEquals(emptyList<Any>(), store.warehouses.rowsOf(company.sk_id).filter { it.data.divisionId == kiosk })
        waitUntil { list.adapter.list.map { it.name } == listOf(main.data.name) }
    }

    @Test
    fun aSearchKeepsTheChosenOrder() {
        signUp()
        synchronized(store) {
            listOf("Kiosk", "Kiosk on Park street").forEach { name ->
                store.newId().also { store.divisions.put(it, company.sk_id, Division.Sync(it, name, 2)) }
            }
        }
        DBHelper(app).run { Sync.syncDivisions(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.sortDescending()
        // The lower-case query matches both capitalised names, so the search ignores case, and the
        // descending order is kept.
        list.findViewById<SearchView>(R.id.search_bar).setQuery("kiosk", false)
        waitUntil { list.adapter.list.size == 2 }
        assertEquals(listOf("Kiosk on Park street", "Kiosk"), list.adapter.list.map { it.name })
    }
}
