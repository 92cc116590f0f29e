/*
 * Shows the current company's positions from the local database in a searchable, sortable list,
 * and either edits a tapped position in a dialog or, when launched for choosing, returns its id to
 * the caller. onCreate wires up the search box, the add button, the two sort boxes and the stored
 * sort choice. onStart rebuilds the adapter and calls addDataSet, which reads the rows, fills the
 * adapter and then runs sort so the saved order is applied to fresh data. Deleting and syncing run
 * in the background through AsyncInterface; on success they reload through addDataSet, and on
 * failure they show the result as a toast.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_position

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters

class PositionsActivity : AppCompatActivity(), PositionsAdapter.OnNoteListener {

    private lateinit var binding: ActivityListDocBinding
    lateinit var adapter: PositionsAdapter
    lateinit var list: ArrayList<Position>

    /**
     * Set in onStart from the "choose_position" extra; when true, onNoteClick hands the tapped
     * position's id back instead of opening the edit dialog.
     */
    var single = false

    /**
     * Holds the saved sort field and direction per screen, keyed by localClassName; it is read in
     * onCreate and written by every sort call.
     */
    val usersSort = UsersSort()

    /**
     * Only field offered in the sort box; sort searches this list by typeName when it stores the
     * choice.
     */
    var sortList = arrayListOf(SortedFilters.NAME)
    /**
     * Shown in place of the search bar while the sort menu item is toggled on.
     */
    lateinit var sortCard: ConstraintLayout

    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_positions)

        configureMenu()

        val searchView: SearchView = findViewById(R.id.search_bar)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke re-filters through the adapter's Filter; returning false leaves
                // the SearchView's default handling in place.
                adapter.filter.filter(newText)
                return false
            }

        })
        binding.bAction.setOnClickListener {
            // Opened without a Position, unlike onNoteClick, which passes the tapped item.
            val dialog = MADB_PositionActivity()
            dialog.show(supportFragmentManager, "")
        }

        sortCard = findViewById(R.id.card_sort)

        cb_sort = findViewById(R.id.cb_sort)

        // Picking a field or a direction re-sorts at once and saves the choice.
        cb_sort.setOnItemClickListener { parent, view, position, id ->
            sort()
        }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { parent, view, position, id ->
            sort()
        }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))

        // Stored choices are loaded before the boxes are filled; passing false to setText keeps
        // the dropdown from filtering its entries by the shown text.
        usersSort.getData(this)
        // With nothing stored for this screen the boxes show NAME and ASCENDING, the same defaults
        // sort falls back to when saving.
        cb_sort.setText(
            if (usersSort.getObject(this.localClassName) == null) SortedFilters.NAME.toString() else
                usersSort.getObject(this.localClassName).toString(), false
        )
        cb_sort_type.setText(
            if (usersSort.getType(this.localClassName) == null) SortType.ASCENDING.toString() else
                usersSort.getType(this.localClassName).toString(), false
        )
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_sort -> {
                        // Only one of the two is shown after a toggle: a GONE card becomes visible
                        // and hides the search bar, otherwise the card hides and the search bar
                        // returns.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.GONE
                        } else {
                            sortCard.visibility = View.GONE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.VISIBLE
                        }
                    }
                    R.id.navigation_sync -> {
                        sync()
                    }
                }
                // Returning true for every item, including unmatched ones, reports the selection
                // as handled.
                return true
            }
        })
    }

    /**
     * Only sorting by name is applied to the list; the sorting is done in place on the adapter's
     * list and its search source, and a list of one or no items is left alone. The chosen field
     * and direction are stored under this screen's class name either way, falling back to NAME
     * and ASCENDING when the box text matches no typeName.
     */
    fun sort() {

        // The inner if/else is this if's whole body, so the saving below runs whatever field is
        // shown, and any direction text other than ASCENDING's sorts descending. Example: names B,
        // A, C become A, B, C ascending or C, B, A descending.
        if (cb_sort.text.toString() == SortedFilters.NAME.toString())
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                adapter.list.apply {
                    if (this.size > 1) this.sortBy { it.name }
                }
                // The search source is sorted by the same key, so it keeps the same order as the
                // shown list.
                adapter.listSearch.sortBy { it.name }

                // A full refresh is used because the whole order may have changed.
                adapter.notifyDataSetChanged()
            } else {
                adapter.list.apply {
                    if (this.size > 1) this.sortByDescending { it.name }
                }
                adapter.listSearch.sortByDescending { it.name }
                adapter.notifyDataSetChanged()
            }
        // Remember the chosen sorting for this screen
        usersSort.setValue(
            this,
            this.localClassName,
            sortList.firstOrNull { cb_sort.text.toString() == it.typeName } ?: SortedFilters.NAME,
            SortType.values().firstOrNull { cb_sort_type.text.toString() == it.typeName }
                ?: SortType.ASCENDING
        )

        usersSort.load(this)
    }

    override fun onStart() {
        super.onStart()

        // When opened for choosing, a click returns the position instead of editing it
        single = try {
            // Without extras the !! throws and the catch yields false; with extras but no such key
            // getBoolean also returns false, so only an explicit true turns on choosing.
            intent.extras!!.getBoolean("choose_position")
        } catch (e: Exception) {
            false
        }
        // Runs on every start, so returning from another screen gives a new adapter and data read
        // again from the database.
        initRecyclerView()
        addDataSet()
    }


    fun initRecyclerView(){
        binding.rvList.layoutManager = LinearLayoutManager(this)
        adapter = PositionsAdapter(this)
        binding.rvList.adapter = adapter

        // The current company's currency is copied into each new adapter.
        adapter.currency = (application as CustomApplication).company.currency
    }

    fun addDataSet(){
        val work = DBHelper(this)
        val db = work.db

        // Only rows for the current company's sk_id are read, and the helper is closed right
        // after.
        list = Position.toList(db, (application as CustomApplication).company.sk_id)
        work.close()

        if (list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).text = getString(R.string.empty_list)
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).text = ""
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        adapter.submitList(list)
        adapter.notifyDataSetChanged()

        // Sorting after submitList applies the order saved in the boxes set up in onCreate to the
        // freshly read rows.
        sort()
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)

        if (single) {
            // The caller receives the sk_id of the entry at this index of list under
            // "position_id", and this screen closes.
            this.setResult(Activity.RESULT_OK, Intent().putExtra("position_id", this.list[position].sk_id))
            finish()
        } else {
            val dialog = MADB_PositionActivity(this.list[position])
            dialog.show(supportFragmentManager, "")
        }
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)

        val async = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val work = DBHelper(this@PositionsActivity)
                // The item comes from adapter.list, the order as shown after sort, and is looked
                // up inside the background call.
                val item = adapter.list[position]
                val db = work.db
                // The returned ContextResult goes back to executeContext; onError below shows its
                // text and onSuccess reloads the list.
                val result = item.delete(db, (application as CustomApplication).company.sk_user)
                work.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                // Reloading re-reads the database and re-sorts, so the list reflects the deletion
                // in the saved order.
                addDataSet()
            }
        }
        async.executeContext(this)
    }

    fun sync(){
        val async = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val work = DBHelper(this@PositionsActivity)
                val db = work.db
                // Runs with the current company's sk_id and sk_user; after success the list is
                // read again from the database.
                val result = Sync.syncWorkers(
                    db,
                    (application as CustomApplication).company.sk_id,
                    (application as CustomApplication).company.sk_user
                )
                work.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }
        async.executeContext(this)
    }

}
