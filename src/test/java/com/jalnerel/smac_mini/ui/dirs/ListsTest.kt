/*
 * Robolectric tests of the item directory screen, opened with the "type_item" extra set to "all".
 * One test writes an item straight into the backend stub's store under the signed-up company, taps
 * the sync menu entry and waits for the name to appear in the local DIR_Item table. The other
 * picks an item type from the title popup and checks that a freshly built screen shows the same
 * title. Each test calls signUp first, because the company id read from the application comes from
 * it.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.stub.BackendServer
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private fun items() = Robolectric.buildActivity(ItemsActivity::class.java,
        Intent(app, ItemsActivity::class.java).putExtra("type_item", "all")).setup().get()

    /**
     * Collects every name in DIR_Item through a cursor that use closes; generateSequence stops at
     * the first null, which comes once moveToNext runs past the last row, so an empty table gives
     * an empty list.
     */
    private fun localItems() = DBHelper(app).db.rawQuery("SELECT name FROM DIR_Item", null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun syncFromTheMenuBringsWhatAnotherDeviceAdded() {
        signUp()
        val company = (app as CustomApplication).company.sk_id
        val screen = items()
        with(BackendServer.store) {
            // newId and put run together under the store's monitor, and the row is written after
            // the screen is already open, so only the menu sync can bring it to the device.
            synchronized(this) { val id = newId(); items.put(id, company, Item.Sync(id, "Tea", "", 1, 3f, 2f, 64, 1)) }
        }
        // The item exists only in the store at this point; the wait below passes only once the
        // sync has copied it into DIR_Item.
        shadowOf(screen).clickMenuItem(R.id.navigation_sync)
        waitUntil { "Tea" in localItems() }
    }

    @Test
    fun theLastItemTypeIsRemembered() {
        signUp()
        val first = items()
        first.findViewById<View>(R.id.layout_top).performClick()
        first.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.navigation_service_sale))
        val title = first.findViewById<TextView>(R.id.tv_title).text.toString()
        assertEquals(app.getString(R.string.items_service_sale), title)
        // A second screen built from scratch must show the title chosen on the first, so the
        // chosen type outlives the activity that set it.
        assertEquals(title, items().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
