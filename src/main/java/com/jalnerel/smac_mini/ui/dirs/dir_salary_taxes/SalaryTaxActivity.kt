/*
 * Shows the current company's salary taxes in a searchable, sortable list. The list is read from
 * the local database on every start and re-sorted after each load. The chosen sort field and
 * direction are restored from UsersSort under localClassName and saved back whenever sort() runs.
 * The action button opens MADB_SalaryTaxActivity to add an entry, and a row click either edits
 * that entry or, when started for choosing, returns its sk_id. Delete and sync run through
 * AsyncInterface, reload the list through addDataSet on success and show a toast on error.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes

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

import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters

/**
 * Receives row clicks and delete requests from SalaryTaxAdapter through OnNoteListener.
 */
class SalaryTaxActivity : AppCompatActivity(), SalaryTaxAdapter.OnNoteListener {

    private lateinit var binding: ActivityListDocBinding

    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var sortCard: ConstraintLayout
    val usersSort = UsersSort()
    /**
     * Holds only NAME, so the sort-field dropdown offers a single option and sort() has a branch
     * only for that field.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(SortedFilters.NAME)
    lateinit var adapter: SalaryTaxAdapter
    /**
     * Set in onStart from the launching intent; onNoteClick reads it to choose between returning a
     * result and opening the editor.
     */
    var single = false
    /**
     * Replaced by addDataSet on each load; onNoteClick indexes it by the clicked position.
     */
    lateinit var list: ArrayList<SalaryTax>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(com.jalnerel.smac_mini.R.string.menu_salary_tax)

        configureMenu()

        val searchButton = findViewById<SearchView>(com.jalnerel.smac_mini.R.id.search_bar)
        searchButton.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter is created only later in onCreate, which is safe because this
                // listener fires only after the user types.
                adapter.filter.filter(newText)
                return false
            }
        })

        binding.bAction.setOnClickListener {
            // Passing no item opens the dialog for a new entry.
            MADB_SalaryTaxActivity().show(supportFragmentManager, "")
        }

        sortCard = findViewById(com.jalnerel.smac_mini.R.id.card_sort)
        cb_sort = findViewById(com.jalnerel.smac_mini.R.id.cb_sort)
        cb_sort.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort.setAdapter(ArrayAdapter(this, com.jalnerel.smac_mini.R.layout.dropdown_item, sortList))
        cb_sort_type = findViewById(com.jalnerel.smac_mini.R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ ->
            sort()
        }
        cb_sort_type.setAdapter(ArrayAdapter(this, com.jalnerel.smac_mini.R.layout.dropdown_item, SortType.values()))

        usersSort.getData(this)
        // Passing false to setText keeps the dropdown from filtering its options by the restored
        // text. NAME and ASCENDING are used when nothing has been saved yet.
        cb_sort.setText(usersSort.getObject(localClassName)?.toString() ?: SortedFilters.NAME.toString(), false)
        cb_sort_type.setText(usersSort.getType(localClassName)?.toString() ?: SortType.ASCENDING.toString(), false)

        // This must run in onCreate, because onStart calls addDataSet and that call needs the
        // lateinit adapter.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // When opened for choosing, a click returns the selected tax instead of editing it
        single = try {
            // Without extras, the !! throws and the catch turns the result into false, so a plain
            // launch opens the list in edit mode.
            intent.extras!!.getBoolean("choose_salary_tax")
        } catch (e: Exception) {
            false
        }
        addDataSet()
    }

    private fun configureMenu() {

        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(com.jalnerel.smac_mini.R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    com.jalnerel.smac_mini.R.id.navigation_sort -> {
                        // Only one of the sort card and the search bar is visible at a time; each
                        // tap swaps them.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            findViewById<SearchView>(com.jalnerel.smac_mini.R.id.search_bar).visibility = View.GONE

                        } else {
                            sortCard.visibility = View.GONE
                            findViewById<SearchView>(com.jalnerel.smac_mini.R.id.search_bar).visibility = View.VISIBLE
                        }
                    }
                    com.jalnerel.smac_mini.R.id.navigation_sync -> {
                        sync()
                    }
                }
                // Returns true for every item, including ids this when does not handle.
                return true
            }
        })
    }

    fun sort() {
        // Compares the text shown in the dropdowns with the enums' toString values. Any other
        // field text leaves the order unchanged, but the choice is still saved below.
        when (cb_sort.text.toString()) {
            SortedFilters.NAME.toString() -> {
                when (cb_sort_type.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        val list1 = adapter.list
                        // Both list and listSearch are sorted, so the order holds whether or not a
                        // search filter is active. Lowercasing makes the order case-insensitive,
                        // so "b" and "A" sort ascending as "A", "b".
                        if (list1.size > 1) list1.sortBy {
                            it.name.lowercase()
                        }
                        adapter.listSearch.sortBy { it.name.lowercase() }
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        val list1 = adapter.list
                        if (list1.size > 1) list1.sortByDescending {
                            it.name.lowercase()
                        }
                        adapter.listSearch.sortByDescending { it.name.lowercase() }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // Maps the dropdown text back to enums by typeName, falling back to NAME and ASCENDING. It
        // stores the result under this activity's localClassName and then reloads the stored
        // settings.
        usersSort.setValue(this, localClassName, sortList.firstOrNull { s -> s.typeName == cb_sort.text.toString() } ?: SortedFilters.NAME, SortType.values().firstOrNull { type -> type.typeName == cb_sort_type.text.toString() } ?: SortType.ASCENDING)
        usersSort.load(this)
    }

    fun initRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // The adapter receives the company's currency when it is created.
        adapter = SalaryTaxAdapter(this, (application as CustomApplication).company.currency)
        binding.rvList.adapter = adapter
    }

    fun addDataSet() {
        val dbh = DBHelper(this)
        // Reads only the taxes of the current company's sk_id. The helper is closed as soon as the
        // list has been read.
        list = SalaryTax.toList(dbh.db, (application as CustomApplication).company.sk_id)
        dbh.close()
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
        // When the list is empty, the empty-list label replaces the rows; otherwise the label is
        // cleared and hidden.
        if (adapter.list.isEmpty()) {
            findViewById<TextView>(com.jalnerel.smac_mini.R.id.tv_empty).text = getString(com.jalnerel.smac_mini.R.string.empty_list)
            findViewById<TextView>(com.jalnerel.smac_mini.R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(com.jalnerel.smac_mini.R.id.tv_empty).text = ""
            findViewById<TextView>(com.jalnerel.smac_mini.R.id.tv_empty).visibility = View.GONE
        }
        // Each reload passes the database order to the adapter, so sorting runs again to apply the
        // saved choice.
        sort()
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)
        val async = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbh = DBHelper(this@SalaryTaxActivity)
                // The item is read from adapter.list by position inside the background block. The
                // delete runs with the company's sk_user.
                val m = adapter.list[position]
                val r = m.delete(dbh.db, (application as CustomApplication).company.sk_user)
                dbh.close()
                return r
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
            override fun onSuccess(context: AppCompatActivity) {
                // On success, the list is reloaded from the database so the deleted row
                // disappears.
                addDataSet()
            }
        }
        async.executeContext(this@SalaryTaxActivity)
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        if (single) {
            // In choose mode, the caller gets RESULT_OK with the tax's sk_id under
            // "salary_tax_id", and the activity closes.
            setResult(Activity.RESULT_OK, Intent().putExtra("salary_tax_id", list[position].sk_id))
            this.finish()
        } else {
            val item = list[position]
            MADB_SalaryTaxActivity(item).show(supportFragmentManager, "")
        }
    }

    fun sync() {
        val async = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbh = DBHelper(this@SalaryTaxActivity)
                // The helper is closed inside also, after syncSalaryTaxes has returned its result.
                return Sync.syncSalaryTaxes(dbh.db, (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user).also {
                    dbh.close()
                }
            }
            override fun onSuccess(context: AppCompatActivity) {
                // After a successful sync, the list is reloaded from the database.
                addDataSet()
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }
        async.executeContext(this@SalaryTaxActivity)
    }

}
