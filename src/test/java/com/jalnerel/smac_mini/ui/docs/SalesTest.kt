/*
 * Exercises the sale and purchase editors and their journals under Robolectric. Editors are built
 * directly with a position extra, lines come from answering the item picker, and each save waits
 * for the editor to finish before BackendServer.store is read. Sales and purchases are told apart
 * by typeId, 2 and 1 in the journal tests. recordSale and linkConversion seed the state that later
 * steps reuse. Journal tests drive row menus, sort and search, PDF export and deletion, while the
 * rebuild tests recreate a screen with a dialog or choice open and check what survives.
 */
package com.jalnerel.smac_mini.ui.docs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.addItem
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.addProduct
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.groupOf
import com.jalnerel.smac_mini.pickAgainAfterRebuild
import com.jalnerel.smac_mini.rebuildClosesDialog
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.PDConvertActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_Convert
import com.google.android.material.appbar.MaterialToolbar
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.offeredPdf
import com.jalnerel.smac_mini.pickedItems
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.BuysActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.QRScannerActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_GetChange
import com.jalnerel.smac_mini.ui.docs.doc_gs.adapter.GSDocAdapter
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc
import com.jalnerel.smac_mini.waitUntil
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Sales and purchases: the editors (jobs 51-53, 55-57), the journals (49, 50), copy (54) and delete (58). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the editors' line list gets the height left under their fields
class SalesTest {
    private val store get() = BackendServer.store

    /** The sale editor as the home screen's "add sale" button (position "new") or a document row opens it. */
    private fun sale(position: String = "new") = editor(GSSaleDocActivity::class.java, position)

    private fun purchase(position: String = "new") = editor(GSBuyDocActivity::class.java, position)

    /**
     * from_items false and open_from true are passed on every build. Any position other than new
     * is the saved document's id as a string.
     */
    private fun <T : Activity> editor(cls: Class<T>, position: String): T = Robolectric.buildActivity(cls,
        Intent(app, cls).putExtra("position", position).putExtra("from_items", false).putExtra("open_from", true)).setup().get()

    private fun gsDocs() = store.gsDocs.rowsOf(company.sk_id)

    /**
     * The line list has a different id in the two editors, so any activity that is not a sale
     * editor is read as a purchase editor.
     */
    private fun Activity.lines() = findViewById<RecyclerView>(
        if (this is GSSaleDocActivity) R.id.rv_salesDocument else R.id.rv_costsDocument)

    /**
     * A refused save surfaces here only as a failed wait, with no toast text attached.
     */
    private fun Activity.save() { findViewById<View>(R.id.b_save).performClick(); waitUntil { isFinishing } }

    /** Records a sale of [quantity] of [item] the way a user does from the home screen; returns its id. */
    private fun recordSale(item: Int, quantity: Float): Int {
        // Goes through the full editor, so the sale counts like one a user records. The new id is
        // taken as the last store row, which relies on rowsOf listing the newest document last.
        val screen = sale()
        answer(screen, pickedItems(item to quantity))
        screen.save()
        return gsDocs().last().id
    }

    /** A unit conversion of the purchase [gs], as the backend holds one linked to it, synced into the app. */
    private fun linkConversion(gs: Int, product: Int, resource: Int, resourceQuantity: Float, quantity: Float) {
        // The conversion takes the purchase's date and uses its warehouse on both sides. It is
        // tied to the purchase through the gs id, and the same resource list is given to the
        // product and to the document.
        val bought = store.gsDocs.rows[gs]!!.data
        val resources = arrayListOf(PDResource.ResourceImport(resource, resourceQuantity))
        synchronized(store) {
            store.newId().let { store.pdDocs.put(it, company.sk_id, PDDocument.Sync(it, company.sk_user, gs, bought.warehouseId,
                bought.warehouseId, "1", true, bought.date, listOf(PDProduct.ProductImport(groupOf(product), quantity, resources)), resources)) }
        }
        // Only the conversions are synced, straight into the local database, before the purchase
        // is reopened.
        DBHelper(app).use { Sync.syncPD(it.db, company.sk_id, company.sk_user) }
    }

    private fun journalRows(journal: Activity) = journal.findViewById<RecyclerView>(R.id.recyclerView)

    /** Orders the journal by sum, largest first, in its sort panel, then types [query] into its search view. */
    private fun Activity.searchLargestFirst(query: String): GSDocAdapter {
        // setText with false fills the dropdowns without filtering their suggestions. The type
        // dropdown's item-click listener is then called by hand, so the chosen order is applied
        // before the query is typed.
        findViewById<AutoCompleteTextView>(R.id.sortDropdown).setText(SortedFilters.SUM.toString(), false)
        findViewById<AutoCompleteTextView>(R.id.sortTypeDropdown).let {
            it.setText(SortType.DESCENDING.toString(), false)
            it.onItemClickListener!!.onItemClick(null, null, 1, 1)
        }
        findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        return journalRows(this).adapter as GSDocAdapter
    }

    @Test
    fun aSaleIsRecordedThenEdited() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val screen = sale()
        // The sale editor starts the item picker for result with request code 1, and answer
        // returns that request.
        assertEquals(1, answer(screen, pickedItems(tea to 2f)).requestCode)
        screen.findViewById<TextView>(R.id.et_comment).text = "first"
        screen.save()
        val saved = gsDocs().single().data
        assertEquals(GSDocument.Types.Sale.id, saved.typeId)
        assertEquals("first", saved.comment)
        assertEquals(listOf(Triple(tea, 2f, 3f)), saved.operations.map { Triple(it.itemId, it.quantity, it.price) })
        // Sum 6 = 2 × 3, where 3 is the third addItem argument, the price a sale uses.
        assertEquals(6f, saved.sum)

        val edit = sale(gsDocs().single().id.toString())
        // Setting quantity 5 on the only line gives 5 × 3 = 15 after the save.
        edit.lines().row(0).findViewById<TextView>(R.id.quantity).text = "5"
        edit.save()
        assertEquals(5f, gsDocs().single().data.operations.single().quantity)
        assertEquals(15f, gsDocs().single().data.sum)
    }

    @Test
    fun aPaidPurchaseIsRecordedThenEdited() {
        signUp()
        val flour = addItem("Flour", 2f, 5f)
        val screen = purchase()
        answer(screen, pickedItems(flour to 4f))
        // With the cash switch on, saving the purchase also writes a cash document linked to it by
        // gsId with the same sum, 4 × 2 = 8.
        screen.findViewById<SwitchCompat>(R.id.switch_cash).isChecked = true
        screen.save()
        val saved = gsDocs().single()
        assertEquals(GSDocument.Types.Buy.id, saved.data.typeId)
        assertEquals(8f, saved.data.sum)
        val payment = store.cdDocs.rowsOf(company.sk_id).single().data
        assertEquals(saved.id, payment.gsId)
        assertEquals(8f, payment.sum)

        val edit = purchase(saved.id.toString())
        // Raising the price to 2.50 gives 4 × 2.5 = 10 on both the purchase and its payment. The
        // payment keeps its number, so it is updated in place rather than replaced.
        edit.lines().row(0).findViewById<TextView>(R.id.price).text = "2.50"
        edit.save()
        assertEquals(10f, gsDocs().single().data.sum)
        assertEquals(10f, store.cdDocs.rowsOf(company.sk_id).single().data.sum)
        assertEquals(payment.number, store.cdDocs.rowsOf(company.sk_id).single().data.number)
    }

    @Test
    fun editorsStartedWithoutExtrasOpenANewDocumentAndTheItemPicker() {
        signUp()
        for (cls in listOf(GSSaleDocActivity::class.java, GSBuyDocActivity::class.java)) {
            val screen = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()
            // With no extras at all, each editor starts the items picker for result straight away.
            assertEquals(ItemsActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
        }
    }

    @Test
    fun thePurchasedUnitsAreConverted() {
        signUp()
        val sack = addItem("Flour, sack", 20f, 0f)
        // One kilogram takes 0.02 of a sack, so the 2 sacks bought convert to the 100 kg passed to
        // linkConversion.
        val kilo = addProduct("Flour, kg", listOf(sack to 0.02f), forConversion = true)
        val screen = purchase()
        answer(screen, pickedItems(sack to 2f))
        screen.save()
        val bought = gsDocs().single().id
        linkConversion(bought, kilo, sack, 2f, 100f)

        val edit = purchase(bought.toString())
        // The units action starts the conversion screen for result with request code 3. Its result
        // is later fed back by hand, since no real activity stack runs between the two screens.
        shadowOf(edit).clickMenuItem(R.id.navigation_unit)
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(3, request.requestCode)
        val units = Robolectric.buildActivity(PDConvertActivity::class.java, request.intent).setup().get()
        units.findViewById<RecyclerView>(R.id.rv_sales).row(0).performClick()
        val convert = units.dialog<MADB_Convert>()
        // The target quantity is changed to 98 in the dialog, while the resources stay at 2 sacks,
        // as the final checks show.
        convert.requireView().findViewById<TextView>(R.id.ti_to_quantity).text = "98"
        convert.requireView().findViewById<View>(R.id.b_change).performClick()
        // Save is reached through the toolbar menu, so the conversion screen sets its result
        // before that result is handed to the editor.
        units.findViewById<MaterialToolbar>(R.id.toolbar_top).menu.performIdentifierAction(R.id.navigation_save, 0)
        shadowOf(edit).receiveResult(request.intent, shadowOf(units).resultCode, shadowOf(units).resultIntent)
        edit.save()
        val product = store.pdDocs.rowsOf(company.sk_id).single().data.products.single()
        assertEquals(98f, product.quantity)
        assertEquals(2f, product.resources.single().quantity)
    }

    @Test
    fun aUnitConversionDialogOpenWhileTheScreenIsRebuiltClosesAndTheScreenStays() {
        signUp()
        val sack = addItem("Flour, sack", 20f, 0f)
        val kilo = addProduct("Flour, kg", listOf(sack to 0.02f), forConversion = true)
        val screen = purchase()
        answer(screen, pickedItems(sack to 2f))
        screen.save()
        val bought = gsDocs().single().id
        linkConversion(bought, kilo, sack, 2f, 100f)
        val edit = purchase(bought.toString())
        shadowOf(edit).clickMenuItem(R.id.navigation_unit)
        // The controller is kept so the conversion screen can be rebuilt while its dialog is open.
        val units = Robolectric.buildActivity(PDConvertActivity::class.java, shadowOf(edit).nextStartedActivityForResult.intent).setup()
        units.get().findViewById<RecyclerView>(R.id.rv_sales).row(0).performClick()
        units.rebuildClosesDialog<MADB_Convert>()
    }

    @Test
    fun theSalesJournalListsAndSyncsTheSalesWithTheirTotal() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        recordSale(tea, 2f)
        // A purchase is recorded too. The sales journal must leave it out, so it starts with one
        // row.
        purchase().also { answer(it, pickedItems(tea to 1f)); it.save() }
        val other = gsDocs().first().data
        synchronized(store) { // a sale another device recorded
            // The copy takes the first stored document, the sale, with a new number and id and 3 ×
            // 3 = 9 as its sum.
            store.newId().let { store.gsDocs.put(it, company.sk_id, other.copy(number = "77", documentId = it, sum = 9f,
                operations = arrayListOf(GSOperation.ImportOperation(tea, 3f, 3f)))) }
        }
        val journal = Robolectric.buildActivity(SalesActivity::class.java).setup().get()
        assertEquals(1, journalRows(journal).adapter!!.itemCount)
        shadowOf(journal).clickMenuItem(R.id.navigation_sync)
        waitUntil { journalRows(journal).adapter!!.itemCount == 2 }
        // After sync the total covers both sales, 6 + 9 = 15.
        assertTrue(journal.findViewById<TextView>(R.id.totalSumTextView).text.contains("15"))
        journalRows(journal).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(GSSaleDocActivity::class.java.name, opened.component!!.className)
        // Row order is not pinned here, so the opened position only has to be one of the sales'
        // ids.
        assertTrue(opened.getStringExtra("position") in gsDocs().filter { it.data.typeId == 2 }.map { it.id.toString() })
    }

    @Test
    fun aSalesSearchKeepsTheChosenOrder() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val cake = addItem("Cake", 2f, 5f)
        // Tea sales of 2, 3 and 1 give sums 6, 9 and 3. The search drops the cake sale, and the
        // rest must come largest first.
        listOf(tea to 2f, cake to 1f, tea to 3f, tea to 1f).forEach { (item, quantity) -> recordSale(item, quantity) }
        val docs = Robolectric.buildActivity(SalesActivity::class.java).setup().get().searchLargestFirst("tea")
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf(9f, 6f, 3f), docs.list.map { it.sum })
    }

    @Test
    fun thePurchasesJournalListsThePurchases() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        recordSale(tea, 2f)
        purchase().also { answer(it, pickedItems(tea to 4f)); it.save() }
        val journal = Robolectric.buildActivity(BuysActivity::class.java).setup().get()
        assertEquals(1, journalRows(journal).adapter!!.itemCount)
        // The total 8 is the purchase alone, 4 × 2, because the sale is left out.
        assertTrue(journal.findViewById<TextView>(R.id.totalSumTextView).text.contains("8"))
        journalRows(journal).row(0).performClick()
        val opened = nextStarted(journal)
        assertEquals(GSBuyDocActivity::class.java.name, opened.component!!.className)
        assertEquals(gsDocs().single { it.data.typeId == 1 }.id.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aPurchasesSearchKeepsTheChosenOrder() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val cake = addItem("Cake", 5f, 8f)
        // Purchases use the first addItem price, so the tea lines give 4, 6 and 2. They must be
        // listed largest first, with the cake purchase dropped by the search.
        listOf(tea to 2f, cake to 1f, tea to 3f, tea to 1f).forEach { (item, quantity) -> purchase().also { answer(it, pickedItems(item to quantity)); it.save() } }
        val docs = Robolectric.buildActivity(BuysActivity::class.java).setup().get().searchLargestFirst("tea")
        waitUntil { docs.list.size == 3 }
        assertEquals(listOf(6f, 4f, 2f), docs.list.map { it.sum })
    }

    /** Picks [item] in the popup menu of the journal's first row. */
    private fun Activity.rowMenu(item: Int, row: Int = 0) {
        // The row's ic_menu icon opens the popup, and the item reaches its listener directly. row
        // selects the journal row and defaults to 0.
        journalRows(this).row(row).findViewById<View>(R.id.ic_menu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun aSaleIsCopiedFromTheJournal() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val first = recordSale(tea, 2f)
        val journal = Robolectric.buildActivity(SalesActivity::class.java).setup().get()
        // The copy action starts a sale editor, which is built from that intent. Saving it creates
        // a second document with the same lines but a number of its own.
        journal.rowMenu(R.id.navigation_copy)
        val copy = Robolectric.buildActivity(GSSaleDocActivity::class.java, nextStarted(journal)).setup().get()
        copy.save()
        val copied = gsDocs().single { it.id != first }.data
        assertEquals(store.gsDocs.rows[first]!!.data.operations, copied.operations)
        assertTrue(copied.number != store.gsDocs.rows[first]!!.data.number)
    }

    @Test
    fun aSavedSaleIsExportedAsPdfToViewAndToShare() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val unsaved = sale()
        answer(unsaved, pickedItems(tea to 2f))
        // Before the sale is saved, the open action refuses with a toast asking to save first.
        shadowOf(unsaved).clickMenuItem(R.id.navigation_open)
        assertEquals(app.getString(R.string.save_before_print), ShadowToast.getTextOfLatestToast())

        val saved = sale(recordSale(tea, 2f).toString())
        shadowOf(saved).clickMenuItem(R.id.navigation_open)
        assertTrue(offeredPdf(saved, share = false).name.startsWith("sale"))
        shadowOf(saved).clickMenuItem(R.id.navigation_share)
        offeredPdf(saved, share = true)
    }

    @Test
    fun aScannedItemIsAddedToTheSale() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val screen = sale()
        shadowOf(screen).clickMenuItem(R.id.navigation_scan)
        // The scan action asks for the camera permission first. Once the grant is recorded and the
        // result delivered by hand, the scanner is started for result with request code 5.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(shadowOf(screen).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(QRScannerActivity::class.java.name, request.intent.component!!.className)
        assertEquals(5, request.requestCode)

        // The scanner, having read the item's label, takes a quantity and hands the line over
        val scanner = Robolectric.buildActivity(QRScannerActivity::class.java, request.intent).setup().get()
        // The scanner's item is set from the QR generated for the tea, as loaded from the local
        // database.
        scanner.item = Item.getFromQR(Item().apply { load(DBHelper(app).db, tea) }.generateQR())
        scanner.findViewById<TextView>(R.id.et_quantity).text = "4"
        scanner.findViewById<View>(R.id.b_action).performClick()
        shadowOf(screen).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        screen.save()
        val line = gsDocs().single().data.operations.single()
        // The line carries the scanned quantity 4 and the item's sale price 3.
        assertEquals(Triple(tea, 4f, 3f), Triple(line.itemId, line.quantity, line.price))
    }

    @Test
    fun theChangeToGiveIsShownAfterTheSale() {
        signUp()
        (app as CustomApplication).settings.setGetChange(app, true)
        val tea = addItem("Tea", 2f, 3f)
        val screen = sale()
        answer(screen, pickedItems(tea to 2f))
        screen.findViewById<View>(R.id.b_save).performClick()
        val change = screen.dialog<MADB_GetChange>()
        val given = change.requireView().findViewById<TextView>(R.id.et_summ)
        // The amount given is typed with focus on, and the focus is then cleared. The change shown
        // must be 10 − 6 = 4.0.
        given.requestFocus()
        given.text = "10"
        given.clearFocus()
        assertTrue(change.requireView().findViewById<TextView>(R.id.tv_change).text.contains("4.0"))
        // Closing with cash opens the sales journal, finishes the editor and leaves the one sale
        // saved.
        change.requireView().findViewById<View>(R.id.b_cash).performClick()
        assertEquals(SalesActivity::class.java.name, nextStarted(screen).component!!.className)
        assertTrue(screen.isFinishing)
        assertEquals(1, gsDocs().size)
    }

    @Test
    fun theChangeToGiveStillCountsFromTheSumAfterTheScreenIsRebuilt() {
        signUp()
        (app as CustomApplication).settings.setGetChange(app, true)
        val tea = addItem("Tea", 2f, 3f)
        val screen = Robolectric.buildActivity(GSSaleDocActivity::class.java, Intent(app, GSSaleDocActivity::class.java)
            .putExtra("position", "new").putExtra("from_items", false).putExtra("open_from", true)).setup()
        answer(screen.get(), pickedItems(tea to 2f))
        screen.get().findViewById<View>(R.id.b_save).performClick()
        // dialogAfterRebuild returns the change dialog as it is found after the editor is
        // recreated. The change must still be counted from the sale sum 6.
        val given = screen.dialogAfterRebuild<MADB_GetChange>().requireView().findViewById<TextView>(R.id.et_summ)
        given.requestFocus()
        given.text = "10"
        given.clearFocus()
        assertTrue(screen.get().dialog<MADB_GetChange>().requireView().findViewById<TextView>(R.id.tv_change).text.contains("4.0"))
    }

    @Test
    fun theWarehousePickedAfterTheSaleIsRebuiltIsTheOneSaved() {
        signUp()
        // The second warehouse is created in the local database only, and it is chosen by name
        // after the rebuild.
        val back = DBHelper(app).use { Warehouse().apply { name = "Back store"; create(it.db, company.sk_id, company.sk_user) } }
        val tea = addItem("Tea", 2f, 3f)
        val screen = Robolectric.buildActivity(GSSaleDocActivity::class.java, Intent(app, GSSaleDocActivity::class.java)
            .putExtra("position", "new").putExtra("from_items", false).putExtra("open_from", true)).setup()
        screen.pickAgainAfterRebuild(R.id.cb_warehouse, "Back store")
        answer(screen.get(), pickedItems(tea to 2f))
        screen.get().save()
        // The saved sale must carry the id of the warehouse picked after the rebuild.
        assertEquals(back.sk_id, gsDocs().single().data.warehouseId)
    }

    @Test
    fun theWarehousePickedAfterThePurchaseIsRebuiltIsTheOneSaved() {
        signUp()
        val back = DBHelper(app).use { Warehouse().apply { name = "Back store"; create(it.db, company.sk_id, company.sk_user) } }
        val flour = addItem("Flour", 2f, 5f)
        val screen = Robolectric.buildActivity(GSBuyDocActivity::class.java, Intent(app, GSBuyDocActivity::class.java)
            .putExtra("position", "new").putExtra("from_items", false).putExtra("open_from", true)).setup()
        // Same as the sale case, for the purchase editor's warehouse chooser.
        screen.pickAgainAfterRebuild(R.id.cb_warehouse, "Back store")
        answer(screen.get(), pickedItems(flour to 4f))
        screen.get().save()
        assertEquals(back.sk_id, gsDocs().single().data.warehouseId)
    }

    @Test
    fun aSaleIsDeletedFromTheJournalOnlyOnceConfirmed() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val id = recordSale(tea, 2f)
        val journal = Robolectric.buildActivity(SalesActivity::class.java).setup().get()
        journal.rowMenu(R.id.navigation_delete)
        // Cancelling the confirmation leaves the sale in the store.
        journal.dialog<MADB_NotiDeleteDoc>().requireView().findViewById<View>(R.id.b_cancel).performClick()
        assertEquals(listOf(id), gsDocs().map { it.id })

        journal.rowMenu(R.id.navigation_delete)
        journal.dialog<MADB_NotiDeleteDoc>().requireView().findViewById<View>(R.id.b_delete).performClick()
        waitUntil { journalRows(journal).adapter!!.itemCount == 0 }
        assertEquals(app.getString(R.string.success_delete), ShadowToast.getTextOfLatestToast())
        assertTrue(gsDocs().isEmpty())
        // The local table OP_GSDocument is left empty too, so the delete also reaches the app's
        // own database, not just the backend.
        assertEquals(0, DBHelper(app).db.rawQuery("SELECT * FROM OP_GSDocument", null).use { it.count })
    }

    @Test
    fun aDeleteConfirmedAfterTheJournalIsRebuiltDeletesTheChosenSale() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val sales = listOf(recordSale(tea, 2f), recordSale(tea, 3f))
        val screen = Robolectric.buildActivity(SalesActivity::class.java).setup()
        // Reads the ids the current journal adapter lists. It is evaluated anew after the rebuild,
        // when the adapter is a different one.
        val rows = { (journalRows(screen.get()).adapter as GSDocAdapter).list.map { it.sk_id } }
        waitUntil { rows().size == 2 }
        // The second row's id is taken before the rebuild. The confirmation still open after
        // recreate must delete that same sale.
        val chosen = rows()[1]
        screen.get().rowMenu(R.id.navigation_delete, 1)
        screen.get().dialog<MADB_NotiDeleteDoc>()
        screen.recreate()
        waitUntil { rows().size == 2 }
        screen.get().dialog<MADB_NotiDeleteDoc>().requireView().findViewById<View>(R.id.b_delete).performClick()
        waitUntil { gsDocs().size == 1 }
        assertEquals(sales - chosen, gsDocs().map { it.id })
    }

    @Test
    fun pastTheMonthlyOperationsOfTheFreePlanTheSubscriptionScreenOpens() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        // This month's operation count on the company is set to 50, which is enough to stop the
        // save.
        synchronized(store) { store.companies[company.sk_id]!!.gsOperations[YearMonth.now().toString()] = 50 }
        val screen = sale()
        answer(screen, pickedItems(tea to 2f))
        screen.findViewById<View>(R.id.b_save).performClick()
        // Instead of saving, the editor opens the subscription screen with the limit text as
        // extra_text, and no document is stored.
        val offer = nextStarted(screen)
        assertEquals(SubscriptionsActivity::class.java.name, offer.component!!.className)
        assertEquals(app.getString(R.string.operation_limit), offer.getStringExtra("extra_text"))
        assertTrue(gsDocs().isEmpty())
    }

    @Test
    fun aSaleWithNoLinesOrAZeroLineIsRefused() {
        signUp()
        // Gift has zero prices, so its single line sums to 0.
        val gift = addItem("Gift", 0f, 0f)
        val screen = sale()
        screen.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.empty_doc), ShadowToast.getTextOfLatestToast())
        answer(screen, pickedItems(gift to 1f))
        screen.findViewById<View>(R.id.b_save).performClick()
        // This refusal names the item through the sum_bigger_zero string.
        assertEquals(app.getString(R.string.sum_bigger_zero, "Gift"), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(gsDocs().isEmpty())
    }

    @Test
    fun leavingANewSaleOrPurchaseWithLinesAndNoFirmAsksFirst() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        for (screen in listOf(sale(), purchase())) {
            answer(screen, pickedItems(tea to 2f))
            // Back on a new document with lines and no firm keeps the editor open and shows the
            // exit dialog, for sales and purchases alike.
            screen.onBackPressed()
            assertFalse(screen.isFinishing)
            (screen as AppCompatActivity).dialog<ExitDialog>()
        }
    }

    @Test
    fun leavingAnEditedSavedSaleAsksFirstAndAnUntouchedOneCloses() {
        signUp()
        val saved = recordSale(addItem("Tea", 2f, 3f), 2f).toString()
        // A saved sale reopened and left untouched closes on back, while a changed comment makes
        // back ask first.
        val untouched = sale(saved)
        untouched.onBackPressed()
        assertTrue(untouched.isFinishing)
        val edited = sale(saved)
        edited.findViewById<TextView>(R.id.et_comment).text = "paid later"
        edited.onBackPressed()
        assertFalse(edited.isFinishing)
        edited.dialog<ExitDialog>()
    }

    @Test
    fun leavingAChangedSaleAsksFirst() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val screen = sale()
        answer(screen, pickedItems(tea to 2f))
        // The firm picker is opened and answered with the company's first firm of typeId 2.
        screen.findViewById<View>(R.id.et_firm).performClick()
        val buyer = store.firms.rowsOf(company.sk_id).first { it.data.typeId == 2 }.id
        answer(screen, Intent().putExtra("firm_id", buyer))
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        // The exit dialog's save button saves the sale with sum 2 × 3 = 6, and the editor then
        // finishes.
        screen.dialog<ExitDialog>().requireView().findViewById<View>(R.id.saveButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(6f, gsDocs().single().data.sum)
    }
}
