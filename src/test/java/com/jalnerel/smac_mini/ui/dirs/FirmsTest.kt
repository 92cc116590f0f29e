/*
 * Covers the counterparty directory in FirmsActivity and the FirmElementActivity editor: browsing,
 * searching, sorting, type filtering, picking a buyer, building a firm filter, creating and
 * editing a firm with its main contract, choosing a type across a rebuild, and deleting firms
 * unless a document uses them. Counterparties are seeded straight into BackendServer.store and
 * synced into the local database before the list opens, and the results of saves are read back
 * from the store. The same FirmsActivity runs in three modes set by intent extras: a plain
 * directory, a picker that returns firm_id, and a filter that returns the ticked firms. Creating a
 * firm is also checked in the Firebase action log.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.Store
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmElementActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FirmsTest {
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /** A counterparty another device added with its contract of [contractType], brought in by the firms sync. */
    private fun seed(name: String, code: String, contractType: Int = Contract.Types.Client.id): Int {
        // Adds the firm and a contract of the given type that points at it under one store lock,
        // syncs firms into the local database, closes it and returns the firm id.
        val firm = synchronized(store) {
            store.newId().also { firm ->
                store.firms.put(firm, company.sk_id, Firm.Sync(firm, name, "", code, Firm.Types.Company.id, "", "", "", false))
                store.newId().let { store.contracts.put(it, company.sk_id, Contract.Sync(it, name, Store.today(), contractType, company.currency.sk_id, firm)) }
            }
        }
        DBHelper(app).run { Sync.syncFirms(db, company.sk_id, company.sk_user); close() }
        return firm
    }

    private fun storedFirm(name: String) = synchronized(store) { store.firms.rowsOf(company.sk_id).firstOrNull { it.data.name == name } }

    /** The counterparty list as the Directories tab opens it. */
    private fun directory(): FirmsActivity =
        open(Intent(app, FirmsActivity::class.java).putExtra("type_firm", "all").putExtra("choose_firm", false))

    /**
     * In choose mode the screen shows chooseAdapter, so names come from whichever adapter is on
     * screen; row(name) uses the same order and gives -1 for a name that is not listed.
     */
    private fun FirmsActivity.names() = (if (choose) chooseAdapter.list else adapter.list).map { it.name }
    private fun FirmsActivity.row(name: String): View = findViewById<RecyclerView>(R.id.rv_firms).row(names().indexOf(name))

    /** The times the action log holds for [value], read as the app writes them. */
    private fun loggedTimes(value: String): List<Long> {
        var times = listOf<Long>()
        // Reads the log once under User actions, then the company id, then the user id. Entries
        // sit two levels below that node, and those whose value matches are parsed from their
        // dateTime text into epoch milliseconds.
        FirebaseDatabase.getInstance().reference.child("User actions").child(company.sk_id.toString()).child(company.sk_user.toString())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    times = snapshot.children.flatMap { it.children }.filter { it.child("value").value == value }
                        .map { SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(it.child("dateTime").value as String)!!.time }
                }
                override fun onCancelled(error: DatabaseError) {}
            })
        // The listener is called on the main looper, so idling it runs the callback before times
        // is returned; if the read is cancelled, the list stays empty.
        shadowOf(Looper.getMainLooper()).idle()
        return times
    }

    private fun FirmElementActivity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun browseSearchSortPickAndFilterCounterparties() {
        signUp()
        val beta = seed("Beta Ltd", "300")
        seed("alpha shop", "100")
        val list = directory()
        assertEquals(app.getString(R.string.typefirm_buyers), list.findViewById<TextView>(R.id.tv_title).text.toString())
        // The list opens with the Retail buyer that signUp provides next to the two seeded firms,
        // in name order that ignores case, since alpha shop comes before Beta Ltd.
        assertEquals(listOf("alpha shop", "Beta Ltd", "Retail buyer"), list.names())
        list.findViewById<SearchView>(R.id.search_bar).setQuery("bet", false)
        // The query "bet" finds Beta Ltd regardless of case.
        waitUntil { list.names() == listOf("Beta Ltd") }
        list.findViewById<SearchView>(R.id.search_bar).setQuery("", false)
        val by = list.findViewById<AutoCompleteTextView>(R.id.cb_sort)
        by.setText(SortedFilters.CODE.toString(), false)
        by.onItemClickListener!!.onItemClick(null, null, 1, 1)
        assertEquals(listOf("Retail buyer", "alpha shop", "Beta Ltd"), list.names())
        list.findViewById<View>(R.id.layout_top).performClick()
        // The top bar's popup switches the list to suppliers, which leaves only the built-in
        // Supplier.
        choosePopup(R.id.navigation_suppliers)
        assertEquals(listOf("Supplier"), list.names())

        // A sale picks its buyer.
        val pick = open<FirmsActivity>(Intent(app, FirmsActivity::class.java).putExtra("choose_firm", true).putExtra("type_firm", "sale"))
        pick.row("Beta Ltd").performClick()
        // In the sale picker a row click returns that firm's id as firm_id.
        assertEquals(beta, shadowOf(pick).resultIntent.getIntExtra("firm_id", 0))

        // The sales journal filters by one buyer: all are unticked, then that one ticked.
        val filter = open<FirmsActivity>(Intent(app, FirmsActivity::class.java)
            .putExtra("choose_firm", false).putExtra("filter firm", true).putExtra("type_firm", "sale"))
        filter.row("Beta Ltd")
        filter.findViewById<View>(R.id.card_choose_all).performClick()
        filter.row("Beta Ltd").performClick()
        filter.findViewById<View>(R.id.b_filter).performClick()
        val chosen = shadowOf(filter).resultIntent
        // filter_firms_all is read with true as its default, so a missing extra fails the check;
        // the list must hold only Beta's id.
        assertFalse(chosen.getBooleanExtra("filter_firms_all", true))
        assertArrayEquals(intArrayOf(beta), chosen.getIntArrayExtra("filter_firms_list"))
    }

    @Test
    fun createACounterpartyWithItsMainContractAndEditIt() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        val editor = open<FirmElementActivity>(nextStarted(list))
        editor.type(R.id.et_name, "Gamma")
        editor.findViewById<View>(R.id.b_save).performClick()
        // The first save, with only a name filled in, must stop with the empty_code toast.
        assertEquals(app.getString(R.string.empty_code), ShadowToast.getTextOfLatestToast())
        editor.type(R.id.et_company_name, "Gamma Trading LLC")
        editor.type(R.id.et_code, "12345678")
        editor.type(R.id.et_telephone, "+380441234567")
        // The log's dateTime keeps whole seconds, so the start time is cut to the second, for
        // example 5432 ms becomes 5000. The logged time must fall between that and now, and
        // single() also requires exactly one entry for the firm.
        val before = Date().time / 1000 * 1000
        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        val firm = storedFirm("Gamma")!!
        assertTrue(loggedTimes("Firm:Gamma:${firm.id}").single() in before..Date().time)
        assertEquals(Firm.Sync(firm.id, "Gamma", "Gamma Trading LLC", "12345678", Firm.Types.Company.id, "", "+380441234567", "", false), firm.data)
        // Saving a new firm also creates its Client contract named main_contract_name.
        val contract = store.contracts.rowsOf(company.sk_id).single { it.data.firmId == firm.id }.data
        assertEquals(Contract.Types.Client.id, contract.typeId)
        assertEquals(app.getString(R.string.main_contract_name), contract.name)

        val again = directory()
        again.row("Gamma").performClick()
        val edit = open<FirmElementActivity>(nextStarted(again))
        assertEquals("12345678", edit.findViewById<TextView>(R.id.et_code).text.toString())
        edit.type(R.id.et_name, "Gamma Plus")
        edit.findViewById<View>(R.id.b_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("Gamma Plus", store.firms.rows[firm.id]!!.data.name)
        // Editing the firm must keep one contract rather than add another.
        assertEquals(1, store.contracts.rowsOf(company.sk_id).count { it.data.firmId == firm.id })
    }

    @Test
    fun theTypePickedAfterTheEditorIsRebuiltIsTheOneSaved() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        // The editor is built from its controller so pickAgainAfterRebuild can rebuild it.
        val screen = Robolectric.buildActivity(FirmElementActivity::class.java, nextStarted(list)).setup()
        screen.pickAgainAfterRebuild(R.id.cb_type_firm, "Individual")
        screen.get().type(R.id.et_name, "Delta")
        screen.get().type(R.id.et_code, "1234567890")
        screen.get().findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.get().isFinishing }
        assertEquals(Firm.Types.Person.id, storedFirm("Delta")!!.data.typeId)
    }

    @Test
    fun aCounterpartyIsDeletedUnlessADocumentUsesIt() {
        signUp()
        seed("Old client", "1")
        val used = seed("Regular", "2")
        synchronized(store) {
            // The sale uses the company's first warehouse, the signed-up user and Regular's
            // contract, which is how it refers to the firm.
            val warehouse = store.warehouses.rowsOf(company.sk_id).first().id
            store.newId().let {
                val contract = store.contracts.rowsOf(company.sk_id).single { c -> c.data.firmId == used }.id
                store.gsDocs.put(it, company.sk_id, GSDocument.Sync(GSDocument.Types.Sale.id, "1", Store.today(), it, company.sk_user,
                    warehouse, contract, 0f, 1f, null, arrayListOf()))
            }
        }
        val list = directory()
        list.row("Old client").findViewById<View>(R.id.img_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { storedFirm("Old client") == null }
        waitUntil { "Old client" !in list.names() }

        list.row("Regular").findViewById<View>(R.id.img_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        // Regular is refused with ContextResult.ERROR_DELETE_OBJECT_IS_USED as the toast text and
        // stays in both the store and the list.
        waitUntil { ShadowToast.getTextOfLatestToast() == ContextResult.ERROR_DELETE_OBJECT_IS_USED.toString() }
        assertEquals("Regular", store.firms.rows[used]!!.data.name)
        assertTrue("Regular" in list.names())
    }

    @Test
    fun theFilterListTakesASearchOnceSettingsShowTheSearchBar() {
        signUp()
        val filter = open<FirmsActivity>(Intent(app, FirmsActivity::class.java)
            .putExtra("choose_firm", false).putExtra("filter firm", true).putExtra("type_firm", "sale"))
        filter.row("Retail buyer")
        // The search bar is reached through the list-settings menu item and its b_settings_list
        // button, and must then be visible.
        shadowOf(filter).clickMenuItem(R.id.navigation_list_settings)
        filter.findViewById<View>(R.id.b_settings_list).performClick()
        val search = filter.findViewById<SearchView>(R.id.search_bar)
        assertEquals(View.VISIBLE, search.visibility)
        search.setQuery("a", false)
        // "a" matches Retail buyer, the only buyer present after signUp.
        waitUntil { filter.names() == listOf("Retail buyer") }
    }

    @Test
    fun aSearchKeepsTheChosenOrder() {
        signUp()
        seed("Delta", "100"); seed("Gamma", "200"); seed("Omega", "300")
        val list = directory()
        list.sortDescending()
        // In descending order Retail buyer still comes first, ahead of the seeded firms. "ga" then
        // keeps Omega and Gamma, matched regardless of case, in that same order.
        assertEquals(listOf("Retail buyer", "Omega", "Gamma", "Delta"), list.names())
        list.findViewById<SearchView>(R.id.search_bar).setQuery("ga", false)
        waitUntil { list.names().size == 2 }
        assertEquals(listOf("Omega", "Gamma"), list.names())
    }
}
