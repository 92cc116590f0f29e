/*
 * Shows the current company's divisions in a searchable, sortable list and lets the user add,
 * open, delete or sync them, or pick one and return it. Each onStart reads the "choose_division"
 * extra, then addDataSet loads the company's divisions from the local database, gives them to
 * DivisionsAdapter, toggles the empty message and reapplies sort. sort reorders the adapter from
 * the two dropdowns and saves that choice through UsersSort under this activity's localClassName.
 * Deleting and syncing run through AsyncInterface and reload the list afterwards. initRecyclerView
 * runs at the end of onCreate, so the lateinit adapter exists before onStart first calls
 * addDataSet.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_divisons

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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters

class DivisionsActivity : AppCompatActivity(), DivisionsAdapter.OnNoteListener{
    private lateinit var binding: ActivityListDocBinding
    lateinit var list: ArrayList<Division>
    lateinit var adapter: DivisionsAdapter
    /**
     * When true, tapping a row returns its sk_id to the caller instead of opening the division
     * dialog.
     */
    var single = false
    val usersSort = UsersSort()
    lateinit var b_action: FloatingActionButton
    lateinit var search_bar: SearchView
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var tv_empty: TextView
    /**
     * NAME is the only filter offered, and sort reorders the list only for NAME.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(
        SortedFilters.NAME,
    )
    lateinit var sortCard: ConstraintLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)

        search_bar = findViewById(R.id.search_bar)
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        b_action = findViewById(R.id.b_action)
        tv_empty = findViewById(R.id.tv_empty)
        title = getString(R.string.menu_divisions)
        configureMenu()
        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typing filters through the adapter's Filter, so search works on whatever rows
                // the adapter currently holds.
                adapter.filter.filter(newText)
                return false
            }
        })
        b_action.setOnClickListener{
            // The dialog is shown without a division here, and with the tapped division in
            // onNoteClick.
            val d = MADB_DivisionActivity()
            d.show(supportFragmentManager, "")
        }
        cb_sort.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        val dropDownAdapter = ArrayAdapter(this, R.layout.dropdown_item, sortList)
        cb_sort.setAdapter(dropDownAdapter)
        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))
        // restore the sort settings saved for this screen
        usersSort.getData(this)
        // With no saved filter or order for this class name, the dropdowns show NAME and
        // ASCENDING. The false argument stops the dropdown from filtering its suggestions. Setting
        // the text does not fire the item listeners, so the saved order is applied when addDataSet
        // calls sort in onStart.
        cb_sort.setText(if (usersSort.getObject(this@DivisionsActivity.localClassName) == null) SortedFilters.NAME.toString() else usersSort.getObject(
            this@DivisionsActivity.localClassName).toString(), false)
        cb_sort_type.setText(if (usersSort.getType(this@DivisionsActivity.localClassName) == null) SortType.ASCENDING.toString() else usersSort.getType(
            this@DivisionsActivity.localClassName).toString(), false)
        initRecyclerView()
    }
    private fun configureMenu(){
        //add menu
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_sync -> sync()
                    R.id.navigation_sort -> {
                        // The sort card and the search bar swap visibility, so only one of them
                        // shows at a time.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            this@DivisionsActivity.search_bar.visibility = View.GONE
                        }
                        else {
                            sortCard.visibility = View.GONE
                            this@DivisionsActivity.search_bar.visibility = View.VISIBLE
                        }
                    }
                }
                // Returns true for every item, including ids this menu does not handle.
                return true
            }
        })
    }
    fun initRecyclerView(){
        binding.rvList.layoutManager = LinearLayoutManager(this)
        adapter = DivisionsAdapter(this)
        binding.rvList.adapter = adapter
    }
    fun sort(){
        // The check compares the shown text with toString(), while the save below matches
        // typeName. If neither dropdown's text matches, no reordering happens, but the settings
        // are still saved, falling back to NAME and ASCENDING.
        if (cb_sort.text.toString() == SortedFilters.NAME.toString()){
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                // Both the full list and the search list are sorted so that filtered and
                // unfiltered views agree. Sorting on lowercase names ignores case, so "alpha"
                // comes before "Beta".
                adapter.list.sortBy { it.name.lowercase() }
                adapter.listSearch.sortBy { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
            else {
                adapter.list.sortByDescending { it.name.lowercase() }
                adapter.listSearch.sortByDescending { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
        }
        // persist the chosen sort settings
        usersSort.setValue(this,
            this@DivisionsActivity.localClassName,
            sortList.find { it.typeName == cb_sort.text.toString() } ?: SortedFilters.NAME,
            SortType.values().find { it.typeName == cb_sort_type.text.toString() } ?: SortType.ASCENDING)
        usersSort.load(this)
    }
    fun addDataSet(){
        val db = DBHelper(this)
        // The loaded rows are also kept in list, because onNoteClick reads sk_id from it at the
        // tapped position.
        list = Division.toList(db.db, (application as CustomApplication).company.sk_id)
        // The helper is closed once the rows are read, before the adapter gets them.
        db.close()
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
        // Checks the adapter's list after submitList, so the message reflects what is actually
        // displayed.
        if (adapter.list.isNullOrEmpty()) {
            tv_empty.text = getString(R.string.list_empty)
            tv_empty.visibility = View.VISIBLE
        }
        else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }
        // The rows come in database order, so the saved sort is reapplied after every reload.
        sort()
    }
    override fun deleteItem(position: Int) {
        super.deleteItem(position)
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(this@DivisionsActivity)
                // The row is read by position inside the background work, from the adapter's list
                // at that moment.
                val division = adapter.list[position] as Division
                val res =  division.delete(db.db, (application as CustomApplication).company.sk_user)
                db.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                // Reloads after both failure and success, so the list matches the database either
                // way.
                this@DivisionsActivity.addDataSet()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, getString(R.string.success_delete), Toast.LENGTH_LONG).show()
                this@DivisionsActivity.addDataSet()
            }

        }.executeContext(this)
    }
    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        if (single){
            val data = Intent().putExtra("division_id", list[position].sk_id)
            // -1 is Activity.RESULT_OK; the caller gets the id under "division_id".
            setResult(-1, data)
            finish()
        }
        else {
            val d = MADB_DivisionActivity(list[position])
            d.show(supportFragmentManager, "")
        }
    }
    override fun onStart() {
        super.onStart()
        // A missing extras bundle makes !! throw, which is caught and treated as normal browsing
        // mode.
        single = try{
            intent.extras!!.getBoolean("choose_division")
        }catch (e: Exception){
            false
        }
        // Reloading on every onStart picks up changes made elsewhere, for example after returning
        // from another screen.
        addDataSet()
    }
    fun sync(){
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(this@DivisionsActivity)
                val sk_cp = (application as CustomApplication).company.sk_id
                val sk_user = (application as CustomApplication).company.sk_user
                try {
                    return Sync.syncDivisions(db.db, sk_cp, sk_user)
                } finally {
                    // The database is closed after the sync, whether it succeeds or throws.
                    db.close()
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                // The list is reloaded only after a successful sync; an error just shows its
                // result in a toast.
                this@DivisionsActivity.addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }
}
