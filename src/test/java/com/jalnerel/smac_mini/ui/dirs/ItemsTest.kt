/*
 * Robolectric tests that drive the item directory list (ItemsActivity) and item editor
 * (ItemElementActivity) against the in-process stub backend held in BackendServer.store. Each test
 * calls signUp first, then writes rows straight into the store under the company's sk_id, runs the
 * matching Sync call into the local DBHelper database, and only then builds the screen, so the
 * screen reads data that already exists locally. The assertions check three places: the store, the
 * local DIR_Item table, and the adapters' lists. Extension helpers on ItemsActivity locate rows by
 * name in the adapter's current order, so they follow any search or sort.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.pick
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemElementActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs.ImportItemsDialog
import com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs.MADB_DocumentUsed
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferDocActivity
import com.jalnerel.smac_mini.ui.madb.info.InfoDialog
import com.jalnerel.smac_mini.waitUntil
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ItemsTest {
    /**
     * A getter rather than a stored field, so each use reads BackendServer.store at the moment of
     * the call.
     */
    private val store get() = BackendServer.store
    /**
     * A getter because the company only exists once signUp has run; its sk_id keys every store
     * table read here, and sk_user is passed to each Sync call.
     */
    private val company get() = (app as CustomApplication).company

    /** An item another device added, brought into the app's database by the items sync. */
    private fun seed(name: String, type: Int = Item.Types.Goods.id, sell: Float = 0f, buy: Float = 0f, sync: Boolean = true): Int {
        // Holds the store's monitor while it takes a new id and writes the row, so both steps
        // happen as one.
        val id = synchronized(store) {
            // The 64 and the company currency match the row the editor saves for a new item when
            // no unit or currency is picked, as the expected row in createAndEditAnItem shows.
            store.newId().also { store.items.put(it, company.sk_id, Item.Sync(it, name, "", type, sell, buy, 64, company.currency.sk_id)) }
        }
        // Passing sync = false lets a caller write several related rows, such as a product and its
        // recipe, and then pull them all in with one syncItems call.
        if (sync) syncItems()
        return id
    }

    /**
     * Opens a helper, pulls the company's items into its database, and closes it, so that screens
     * built later find the rows locally.
     */
    private fun syncItems() = DBHelper(app).run { Sync.syncItems(db, company.sk_id, company.sk_user); close() }

    /**
     * Returns null when no row has that name; the delete and limit tests rely on this null to
     * prove that nothing is stored.
     */
    private fun storedItem(name: String) = synchronized(store) { store.items.rowsOf(company.sk_id).firstOrNull { it.data.name == name } }

    /**
     * Reads names directly from the local table, bypassing any screen. The query has no ORDER BY,
     * so the order is whatever the table returns; the one list comparison made with this helper
     * has a single row.
     */
    private fun localItems() = DBHelper(app).db.rawQuery("SELECT name FROM DIR_Item", null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    /** The item list as the Directories tab opens it. */
    private fun directory(): ItemsActivity = directoryScreen().get()

    /**
     * Returns the controller rather than the activity, so a test can call recreate on it. setup
     * drives the activity to resumed. The extras "all", false, false open the plain browsing mode,
     * as opposed to the "sale" and "sale_service" picking modes used further down.
     */
    private fun directoryScreen() = Robolectric.buildActivity(ItemsActivity::class.java, Intent(app, ItemsActivity::class.java)
        .putExtra("type_item", "all").putExtra("change_item", false).putExtra("choose_item", false)).setup()

    /** A stock document of [type] another device recorded with one unit of [item]; returns its id. */
    private fun stockDocWith(item: Int, type: Int): Int = synchronized(store) {
        store.newId().also {
            val warehouse = store.warehouses.rowsOf(company.sk_id).first().id
            store.idDocs.put(it, company.sk_id, IDDocument.Sync(it, company.sk_user, type, warehouse, warehouse,
                "1", 0f, backend.stub.Store.today(), arrayListOf(IDOperation.IDOpImport(item, 1f))))
        }
    }

    /**
     * Reads the adapter's list, so the result reflects the current search filter and sort order,
     * not the stored rows.
     */
    private fun ItemsActivity.names() = itemsSingleAdapter.list.map { it.name }

    /**
     * Locates the row's position by name in the adapter's current order, so the lookup stays
     * correct after sorting or searching.
     */
    private fun ItemsActivity.row(name: String): View =
        findViewById<RecyclerView>(R.id.rv_items).row(itemsSingleAdapter.list.indexOfFirst { it.name == name })

    /**
     * Opens the row's own menu icon, then chooses the given menu entry, for example delete, sale
     * or buy.
     */
    private fun ItemsActivity.popup(name: String, action: Int) {
        row(name).findViewById<View>(R.id.img_menu).performClick()
        choosePopup(action)
    }

    /**
     * The top layout opens the item-type chooser; choosing navigation_production switches the list
     * to products, which also makes the add button create a product.
     */
    private fun ItemsActivity.showType(action: Int) {
        findViewById<View>(R.id.layout_top).performClick()
        choosePopup(action)
    }

    /** The editor the list's add button opens for the type shown. */
    private fun ItemsActivity.add(): ItemElementActivity {
        // The add button starts the editor; the started intent is then built into a live activity
        // and returned.
        findViewById<View>(R.id.b_action).performClick()
        return open(nextStarted(this))
    }

    /**
     * Replaces the field's text directly; this also works for AutoCompleteTextView fields, since
     * they are TextViews.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    @Test
    fun browseSearchSortAndPickSeveral() {
        signUp()
        // Repair is an OutcomeService, so the "all" list shows only the three goods.
        seed("tea", sell = 5f); seed("Apple", sell = 2f); seed("Coffee", sell = 7f); seed("Repair", Item.Types.OutcomeService.id)
        val list = directory()
        // The default order ignores case: "tea" comes after "Coffee" even though its lowercase t
        // would sort after every capital letter in a case-sensitive order.
        assertEquals(listOf("Apple", "Coffee", "tea"), list.names())
        list.findViewById<SearchView>(R.id.search_bar).setQuery("co", false)
        // The lowercase query "co" still matches "Coffee", so the filter is case-insensitive.
        waitUntil { list.names() == listOf("Coffee") }
        list.findViewById<SearchView>(R.id.search_bar).setQuery("", false)
        waitUntil { list.names().size == 3 }
        // Reversing the order gives tea, Coffee, Apple, the exact reverse of the ascending list.
        list.sortDescending()
        assertEquals(listOf("tea", "Coffee", "Apple"), list.names())

        // A sale picks several goods with their quantities.
        val pick = open<ItemsActivity>(Intent(app, ItemsActivity::class.java).putExtra("change_item", false)
            .putExtra("type_item", "sale").putExtra("choose_item", true))
        val rows = pick.findViewById<RecyclerView>(R.id.rv_items)
        val coffee = pick.itemsManyAdapter.list.indexOfFirst { it.item.name == "Coffee" }
        // Two presses on the plus button raise Coffee's quantity to 2, which is the 2f expected
        // below.
        rows.row(coffee).findViewById<View>(R.id.plusButton).performClick()
        rows.row(coffee).findViewById<View>(R.id.plusButton).performClick()
        pick.findViewById<View>(R.id.b_add_to).performClick()
        // The picked goods come back as a JSON list of ItemQuantity in the "item_list" extra of
        // the result intent.
        val picked = Json.decodeFromString<List<Item.ItemQuantity>>(shadowOf(pick).resultIntent.getStringExtra("item_list")!!)
        assertEquals(listOf(storedItem("Coffee")!!.id to 2f), picked.map { it.id to it.quantity })
    }

    @Test
    fun aSearchKeepsTheChosenOrder() {
        signUp()
        seed("Apple", sell = 2f); seed("Cocoa", sell = 6f); seed("Coffee", sell = 7f); seed("tea", sell = 5f)
        val list = directory()
        list.sortDescending()
        // With four names, descending order puts Coffee before Cocoa. Ascending would put Cocoa
        // first, so the search check below can tell the two orders apart.
        assertEquals(listOf("tea", "Coffee", "Cocoa", "Apple"), list.names())
        list.findViewById<SearchView>(R.id.search_bar).setQuery("co", false)
        waitUntil { list.names().size == 2 }
        // Only the two names containing "co" remain, and they keep the descending order instead of
        // falling back to ascending.
        assertEquals(listOf("Coffee", "Cocoa"), list.names())

        // A sale picking several goods keeps that order while searching too.
        val pick = open<ItemsActivity>(Intent(app, ItemsActivity::class.java).putExtra("change_item", false)
            .putExtra("type_item", "sale").putExtra("choose_item", true))
        // The pick screen is a new activity, yet the expected order is still descending, so the
        // chosen sort must outlive the list screen that set it.
        pick.findViewById<SearchView>(R.id.search_bar).setQuery("co", false)
        waitUntil { pick.itemsManyAdapter.list.size == 2 }
        assertEquals(listOf("Coffee", "Cocoa"), pick.itemsManyAdapter.list.map { it.item.name })
    }

    @Test
    fun createAndEditAnItem() {
        signUp()
        val editor = directory().add()
        editor.type(R.id.ti_item_name, "Green tea")
        editor.type(R.id.ti_price, "12.5")
        editor.type(R.id.ti_price_buy, "8")
        editor.findViewById<View>(R.id.b_save).performClick()
        // Saving finishes the editor only after it succeeds, so waiting for isFinishing means the
        // save has completed.
        waitUntil { editor.isFinishing }
        val created = storedItem("Green tea")!!
        // Compares the whole synced row: an empty description, the Goods type by default, and the
        // two typed prices parsed as 12.5 and 8.
        assertEquals(Item.Sync(created.id, "Green tea", "", Item.Types.Goods.id, 12.5f, 8f, 64, company.currency.sk_id), created.data)

        val list = directory()
        list.row("Green tea").performClick()
        val edit = open<ItemElementActivity>(nextStarted(list))
        edit.type(R.id.ti_item_name, "Black tea")
        edit.findViewById<View>(R.id.b_save).performClick()
        waitUntil { edit.isFinishing }
        // Looks up the same id, which proves the edit renamed the existing row rather than adding
        // a new one.
        assertEquals("Black tea", store.items.rows[created.id]!!.data.name)
        // The local table holds only the new name, so the old name did not survive alongside it.
        assertEquals(listOf("Black tea"), localItems())
    }

    @Test
    fun theUnitAndCurrencyPickedAfterTheEditorIsRebuiltAreTheOnesSaved() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        // Keeps the controller, rather than only the activity, so that the editor can be recreated
        // partway through.
        val screen = Robolectric.buildActivity(ItemElementActivity::class.java, nextStarted(list)).setup()
        screen.get().findViewById<AutoCompleteTextView>(R.id.cb_unit).pick("kg")
        screen.get().findViewById<AutoCompleteTextView>(R.id.cb_set_currency).pick("EUR")
        // the rebuilt screen gets the fields' text back, which narrows each dropdown to that entry
        screen.recreate()
        // These picks happen after the rebuild; the saved ids must come from them, not from the
        // picks made before recreate.
        screen.get().findViewById<AutoCompleteTextView>(R.id.cb_unit).pick("kg")
        screen.get().findViewById<AutoCompleteTextView>(R.id.cb_set_currency).pick("EUR")
        screen.get().type(R.id.ti_item_name, "Rice")
        screen.get().type(R.id.ti_price, "3")
        screen.get().findViewById<View>(R.id.b_save).performClick()
        waitUntil { screen.get().isFinishing }
        assertEquals(65 to 10, storedItem("Rice")!!.data.let { it.unitId to it.currencyId }) // kg and EUR
    }

    private fun png(): Uri {
        // Every call writes to the same cache file, so each call overwrites the image from the
        // previous one.
        val file = File(app.cacheDir, "photo.png")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    @Test
    fun addAndRemoveAnItemPhoto() {
        signUp()
        val editor = directory().add()
        editor.type(R.id.ti_item_name, "Mug")
        editor.findViewById<View>(R.id.photoFragment).performClick()
        editor.answer(Intent().setData(png()))
        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        val id = storedItem("Mug")!!.id
        val uploaded = store.images[id]!!
        // A PNG file starts with one byte followed by the letters PNG, so bytes 1 to 3 confirm
        // that the uploaded data is the image.
        assertEquals("PNG", String(uploaded, 1, 3))
        // Besides the upload, the editor keeps a copy under items/<id> in the cache directory.
        assertTrue(File(app.cacheDir, "items/$id").exists())

        val list = directory()
        list.row("Mug").performClick()
        val edit = open<ItemElementActivity>(nextStarted(list))
        // Deleting the photo and saving must remove the image from the store, not just from the
        // screen.
        edit.findViewById<View>(R.id.deleteButton).performClick()
        edit.findViewById<View>(R.id.b_save).performClick()
        waitUntil { edit.isFinishing }
        assertFalse(id in store.images)
    }

    /** A new product "Bread" in the editor, with the stored "Flour" picked as its resource in [quantity]. */
    private fun breadOfFlour(quantity: String): ItemElementActivity {
        val list = directory()
        // Switching to products first makes the editor create a product, which
        // aProductGetsItsRecipe checks through the type id.
        list.showType(R.id.navigation_production)
        val editor = list.add()
        editor.type(R.id.ti_item_name, "Bread")
        editor.findViewById<View>(R.id.b_add_resource).performClick()
        // The resource button starts the materials picker for a result. Its intent is opened as a
        // real picker screen, and clicking Flour sets the picker's result.
        val request = shadowOf(editor).nextStartedActivityForResult
        val materials = open<ItemsActivity>(request.intent)
        materials.row("Flour").performClick()
        // The picker's result is handed back to the editor by hand, together with the original
        // request intent, so that the editor adds Flour as a resource row.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(materials).resultIntent)
        // The quantity goes in as raw text, so callers can try both a decimal point and a decimal
        // comma.
        editor.findViewById<RecyclerView>(R.id.rv_resources).row(0).findViewById<TextView>(R.id.et_quantity).text = quantity
        return editor
    }

    @Test
    fun aProductGetsItsRecipe() {
        signUp()
        val flour = seed("Flour", Item.Types.Materials.id, buy = 2f)
        val editor = breadOfFlour("0.5")
        editor.type(R.id.ti_price, "5")
        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        val bread = storedItem("Bread")!!
        assertEquals(Item.Types.Products.id, bread.data.typeId)
        // single also asserts that exactly one production group exists for the company, which is
        // the product's recipe.
        val recipe = store.productGroups.rowsOf(company.sk_id).single().data
        assertEquals(bread.id, recipe.productId)
        // The recipe holds Flour's id with the typed 0.5 as its quantity.
        assertEquals(listOf(ProductionGroup.PRItem(flour, 0.5f)), recipe.resources)
    }

    @Test
    fun aRecipeQuantityTypedWithACommaIsKept() {
        signUp()
        val flour = seed("Flour", Item.Types.Materials.id, buy = 2f)
        // No price is typed here; the save still goes through, and "0,5" must come out as 0.5f
        // rather than being dropped or misread.
        val editor = breadOfFlour("0,5")
        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        assertEquals(listOf(ProductionGroup.PRItem(flour, 0.5f)), store.productGroups.rowsOf(company.sk_id).single().data.resources)
    }

    @Test
    fun deleteAnItemAndAProductWithItsRecipe() {
        signUp()
        seed("Old stock")
        val list = directory()
        list.popup("Old stock", R.id.navigation_delete_item)
        // Waits on three places in turn: the store row, then the on-screen list, then the local
        // table.
        waitUntil { storedItem("Old stock") == null }
        waitUntil { "Old stock" !in list.names() }
        assertFalse("Old stock" in localItems())

        // Both rows are written without a sync so that the recipe linking them exists before the
        // single sync below.
        val flour = seed("Flour", Item.Types.Materials.id, sync = false)
        val bread = seed("Bread", Item.Types.Products.id, sync = false)
        synchronized(store) {
            store.newId().let { store.productGroups.put(it, company.sk_id, ProductionGroup.Sync(it, bread, "Bread", false, arrayListOf(ProductionGroup.PRItem(flour, 1f)))) }
        }
        syncItems()
        // Bread is a product, so the list has to show products before its row can be found.
        list.showType(R.id.navigation_production)
        list.popup("Bread", R.id.navigation_delete_item)
        waitUntil { storedItem("Bread") == null }
        // Deleting the product also removes its recipe from the store.
        assertTrue(store.productGroups.rowsOf(company.sk_id).isEmpty())
    }

    @Test
    fun unmatchedSearchTextQuickCreatesAService() {
        signUp()
        // The sale's item picker when only services are sold.
        val pick = open<ItemsActivity>(Intent(app, ItemsActivity::class.java).putExtra("change_item", true)
            .putExtra("type_item", "sale_service").putExtra("choose_item", false).putExtra("warehouse_id", 0))
        pick.findViewById<SearchView>(R.id.search_bar).setQuery("Delivery", false)
        // Search text that matches no item makes the add-new card visible.
        waitUntil { pick.findViewById<View>(R.id.card_add_new_item).visibility == View.VISIBLE }
        pick.findViewById<View>(R.id.b_add_new_item).performClick()
        waitUntil { pick.isFinishing }
        val created = storedItem("Delivery")!!
        assertEquals(Item.Types.OutcomeService.id, created.data.typeId)
        // The picker returns the new item's id as a string in "item_id", and the created item is
        // an OutcomeService, matching the "sale_service" mode.
        assertEquals(created.id.toString(), shadowOf(pick).resultIntent.getStringExtra("item_id"))
    }

    /** The shipped template with [rows] (name, description, type id, unit id, sale price, purchase price) below its header. */
    private fun xlsx(vararg rows: List<Any>): Uri {
        // Numbers become plain value cells; everything else becomes an inline-string cell, so the
        // test needs no shared-strings table.
        fun cell(ref: String, v: Any) = if (v is Number) """<c r="$ref"><v>$v</v></c>"""
            else """<c r="$ref" t="inlineStr"><is><t>$v</t></is></c>"""
        // Data rows start at row 2, below the template's header. Each cell reference is the column
        // letter 'A' + c plus the row number, so the first row's six values land in A2 to F2.
        val sheet = rows.mapIndexed { i, r ->
            """<row r="${i + 2}">""" + r.mapIndexed { c, v -> cell("${'A' + c}${i + 2}", v) }.joinToString("") + "</row>"
        }.joinToString("")
        val out = ByteArrayOutputStream()
        // Copies every entry of the bundled template unchanged, except sheet1, where the rows are
        // inserted just before the literal </sheetData> tag.
        ZipInputStream(app.assets.open("import_template_en.xlsx")).use { zin ->
            ZipOutputStream(out).use { zout ->
                generateSequence { zin.nextEntry }.forEach { e ->
                    var bytes = zin.readBytes()
                    if (e.name == "xl/worksheets/sheet1.xml") bytes = String(bytes).replace("</sheetData>", "$sheet</sheetData>").toByteArray()
                    // Each entry is written under a fresh ZipEntry that carries only the name, so
                    // the output stream computes sizes and checksums from the bytes that may have
                    // changed.
                    zout.putNextEntry(ZipEntry(e.name)); zout.write(bytes); zout.closeEntry()
                }
            }
        }
        val file = File(app.cacheDir, "items.xlsx").apply { writeBytes(out.toByteArray()) }
        return Uri.fromFile(file)
    }

    private fun ItemsActivity.import(file: Uri) {
        // Import takes three steps: the menu item opens ImportItemsDialog, its upload button asks
        // for a file, and answer supplies the workbook's uri.
        shadowOf(this).clickMenuItem(R.id.navigation_import)
        dialog<ImportItemsDialog>().requireView().findViewById<View>(R.id.button_upload_data).performClick()
        answer(Intent().setData(file))
    }

    @Test
    fun importItemsFromTheTemplate() {
        signUp()
        val list = directory()
        // Two rows: Sugar with type 1 and unit 61, and Cleaning with type 8 and unit 64.
        list.import(xlsx(listOf("Sugar", "white", 1, 61, 3.5, 2), listOf("Cleaning", "", 8, 64, 40, 0)))
        waitUntil { localItems().containsAll(listOf("Sugar", "Cleaning")) }
        val sugar = storedItem("Sugar")!!.data
        // The id is taken from the stored row because the store assigns it, while the currency
        // comes from the company, since the sheet has no currency column.
        assertEquals(Item.Sync(sugar.itemId, "Sugar", "white", 1, 3.5f, 2f, 61, company.currency.sk_id), sugar)
        assertEquals(Item.Types.OutcomeService.id, storedItem("Cleaning")!!.data.typeId)
        // Only Sugar appears in the list because Cleaning arrives as an OutcomeService, which the
        // "all" list leaves out, just as it leaves out Repair above.
        waitUntil { list.names() == listOf("Sugar") }
    }

    @Test
    fun importWithAnUnknownUnitStillBringsTheItemsIn() {
        signUp()
        val list = directory()
        // 999 does not match any unit, yet the row must still reach the store, the local table and
        // the list.
        list.import(xlsx(listOf("Salt", "", 1, 999, 1, 1)))
        waitUntil { storedItem("Salt") != null }
        waitUntil { "Salt" in localItems() }
        waitUntil { list.names() == listOf("Salt") }
    }

    @Test
    fun theImportDialogStillImportsAfterARotation() {
        signUp()
        val screen = directoryScreen()
        shadowOf(screen.get()).clickMenuItem(R.id.navigation_import)
        // The dialog is looked up before the rebuild and again afterwards, so the second lookup
        // must find the restored dialog on the new activity.
        screen.get().dialog<ImportItemsDialog>()
        screen.recreate()
        val list = screen.get()
        list.dialog<ImportItemsDialog>().requireView().findViewById<View>(R.id.button_upload_data).performClick()
        list.answer(Intent().setData(xlsx(listOf("Sugar", "white", 1, 61, 3.5, 2))))
        waitUntil { "Sugar" in localItems() }
        waitUntil { list.names() == listOf("Sugar") }
    }

    @Test
    fun qrLabelsAreWrittenAsAPdf() {
        signUp()
        seed("Tea"); seed("Cake", Item.Types.Products.id)
        val list = directory()
        shadowOf(list).clickMenuItem(R.id.navigation_download)
        // Choosing the download menu item writes qr.pdf into the files directory.
        val pdf = File(app.filesDir, "qr.pdf")
        assertTrue(pdf.exists())
        // Every PDF file begins with %PDF.
        assertEquals("%PDF", String(pdf.readBytes(), 0, 4))
        // The started intent may be a chooser that wraps the view intent in EXTRA_INTENT; the
        // elvis operator falls back to the intent itself, so either shape passes.
        assertEquals(Intent.ACTION_VIEW, nextStarted(list).let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }.action)
    }

    @Test
    fun anItemStartsASaleOrAPurchase() {
        signUp()
        seed("Tea", sell = 5f, buy = 3f)
        val id = storedItem("Tea")!!.id
        val list = directory()
        list.popup("Tea", R.id.navigation_sale)
        val sale = nextStarted(list)
        assertEquals(GSSaleDocActivity::class.java.name, sale.component!!.className)
        // The sale screen receives the item's id as an int extra, and the document it builds
        // starts with one line for that item.
        assertEquals(id, sale.getIntExtra("item_id", 0))
        val line = open<GSSaleDocActivity>(sale).findViewById<RecyclerView>(R.id.rv_salesDocument)
        assertEquals(1, line.adapter!!.itemCount)

        val again = directory()
        again.popup("Tea", R.id.navigation_buy)
        val buy = nextStarted(again)
        assertEquals(GSBuyDocActivity::class.java.name, buy.component!!.className)
        assertEquals(id, buy.getIntExtra("item_id", 0))
    }

    @Test
    fun anItemInUseIsKeptAndTheDocumentsUsingItOpen() {
        signUp()
        val tea = seed("Tea", sell = 5f)
        val doc = synchronized(store) {
            store.newId().also {
                val warehouse = store.warehouses.rowsOf(company.sk_id).first().id
                // The sale needs the company's first warehouse and the first contract whose type
                // id is 2.
                val contract = store.contracts.rowsOf(company.sk_id).first { c -> c.data.typeId == 2 }.id
                store.gsDocs.put(it, company.sk_id, GSDocument.Sync(GSDocument.Types.Sale.id, "1", backend.stub.Store.today(), it,
                    company.sk_user, warehouse, contract, 10f, 1f, null, arrayListOf(GSOperation.ImportOperation(tea, 2f, 5f))))
            }
        }
        // Syncing the sale into the local database is what lets the delete action list the sale as
        // a user of the item.
        DBHelper(app).run { Sync.syncGS(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.popup("Tea", R.id.navigation_delete_item)
        val used = list.dialog<MADB_DocumentUsed>()
        // Instead of deleting, the item stays in the store and the dialog lists the single sale
        // that uses it.
        assertTrue(store.items.rows.containsKey(tea))
        assertEquals(1, used.saleList.size)
        used.requireView().findViewById<RecyclerView>(R.id.rv_sales).row(0).performClick()
        val opened = nextStarted(list)
        assertEquals(GSSaleDocActivity::class.java.name, opened.component!!.className)
        // Tapping that sale opens the sale screen, with the document id as a string in "position".
        assertEquals(doc.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun aTransferUsingAnItemOpensFromTheInUseDialog() {
        signUp()
        val tea = seed("Tea")
        val doc = stockDocWith(tea, IDDocument.Types.Transfer.id)
        // The transfer is synced locally, so it appears in the dialog's transfer list.
        DBHelper(app).run { Sync.syncID(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.popup("Tea", R.id.navigation_delete_item)
        list.dialog<MADB_DocumentUsed>().requireView().findViewById<RecyclerView>(R.id.rv_transfer).row(0).performClick()
        val opened = nextStarted(list)
        assertEquals(IDTransferDocActivity::class.java.name, opened.component!!.className)
        assertEquals(doc.toString(), opened.getStringExtra("position"))
    }

    @Test
    fun theInUseDialogClosesOnARotationAndTheItemStays() {
        signUp()
        val tea = seed("Tea")
        stockDocWith(tea, IDDocument.Types.WriteOff.id)
        DBHelper(app).run { Sync.syncID(db, company.sk_id, company.sk_user); close() }
        val screen = directoryScreen()
        screen.get().popup("Tea", R.id.navigation_delete_item)
        screen.get().dialog<MADB_DocumentUsed>()
        screen.recreate()
        waitUntil { screen.get().names() == listOf("Tea") }
        // After recreate, no MADB_DocumentUsed fragment is left, while the item is still listed.
        assertEquals(emptyList<MADB_DocumentUsed>(), screen.get().supportFragmentManager.fragments.filterIsInstance<MADB_DocumentUsed>())
    }

    @Test
    fun theCannotDeleteMessageStaysOnARotation() {
        signUp()
        val tea = seed("Tea")
        // Unlike the two tests above, the document is never synced locally, and deleting then
        // shows InfoDialog with error_delete_dir instead of the list of documents.
        stockDocWith(tea, IDDocument.Types.WriteOff.id)
        val screen = directoryScreen()
        screen.get().popup("Tea", R.id.navigation_delete_item)
        screen.get().dialog<InfoDialog>()
        screen.recreate()
        // The rebuilt screen must show the same message text, not an empty dialog.
        assertEquals(app.getString(R.string.error_delete_dir),
            screen.get().dialog<InfoDialog>().requireView().findViewById<TextView>(R.id.textView).text.toString())
    }

    @Test
    fun duplicateAndEmptyNamesAreRefused() {
        signUp()
        seed("Tea")
        val editor = directory().add()
        // Saving with no name shows the empty_name toast and saves nothing.
        editor.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        editor.type(R.id.ti_item_name, "Tea")
        editor.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.dublicate_item), ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        // Neither failed save added a row, so only the seeded Tea exists.
        assertEquals(1, store.items.rowsOf(company.sk_id).size)
    }

    @Test
    fun renamingAnItemToAnotherItemsNameIsRefused() {
        signUp()
        seed("Tea"); seed("Milk")
        val list = directory()
        list.row("Milk").performClick()
        val edit = open<ItemElementActivity>(nextStarted(list))
        edit.type(R.id.ti_item_name, "Tea")
        edit.findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.dublicate_item), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        // Both original names remain after the refused rename.
        assertEquals(listOf("Milk", "Tea"), store.items.rowsOf(company.sk_id).map { it.data.name }.sorted())
    }

    @Test
    fun theThirtyFirstItemOpensTheSubscriptionScreen() {
        signUp()
        // Thirty items are written without the local sync, which is enough to reach the limit this
        // test checks.
        repeat(30) { seed("Item $it", sync = false) }
        val list = directory()
        val editor = list.add()
        editor.type(R.id.ti_item_name, "One more")
        editor.findViewById<View>(R.id.b_save).performClick()
        // Saving the thirty-first item starts SubscriptionsActivity with the items-limit text
        // instead of saving the item.
        val upsell = nextStarted(editor)
        assertEquals(SubscriptionsActivity::class.java.name, upsell.component!!.className)
        assertEquals(app.getString(R.string.subscriptions_limit_items), upsell.getStringExtra("extra_text"))
        assertEquals(null, storedItem("One more"))

        // The list screen is still open, and an import at the limit also starts the subscription
        // screen and stores nothing.
        list.import(xlsx(listOf("Imported", "", 1, 64, 1, 1)))
        val importUpsell = nextStarted(list)
        assertEquals(SubscriptionsActivity::class.java.name, importUpsell.component!!.className)
        assertEquals(null, storedItem("Imported"))
    }

    @Test
    fun theSixthPhotoOpensTheSubscriptionScreen() {
        signUp()
        // Five images are put straight into the store under the seeded ids, using the bytes of a
        // freshly written png.
        repeat(5) { store.images[seed("Pictured $it", sync = false)] = File(png().path!!).readBytes() }
        val editor = directory().add()
        editor.type(R.id.ti_item_name, "Vase")
        editor.findViewById<View>(R.id.photoFragment).performClick()
        editor.answer(Intent().setData(png()))
        editor.findViewById<View>(R.id.b_save).performClick()
        val upsell = nextStarted(editor)
        assertEquals(SubscriptionsActivity::class.java.name, upsell.component!!.className)
        assertEquals(app.getString(R.string.subscriptions_limit_photos), upsell.getStringExtra("extra_text"))
        // The Vase item itself is saved (the !! would fail otherwise), but at the sixth photo its
        // image is not uploaded.
        assertFalse(storedItem("Vase")!!.id in store.images)
    }
}
