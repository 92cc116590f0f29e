/*
 * Shows a searchable, sortable list of SD documents, with SDListVM supplying the data and
 * SDAdapter drawing it in a RecyclerView. onCreate connects the search box to the adapter's filter
 * and sets up two dropdowns that re-sort on selection. It restores the saved sort choice from
 * UsersSort and creates the adapter last. The activity passes itself to SDListVM as a listener,
 * and refreshView submits the view model's list, toggles the empty label and re-sorts. Deletion
 * takes two steps: deleteDocument remembers the row and opens a confirmation dialog, whose answer
 * returns through onDeleteDoc or onCancelDelete.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.databinding.ActivitySdBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_sd.adapter.SDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_sd.view_model.SDListVM
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class SDActivity : AppCompatActivity(),
    SDAdapter.OnSaleListener,
    MADB_NotiDeleteDoc.NoticeDialogListener,
    OnDocumentModelChangeListener {

    private lateinit var binding: ActivitySdBinding
    /**
     * Holds the sort choice saved per screen, keyed by localClassName in both getObject/getType
     * and setValue.
     */
    val usersSort = UsersSort()
    lateinit var adapter: SDAdapter
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var sortCard: ConstraintLayout
    lateinit var tv_empty: TextView
    lateinit var viewModel: SDListVM
    /**
     * These are the field choices shown in cb_sort; sort() maps the dropdown text back to one of
     * these entries when it saves.
     */
    var sortList = arrayListOf(
        SortedFilters.NUMBER,
        SortedFilters.DATE
    )
    /**
     * Y coordinate of the last ACTION_DOWN, the reference point for measuring drag distance in
     * dispatchTouchEvent.
     */
    var originalFingerPosition = 0f
    /**
     * Document captured when the delete dialog opens; it is reset to null once onDeleteDoc uses
     * it.
     */
    private var pendingDelete: SDDocument? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_sd)
        configureMenu()
        val context: Context = this
        findViewById<SearchView>(R.id.search_bar).queryHint = getString(R.string.search_costs)
        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke refilters the adapter; returning false leaves the SearchView's
                // default handling in place.
                adapter.getFilter().filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        binding.bAction.setOnClickListener {
            startActivity(
                Intent(context, SDElementActivity::class.java)
                    .putExtra("position", "new")
            )
        }
        viewModel = SDListVM(context as AppCompatActivity, this)
        tv_empty = findViewById<View>(R.id.tv_empty) as TextView
        sortCard = findViewById<View>(R.id.card_sort) as ConstraintLayout
        cb_sort = findViewById<View>(R.id.cb_sort) as AutoCompleteTextView
        // Picking an entry in either dropdown re-sorts the list at once.
        cb_sort.setOnItemClickListener { parent, view, position, id -> sort() }
        cb_sort.setAdapter(ArrayAdapter(context, R.layout.dropdown_item, sortList))
        cb_sort_type = findViewById<View>(R.id.cb_sort_type) as AutoCompleteTextView
        cb_sort_type.setOnItemClickListener { parent, view, position, id -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(context, R.layout.dropdown_item, SortType.values()))

        usersSort.getData(context)
        // Passing false to setText stops the dropdown from filtering its entries; NUMBER and
        // ASCENDING are used when nothing is saved.
        cb_sort.setText(
            usersSort.getObject(localClassName)?.toString() ?: SortedFilters.NUMBER.toString(),
            false
        )
        cb_sort_type.setText(
            usersSort.getType(localClassName)?.toString() ?: SortType.ASCENDING.toString(),
            false
        )
        // adapter is lateinit and is only assigned here, so sort() or refreshView running before
        // this line would throw.
        initRecyclerView()

    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, not only after onCreate.
        viewModel.onStart()

    }

    private fun configureMenu() {
        // Add menu items without using the Fragment Menu APIs
        (this as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // Hides the filter and list-settings items of the shared menu, so only sync and
                // sort are handled below.
                menu.findItem(R.id.navigation_filter).isVisible = false
                menu.findItem(R.id.navigation_list_settings).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_sync -> {
                        viewModel.sync()
                        true
                    }

                    R.id.navigation_sort -> {
                        // Opening the sort card also applies the current dropdown selection right
                        // away; closing it leaves the order as is.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            sort()
                        } else {
                            sortCard.visibility = View.GONE
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        })
    }

    /**
     * Sorts adapter.list and its search source in place and then redraws; lists with one or no
     * item are left untouched.
     */
    fun sort() {
        // Dropdown text is compared with each enum's toString; the NUMBER choice orders by the
        // name property.
        if (cb_sort.text.toString() == SortedFilters.NUMBER.toString()) {
            var doc = adapter.list as MutableList<SDDocument>
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if (doc.size > 1) doc.sortWith { a, b -> compareValues(a.name, b.name) }
                // listSearch is sorted even when the shown list is small, so later search results
                // keep the chosen order.
                adapter.listSearch.sortWith { a, b -> compareValues(a.name, b.name) }
            } else {
                // Descending order comes from swapping the arguments to compareValues, which
                // places nulls first when ascending and last when descending.
                if (doc.size > 1) doc.sortWith { a, b -> compareValues(b.name, a.name) }
                adapter.listSearch.sortWith { a, b -> compareValues(b.name, a.name) }
            }
        } else if (cb_sort.text.toString() == SortedFilters.DATE.toString()) {
            var doc = adapter.list as MutableList<SDDocument>
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if (doc.size > 1) doc.sortWith { a, b -> compareValues(a.date, b.date) }
                adapter.listSearch.sortWith { a, b -> compareValues(a.date, b.date) }
            } else {
                if (doc.size > 1) doc.sortWith { a, b -> compareValues(b.date, a.date) }
                adapter.listSearch.sortWith { a, b -> compareValues(b.date, a.date) }
            }
        }
        // Persist the chosen sort settings for this screen
        usersSort.setValue(
            this,
            localClassName,
            sortList.firstOrNull { it.typeName == cb_sort.text.toString() } ?: SortedFilters.NAME,
            SortType.values().firstOrNull { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING
        )
        usersSort.load(this)
        // The whole list is redrawn because the sorts above reorder it in place.
        adapter.notifyDataSetChanged()
    }

    fun initRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // A new adapter starts without the previous contents; refreshView fills it again.
        adapter = SDAdapter(this)
        binding.rvList.adapter = adapter
    }

    override fun deleteDocument(position: Int) {
        // The document is taken now because the list may be reloaded or re-sorted before the user
        // confirms.
        pendingDelete = adapter.list[position] as SDDocument
        // The dialog keeps the position and hands it back through onDeleteDoc.
        MADB_NotiDeleteDoc(position).show(supportFragmentManager, "")
    }

    override fun onDeleteDoc(position: Int) {
        // Deletes the document chosen when the dialog opened, even if adapter.list was reloaded or
        // re-sorted since.
        val document = pendingDelete ?: (adapter.list[position] as SDDocument)
        pendingDelete = null
        viewModel.delete(document)
    }

    override fun onSaleClick(position: Int) {
        super.onSaleClick(position)
        // Opens the editor for the tapped row, passing its sk_id as a string.
        val sk_id = (adapter.list[position] as SDDocument).sk_id
        startActivity(
            Intent(this, SDElementActivity::class.java)
                .putExtra("position", sk_id.toString())
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The !! throws if a null event arrives.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            var v = currentFocus
            originalFingerPosition = ev.y
            // A tap anywhere clears focus from a text field and hides the keyboard before the
            // touch is passed on.
            if (v is EditText) {
                var w = v
                w.clearFocus()
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(w.windowToken, 0)
            }
        } else if ((ev.action) == MotionEvent.ACTION_MOVE) {
            // Example: down at y=500, move to 710, and 210 > 200 gives full opacity; move to 290,
            // and 290+200 < 500 gives half. Moves within 200 px either way leave alpha unchanged.
            if ((ev.y - originalFingerPosition) > 200f) {
                findViewById<FloatingActionButton>(R.id.b_action).alpha = 1f
            } else if ((ev.y + 200) < originalFingerPosition) {
                findViewById<FloatingActionButton>(R.id.b_action).alpha = 0.5f
            }
        }
        // The event is always forwarded, so child views still receive every touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCancelDelete() {
        // Cancelling rebuilds the adapter and reloads it from the view model.
        initRecyclerView()
        refreshView()
    }

    override fun refreshView() {

        // After submitList, notifyDataSetChanged forces a full redraw.
        adapter.submitList(viewModel.getDocumentList())
        adapter.notifyDataSetChanged()
        // The empty message shows only when the submitted list has no rows.
        if (adapter.list.isEmpty()) {
            tv_empty.text = getString(R.string.empty_list)
            tv_empty.visibility = View.VISIBLE
        } else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }
        // Re-sorting after every refresh keeps newly loaded data in the selected order.
        sort()
    }
}
