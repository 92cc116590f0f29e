/*
 * Shows PD documents in a RecyclerView, where the user can search, filter by a date range, sort,
 * open or create a document, and swipe a row to delete it. PDListVM is built with this activity as
 * its change listener and pushes new lists into refreshView, which hands them to PDAdapter,
 * toggles the empty-list text and reapplies sort(). The date pickers write into the view model and
 * call load(). Deletion goes through a MADB_NotiDeleteDoc dialog, whose callbacks either delete
 * through the view model or reload the list. Sort choices are saved per activity class name
 * through UsersSort, and pdAdapter exists only after initRecyclerView runs as the last step of
 * onCreate.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.databinding.ActivityPdBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_pd.adapter.PDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_pd.view_model.PDListVM
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc

class PDActivity : AppCompatActivity(), PDAdapter.OnSaleListener, MADB_NotiDeleteDoc.NoticeDialogListener,
    PDListVM.OnPDListModelChangeListener  {

    private lateinit var binding: ActivityPdBinding
    lateinit var pdAdapter: PDAdapter
    lateinit var viewModel: PDListVM
    lateinit var filterCard: ConstraintLayout
    lateinit var sortCard: ConstraintLayout
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var et_dateStart: TextInputEditText
    lateinit var et_dateEnd: TextInputEditText
    lateinit var tv_empty: TextView

    /**
     * Y coordinate of the last ACTION_DOWN, kept so dispatchTouchEvent can measure how far a drag
     * has gone.
     */
    var originalFingerPosition: Float = 0F

    val usersSort = UsersSort()

    /**
     * Holds only DATE; it fills the sort dropdown, and sort() looks the selected text up in it
     * before saving.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(SortedFilters.DATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        title = getString(R.string.menu_pd_document)
        configureMenu()

        //search
        findViewById<SearchView>(R.id.search_bar).
        setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String): Boolean {
                return false
            }

            override fun onQueryTextChange(text: String): Boolean {
                pdAdapter.filter.filter(text)
                return false
            }
        })

        //filter card
        filterCard = findViewById(R.id.card_filter)

        // This activity is passed for both constructor arguments. The view model must exist before
        // the date fields below read their first values from it.
        viewModel = PDListVM(this, this)

        //Call DatePicker elements
        et_dateStart = findViewById(R.id.et_dateStart)
        et_dateStart.setText(viewModel.getDateStart().toString())
        et_dateStart.setOnClickListener { view ->
            val date = MyDateTime()
            // The field's text is parsed so the picker opens on the date shown. One is subtracted
            // from the month because DatePickerDialog counts months from 0.
            date.setDate(et_dateStart.text.toString())

            DatePickerDialog(this, DatePickerDialog.OnDateSetListener{
                    picker, year, month, dayOfMonth ->

                val newDate = MyDateTime()
                newDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))
                viewModel.setDateStart(newDate)

                et_dateStart.setText(viewModel.getDateStart().toString())
                // Reloads so the list follows the new start of the range.
                viewModel.load()

            }, date.year, date.month - 1,
                date.day).show()
        }
        
        et_dateEnd = findViewById(R.id.et_dateEnd)
        et_dateEnd.setText(viewModel.getDateEnd().toString())
        // Works like the start-date handler, but it reads and writes the end of the range.
        et_dateEnd.setOnClickListener { view ->
            val date = MyDateTime()
            date.setDate(et_dateEnd.text.toString())

            DatePickerDialog(this, DatePickerDialog.OnDateSetListener{
                    picker, year, month, dayOfMonth ->

                val newDate = MyDateTime()
                newDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))
                viewModel.setDateEnd(newDate)

                et_dateEnd.setText(viewModel.getDateEnd().toString())
                viewModel.load()

            }, date.year, date.month - 1,
                date.day).show()
        }

        //new document
        binding.bAction.setOnClickListener {
            // The "position" extra carries the string new here, while onProductClick puts the
            // document's sk_id, as a string, under the same key.
            startActivity(Intent(this, PDDocumentActivity::class.java).putExtra("position", "new"))
        }

        //empty list indication
        tv_empty = findViewById(R.id.tv_empty)

        //sort action
        sortCard = findViewById(R.id.card_sort)

        cb_sort = findViewById(R.id.cb_sort)
        cb_sort.onItemClickListener =
        AdapterView.OnItemClickListener { _, _, _, _ ->
            sort()
        }
        val adapter_sort = ArrayAdapter(this, R.layout.dropdown_item, sortList)
        cb_sort.setAdapter(adapter_sort)
        // This text is replaced a few lines below by the saved choice, or by NUMBER when nothing
        // is saved.
        cb_sort.setText(SortedFilters.NAME.toString(),false)

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ ->
                sort()
            }
        val adapter_sort_type = ArrayAdapter(this, R.layout.dropdown_item, SortType.values())
        cb_sort_type.setAdapter(adapter_sort_type)

        //set text
        usersSort.getData(this)
        // The activity's class name is the key under which the sort choice is read here and
        // written in sort().
        val navString = localClassName

        cb_sort.setText(
            usersSort.getObject(navString)?.toString() ?: SortedFilters.NUMBER.toString(),
            false)
        cb_sort_type.setText(
            usersSort.getType(navString)?.toString() ?: SortType.ASCENDING.toString(),
            false)

        // Creates pdAdapter, which the search, sort and view-model callbacks all use.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Lets the view model start its work each time the activity becomes visible.
        viewModel.onStart()
    }

    private fun configureMenu() {
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val menuItem: MenuItem = menu.findItem(R.id.navigation_list_settings)
                // The list-settings item in the shared top menu is hidden on this screen.
                menuItem.isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_sync -> {
                        viewModel.sync()
                        true
                    }
                    R.id.navigation_filter -> {
                        // Opening the filter card hides the sort card and the search layout.
                        // Closing it shows the search layout again but leaves the sort card
                        // hidden.
                        if (filterCard.visibility == View.GONE) {
                            filterCard.visibility = View.VISIBLE
                            sortCard.visibility = View.GONE
                            findViewById<MaterialCardView>(R.id.layout_search).visibility =
                                View.GONE
                        } else {
                            filterCard.visibility = View.GONE
                            findViewById<MaterialCardView>(R.id.layout_search).visibility =
                                View.VISIBLE
                        }
                        true
                    }
                    R.id.navigation_sort -> {
                        // Opening the sort card hides the search bar and applies the current sort
                        // at once. Closing it brings the search bar back.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.GONE
                            sort()
                        } else {
                            sortCard.visibility = View.GONE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.VISIBLE
                        }
                        true
                    }
                    else -> false
                }
            }
        })
    }

    /**
     * Drag flags are 0 and the only swipe direction is left, so rows cannot be dragged. A left
     * swipe opens the delete confirmation for that adapter position, and the cancel path reloads
     * the list through the view model.
     */
    private val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            MADB_NotiDeleteDoc(viewHolder.adapterPosition).
            show(supportFragmentManager, "")
        }
    }

    /**
     * Dims or restores the new-document button based on vertical drag distance since touch-down.
     * Example: with a touch-down at y=500, a move to y=750 gives a diff of 250, which is over 200,
     * so alpha becomes 1.0. A move to y=250 gives 250+200=450, which is below 500, so alpha
     * becomes 0.4. Any y from 300 to 700 leaves the alpha as it was.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            originalFingerPosition = ev.y
        }

        // check for upper pixel and lower pixel from the finger coordinates
        if (ev.action == MotionEvent.ACTION_MOVE) {
            val diff = ev.y - originalFingerPosition
            if (diff > 200) {
                // show the button fully

                binding.bAction.alpha = 1.0f
            } else if (ev.y+200 < originalFingerPosition) {
                // dim the button

                binding.bAction.alpha = 0.4f
            }
        }
        // The event is always passed on, so the list and other views still get every touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only DATE changes the order. Sorting happens in place on the adapter's list (skipped for 0
     * or 1 items) and on its search source. Each call also saves the current selection, and text
     * that is not recognised is saved as DATE or ASCENDING.
     */
    fun sort() {
        if (cb_sort.text.toString() == SortedFilters.DATE.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                pdAdapter.list.apply { if (this.count() > 1) sortBy{it.date} }
                pdAdapter.listSearch.sortBy{it.date}
            } else {
                pdAdapter.list.apply { if (this.count() > 1) sortByDescending{it.date} }
                pdAdapter.listSearch.sortByDescending{it.date}
            }
        }

        usersSort.setValue(
            this,
            localClassName,
            sortList.find {
                // The dropdown text is matched against typeName, not toString(), so a match needs
                // both to produce the same string.
                it.typeName == cb_sort.text.toString() } ?: SortedFilters.DATE,
            SortType.values().find {
                it.typeName == cb_sort_type.text.toString()
            } ?: SortType.ASCENDING
        )

        // Reloads the stored sort settings right after writing them.
        usersSort.load(this)

        // A full redraw is needed because the lists were reordered in place without item-level
        // notifications.
        pdAdapter.notifyDataSetChanged()
    }

    fun initRecyclerView () {
        binding.rvPd.layoutManager = LinearLayoutManager(this)
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding.rvPd)
        // The adapter receives this activity as its OnSaleListener, so row clicks and delete
        // requests come back to the overrides below.
        pdAdapter = PDAdapter(this)
        binding.rvPd.adapter = pdAdapter
    }

    override fun onProductClick(position: Int) {
        super<PDAdapter.OnSaleListener>.onProductClick(position)

        // The position indexes pdAdapter.list, so it must match the row order currently in that
        // list.
        val document: PDDocument = pdAdapter.list[position]
        val id: Int = document.sk_id

        startActivity(Intent(this, PDDocumentActivity::class.java).putExtra("position", id.toString()))
    }

    override fun deleteItem(position: Int) {
        super<PDAdapter.OnSaleListener>.deleteItem(position)
        // Opens the same confirmation dialog used for a swipe, keyed by the row position.
        MADB_NotiDeleteDoc(position).show(supportFragmentManager, "")
    }

    override fun onDeleteDoc(position: Int) {
        // The document is looked up when the delete is confirmed, so the position must still point
        // to the same row in pdAdapter.list.
        viewModel.delete(pdAdapter.list[position] as PDDocument)
    }

    override fun onCancelDelete() {
        viewModel.load()
    }

    /**
     * Called by the view model with a fresh list after loads and changes.
     */
    override fun refreshView(list: ArrayList<PDDocument>) {
        pdAdapter.submitList(list)

        pdAdapter.notifyDataSetChanged()

        // A null or empty adapter list shows the empty-list message. Otherwise the message is
        // cleared and hidden.
        if(pdAdapter.list.isNullOrEmpty()) {
            tv_empty.setText(R.string.list_empty)
            tv_empty.visibility = View.VISIBLE
        }
        else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }
        // Sorting again puts new data in the selected order and saves the current selection once
        // more.
        sort()
    }
}
