/*
 * Robolectric tests of the corporate-tax and salary-tax directories and their edit dialogs. Each
 * test signs up, then seeds or creates taxes and checks that what reaches BackendServer.store
 * matches an expected Sync record. A typed percentage is stored as a fraction, switches choose
 * between rate and value or between the two salary flags, and pick mode returns the chosen id.
 * Seeded taxes reach the local database through Sync.syncCorpTaxes or Sync.syncSalaryTaxes before
 * a screen opens. Rebuild tests recreate the activity with a dialog open and check the save
 * updates the same id, and search tests check that filtering keeps the descending order.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.TaxBase
import com.jalnerel.smac_mini.context.directory.TaxPeriod
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxDialog
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.MADB_SalaryTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.SalaryTaxActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaxesTest {
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /**
     * Helpers that act on a view by id inside the dialog's view: set its text, click it, or set a
     * checkable's state.
     */
    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    /**
     * Setting isChecked notifies the button's change listener when the state actually changes, as
     * a user toggle would.
     */
    private fun DialogFragment.check(id: Int, on: Boolean) { requireView().findViewById<CompoundButton>(id).isChecked = on }

    @Test
    fun corporateTaxesAreCreatedEditedPickedAndDeleted() {
        signUp()
        val list = open<CorporateTaxActivity>(Intent(app, CorporateTaxActivity::class.java))
        list.findViewById<View>(R.id.b_action).performClick()
        val create = list.dialog<CorporateTaxDialog>()
        create.type(R.id.ti_name, "Profit tax")
        create.click(R.id.b_save)
        // A name with neither rate nor value is refused with the select_rate_or_value toast.
        assertEquals(app.getString(R.string.select_rate_or_value), ShadowToast.getTextOfLatestToast())
        // A typed 18 is stored as a rate of 0.18f, and s_apply on is stored as true.
        create.type(R.id.ti_rate, "18")
        create.check(R.id.s_apply, true)
        create.click(R.id.b_save)
        waitUntil { store.corporateTaxes.rowsOf(company.sk_id).isNotEmpty() }
        val tax = store.corporateTaxes.rowsOf(company.sk_id).single()
        // The expected period and base are the first entries of the local TaxPeriod and TaxBase
        // lists, because neither was picked in the dialog.
        val (period, base) = DBHelper(app).run { (TaxPeriod.toList(db)[0].sk_id to TaxBase.toList(db)[0].sk_id).also { close() } }
        // 0.18f is the rate and 0f the value, matching the rate and value fields asserted later.
        assertEquals(CorporateTax.Sync(tax.id, "Profit tax", base, 0.18f, 0f, period, true), tax.data)
        waitUntil { !create.isAdded && list.adapter.list.size == 1 }

        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        rows.row(0).performClick()
        val edit = list.dialog<CorporateTaxDialog>()
        // With switch_value on and 500 typed, the store ends up with a value of 500 and a rate of
        // 0, so setting a value clears the rate.
        edit.check(R.id.switch_value, true)
        edit.type(R.id.ti_value, "500")
        edit.click(R.id.b_save)
        waitUntil { store.corporateTaxes.rows[tax.id]!!.data.value == 500f }
        assertEquals(0f, store.corporateTaxes.rows[tax.id]!!.data.rate)

        // A tax document picks the tax.
        val pick = open<CorporateTaxActivity>(Intent(app, CorporateTaxActivity::class.java).putExtra("choose_corporate_tax", true))
        pick.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        assertEquals(tax.id, shadowOf(pick).resultIntent.getIntExtra("corporate_tax_id", 0))

        // Delete is chosen from the row's popup, and the list is checked only after the store is
        // empty.
        rows.row(0).findViewById<View>(R.id.ic_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { store.corporateTaxes.rowsOf(company.sk_id).isEmpty() }
        waitUntil { list.adapter.list.isEmpty() }
    }

    @Test
    fun aCorporateTaxEditOpenWhileTheScreenIsRebuiltStillEditsThatTax() {
        signUp()
        // also closes the DBHelper before the pair of period and base ids is returned.
        val (period, base) = DBHelper(app).run { (TaxPeriod.toList(db)[0].sk_id to TaxBase.toList(db)[0].sk_id).also { close() } }
        // The tax is seeded under the store lock and then synced into the local database, so the
        // screen lists it.
        val id = synchronized(store) { store.newId().also { store.corporateTaxes.put(it, company.sk_id, CorporateTax.Sync(it, "Profit tax", base, 0.18f, 0f, period, true)) } }
        DBHelper(app).run { Sync.syncCorpTaxes(db, company.sk_id, company.sk_user); close() }
        val screen = Robolectric.buildActivity(CorporateTaxActivity::class.java, Intent(app, CorporateTaxActivity::class.java)).setup()
        screen.get().findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val edit = screen.dialogAfterRebuild<CorporateTaxDialog>()
        // The rebuilt dialog still shows the seeded name; the id check below shows the rename
        // updated that row.
        assertEquals("Profit tax", edit.requireView().findViewById<TextView>(R.id.ti_name).text.toString())
        edit.type(R.id.ti_name, "Income tax")
        edit.click(R.id.b_save)
        waitUntil { store.corporateTaxes.rowsOf(company.sk_id).any { it.data.name == "Income tax" } }
        assertEquals(listOf(id), store.corporateTaxes.rowsOf(company.sk_id).map { it.id })
    }

    @Test
    fun aCorporateTaxSearchKeepsTheChosenOrder() {
        signUp()
        val (period, base) = DBHelper(app).run { (TaxPeriod.toList(db)[0].sk_id to TaxBase.toList(db)[0].sk_id).also { close() } }
        synchronized(store) {
            // Four names; "tax" matches all but Excise.
            listOf("Excise", "Land tax", "Profit tax", "Water tax").forEach { name ->
                store.newId().also { store.corporateTaxes.put(it, company.sk_id, CorporateTax.Sync(it, name, base, 0.18f, 0f, period, true)) }
            }
        }
        DBHelper(app).run { Sync.syncCorpTaxes(db, company.sk_id, company.sk_user); close() }
        val list = open<CorporateTaxActivity>(Intent(app, CorporateTaxActivity::class.java))
        list.sortDescending()
        assertEquals(listOf("Water tax", "Profit tax", "Land tax", "Excise"), list.adapter.list.map { it.name })
        list.findViewById<SearchView>(R.id.search_bar).setQuery("tax", false)
        waitUntil { list.adapter.list.size == 3 }
        assertEquals(listOf("Water tax", "Profit tax", "Land tax"), list.adapter.list.map { it.name })
    }

    @Test
    fun thePeriodAndBasePickedAfterTheScreenIsRebuiltAreTheOnesSaved() {
        signUp()
        val screen = Robolectric.buildActivity(CorporateTaxActivity::class.java, Intent(app, CorporateTaxActivity::class.java)).setup()
        screen.get().findViewById<View>(R.id.b_action).performClick()
        // The period and base are picked before the rebuild.
        screen.get().dialog<CorporateTaxDialog>().requireView().run {
            findViewById<AutoCompleteTextView>(R.id.cb_set_period).pick("Year")
            findViewById<AutoCompleteTextView>(R.id.cb_set_base).pick("Sales")
        }
        // the rebuilt dialog gets the fields' text back, which narrows each dropdown to that entry
        screen.recreate()
        // The dialog is looked up again on the new activity, and the same entries are picked once
        // more.
        val create = screen.get().dialog<CorporateTaxDialog>()
        create.requireView().findViewById<AutoCompleteTextView>(R.id.cb_set_period).pick("Year")
        create.requireView().findViewById<AutoCompleteTextView>(R.id.cb_set_base).pick("Sales")
        create.type(R.id.ti_name, "Sales tax")
        create.type(R.id.ti_rate, "5")
        create.click(R.id.b_save)
        waitUntil { store.corporateTaxes.rowsOf(company.sk_id).isNotEmpty() }
        // The stored period and taxBaseId must be those of the entries picked, not the first-entry
        // defaults seen in the create test.
        assertEquals(12 to 3, store.corporateTaxes.rowsOf(company.sk_id).single().data.let { it.period to it.taxBaseId }) // a year, on sales
    }

    @Test
    fun salaryTaxesAreCreatedEditedPickedAndDeleted() {
        signUp()
        val list = open<SalaryTaxActivity>(Intent(app, SalaryTaxActivity::class.java))
        list.findViewById<View>(R.id.b_action).performClick()
        val create = list.dialog<MADB_SalaryTaxActivity>()
        // Saving with no name shows the empty_name toast.
        create.click(R.id.b_save)
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        create.type(R.id.ti_name, "Social contribution")
        // A typed 22 is stored as 0.22f; with s_overSalary on, the first flag is true and the
        // second false.
        create.type(R.id.ti_rate, "22")
        create.check(R.id.s_overSalary, true)
        create.click(R.id.b_save)
        waitUntil { store.salaryTaxes.rowsOf(company.sk_id).isNotEmpty() }
        val tax = store.salaryTaxes.rowsOf(company.sk_id).single()
        assertEquals(SalaryTax.Sync(tax.id, "Social contribution", 0.22f, 0f, true, false), tax.data)
        waitUntil { !create.isAdded && list.adapter.list.size == 1 }

        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        rows.row(0).performClick()
        val edit = list.dialog<MADB_SalaryTaxActivity>()
        edit.type(R.id.ti_name, "Income tax")
        // Turning s_fromSalary on turns isOverSalary off in the store, so the two switches exclude
        // each other.
        edit.check(R.id.s_fromSalary, true)
        edit.click(R.id.b_save)
        waitUntil { store.salaryTaxes.rows[tax.id]!!.data.name == "Income tax" }
        assertEquals(false, store.salaryTaxes.rows[tax.id]!!.data.isOverSalary)

        // A bank document picks the tax.
        val pick = open<SalaryTaxActivity>(Intent(app, SalaryTaxActivity::class.java).putExtra("choose_salary_tax", true))
        pick.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        assertEquals(tax.id, shadowOf(pick).resultIntent.getIntExtra("salary_tax_id", 0))

        // Deleted through the row's popup, as with corporate taxes.
        rows.row(0).findViewById<View>(R.id.ic_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { store.salaryTaxes.rowsOf(company.sk_id).isEmpty() }
        waitUntil { list.adapter.list.isEmpty() }
    }

    @Test
    fun aSalaryTaxSearchKeepsTheChosenOrder() {
        signUp()
        synchronized(store) {
            // "tax" matches Income tax and Social tax, not Military levy.
            listOf("Income tax", "Military levy", "Social tax").forEach { name ->
                store.newId().also { store.salaryTaxes.put(it, company.sk_id, SalaryTax.Sync(it, name, 0.22f, 0f, true, true)) }
            }
        }
        DBHelper(app).run { Sync.syncSalaryTaxes(db, company.sk_id, company.sk_user); close() }
        val list = open<SalaryTaxActivity>(Intent(app, SalaryTaxActivity::class.java))
        list.sortDescending()
        assertEquals(listOf("Social tax", "Military levy", "Income tax"), list.adapter.list.map { it.name })
        list.findViewById<SearchView>(R.id.search_bar).setQuery("tax", false)
        waitUntil { list.adapter.list.size == 2 }
        assertEquals(listOf("Social tax", "Income tax"), list.adapter.list.map { it.name })
    }

    @Test
    fun aSalaryTaxEditOpenWhileTheScreenIsRebuiltStillEditsThatTax() {
        signUp()
        // Seeded with both salary flags true, then synced locally before the screen opens.
        val id = synchronized(store) { store.newId().also { store.salaryTaxes.put(it, company.sk_id, SalaryTax.Sync(it, "Social contribution", 0.22f, 0f, true, true)) } }
        DBHelper(app).run { Sync.syncSalaryTaxes(db, company.sk_id, company.sk_user); close() }
        val screen = Robolectric.buildActivity(SalaryTaxActivity::class.java, Intent(app, SalaryTaxActivity::class.java)).setup()
        screen.get().findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val edit = screen.dialogAfterRebuild<MADB_SalaryTaxActivity>()
        assertEquals("Social contribution", edit.requireView().findViewById<TextView>(R.id.ti_name).text.toString())
        edit.type(R.id.ti_name, "Income tax")
        edit.click(R.id.b_save)
        waitUntil { store.salaryTaxes.rowsOf(company.sk_id).any { it.data.name == "Income tax" } }
        // Still one salary tax, with the seeded id, so the rename after the rebuild did not create
        // a new row.
        assertEquals(listOf(id), store.salaryTaxes.rowsOf(company.sk_id).map { it.id })
    }
}
