package com.jalnerel.smac_mini.ui.docs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.addItem
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.addProduct
import com.jalnerel.smac_mini.groupOf
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.PDConvertActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_Convert
import com.google.android.material.appbar.MaterialToolbar
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.offeredPdf
import com.jalnerel.smac_mini.pickedItems
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.BuysActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.QRScannerActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_GetChange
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

    private fun <T : Activity> editor(cls: Class<T>, position: String): T = Robolectric.buildActivity(cls,
        Intent(app, cls).putExtra("position", position).putExtra("from_items", false).putExtra("open_from", true)).setup().get()

    private fun gsDocs() = store.gsDocs.rowsOf(company.sk_id)

    private fun RecyclerView.row(i: Int): View { waitUntil { childCount > i }; return getChildAt(i) }

    private fun Activity.lines() = findViewById<RecyclerView>(
        if (this is GSSaleDocActivity) R.id.rv_salesDocument else R.id.rv_costsDocument)

    private fun Activity.save() { findViewById<View>(R.id.b_save).performClick(); waitUntil { isFinishing } }

    /** Records a sale of [quantity] of [item] the way a user does from the home screen; returns its id. */
    private fun recordSale(item: Int, quantity: Float): Int {
        val screen = sale()
        answer(screen, pickedItems(item to quantity))
        screen.save()
        return gsDocs().last().id
    }

    private inline fun <reified D : DialogFragment> AppCompatActivity.dialog(): D {
        waitUntil { supportFragmentManager.fragments.any { it is D && it.view != null } }
        return supportFragmentManager.fragments.first { it is D } as D
    }

    /** A unit conversion of the purchase [gs], as the backend holds one linked to it, synced into the app. */
    private fun linkConversion(gs: Int, product: Int, resource: Int, resourceQuantity: Float, quantity: Float) {
        val bought = store.gsDocs.rows[gs]!!.data
        val resources = arrayListOf(PDResource.ResourceImport(resource, resourceQuantity))
        synchronized(store) {
            store.newId().let { store.pdDocs.put(it, company.sk_id, PDDocument.Sync(it, company.sk_user, gs, bought.warehouseId,
                bought.warehouseId, "1", true, bought.date, listOf(PDProduct.ProductImport(groupOf(product), quantity, resources)), resources)) }
        }
        DBHelper(app).use { Sync.syncPD(it.db, company.sk_id, company.sk_user) }
    }

    private fun journalRows(journal: Activity) = journal.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun aSaleIsRecordedThenEdited() {
        signUp()
        val tea = addItem("Tea", 2f, 3f)
        val screen = sale()
        assertEquals(1, answer(screen, pickedItems(tea to 2f)).requestCode)
        screen.findViewById<TextView>(R.id.et_comment).text = "first"
        screen.save()
        val saved = gsDocs().single().data
        assertEquals(GSDocument.Types.Sale.id, saved.typeId)
        assertEquals("first", saved.comment)
        assertEquals(listOf(Triple(tea, 2f, 3f)), saved.operations.map { Triple(it.itemId, it.quantity, it.price) })
        assertEquals(6f, saved.sum)

        val edit = sale(gsDocs().single().id.toString())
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
        screen.findViewById<SwitchCompat>(R.id.switch_cash).isChecked = true
        screen.save()
        val saved = gsDocs().single()
        assertEquals(GSDocument.Types.Buy.id, saved.data.typeId)
        assertEquals(8f, saved.data.sum)
        val payment = store.cdDocs.rowsOf(company.sk_id).single().data
        assertEquals(saved.id, payment.gsId)
        assertEquals(8f, payment.sum)

        val edit = purchase(saved.id.toString())
        edit.lines().row(0).findViewById<TextView>(R.id.price).text = "2.50"
        edit.save()
        assertEquals(10f, gsDocs().single().data.sum)
        assertEquals(10f, store.cdDocs.rowsOf(company.sk_id).single().data.sum)
    }

    @Test
    fun thePurchasedUnitsAreConverted() {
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
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(3, request.requestCode)
        val units = Robolectric.buildActivity(PDConvertActivity::class.java, request.intent).setup().get()
        units.findViewById<RecyclerView>(R.id.rv_sales).row(0).performClick()
        val convert = units.dialog<MADB_Convert>()
        convert.requireView().findViewById<TextView>(R.id.ti_to_quantity).text = "98"
        convert.requireView().findViewById<View>(R.id.b_change).performClick()
        units.findViewById<MaterialToolbar>(R.id.toolbar_top).menu.performIdentifierAction(R.id.navigation_save, 0)
        shadowOf(edit).receiveResult(request.intent, shadowOf(units).resultCode, shadowOf(units).resultIntent)
        edit.save()
        val product = store.pdDocs.rowsOf(company.sk_id).single().data.products.single()
        assertEquals(98f, product.quantity)
        assertEquals(2f, product.resources.single().quantity)
    }
}
