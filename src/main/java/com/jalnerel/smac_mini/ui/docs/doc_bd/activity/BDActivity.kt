/*
 * Shows one kind of BD document as a searchable, sortable list and lets the user switch the kind,
 * sync, add, open and delete documents. BDListVM loads the data and calls back into refreshView,
 * which hands the list to BDAdapter, shows or hides the empty-list text, sets the title and
 * reorders rows using the two sort dropdowns. The chosen sort field and direction are saved per
 * screen through UsersSort and restored in onCreate. The adapter only exists after
 * initRecyclerView runs, and refreshView, sort, the search listener and the click callbacks all
 * read it.
 */
package com.jalnerel.smac_mini.ui.docs.doc_bd.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.databinding.ActivityBdBinding
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_bd.adapter.BDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_bd.view_model.BDListVM

/**
 * Acts as the adapter's row-click and delete listener, the view model's change listener and the
 * document-kind popup's item listener, so all three route their events back to this activity.
 */
class BDActivity : AppCompatActivity(), BDAdapter.OnNoteListener,
    BDListVM.OnBDListModelChangeListener, PopupMenu.OnMenuItemClickListener {
    private lateinit var binding: ActivityBdBinding
    lateinit var adapter: BDAdapter
    lateinit var viewModel: BDListVM
    var new = false

    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var sortCard: ConstraintLayout

    /**
     * Stored sort choice for this screen, keyed by localClassName in both the restore in onCreate
     * and the save in sort().
     */
    val usersSort = UsersSort()

    /**
     * Options shown in the sort-field dropdown. sort() also searches this list by typeName to turn
     * the dropdown text back into a SortedFilters value before saving it.
     */
    var sortList: ArrayList<SortedFilters> =
        arrayListOf(SortedFilters.NUMBER, SortedFilters.DATE, SortedFilters.SUM)

    /**
     * Y of the most recent ACTION_DOWN. Later ACTION_MOVE events are measured from this point to
     * fade the add button.
     */
    var originalFingerPosition = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.menu_bd))
        configureMenu()
        viewModel = BDListVM(this, this)
        // Settings are read again on every tap, so a change to the currency or staff flags applies
        // the next time the popup opens. When a flag is off, the popup hides that flag's two
        // document kinds.
        findViewById<MaterialCardView>(R.id.layout_top).setOnClickListener {
            val popup = PopupMenu(this@BDActivity, findViewById<View>(R.id.layout_top))
            popup.inflate(R.menu.menu_type_bd_doc)
            popup.gravity = Gravity.CENTER_HORIZONTAL
            popup.setOnMenuItemClickListener(this)
            val settings = SettingsApp()
            settings.getData(this)
            if (!settings.data.currency) {
                popup.menu.findItem(R.id.navigation_bd_buy_currency).isVisible = false
                popup.menu.findItem(R.id.navigation_bd_sale_currency).isVisible = false
            }
            if (!settings.data.staff) {
                popup.menu.findItem(R.id.navigation_bd_salary).isVisible = false
                popup.menu.findItem(R.id.navigation_bd_salary_tax).isVisible = false
            }
            popup.show()
        }
        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke runs the adapter's filter. Returning false leaves the
                // SearchView's default handling in place.
                adapter.filter.filter(newText)
                return false
            }
        })

        sortCard = findViewById(R.id.card_sort)

        cb_sort = findViewById(R.id.cb_sort)
        // Picking a field calls refreshView rather than sort, so the list is submitted again and
        // then reordered, and the choice is saved.
        cb_sort.onItemClickListener=
            AdapterView.OnItemClickListener { _, _, _, _ ->
                refreshView()
            }
        val adapter = ArrayAdapter(this, R.layout.dropdown_item, sortList)
        cb_sort.setAdapter(adapter)

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.onItemClickListener=
            AdapterView.OnItemClickListener { _, _, _, _ ->
                refreshView()
            }
        val adapter_st = ArrayAdapter(this, R.layout.dropdown_item, SortType.values())
        cb_sort_type.setAdapter(adapter_st)

        // Restores the saved field and direction, or falls back to NUMBER and ASCENDING when
        // nothing is stored. Passing false to setText keeps the dropdown from filtering its
        // options against the restored text.
        usersSort.getData(this)
        val sort_name = if (usersSort.getObject(this.localClassName) == null) {
            SortedFilters.NUMBER.toString()
        } else {
            usersSort.getObject(this.localClassName).toString()
        }
        cb_sort.setText(sort_name, false)
        val type = if (usersSort.getType(this.localClassName) == null) {
            SortType.ASCENDING.toString()
        } else {
            usersSort.getType(this.localClassName).toString()
        }
        cb_sort_type.setText(type, false)
        // A new document is opened with the position extra set to "new" and carries the currently
        // selected document kind in type_bd.
        binding.bAction.setOnClickListener {
            val intent2 = Intent(this, BDElementActivity::class.java)
                .putExtra("position", "new")
                .putExtra("type_bd", viewModel.sk_type)

            startActivity(intent2)
        }
        // viewModel.onCreate runs before initRecyclerView creates the adapter.
        viewModel.onCreate()
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun configureMenu() {
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // Only sync and sort are handled below, so the filter and list-settings items are
                // hidden. Every selected item returns true.
                menu.findItem(R.id.navigation_filter).isVisible = false
                menu.findItem(R.id.navigation_list_settings).isVisible = false
            }

            override fun onMenuItemSelected(item: MenuItem): Boolean {
                when (item.getItemId()) {
                    R.id.navigation_sync -> {
                        viewModel.sync()
                    }

                    R.id.navigation_sort -> {
                        // The sort card starts from whatever visibility the layout gives it, and
                        // each tap flips it between GONE and VISIBLE.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                        } else {
                            sortCard.visibility = View.GONE
                        }
                    }
                }
                return true
            }
        })
    }

    fun initRecyclerView() {
        val recyclerView = binding.rvBdDocs
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BDAdapter(this)
        recyclerView.adapter = adapter
    }

    /**
     * Runs for every touch before any child view sees it, then passes the event on unchanged.
     * Example: a press at y=500 followed by a drag to 750 gives a distance of 250, which is over
     * 200, so alpha becomes 1.0. A drag to 250 gives 250+200=450, which is below 500, so alpha
     * becomes 0.4. Positions between 300 and 700 leave the alpha as it is.
     */
    public override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        //First finger position while scrolling
        val action = event!!.action
        if (action == MotionEvent.ACTION_DOWN) {
            originalFingerPosition = event.y
        }
        if (action == MotionEvent.ACTION_MOVE) {
            val scrollDistance = event.y - originalFingerPosition
            if (scrollDistance > 200) {
                binding.bAction.alpha = 1.0f;
            } else {
                if (event.y + 200 < originalFingerPosition) {
                    binding.bAction.alpha = 0.4f;
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Matches the dropdown text against the enum toString values and sorts adapter.list and its
     * search source in place. Text that matches no filter leaves the order unchanged but still
     * saves a choice.
     */
    fun sort() {
        if (cb_sort.text.toString() == SortedFilters.NUMBER.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                // The size check guards only the displayed list. listSearch, the source the search
                // filter reads, is sorted regardless, so later filtering keeps the same order.
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortBy { it.name }
                }
                adapter.listSearch.sortBy { it.name }
            } else {
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortByDescending { it.name }
                }
                adapter.listSearch.sortByDescending { it.name }
            }
            adapter.notifyDataSetChanged()
        } else if (cb_sort.text.toString() == SortedFilters.DATE.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortBy { it.date }
                }
                adapter.listSearch.sortBy { it.date }
            } else {
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortByDescending { it.date }
                }
                adapter.listSearch.sortByDescending { it.date }
            }
            adapter.notifyDataSetChanged()
        } else if (cb_sort.text.toString() == SortedFilters.SUM.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortBy { it.sum }
                }
                adapter.listSearch.sortBy { it.sum }
            } else {
                if (adapter.list.size > 1) {
                    (adapter.list as MutableList<BDDocument>).sortByDescending { it.sum }
                }
                adapter.listSearch.sortByDescending { it.sum }
            }
            adapter.notifyDataSetChanged()
        }
        // Saves the choice by matching typeName, not toString. Field text that matches nothing in
        // sortList is saved as NAME, and unmatched direction text is saved as ASCENDING. load then
        // reads the stored choice back.
        usersSort.setValue(
            this,
            this.localClassName,
            sortList.firstOrNull { it.typeName == cb_sort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().firstOrNull {
                it.typeName == cb_sort_type.text.toString()
            } ?: SortType.ASCENDING
        )
        usersSort.load(this)
    }

    override fun refreshView() {
        // Replaces the adapter's rows with the view model's current list before the empty-text
        // check and the sort, both of which read adapter.list.
        adapter.submitList(viewModel.getList())
        (adapter as BDAdapter).notifyDataSetChanged()
        if (adapter.list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_empty).setText(CustomApplication.resources.getString(R.string.list_empty))
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).setText("")
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        findViewById<MaterialTextView>(R.id.tv_title).text = viewModel.getTitle()
        // Any exception thrown by sort is discarded, so the list stays in the order just submitted
        // and the choice may go unsaved.
        try {
            sort()
        } catch (_: Exception) {
        }
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        // An existing document is opened by its sk_id, sent as a string in the position extra.
        // type_bd is not sent here, unlike for a new document.
        val sk_id = adapter.list[position].sk_id
        val intent2 = Intent(this, BDElementActivity::class.java)
            .putExtra("position", sk_id.toString())
        startActivity(intent2)
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)
        // The adapter is not changed here. Removal and any later refresh are left to the view
        // model.
        viewModel.delete(adapter.list[position] as BDDocument)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item is not consumed. Every other item returns true, including ones not listed
        // below, which skip the reload.
        if (item == null) return false
        // Maps each popup item to a numeric document kind from 1 to 9 in the view model, which the
        // add button later sends as type_bd.
        when (item.itemId) {
            R.id.navigation_bd_income -> {
                viewModel.sk_type = 1
            }

            R.id.navigation_bd_outcome -> {
                viewModel.sk_type = 2
            }

            R.id.navigation_bd_salary -> {
                viewModel.sk_type = 3
            }

            R.id.navigation_bd_salary_tax -> {
                viewModel.sk_type = 4
            }

            R.id.navigation_bd_bank -> {
                viewModel.sk_type = 5
            }

            R.id.navigation_bd_buy_currency -> {
                viewModel.sk_type = 6
            }

            R.id.navigation_bd_sale_currency -> {
                viewModel.sk_type = 7
            }

            R.id.navigation_bd_transfer -> {
                viewModel.sk_type = 8
            }

            R.id.navigation_bd_tax -> {
                viewModel.sk_type = 9
            }

            else -> return true
        }
        // Reloads the list for the newly chosen kind, which is expected to come back through
        // refreshView.
        viewModel.load()
        return true
    }
}
