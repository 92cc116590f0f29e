/*
 * Shows a searchable, sortable list of company accounts and either opens an account or, in choose
 * mode, returns the picked account's sk_id to the caller. onCreate wires the views and builds
 * AccountsListVM, and onStart calls its onStart. The model pushes data back through refreshView,
 * which fills the adapter, toggles the empty label and sorts. The chosen sort field and direction
 * are saved through UsersSort, keyed by this activity's local class name, and restored on the next
 * onCreate. refreshView, sort and the search listener read the lateinit adapter, which is only set
 * in initRecyclerView at the end of onCreate.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.adapter.CompanyAccountAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.view_model.AccountsListVM

class CompanyAccountActivity : AppCompatActivity(), CompanyAccountAdapter.OnNoteListener,
    AccountsListVM.OnAccountsListModelChangeListener {

    /**
     * Holds the saved sort choice per screen; getObject and getType are read with
     * getLocalClassName as the key.
     */
    val usersSort = UsersSort()

    lateinit var adapter: CompanyAccountAdapter
    lateinit var sortCard: ConstraintLayout
    lateinit var search_bar: SearchView
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var b_action: FloatingActionButton
    lateinit var tv_empty: TextView

    /**
     * Fields offered in the cb_sort dropdown. sort() maps the dropdown text back to an entry of
     * this list by typeName, so a new entry also needs its own branch in sort().
     */
    var sortList: ArrayList<SortedFilters> =
        arrayListOf(
            SortedFilters.NAME,
            SortedFilters.CURRENCY
        )

    lateinit var viewModel: AccountsListVM
    private lateinit var binding: ActivityListDocBinding

    var single: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = CustomApplication.getResources().getString(R.string.menu_bank_accounts)

        sortCard = findViewById(R.id.card_sort)
        search_bar = findViewById(R.id.search_bar)
        b_action = findViewById(R.id.b_action)
        tv_empty = findViewById(R.id.tv_empty)

        // Returning false from both callbacks leaves the default SearchView handling in place;
        // each typed character reruns the adapter's filter.
        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                adapter.getFilter().filter(s)
                return false
            }
        })

        configureMenu()
        viewModel = AccountsListVM(
            this@CompanyAccountActivity,
            this@CompanyAccountActivity,
            try {
                // When the intent has no extras, the !! throws and the catch turns it into false.
                // A screen started without "choose_company_account" therefore opens in normal
                // mode, not choose mode.
                intent.extras!!.getBoolean("choose_company_account")
            } catch (_: Exception) {
                false
            }
        )

        cb_sort = findViewById(R.id.cb_sort)
        // Picking either dropdown item re-sorts at once and saves the new choice.
        cb_sort.setOnItemClickListener { adapterView, view, i, l -> sort() }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { adapterView, view, position, id -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))

        usersSort.getData(this)

        val local_class_name: String = getLocalClassName()

        // Restores the saved field, or NAME when nothing is saved. Passing false to setText stops
        // the AutoCompleteTextView from filtering its dropdown by the restored text.
        cb_sort.setText(
            if (usersSort.getObject(local_class_name) == null) SortedFilters.NAME.toString() else usersSort.getObject(
                local_class_name
            ).toString(), false
        )
        cb_sort_type.setText(
            if (usersSort.getType(local_class_name) == null) SortType.ASCENDING.toString() else usersSort.getType(
                local_class_name
            ).toString(), false
        )


        // Opens the element screen with the string "new" in place of an account id.
        b_action.setOnClickListener {
            startActivity(
                Intent(this, CompanyAccountElementActivity::class.java)
                    .putExtra("company_account_id", "new")
            )
        }

        // Must run last in onCreate, since it assigns the adapter field that the listeners above
        // depend on.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_sync -> {
                        viewModel.sync()
                        true
                    }
                    R.id.navigation_sort -> {
                        // Toggles between the sort card and the search bar, so only one of the two
                        // is visible at a time.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            search_bar.visibility = View.GONE
                        } else {
                            sortCard.visibility = View.GONE
                            search_bar.visibility = View.VISIBLE
                        }
                        true
                    }
                    else -> false
                }
            }
        })
    }

    fun initRecyclerView() {
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(this@CompanyAccountActivity)
            adapter = CompanyAccountAdapter(this@CompanyAccountActivity)
                .also {
                    // Inside apply, a bare adapter means RecyclerView.adapter, so the qualified
                    // this is needed to store the same instance in the activity's field.
                    this@CompanyAccountActivity.adapter = it
                }
        }
    }

    /**
     * Each push from the view model replaces the list and then calls sort(), so the saved order is
     * reapplied to fresh data. For example, an empty list shows the list_empty text, and any later
     * non-empty list hides it again.
     */
    override fun refreshView(list: ArrayList<CompanyAccount>) {
        adapter.submitList(list)
        adapter.notifyDataSetChanged()

        val collection: Collection<CompanyAccount?>? = adapter.list

        if (collection == null || collection.isEmpty()) {
            tv_empty.text = getString(R.string.list_empty)
            tv_empty.setVisibility(View.VISIBLE)
        } else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }

        sort()
    }


    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)

        // In choose mode, sk_id is returned as-is in the result and the screen closes. Otherwise
        // it is converted to a String and the element screen opens.
        if (viewModel.single) {
            setResult(
                RESULT_OK,
                Intent().putExtra(
                    "company_account_id",
                    adapter.list.get(position).sk_id
                )
            )
            finish()
        } else {
            startActivity(
                Intent(this, CompanyAccountElementActivity::class.java)
                    .putExtra(
                        "company_account_id",
                        adapter.list.get(position).sk_id.toString()
                    )
            )
        }
    }

    /**
     * Sorts the adapter's list and its search source in place. If the dropdown text matches
     * neither option, the order stays unchanged, but the choice is still saved.
     */
    fun sort() {

        // The branch is picked by comparing the dropdown text with each enum's toString(). Text
        // matching neither option leaves the order untouched.
        if (cb_sort.text.toString() == SortedFilters.NAME.toString()) {

            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                val list: ArrayList<CompanyAccount> = adapter.list
                // Sorting listSearch as well keeps filtered results in the same order as the full
                // list.
                if (list.size > 1) {
                    // Lowercasing makes the name order case-insensitive, so "alpha" sorts before
                    // "Beta".
                    list.sortBy { it.name.lowercase() }
                }
                adapter.listSearch.sortBy { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            } else {
                val list = adapter.list
                if (list.size > 1) {
                    list.sortByDescending { it.name.lowercase() }
                }
                adapter.listSearch.sortByDescending { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
        } else if (cb_sort.text.toString() == SortedFilters.CURRENCY.toString()) {

            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                val list: ArrayList<CompanyAccount> = adapter.list
                if (list.size > 1) {
                    // Currency order follows the currency's sk_id, not its name.
                    list.sortBy { it.currency.sk_id }
                }
                adapter.listSearch.sortBy { it.currency.sk_id }
                adapter.notifyDataSetChanged()
            } else {
                val list = adapter.list
                if (list.size > 1) {
                    list.sortByDescending { it.currency.sk_id }
                }
                adapter.listSearch.sortByDescending { it.currency.sk_id }
                adapter.notifyDataSetChanged()
            }
        }

        // Saves the choice by matching each dropdown text to typeName. When there is no match, it
        // falls back to NAME and ASCENDING, so something is always stored.
        usersSort.setValue(
            this, getLocalClassName(),
            sortList.firstOrNull { it.typeName == cb_sort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().firstOrNull { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING
        )
        usersSort.load(this)
    }

    override fun deleteItem(position: Int) {
        // The position indexes adapter.list, which is the list sort() reorders, so it refers to
        // the row as currently shown.
        viewModel.delete(adapter.list.get(position))
    }

    override fun performSearch(search: String) {
    }
}
