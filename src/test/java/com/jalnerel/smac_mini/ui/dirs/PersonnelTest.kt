/*
 * Robolectric tests of the positions and workers directories and the worker editor. The position
 * and worker helpers write rows into BackendServer.store under its lock, then run Sync.syncWorkers
 * so the local database has them. Tests drive the screens through buttons, rows, popups and result
 * intents, then compare what reached the store with expected Sync records. Rebuild tests recreate
 * an activity while a dialog is open and check that the edit or lay-off still lands on the record
 * it started on.
 */
package com.jalnerel.smac_mini.ui.dirs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import backend.stub.Store
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.answer
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.choosePopup
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.dialog
import com.jalnerel.smac_mini.dialogAfterRebuild
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.open
import com.jalnerel.smac_mini.row
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.sortDescending
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.MADB_PositionActivity
import com.jalnerel.smac_mini.ui.dirs.dir_position.PositionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkerElementActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.dialog.MADB_LayOff
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonnelTest {
    private val store get() = BackendServer.store
    private val company get() = (app as CustomApplication).company

    /**
     * Sets the text of a view, looked up by id inside the dialog's view.
     */
    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)
    /**
     * The same, for a view in an activity.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun position(name: String, salary: Float): Int {
        val id = synchronized(store) { store.newId().also { store.positions.put(it, company.sk_id, Position.Sync(it, name, salary)) } }
        // Positions also reach the local database through syncWorkers; the rebuild test reads
        // Cashier from the list straight after this call.
        DBHelper(app).run { Sync.syncWorkers(db, company.sk_id, company.sk_user); close() }
        return id
    }

    private fun worker(first: String, second: String, position: Int): Int {
        // The first division is read outside the lock; the worker is then created in that division
        // under the lock.
        val division = store.divisions.rowsOf(company.sk_id).first().id
        val id = synchronized(store) {
            store.newId().also { store.workers.put(it, company.sk_id, Worker.Sync(it, null, first, second, "", 1, division, position, "01.01.2024", null)) }
        }
        DBHelper(app).run { Sync.syncWorkers(db, company.sk_id, company.sk_user); close() }
        return id
    }

    @Test
    fun positionsAreCreatedEditedPickedAndDeleted() {
        signUp()
        val list = open<PositionsActivity>(Intent(app, PositionsActivity::class.java))
        list.findViewById<View>(R.id.b_action).performClick()
        val create = list.dialog<MADB_PositionActivity>()
        // Saving with no name shows the empty_name toast and nothing is stored; the name and
        // salary are filled in only after that.
        create.requireView().findViewById<View>(R.id.b_save).performClick()
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        create.type(R.id.ti_name, "Cashier")
        create.type(R.id.ti_salary, "12000")
        create.requireView().findViewById<View>(R.id.b_save).performClick()
        waitUntil { store.positions.rowsOf(company.sk_id).isNotEmpty() }
        val cashier = store.positions.rowsOf(company.sk_id).single()
        // The salary typed as "12000" is stored as 12000f, with the name unchanged.
        assertEquals(Position.Sync(cashier.id, "Cashier", 12000f), cashier.data)
        // The dialog closing and the list showing one row are waited for together.
        waitUntil { !create.isAdded && list.adapter.list.size == 1 }

        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        rows.row(0).performClick()
        val edit = list.dialog<MADB_PositionActivity>()
        edit.type(R.id.ti_salary, "15000")
        edit.requireView().findViewById<View>(R.id.b_save).performClick()
        // The edit is checked through the same id, so it updates the existing row rather than
        // adding one.
        waitUntil { store.positions.rows[cashier.id]!!.data.salary == 15000f }

        // The worker editor picks a position.
        val pick = open<PositionsActivity>(Intent(app, PositionsActivity::class.java).putExtra("choose_position", true))
        pick.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        assertEquals(cashier.id, shadowOf(pick).resultIntent.getIntExtra("position_id", 0))

        // Delete is chosen from the row's ic_menu popup; the list is checked only after the store
        // is empty.
        rows.row(0).findViewById<View>(R.id.ic_menu).performClick()
        choosePopup(R.id.navigation_delete_item)
        waitUntil { store.positions.rowsOf(company.sk_id).isEmpty() }
        waitUntil { list.adapter.list.isEmpty() }
    }

    @Test
    fun aPositionEditOpenWhileTheScreenIsRebuiltStillEditsThatPosition() {
        signUp()
        val cashier = position("Cashier", 12000f)
        // The controller is kept so dialogAfterRebuild can recreate the screen with the edit
        // dialog open.
        val screen = Robolectric.buildActivity(PositionsActivity::class.java, Intent(app, PositionsActivity::class.java)).setup()
        screen.get().findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        val edit = screen.dialogAfterRebuild<MADB_PositionActivity>()
        assertEquals("Cashier", edit.requireView().findViewById<TextView>(R.id.ti_name).text.toString())
        edit.type(R.id.ti_salary, "15000")
        edit.requireView().findViewById<View>(R.id.b_save).performClick()
        waitUntil { store.positions.rowsOf(company.sk_id).any { it.data.salary == 15000f } }
        // The store still holds exactly one position, with the seeded id, so the save after the
        // rebuild did not create a new one.
        assertEquals(listOf(cashier), store.positions.rowsOf(company.sk_id).map { it.id })
    }

    @Test
    fun aPositionsSearchKeepsTheChosenOrder() {
        signUp()
        // Four positions, each with a salary of 1000.
        listOf("Baker", "Cashier", "Cook", "Driver").forEach { position(it, 1000f) }
        val list = open<PositionsActivity>(Intent(app, PositionsActivity::class.java))
        list.sortDescending()
        assertEquals(listOf("Driver", "Cook", "Cashier", "Baker"), list.adapter.list.map { it.name })
        // "er" matches Driver, Cashier and Baker, not Cook; the three stay in descending order.
        list.findViewById<SearchView>(R.id.search_bar).setQuery("er", false)
        waitUntil { list.adapter.list.size == 3 }
        assertEquals(listOf("Driver", "Cashier", "Baker"), list.adapter.list.map { it.name })
    }

    @Test
    fun aWorkersSearchKeepsTheChosenOrder() {
        signUp()
        val cashier = position("Cashier", 12000f)
        // Four workers with the same first name and position and different surnames.
        listOf("Bondar", "Koval", "Melnyk", "Tkachenko").forEach { worker("Olena", it, cashier) }
        val list = open<WorkersActivity>(Intent(app, WorkersActivity::class.java))
        list.sortDescending()
        assertEquals(listOf("Tkachenko", "Melnyk", "Koval", "Bondar"), list.adapter.list.map { it.second_name })
        // "k" matches Tkachenko, Melnyk and Koval, not Bondar; Koval's capital K and the mid-word
        // matches show the filter ignores case and position in the name.
        list.findViewById<SearchView>(R.id.search_bar).setQuery("k", false)
        waitUntil { list.adapter.list.size == 3 }
        assertEquals(listOf("Tkachenko", "Melnyk", "Koval"), list.adapter.list.map { it.second_name })
    }

    @Test
    fun hireAWorkerWithPositionAndDivision() {
        signUp()
        val cashier = position("Cashier", 12000f)
        val list = open<WorkersActivity>(Intent(app, WorkersActivity::class.java))
        list.findViewById<View>(R.id.b_action).performClick()
        val editor = open<WorkerElementActivity>(nextStarted(list))
        editor.type(R.id.ti_first_name, "Olena")
        editor.findViewById<View>(R.id.b_save).performClick()
        // A first name alone is refused with the empty_name toast.
        assertEquals(app.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        editor.type(R.id.ti_second_name, "Kovalenko")

        // Tapping the field starts PositionsActivity for a result; the test opens that intent
        // itself, taps row 0 and hands the result back with answer.
        editor.findViewById<View>(R.id.ti_position).performClick()
        val positions = open<PositionsActivity>(shadowOf(editor).peekNextStartedActivityForResult().intent)
        positions.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        editor.answer(shadowOf(positions).resultIntent)
        // Divisions are picked the same way, from row 0 of DivisionsActivity.
        editor.findViewById<View>(R.id.ti_division).performClick()
        val divisions = open<DivisionsActivity>(shadowOf(editor).peekNextStartedActivityForResult().intent)
        divisions.findViewById<RecyclerView>(R.id.rv_list).row(0).performClick()
        editor.answer(shadowOf(divisions).resultIntent)
        assertEquals("Cashier", editor.findViewById<TextView>(R.id.ti_position).text.toString())

        editor.findViewById<View>(R.id.b_save).performClick()
        waitUntil { editor.isFinishing }
        // single fails if the save created more than one worker.
        val hired = store.workers.rowsOf(company.sk_id).single()
        // genderId is copied from the stored record, so it is not checked; the division must be
        // the company's only one, the second-to-last field must equal Store.today(), and the last
        // must be null.
        assertEquals(Worker.Sync(hired.id, null, "Olena", "Kovalenko", "", hired.data.genderId,
            store.divisions.rowsOf(company.sk_id).single().id, cashier, Store.today(), null), hired.data)
    }

    @Test
    fun browsePickEditAndLayOffAWorker() {
        signUp()
        val cashier = position("Cashier", 12000f)
        val olena = worker("Olena", "Kovalenko", cashier)
        worker("Andrii", "Shevchenko", cashier)

        // A cash document picks a worker.
        val pick = open<WorkersActivity>(Intent(app, WorkersActivity::class.java).putExtra("choose_worker", true))
        val index = pick.adapter.list.indexOfFirst { it.sk_id == olena }
        pick.findViewById<RecyclerView>(R.id.rv_list).row(index).performClick()
        assertEquals(olena, shadowOf(pick).resultIntent.getIntExtra("worker_id", 0))

        val list = open<WorkersActivity>(Intent(app, WorkersActivity::class.java))
        list.findViewById<RecyclerView>(R.id.rv_list).row(list.adapter.list.indexOfFirst { it.sk_id == olena }).performClick()
        val edit = open<WorkerElementActivity>(nextStarted(list))
        assertEquals("Kovalenko", edit.findViewById<TextView>(R.id.ti_second_name).text.toString())
        // Renaming the surname and saving finishes the editor, and the store then holds the new
        // surname.
        edit.type(R.id.ti_second_name, "Koval")
        edit.findViewById<View>(R.id.b_save).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("Koval", store.workers.rows[olena]!!.data.secondName)

        // The editor is opened directly with "worker_id" rather than from the list.
        val again = open<WorkerElementActivity>(Intent(app, WorkerElementActivity::class.java).putExtra("worker_id", olena))
        again.findViewById<View>(R.id.b_lay_off).performClick()
        val layOff = again.dialog<MADB_LayOff>()
        layOff.requireView().findViewById<View>(R.id.b_ok).performClick()
        // Lay-off sets endDate to Store.today() in the store, and the editor then starts
        // WorkersActivity.
        waitUntil { store.workers.rows[olena]!!.data.endDate == Store.today() }
        assertEquals(WorkersActivity::class.java.name, nextStarted(again).component!!.className)
    }

    @Test
    fun aLayOffOpenWhileTheScreenIsRebuiltStillLaysOffThatWorker() {
        signUp()
        val olena = worker("Olena", "Kovalenko", position("Cashier", 12000f))
        // The controller is kept so the screen can be rebuilt while the lay-off dialog is open.
        val screen = Robolectric.buildActivity(WorkerElementActivity::class.java,
            Intent(app, WorkerElementActivity::class.java).putExtra("worker_id", olena)).setup()
        screen.get().findViewById<View>(R.id.b_lay_off).performClick()
        screen.dialogAfterRebuild<MADB_LayOff>().requireView().findViewById<View>(R.id.b_ok).performClick()
        waitUntil { store.workers.rows[olena]!!.data.endDate == Store.today() }
    }
}
