/*
 * Drives the transfer, write-off and production screens end to end under Robolectric against the
 * in-process backend store, then checks what reaches that store and the local database. Each test
 * signs up first and seeds items, warehouses or documents straight into BackendServer.store under
 * a lock on the store. It then pulls that data into the app, either through a Sync call on a
 * DBHelper database or through the journal's own sync menu. Editors are reached from their
 * journal's add button, or built directly with a "position" extra of "new" or a document id. A
 * save counts as done only once the activity is finishing, and the rebuild tests keep the
 * Robolectric controller so the shared helpers can act on it.
 */
package com.jalnerel.smac_mini.ui.docs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.google.android.material.textfield.TextInputLayout
import backend.stub.Store
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.addItem
import com.jalnerel.smac_mini.addProduct
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.days
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.groupOf
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.offeredPdf
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.pickedItems
import com.jalnerel.smac_mini.rebuildClosesDialog
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.searchOldestFirst
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffDocumentActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDTransferAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDWriteOffAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.dialog.MADB_IDTransferActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.dialog.WriteOffOperationDialog
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDDocumentActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.adapter.PDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_pd.dialog.MADB_PDActivity
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Transfers (jobs 59, 60), write-offs (61, 62) and production (63, 64). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the editors' line list gets the height left under their fields
class StockDocsTest {
    /**
     * A getter rather than a stored value, so every use reads BackendServer.store as it is at that
     * moment.
     */
    private val store get() = BackendServer.store

    /**
     * Every ID document the backend holds for the signed-up company. Transfers and write-offs
     * share this table and differ by typeId: these tests save 1 for a transfer and 2 for a
     * write-off.
     */
    private fun idDocs() = store.idDocs.rowsOf(company.sk_id)
    /**
     * The first warehouse the backend lists for the company. first() throws if there is none, so
     * every call here comes after signUp; addShop only adds further rows after it.
     */
    private fun mainWarehouse() = store.warehouses.rowsOf(company.sk_id).first().id

    /** The editor that the journal [journal] opens for a new document from its add button. */
    private fun <T : Activity> newFrom(journal: Activity, add: Int, cls: Class<T>): T {
        // The add button must start exactly the editor class given, with "position" set to "new".
        // The intent is then handed to open so the editor runs as the journal launched it.
        journal.findViewById<View>(add).performClick()
        val opened = nextStarted(journal)
        assertEquals(cls.name, opened.component!!.className)
        assertEquals("new", opened.getStringExtra("position"))
        return open(cls, opened)
    }

    /** Picks the entry at [position] from a drop-down field as a user does. */
    private fun AutoCompleteTextView.choose(position: Int) {
        showDropDown()
        // The popup list may fill after showDropDown returns, so this waits until it holds a child
        // at position. The ListPopupWindow is read from the private mPopup field by reflection
        // because AutoCompleteTextView does not expose it.
        waitUntil { ReflectionHelpers.getField<ListPopupWindow>(this, "mPopup").listView?.childCount ?: 0 > position }
        // performItemClick with the row's own view goes through the same item-click path a tap
        // uses, so the field's selection handlers run; 0 is passed as the row id.
        ReflectionHelpers.getField<ListPopupWindow>(this, "mPopup").listView!!.let { it.performItemClick(it.getChildAt(position), position, 0) }
    }

    /**
     * Returns only once the activity is finishing, so a refused or unfinished save never lets the
     * test read the backend too early.
     */
    private fun Activity.saveWith(button: Int) { findViewById<View>(button).performClick(); waitUntil { isFinishing } }

    /** A second warehouse ("Shop") of the main division, as another device added it; returns its id. */
    private fun addShop(): Int {
        // The division lookup, the new id and the insert all happen under the store's lock. The
        // same id serves as the row key and as the id inside the Warehouse.Sync record.
        val id = synchronized(store) {
            val division = store.divisions.rowsOf(company.sk_id).first().id
            store.newId().also { store.warehouses.put(it, company.sk_id, Warehouse.Sync(it, "Shop", 2, division)) }
        }
        // Runs the divisions sync on the local database so the app's own tables hold the new
        // warehouse before any screen lists warehouses.
        DBHelper(app).use { Sync.syncDivisions(it.db, company.sk_id, company.sk_user) }
        return id
    }

    /** A document another device recorded: added on the backend, then found by the journal's sync. */
    private fun syncedInto(journal: Activity, list: Int, put: (id: Int) -> Unit) {
        // The row count is taken before the insert so that the wait below can tell the synced
        // document from rows already shown.
        val rows = journal.findViewById<RecyclerView>(list)
        val before = rows.adapter!!.itemCount
        // put receives a fresh id and runs under the store's lock, as addShop's insert does.
        synchronized(store) { put(store.newId()) }
        shadowOf(journal).clickMenuItem(R.id.navigation_sync)
        // The wait ends only when the adapter holds exactly one more row than before, so a sync
        // that adds nothing keeps the test waiting.
        waitUntil { rows.adapter!!.itemCount == before + 1 }
    }

    @Test
    fun theTransfersJournalShowsAndOpensTheTransfers() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val shop = addShop()
        val journal = open(IDTransferActivity::class.java)
        syncedInto(journal, R.id.rv_id_document) {
            // A transfer (typeId 1) from the main warehouse to the shop, named "5", with one line
            // of 1 Tea.
            store.idDocs.put(it, company.sk_id, IDDocument.Sync(it, company.sk_user, 1, mainWarehouse(), shop, "5", 0f,
                Store.today(), arrayListOf(IDOperation.IDOpImport(tea, 1f))))
        }
        journal.findViewById<RecyclerView>(R.id.rv_id_document).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(IDTransferDocActivity::class.java.name, opened.component!!.className)
        // The "position" extra carries the document's id here, where a new document gets "new".
        // single() also proves the backend holds exactly one ID document.
        assertEquals(idDocs().single().id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aTransfersSearchKeepsTheChosenOrder() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val shop = addShop()
        synchronized(store) {
            // Each entry of days gives a document name n and its date. All the documents are
            // transfers between the same two warehouses.
            days.forEach { (n, day) -> store.newId().let { store.idDocs.put(it, company.sk_id, IDDocument.Sync(it, company.sk_user, 1,
                mainWarehouse(), shop, n, 0f, day, arrayListOf(IDOperation.IDOpImport(tea, 1f)))) } }
        }
        // The documents are synced straight into the local database, so the journal opens with all
        // of them already stored.
        DBHelper(app).use { Sync.syncID(it.db, company.sk_id, company.sk_user) }
        val journal = open(IDTransferActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_id_document).adapter as IDTransferAdapter
        waitUntil { docs.idDocuments.size == 3 }
        // With ".01." as the search text, exactly three documents must remain, named "1", "2", "3"
        // in that order.
        assertEquals(listOf("1", "2", "3"), docs.idDocuments.map { it.name })
    }

    @Test
    fun aTransferIsRecordedEditedAndPrinted() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val shop = addShop()
        val screen = newFrom(open(IDTransferActivity::class.java), R.id.b_action, IDTransferDocActivity::class.java)
        screen.findViewById<View>(R.id.b_add_operation).performClick()
        // answer supplies the picker's result, 3 of Tea, to the editor that asked for it.
        answer(screen, pickedItems(tea to 3f))
        // Entry 1 is the second entry of the destination list. The assertion below expects it to
        // be the shop, with the main warehouse kept as the source.
        screen.findViewById<AutoCompleteTextView>(R.id.cb_warehouse_new).choose(1)
        screen.saveWith(R.id.b_save)
        val saved = idDocs().single()
        // The type, source and destination are compared as one triple, so a failure shows all
        // three together.
        assertEquals(Triple(1, mainWarehouse(), shop), Triple(saved.data.typeId, saved.data.warehouseId, saved.data.newWarehouseId))
        assertEquals(3f, saved.data.operations.single().quantity)

        // Opened with the saved id, so the editor loads this transfer rather than starting empty.
        val edit = open(IDTransferDocActivity::class.java, Intent(app, IDTransferDocActivity::class.java).putExtra("position", saved.id.toString()))
        val quantity = edit.findViewById<RecyclerView>(R.id.rv_idDocumentDocument).row(0).findViewById<TextView>(R.id.id_quantity)
        // The new quantity is typed between gaining and losing focus, as a user would, before
        // anything is printed.
        quantity.requestFocus()
        quantity.text = "2"
        quantity.clearFocus()
        shadowOf(edit).clickMenuItem(R.id.navigation_open)
        // Opening must offer a PDF whose name starts with "transfer_doc"; sharing must then offer
        // a PDF too.
        assertTrue(offeredPdf(edit, share = false).name.startsWith("transfer_doc"))
        shadowOf(edit).clickMenuItem(R.id.navigation_share)
        offeredPdf(edit, share = true)
        // A line saved from its dialog counts as a change: leaving asks first.
        edit.findViewById<RecyclerView>(R.id.rv_idDocumentDocument).row(0).performClick()
        val line = edit.dialog<MADB_IDTransferActivity>().requireView()
        line.findViewById<TextView>(R.id.ti_quantity).text = "2"
        line.findViewById<View>(R.id.b_save).performClick()
        // After the dialog's save, going back must bring up the exit dialog rather than close the
        // screen. The later save must then store 2 as the single line's quantity.
        edit.onBackPressed()
        edit.dialog<ExitDialog>()
        edit.saveWith(R.id.b_save)
        assertEquals(2f, idDocs().single().data.operations.single().quantity)
    }

    @Test
    fun aTransferLineDialogOpenWhileTheScreenIsRebuiltClosesAndTheScreenStays() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        // Built through Robolectric so the controller is kept for the rebuild. The dialog is
        // opened on the single Tea line before the helper takes over.
        val screen = Robolectric.buildActivity(IDTransferDocActivity::class.java, Intent(app, IDTransferDocActivity::class.java).putExtra("position", "new")).setup()
        screen.get().findViewById<View>(R.id.b_add_operation).performClick()
        answer(screen.get(), pickedItems(tea to 3f))
        screen.get().findViewById<RecyclerView>(R.id.rv_idDocumentDocument).row(0).performClick()
        screen.rebuildClosesDialog<MADB_IDTransferActivity>()
    }

    @Test
    fun theWarehousePickedAfterTheTransferIsRebuiltIsTheOneSaved() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val shop = addShop()
        val screen = Robolectric.buildActivity(IDTransferDocActivity::class.java, Intent(app, IDTransferDocActivity::class.java).putExtra("position", "new")).setup()
        // "Shop" is picked in the destination field around a rebuild, and a line is added only
        // afterwards. The saved newWarehouseId must equal the shop's id.
        screen.pickAgainAfterRebuild(R.id.cb_warehouse_new, "Shop")
        screen.get().findViewById<View>(R.id.b_add_operation).performClick()
        answer(screen.get(), pickedItems(tea to 3f))
        screen.get().saveWith(R.id.b_save)
        assertEquals(shop, idDocs().single().data.newWarehouseId)
    }

    @Test
    fun theWriteOffsJournalShowsAndOpensTheWriteOffs() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val journal = open(IDWriteOffActivity::class.java)
        syncedInto(journal, R.id.rv_id_document) {
            // A write-off (typeId 2) named "3", with no destination warehouse, taking 1 Tea from
            // the main warehouse.
            store.idDocs.put(it, company.sk_id, IDDocument.Sync(it, company.sk_user, 2, mainWarehouse(), null, "3", 0f,
                Store.today(), arrayListOf(IDOperation.IDOpImport(tea, 1f))))
        }
        journal.findViewById<RecyclerView>(R.id.rv_id_document).row(0).performClick()
        val opened = nextStarted(journal)
        // Tapping the row must open the write-off editor, not the transfer editor, with the
        // document's id in "position".
        assertEquals(IDWriteOffDocumentActivity::class.java.name, opened.component!!.className)
        assertEquals(idDocs().single().id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aWriteOffsSearchKeepsTheChosenOrder() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        synchronized(store) {
            // The same names and dates as the transfer search, but stored as write-offs without a
            // destination.
            days.forEach { (n, day) -> store.newId().let { store.idDocs.put(it, company.sk_id, IDDocument.Sync(it, company.sk_user, 2,
                mainWarehouse(), null, n, 0f, day, arrayListOf(IDOperation.IDOpImport(tea, 1f)))) } }
        }
        DBHelper(app).use { Sync.syncID(it.db, company.sk_id, company.sk_user) }
        val journal = open(IDWriteOffActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_id_document).adapter as IDWriteOffAdapter
        waitUntil { docs.idDocuments.size == 3 }
        // Only the three documents matching ".01." may stay, in the order "1", "2", "3".
        assertEquals(listOf("1", "2", "3"), docs.idDocuments.map { it.name })
    }

    /** Signs up with 4 Tea bought into the main warehouse; opens a new write-off from its journal. */
    private fun newWriteOffOfTea(): Pair<IDWriteOffDocumentActivity, Int> {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        synchronized(store) {
            // The purchase needs a contract whose typeId is 1. first throws if signUp created
            // none.
            val supplier = store.contracts.rowsOf(company.sk_id).first { it.data.typeId == 1 }.id
            // A goods document brings 4 Tea into the main warehouse at 2 each, and its 8f matches
            // 4 × 2. This gives the write-off editor stock to list.
            store.newId().let { store.gsDocs.put(it, company.sk_id, GSDocument.Sync(1, "1", Store.today(), it, company.sk_user,
                mainWarehouse(), supplier, 8f, 1f, null, arrayListOf(GSOperation.ImportOperation(tea, 4f, 2f)))) }
        }
        val screen = newFrom(open(IDWriteOffActivity::class.java), R.id.b_action, IDWriteOffDocumentActivity::class.java)
        screen.findViewById<RecyclerView>(R.id.recyclerView).row(0) // the stock rows have come
        // The Tea id is returned with the screen so callers can check saved lines against it.
        return screen to tea
    }

    /** Opens the write-off's first stock row and enters [quantity] to write off. */
    private fun IDWriteOffDocumentActivity.writeOff(quantity: String): WriteOffOperationDialog {
        // Only the first stock row is opened. With one item bought, that row is the Tea.
        findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val dialog = dialog<WriteOffOperationDialog>()
        dialog.requireView().findViewById<TextInputLayout>(R.id.writeOffQuantityTextField).editText!!.setText(quantity)
        // The dialog is returned after its save so callers can check whether it stayed open, which
        // is how a refused quantity shows.
        dialog.requireView().findViewById<View>(R.id.saveButton).performClick()
        return dialog
    }

    @Test
    fun aWriteOffOfStockIsRecordedAndPrinted() {
        val (screen, tea) = newWriteOffOfTea()
        val stock = screen.findViewById<RecyclerView>(R.id.recyclerView).row(0)
        // The stock row must show the 4 bought.
        assertTrue(stock.findViewById<TextView>(R.id.id_document_document_quantity_warehouse).text.contains("4"))
        screen.writeOff("1")
        screen.saveWith(R.id.saveButton)
        // The saved document must be a write-off (typeId 2) with one Tea line of 1. Its sum is 1 ×
        // 2, the unit price of the 4 bought for 8.
        val saved = idDocs().single()
        assertEquals(2, saved.data.typeId)
        assertEquals(listOf(tea to 1f), saved.data.operations.map { it.itemId to it.quantity })
        assertEquals(2f, saved.data.sum) // at its purchase cost

        val edit = open(IDWriteOffDocumentActivity::class.java,
            Intent(app, IDWriteOffDocumentActivity::class.java).putExtra("position", saved.id.toString()))
        shadowOf(edit).clickMenuItem(R.id.navigation_open)
        // The write-off's PDF name must start with "writeoff_doc"; sharing must also offer a PDF.
        assertTrue(offeredPdf(edit, share = false).name.startsWith("writeoff_doc"))
        shadowOf(edit).clickMenuItem(R.id.navigation_share)
        offeredPdf(edit, share = true)
    }

    @Test
    fun aWriteOffNumberTypedBeforeChoosingTheWarehouseIsSaved() {
        val (screen, _) = newWriteOffOfTea()
        // The number is typed before the warehouse is chosen. Choosing the warehouse reloads the
        // stock behind a WaitingFragment.
        screen.findViewById<TextInputLayout>(R.id.numberTextField).editText!!.setText("77")
        screen.findViewById<AutoCompleteTextView>(R.id.cb_warehouse).choose(0)
        // Without this wait, the write-off below could tap a row that the reload is about to
        // replace.
        waitUntil { screen.supportFragmentManager.fragments.none { it is WaitingFragment } } // the stock has been reloaded
        screen.writeOff("1")
        screen.saveWith(R.id.saveButton)
        // "77" must survive the reload and be the saved number.
        assertEquals("77", idDocs().single().data.number)
    }

    @Test
    fun theWarehousePickedAfterTheWriteOffIsRebuiltIsTheOneShown() {
        signUp()
        // Here the shop is added before Tea, and the purchase goes into the shop rather than the
        // main warehouse. A stock row showing 4 can therefore only come from the shop.
        val shop = addShop()
        val tea = addItem("Tea", 2f, 3f)
        synchronized(store) {
            val supplier = store.contracts.rowsOf(company.sk_id).first { it.data.typeId == 1 }.id
            store.newId().let { store.gsDocs.put(it, company.sk_id, GSDocument.Sync(1, "1", Store.today(), it, company.sk_user,
                shop, supplier, 8f, 1f, null, arrayListOf(GSOperation.ImportOperation(tea, 4f, 2f)))) }
        }
        val journal = open(IDWriteOffActivity::class.java)
        journal.findViewById<View>(R.id.b_action).performClick()
        // The editor is built from the intent the journal started, so it runs as the journal
        // launched it while the controller stays available for the rebuild.
        val screen = Robolectric.buildActivity(IDWriteOffDocumentActivity::class.java, nextStarted(journal)).setup()
        screen.pickAgainAfterRebuild(R.id.cb_warehouse, "Shop")
        assertTrue(screen.get().findViewById<RecyclerView>(R.id.recyclerView).row(0)
            .findViewById<TextView>(R.id.id_document_document_quantity_warehouse).text.contains("4"))
    }

    @Test
    fun aWriteOffLineDialogOpenWhileTheScreenIsRebuiltClosesAndTheScreenStays() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        synchronized(store) {
            val supplier = store.contracts.rowsOf(company.sk_id).first { it.data.typeId == 1 }.id
            store.newId().let { store.gsDocs.put(it, company.sk_id, GSDocument.Sync(1, "1", Store.today(), it, company.sk_user,
                mainWarehouse(), supplier, 8f, 1f, null, arrayListOf(GSOperation.ImportOperation(tea, 4f, 2f)))) }
        }
        // A new write-off is built directly. Its first stock row is the main-warehouse Tea, and
        // that row's dialog is open when the rebuild runs.
        val screen = Robolectric.buildActivity(IDWriteOffDocumentActivity::class.java, Intent(app, IDWriteOffDocumentActivity::class.java).putExtra("position", "new")).setup()
        screen.get().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        screen.rebuildClosesDialog<WriteOffOperationDialog>()
    }

    @Test
    fun writingOffMoreThanTheStockOrNothingIsRefused() {
        val (screen, _) = newWriteOffOfTea()
        // Saving with no lines must be refused with the quantity_bigger_zero toast.
        screen.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(app.getString(R.string.quantity_bigger_zero), ShadowToast.getTextOfLatestToast())
        // 5 is more than the 4 bought, so the dialog must stay added and the toast must name Tea.
        val dialog = screen.writeOff("5")
        assertTrue(dialog.isAdded)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Tea"))
        dialog.dismiss() // the refused quantity stays off the document
        // After the dismissal the document still has no line. Saving must be refused again, the
        // screen must stay open and the backend must hold no ID document.
        screen.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(app.getString(R.string.quantity_bigger_zero), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(idDocs().isEmpty())
    }

    @Test
    fun theProductionJournalShowsAndOpensTheProductionDocuments() {
        signUp()
        val flour = addItem("Flour", 1f, 0f)
        // Each Bread takes 0.5 Flour, so 10 Bread use 10 × 0.5 = 5 Flour, the amount put on the
        // synced document.
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        val journal = open(PDActivity::class.java)
        syncedInto(journal, R.id.rv_pd) {
            // The same resource list goes on the product line and on the document itself.
            val used = arrayListOf(PDResource.ResourceImport(flour, 5f))
            store.pdDocs.put(it, company.sk_id, PDDocument.Sync(it, company.sk_user, null, mainWarehouse(), mainWarehouse(), "2", false,
                Store.today(), listOf(PDProduct.ProductImport(groupOf(bread), 10f, used)), used))
        }
        journal.findViewById<RecyclerView>(R.id.rv_pd).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(PDDocumentActivity::class.java.name, opened.component!!.className)
        // The production editor must open with the production document's id in "position".
        assertEquals(store.pdDocs.rowsOf(company.sk_id).single().id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aProductionSearchKeepsTheChosenOrder() {
        signUp()
        val flour = addItem("Flour", 1f, 0f)
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        synchronized(store) {
            val used = arrayListOf(PDResource.ResourceImport(flour, 5f))
            // Production documents with the same names and dates as the transfer search, each
            // making 10 Bread from 5 Flour.
            days.forEach { (n, day) -> store.newId().let { store.pdDocs.put(it, company.sk_id, PDDocument.Sync(it, company.sk_user, null,
                mainWarehouse(), mainWarehouse(), n, false, day, listOf(PDProduct.ProductImport(groupOf(bread), 10f, used)), used)) } }
        }
        DBHelper(app).use { Sync.syncPD(it.db, company.sk_id, company.sk_user) }
        val journal = open(PDActivity::class.java)
        journal.searchOldestFirst(".01.")
        val docs = journal.findViewById<RecyclerView>(R.id.rv_pd).adapter as PDAdapter
        waitUntil { docs.list.size == 3 }
        // The search must leave the three matching documents named "1", "2", "3" in that order.
        assertEquals(listOf("1", "2", "3"), docs.list.map { it.name })
    }

    /** A new production from the journal with one line of [product], its line dialog open. */
    private fun newProductionLine(product: Int): Pair<PDDocumentActivity, View> {
        val screen = newFrom(open(PDActivity::class.java), R.id.b_action, PDDocumentActivity::class.java)
        screen.findViewById<View>(R.id.b_add_operation).performClick()
        // The item picker's answer carries the product id as a string under "item_id".
        answer(screen, Intent().putExtra("item_id", product.toString()))
        screen.findViewById<RecyclerView>(R.id.rv_pdDocument).row(0).performClick()
        // The line dialog's view is returned open, so the caller fills in the quantity and saves
        // it.
        return screen to screen.dialog<MADB_PDActivity>().requireView()
    }

    @Test
    fun aProductionIsRecordedThenEdited() {
        signUp()
        val flour = addItem("Flour", 1f, 0f)
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        val (screen, line) = newProductionLine(bread)
        // 10 Bread at 0.5 Flour each must save 5 Flour on the line.
        line.findViewById<TextView>(R.id.et_quantity).apply { requestFocus(); text = "10" }
        line.findViewById<View>(R.id.b_save).performClick()
        screen.saveWith(R.id.b_save)
        val made = store.pdDocs.rowsOf(company.sk_id).single()
        val product = made.data.products.single()
        // The product is stored by its group, groupOf(bread), not by the item id.
        assertEquals(groupOf(bread) to 10f, product.productGroupId to product.quantity)
        assertEquals(listOf(flour to 5f), product.resources.map { it.itemId to it.quantity })

        val edit = open(PDDocumentActivity::class.java, Intent(app, PDDocumentActivity::class.java).putExtra("position", made.id.toString()))
        edit.findViewById<RecyclerView>(R.id.rv_pdDocument).row(0).performClick()
        val again = edit.dialog<MADB_PDActivity>().requireView()
        // Changing the quantity to 4 must rescale Flour to 4 × 0.5 = 2.
        again.findViewById<TextView>(R.id.et_quantity).apply { requestFocus(); text = "4" }
        again.findViewById<View>(R.id.b_save).performClick()
        edit.saveWith(R.id.b_save)
        val edited = store.pdDocs.rowsOf(company.sk_id).single().data.products.single()
        assertEquals(4f to listOf(flour to 2f), edited.quantity to edited.resources.map { it.itemId to it.quantity })
        val id = store.pdDocs.rowsOf(company.sk_id).single().id
        // The local database must hold one product of 4 for this document, so the edit replaced
        // the first line rather than adding a second.
        assertEquals(listOf(4f), DBHelper(app).use { PDProduct.toList(it.db, id) }.map { it.quantity })
        val reopened = open(PDDocumentActivity::class.java, Intent(app, PDDocumentActivity::class.java).putExtra("position", id.toString()))
        // Reopening the document must show exactly one line.
        assertEquals(1, reopened.findViewById<RecyclerView>(R.id.rv_pdDocument).adapter!!.itemCount)
    }

    @Test
    fun theWarehousePickedAfterTheProductionIsRebuiltIsTheOneSaved() {
        signUp()
        val shop = addShop()
        val flour = addItem("Flour", 1f, 0f)
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        val screen = Robolectric.buildActivity(PDDocumentActivity::class.java, Intent(app, PDDocumentActivity::class.java).putExtra("position", "new")).setup()
        // "Shop" is picked in the product warehouse field around a rebuild. The saved warehouseId
        // must be the shop's id.
        screen.pickAgainAfterRebuild(R.id.cb_wh_product, "Shop")
        screen.get().findViewById<View>(R.id.b_add_operation).performClick()
        answer(screen.get(), Intent().putExtra("item_id", bread.toString()))
        screen.get().findViewById<RecyclerView>(R.id.rv_pdDocument).row(0).performClick()
        val line = screen.get().dialog<MADB_PDActivity>().requireView()
        line.findViewById<TextView>(R.id.et_quantity).apply { requestFocus(); text = "10" }
        line.findViewById<View>(R.id.b_save).performClick()
        screen.get().saveWith(R.id.b_save)
        assertEquals(shop, store.pdDocs.rowsOf(company.sk_id).single().data.warehouseId)
    }

    @Test
    fun aProductionLineDialogOpenWhileTheScreenIsRebuiltClosesAndTheScreenStays() {
        signUp()
        val flour = addItem("Flour", 1f, 0f)
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        // A new production is built directly. The Bread line's dialog is open when the rebuild
        // runs.
        val screen = Robolectric.buildActivity(PDDocumentActivity::class.java, Intent(app, PDDocumentActivity::class.java).putExtra("position", "new")).setup()
        screen.get().findViewById<View>(R.id.b_add_operation).performClick()
        answer(screen.get(), Intent().putExtra("item_id", bread.toString()))
        screen.get().findViewById<RecyclerView>(R.id.rv_pdDocument).row(0).performClick()
        screen.rebuildClosesDialog<MADB_PDActivity>()
    }

    @Test
    fun aProductionLineSetToZeroThenTenKeepsTheResourceRatio() {
        signUp()
        val flour = addItem("Flour", 1f, 0f)
        val bread = addProduct("Bread", listOf(flour to 0.5f))
        val (screen, line) = newProductionLine(bread)
        // The quantity goes through 0, with a focus change, before 10 is typed. The save must
        // still hold 10 Bread with 5 Flour, so passing through zero must not lose the recipe's 0.5
        // per Bread.
        line.findViewById<TextView>(R.id.et_quantity).apply { requestFocus(); text = "0"; clearFocus(); requestFocus(); text = "10" }
        line.findViewById<View>(R.id.b_save).performClick()
        screen.saveWith(R.id.b_save)
        val product = store.pdDocs.rowsOf(company.sk_id).single().data.products.single()
        assertEquals(10f to listOf(flour to 5f), product.quantity to product.resources.map { it.itemId to it.quantity })
    }
}
