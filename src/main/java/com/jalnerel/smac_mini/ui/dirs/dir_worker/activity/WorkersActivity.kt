/*
 * Shows the current company's workers from the local database, with live search, a sort panel and
 * a sync action. onCreate wires the search bar, the two sort dropdowns and the recycler adapter,
 * and restores the saved sort choice through usersSort. onStart then reloads the list through
 * addDataSet, which always ends by calling sort so the saved order is applied to fresh data. Each
 * sort writes the chosen field and direction back through usersSort. Tapping a row either returns
 * the worker's sk_id to the caller, when launched with the choose_worker extra, or opens the
 * worker editor.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_worker.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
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
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.dirs.dir_worker.adapter.WorkersAdapter

class WorkersActivity : AppCompatActivity(),
    WorkersAdapter.OnNoteListener {

    private lateinit var binding: ActivityListDocBinding
    lateinit var adapter: WorkersAdapter
    /**
     * Y coordinate captured on ACTION_DOWN; dispatchTouchEvent measures each later move against
     * it.
     */
    var originalFingerPosition: Float = 0f
    /**
     * Reassigned by addDataSet on every onStart; onNoteClick reads sk_id from it by the tapped
     * position.
     */
    lateinit var list: ArrayList<Worker>
    val usersSort: UsersSort = UsersSort()


    lateinit var sortCard: ConstraintLayout
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    /**
     * Only NAME is offered, and sort() only has a branch for NAME; this list feeds both the
     * dropdown and the lookup of the value to save.
     */
    var sortList = arrayListOf(
        SortedFilters.NAME
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.title = getString(R.string.menu_personnel)
        configureMenu()

        // Every text change is passed to the adapter's filter; returning false from submit leaves
        // the SearchView's default handling in place.
        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                return false
            }

        })
        binding.bAction.setOnClickListener {
            startActivity(Intent(this, WorkerElementActivity::class.java))
        }
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        cb_sort.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                sortList
            )
        )
        // The false argument stops AutoCompleteTextView from filtering the dropdown, so all
        // entries stay listed; this text is replaced below once the saved choice is read.
        cb_sort.setText(SortedFilters.NAME.toString(), false)
        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort_type.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                SortType.values()
            )
        )
        // Saved sort settings must be loaded before the lookups keyed by localClassName; a missing
        // entry falls back to NAME and ASCENDING.
        usersSort.getData(this)
        cb_sort.setText(
            if (usersSort.getObject(localClassName) == null)
                SortedFilters.NAME.toString()
            else usersSort.getObject(localClassName).toString(), false
        )
        cb_sort_type.setText(
            if (usersSort.getType(localClassName) == null)
                SortType.ASCENDING.toString()
            else usersSort.getType(localClassName).toString(), false
        )
        // The adapter is lateinit, so it must exist before onStart calls addDataSet; onCreate
        // always runs first.
        initRecyclerView()
    }

    /**
     * Reloading on every start makes changes saved in WorkerElementActivity appear on return.
     */
    override fun onStart() {
        super.onStart()
        addDataSet()
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(
                    R.menu.menu_top_simple_list,
                    menu
                )
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Toggles the sort panel and the search bar so that only one of them is
                    // visible at a time; every menu item is reported as handled.
                    R.id.navigation_sort -> {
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
                return true
            }
        })
    }

    // Fades the action button while scrolling down and restores it when scrolling up
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) originalFingerPosition = ev.y
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // With a press at y=500, a move to 750 gives 250 > 200, so the button becomes opaque;
            // a move to 250 gives 250+200 = 450 < 500, so it drops to 0.4; moves within 200 either
            // way leave it unchanged.
            if (((ev.y - originalFingerPosition)) > 200) {
                binding.bAction.alpha = 1f
            } else if (ev.y + 200 < originalFingerPosition) {
                binding.bAction.alpha = 0.4f
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun initRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // The activity is passed as the OnNoteListener, so row taps come back to onNoteClick.
        adapter = WorkersAdapter(this)
        binding.rvList.adapter = adapter
    }

    /**
     * Sorts by lowercased name, so "bob" and "Alice" in ascending order become Alice, bob.
     * adapter.list is only sorted when it holds more than one entry, while listSearch is always
     * sorted. Afterwards the dropdown texts are matched against typeName and saved, with unmatched
     * text falling back to NAME and ASCENDING.
     */
    fun sort() {
        if (cb_sort.text.toString() == SortedFilters.NAME.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if ((adapter.list).count() > 1) {
                    (adapter.list).sortBy { it.name.lowercase() }
                }
                adapter.listSearch.sortBy { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            } else {
                if ((adapter.list).count() > 1) {
                    (adapter.list)
                        .sortByDescending { it.name.lowercase() }
                }
                adapter.listSearch.sortByDescending { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
        }
        usersSort.setValue(
            this,
            localClassName,
            sortList.firstOrNull { it.typeName == cb_sort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().firstOrNull { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING
        )
        // Reloads the saved settings right after writing them, so usersSort's in-memory state
        // matches what was just stored.
        usersSort.load(this)
    }

    fun addDataSet() {
        // The helper is closed once Worker.toList has built the list for the company's sk_id.
        val dbHelper = DBHelper(this)
        val db = dbHelper.db
        list = Worker.toList(
            db,
            (this.application as CustomApplication).company.sk_id
        )
        dbHelper.close()

        // An empty result shows the empty-list message in tv_empty; otherwise the text is cleared
        // and the view is hidden.
        if (list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).text = getString(R.string.empty_list)
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).text = ""
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        adapter.submitList(list)
        adapter.notifyDataSetChanged()
        // Sorting after submitList applies the saved order to the freshly loaded data.
        sort()
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        // Any failure while reading the extras, including missing extras tripping the !!, yields
        // false, so the screen falls back to browse mode.
        val ch = try {
            intent.extras!!.getBoolean("choose_worker")
        } catch (e: Exception) {
            false
        }
        if (ch) {
            // Selection mode: the chosen worker's sk_id is returned as worker_id and the screen
            // closes.
            setResult(
                RESULT_OK,
                Intent().putExtra("worker_id", list[position].sk_id)
            )
            finish()
        } else {
            startActivity(
                Intent(
                    this,
                    WorkerElementActivity::class.java
                ).putExtra(
                    "worker_id",
                    list[position].sk_id
                )
            )
        }
    }

    /**
     * Runs the worker sync off the UI through AsyncInterface. The background step opens its own
     * DBHelper, calls Sync.syncWorkers with the company's sk_id and sk_user, and closes the helper
     * before returning the result. On success the list is reloaded from the database; on error the
     * result text is shown in a long toast.
     */
    fun sync() {
        object : AsyncInterface {
            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(this@WorkersActivity)
                val db = dbHelper.db
                val sk_id = (application as CustomApplication).company.sk_id
                val result = Sync.syncWorkers(
                    db,
                    sk_id,
                    (application as CustomApplication).company.sk_user
                )
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }


}
