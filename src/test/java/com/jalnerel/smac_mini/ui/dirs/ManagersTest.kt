/*
 * Robolectric tests of the users directory and its manager dialogs, run against the in-process
 * backend stub. Helpers write records into BackendServer.store under its lock, then run
 * Sync.syncDivisions so the local database holds them before a UsersActivity opens. Tests tap
 * rows, buttons and dialogs, then wait until both the store and the local DIR_User table reach the
 * expected state. Some tests rebuild the activity while a dialog is open, to show the dialog still
 * acts on the record it was opened for. Others cover picking a user for a caller, sharing the
 * company key, and keeping the sort order while searching.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.UserRec
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_users.MADB_UserActivity
import com.jalnerel.smac_mini.ui.dirs.dir_users.UsersActivity
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteUser
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManagersTest {
    /**
     * Getters rather than stored values, so each read happens after signUp has run in the test.
     */
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /** A manager who joined the company (job 12), and a second division; both brought in by the divisions sync. */
    private fun managerAndKiosk(): Pair<Int, Int> {
        val ids = synchronized(store) {
            val kiosk = store.newId().also { store.divisions.put(it, company.sk_id, Division.Sync(it, "Kiosk", 2)) }
            // The login gets a System.nanoTime() suffix, so repeated calls produce distinct
            // logins.
            val manager = UserRec(store.newId(), "Ivan", null, "ivan${System.nanoTime()}").apply {
                companyId = company.sk_id; typeId = UserRec.MANAGER; divisionId = store.divisions.rowsOf(company.sk_id).first().id
            }
            store.users[manager.id] = manager
            manager.id to kiosk
        }
        // The sync runs after the lock is released and closes its own DBHelper when done.
        DBHelper(app).run { Sync.syncDivisions(db, company.sk_id, company.sk_user); close() }
        return ids
    }

    private fun directory(): UsersActivity = open(Intent(app, UsersActivity::class.java))
    /**
     * Uses the adapter's index of the first entry with that name; indexOfFirst gives -1 when no
     * entry matches.
     */
    private fun UsersActivity.row(name: String): View =
        findViewById<RecyclerView>(R.id.rv_list).row(adapter.list.indexOfFirst { it.name == name })

    /**
     * moveToFirst's result is ignored, so if the user has no local row, getInt throws instead of
     * returning a default.
     */
    private fun localEnabled(id: Int) = DBHelper(app).db.rawQuery("SELECT enable FROM DIR_User WHERE sk_id = $id", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun aManagerGetsADivisionIsDisabledEnabledAndPicked() {
        signUp()
        val (ivan, kiosk) = managerAndKiosk()
        val list = directory()
        list.row("Ivan").performClick()
        val dialog = list.dialog<MADB_UserActivity>()
        val division = dialog.requireView().findViewById<AutoCompleteTextView>(R.id.ti_division)
        // The position of "Kiosk" in the dropdown's adapter; first throws if no entry's text
        // matches.
        val at = (0 until division.adapter.count).first { division.adapter.getItem(it).toString() == "Kiosk" }
        // Calls the dropdown's item listener directly, passing a ListView that wraps the same
        // adapter as the parent a tap on the list would supply.
        division.onItemClickListener!!.onItemClick(ListView(app).apply { adapter = division.adapter }, null, at, at.toLong())
        dialog.requireView().findViewById<View>(R.id.b_save).performClick()
        // The order is: store updated, then dialog closed, then the row's division text checked,
        // so the row is read only after the dialog has gone.
        waitUntil { store.users[ivan]!!.divisionId == kiosk }
        waitUntil { !dialog.isAdded }
        assertTrue(list.row("Ivan").findViewById<TextView>(R.id.user_division).text.contains("Kiosk"))

        list.row("Ivan").performClick()
        list.dialog<MADB_UserActivity>().requireView().findViewById<View>(R.id.b_disable).performClick()
        waitUntil { !store.users[ivan]!!.enabled }
        waitUntil { list.row("Ivan").findViewById<TextView>(R.id.user_state).text == app.getString(R.string.user_status_disable) }
        // After the disable, the local table must hold 0 for this user as well as the store.
        assertEquals(0, localEnabled(ivan))
        list.row("Ivan").performClick()
        list.dialog<MADB_UserActivity>().requireView().findViewById<View>(R.id.b_enable).performClick()
        waitUntil { store.users[ivan]!!.enabled }

        // The worker editor picks the user a worker is.
        val pick = open<UsersActivity>(Intent(app, UsersActivity::class.java).putExtra("choose_user", true))
        pick.row("Ivan").performClick()
        assertEquals(ivan, shadowOf(pick).resultIntent.getIntExtra("user_id", 0))
    }

    @Test
    fun aManagerEditOpenWhileTheScreenIsRebuiltStillEditsThatManager() {
        signUp()
        val (ivan, _) = managerAndKiosk()
        // The controller is kept so the activity can be recreated while the dialog is open.
        val screen = Robolectric.buildActivity(UsersActivity::class.java).setup()
        screen.get().row("Ivan").performClick()
        // Disable is pressed in the dialog found after the rebuild; the two waits then confirm it
        // still targeted Ivan, both in the store and locally.
        screen.dialogAfterRebuild<MADB_UserActivity>().requireView().findViewById<View>(R.id.b_disable).performClick()
        waitUntil { !store.users[ivan]!!.enabled }
        waitUntil { localEnabled(ivan) == 0 }
    }

    @Test
    fun aManagerIsInvitedWithTheCompanyKey() {
        signUp()
        val list = directory()
        list.findViewById<View>(R.id.b_action).performClick()
        val chooser = nextStarted(list)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must end with ": " followed by the company's sharedKey as held in the
        // store.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(": " + store.companies[company.sk_id]!!.sharedKey))
    }

    @Test
    fun aManagerIsDeletedAfterConfirming() {
        // Nothing on the users screen opens the confirmation yet (README): it is shown on its host here
        signUp()
        val (ivan, _) = managerAndKiosk()
        val list = directory()
        val position = list.adapter.list.indexOfFirst { it.name == "Ivan" }
        // The dialog takes the user's adapter position, not the user id, and is shown on the
        // activity's own fragment manager.
        MADB_NotiDeleteUser(position).show(list.supportFragmentManager, "")
        list.dialog<MADB_NotiDeleteUser>().requireView().findViewById<View>(R.id.b_cancel).performClick()
        // Cancel leaves the user enabled. Delete, below, is checked only through the enabled flag,
        // so the record stays in the store.
        assertTrue(store.users[ivan]!!.enabled)
        MADB_NotiDeleteUser(position).show(list.supportFragmentManager, "")
        list.dialog<MADB_NotiDeleteUser>().requireView().findViewById<View>(R.id.b_delete).performClick()
        waitUntil { !store.users[ivan]!!.enabled }
        waitUntil { localEnabled(ivan) == 0 }
    }

    @Test
    fun aManagerWithoutACompanyDivisionOpensWithTheDivisionEmpty() {
        signUp()
        val (ivan, _) = managerAndKiosk()
        // Clearing divisionId and syncing again puts into the local database a manager with no
        // division.
        synchronized(store) { store.users[ivan]!!.divisionId = 0 }
        DBHelper(app).run { Sync.syncDivisions(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.row("Ivan").performClick()
        val division = list.dialog<MADB_UserActivity>().requireView().findViewById<AutoCompleteTextView>(R.id.ti_division)
        // The division field opens empty, but the dropdown still offers the company's divisions.
        assertEquals("", division.text.toString())
        assertTrue(division.adapter.count > 0)
    }

    @Test
    fun aRecreatedDeleteConfirmationDisablesTheChosenManager() {
        signUp()
        // Anna is stored before Ivan and has no division.
        val anna = synchronized(store) {
            UserRec(store.newId(), "Anna", null, "anna${System.nanoTime()}").apply { companyId = company.sk_id; typeId = UserRec.MANAGER }
                .also { store.users[it.id] = it }.id
        }
        val (ivan, _) = managerAndKiosk()
        val screen = Robolectric.buildActivity(UsersActivity::class.java).setup()
        // The list starts with Anna then Ivan, so position 1 is Ivan; the final assertion checks
        // that position 1 still meant Ivan after the rebuild.
        assertEquals(listOf("Anna", "Ivan"), screen.get().adapter.list.map { it.name })
        MADB_NotiDeleteUser(1).show(screen.get().supportFragmentManager, "")
        screen.dialogAfterRebuild<MADB_NotiDeleteUser>().requireView().findViewById<View>(R.id.b_delete).performClick()
        // The wait ends when either user is disabled, so a wrong choice also stops it and then
        // fails the assertion below.
        waitUntil { !store.users[ivan]!!.enabled || !store.users[anna]!!.enabled }
        assertEquals(listOf(true, false), listOf(store.users[anna]!!.enabled, store.users[ivan]!!.enabled))
    }

    @Test
    fun aSearchKeepsTheChosenOrder() {
        signUp()
        synchronized(store) {
            // Of the three names, "Ivan" and "Ivanka" contain "iv" when case is ignored; "Zoya"
            // does not.
            listOf("Ivan", "Ivanka", "Zoya").forEach { name ->
                UserRec(store.newId(), name, null, "$name${System.nanoTime()}").apply { companyId = company.sk_id; typeId = UserRec.MANAGER }
                    .also { store.users[it.id] = it }
            }
        }
        DBHelper(app).run { Sync.syncDivisions(db, company.sk_id, company.sk_user); close() }
        val list = directory()
        list.sortDescending()
        assertEquals(listOf("Zoya", "Ivanka", "Ivan"), list.adapter.list.map { it.name })
        list.findViewById<SearchView>(R.id.search_bar).setQuery("iv", false)
        waitUntil { list.adapter.list.size == 2 }
        assertEquals(listOf("Ivanka", "Ivan"), list.adapter.list.map { it.name })
    }
}
