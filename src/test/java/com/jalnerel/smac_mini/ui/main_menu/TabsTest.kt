/*
 * Checks which tiles the Operations and Directories tabs show. It writes the staff flag into the
 * stored app settings and changes the company's utype, then opens a fresh main screen for each
 * check. Because shownOn opens a new MainActivity on every call, each check reads the settings and
 * role as they stand at that moment.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.company
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Operations and Directories tabs show only the tiles that the settings and the user's role allow. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /** Of [ids], those the tab [item] of a new main screen shows. */
    private fun shownOn(item: Int, vararg ids: Int): List<Int> {
        val main = open<MainActivity>(Intent(app, MainActivity::class.java))
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        // The tab's views appear only after the selection is handled, so the test waits until the
        // first asked-for view exists before reading visibility.
        waitUntil { main.findViewById<View>(ids.first()) != null }
        // isShown also requires every ancestor to be visible, so a tile inside a hidden group
        // counts as not shown.
        return ids.filter { main.findViewById<View>(it).isShown }
    }

    /**
     * Loads the stored settings, changes only the staff flag and writes them back, so the other
     * settings keep their stored values.
     */
    private fun staff(on: Boolean) = SettingsApp().run { getData(app); data.staff = on; setData(app) }

    @Test
    fun staffTilesFollowTheSettingAndAManagerSeesNoStaffTaxOrCompanyTiles() {
        signUp()
        val operations = intArrayOf(R.id.b_sales, R.id.b_id_transfer, R.id.b_workers, R.id.b_sd_document, R.id.b_td_document)
        staff(true)
        assertEquals(operations.toList(), shownOn(R.id.navigation_operations, *operations))
        staff(false)
        // With staff off, b_workers and b_sd_document drop out, and the other three tiles stay.
        assertEquals(listOf(R.id.b_sales, R.id.b_id_transfer, R.id.b_td_document), shownOn(R.id.navigation_operations, *operations))

        // Staff is turned back on first, so any tile the manager does not see is hidden by the
        // role alone.
        staff(true)
        company.utype = 7 // a manager
        assertEquals(listOf(R.id.b_sales), shownOn(R.id.navigation_operations, *operations))
        // Of the seven directory tiles, a manager sees only items and corporate taxes.
        assertEquals(listOf(R.id.b_items, R.id.b_corp_taxes), shownOn(R.id.navigation_directories,
            R.id.b_items, R.id.b_users, R.id.b_divisions, R.id.b_personnel, R.id.b_position, R.id.b_salary_taxes, R.id.b_corp_taxes))
    }
}
