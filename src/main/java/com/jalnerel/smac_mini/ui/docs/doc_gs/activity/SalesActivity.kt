/*
 * Shows a filterable, sortable list of sales documents and opens the sale editor for new, existing
 * or copied documents. GSViewModel holds the date range, firm filter and loaded list, while
 * refreshView pushes its list into GSDocAdapter and then re-applies the current sort. Date pickers
 * and the firm picker change view-model state and trigger a reload. Sort choice and column
 * switches are saved through UsersSort and ListSettings, so the list reopens the same way.
 * Deletion takes two steps: deleteItem remembers the document and shows a confirmation dialog, and
 * onDeleteDoc performs the delete.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.app.DatePickerDialog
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
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ActivityGsListBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.ListSettings
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.adapter.GSDocAdapter
import com.jalnerel.smac_mini.ui.docs.doc_gs.view_model.GSViewModel
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc

class SalesActivity : AppCompatActivity(), GSDocAdapter.OnSaleListener, MADB_NotiDeleteDoc.NoticeDialogListener, GSViewModel.Delegate {

    private lateinit var binding: ActivityGsListBinding
    private lateinit var viewModel: GSViewModel
    private lateinit var adapter: GSDocAdapter
    /**
     * Y coordinate of the last ACTION_DOWN, in pixels. dispatchTouchEvent compares later
     * ACTION_MOVE positions against it to set the add button's opacity.
     */
    private var originalFingerPosition: Float = 0f
    /**
     * Document captured when deletion is requested. If the list reloads while the dialog is open,
     * the confirmed delete still hits this exact document rather than whatever now sits at the
     * same position. It is cleared after use.
     */
    private var pendingDelete: GSDocument? = null

    /**
     * Saved sort field and direction, stored per screen under localClassName.
     */
    private val usersSort = UsersSort()
    /**
     * Entries offered in the sort dropdown. sort() matches their toString text, and the saved
     * value is looked up in this list by typeName.
     */
    private var sortList =
        arrayListOf(SortedFilters.DATE, SortedFilters.SUM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_sales)
        configureMenu()

        // Must be created before the date fields below, because they read viewModel.dateStart and
        // dateEnd for their initial text.
        viewModel = GSViewModel(this@SalesActivity, this, 2)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // adapter is lateinit and assigned by initRecyclerView at the end of onCreate.
                // This listener only fires on user input, which comes after that point.
                adapter.filter.filter(newText)
                return false
            }
        })

        binding.addButton.setOnClickListener {
            // The "new" position with from_items false asks GSSaleDocActivity for an empty sale.
            startActivity(
                Intent(
                    this,
                    GSSaleDocActivity::class.java
                ).putExtra("position", "new").putExtra("from_items", false)
            )
        }

        binding.startDateTextField.editText?.setText(viewModel.dateStart.toString())
        binding.startDateTextField.editText?.setOnClickListener {
            val date = MyDateTime()
            // Parses the currently shown text so the picker opens on the date already selected.
            date.setDate(binding.startDateTextField.editText?.text.toString())
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, day ->
                    val newDate = MyDateTime()
                    // DatePickerDialog reports a zero-based month, which setFromDatePicker
                    // converts. Going the other way, the seed below subtracts 1, so a stored month
                    // 3 opens the picker on index 2.
                    newDate.setDate(MyDateTime.setFromDatePicker(year, month, day))
                    viewModel.dateStart = newDate
                    binding.startDateTextField.editText?.setText(
                        viewModel.dateStart.toString()
                    )
                    // The field is re-rendered from the view model rather than from the picker, so
                    // it shows exactly what will be queried; load() then reruns the query with the
                    // new start.
                    viewModel.load()
                },
                date.year,
                date.month - 1,
                date.day
            )
            datePickerDialog.show()
        }

        binding.endDateTextField.editText?.setText(viewModel.dateEnd.toString())
        binding.endDateTextField.editText?.setOnClickListener {
            val date = MyDateTime()
            // Same flow as the start date, but writes viewModel.dateEnd.
            date.setDate(binding.endDateTextField.editText?.text.toString())
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, day ->
                    val newDate = MyDateTime()
                    newDate.setDate(MyDateTime.setFromDatePicker(year, month, day))
                    viewModel.dateEnd = newDate
                    binding.endDateTextField.editText?.setText(
                        viewModel.dateEnd.toString()
                    )
                    viewModel.load()
                },
                date.year,
                date.month - 1,
                date.day
            )
            datePickerDialog.show()
        }
        // Starts as the all-firms label. refreshView later overwrites it with
        // viewModel.firmFilterResult.
        binding.firmTextField.editText?.setText(getString(R.string.filter_all_firms))
        binding.firmTextField.editText?.setOnClickListener {
            // Request code 200. The result comes back through onActivityResult, which hands it to
            // the view model.
            startActivityForResult(
                Intent(this, FirmsActivity::class.java)
                    .putExtra("choose_firm", false).putExtra("filter firm", true)
                    .putExtra("type_firm", "sale"), 200
            )
        }

        // Picking either a field or a direction re-sorts immediately and saves the choice.
        binding.sortDropdown.setOnItemClickListener { _, _, _, _ -> sort() }
        binding.sortDropdown.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                sortList
            )
        )
        binding.sortTypeDropdown.setOnItemClickListener { _, _, _, _ -> sort() }
        binding.sortTypeDropdown.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                SortType.values()
            )
        )
        // Loads saved sort preferences. When nothing is saved for this screen, the dropdowns
        // default to DATE and ASCENDING. Passing false to setText keeps the dropdown from
        // filtering or popping up its suggestions.
        usersSort.getData(this)
        binding.sortDropdown.setText(
            if (usersSort.getObject(this.localClassName) == null) SortedFilters.DATE.toString() else usersSort.getObject(
                this.localClassName
            ).toString(),
            false
        )
        binding.sortTypeDropdown.setText(
            if (usersSort.getType(this.localClassName) == null) SortType.ASCENDING.toString() else usersSort.getType(
                this.localClassName
            ).toString(),
            false
        )
        // Saves the column switches, rebuilds the list and brings back the search bar, which the
        // settings panel had hidden.
        binding.applySettingsButton.setOnClickListener {
            setParameters()
            binding.searchView.visibility = View.VISIBLE
        }

        val settings = ListSettings()
        settings.getData(this)
         // Switches reflect the saved salesList flags that also drive which columns the adapter
         // shows.
         binding.dateSwitch.isChecked = settings.data.salesList.date
         binding.firmSwitch.isChecked = settings.data.salesList.firm
         binding.sumSwitch.isChecked = settings.data.salesList.sum
         binding.userSwitch.isChecked = settings.data.salesList.user
         binding.commentSwitch.isChecked = settings.data.salesList.comment
         binding.nameSwitch.isChecked = settings.data.salesList.operationList
        // Runs last so the adapter is built with the settings just read.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Lifecycle calls are forwarded so the view model can react to the screen becoming visible
        // or active.
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * The settings, filter and sort panels are mutually exclusive. Opening one hides the other two
     * and the search bar, and closing it shows the search bar again. Every handled item returns
     * true, and unknown items return false so other providers can handle them.
     */
    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_list_settings -> {
                        if (binding.settingsLayout.visibility == View.GONE) {
                            binding.settingsLayout.visibility = View.VISIBLE
                            binding.filterLayout.visibility = View.GONE
                            binding.sortingLayout.visibility = View.GONE
                            binding.searchView.visibility = View.GONE
                        } else {
                            binding.settingsLayout.visibility = View.GONE
                            binding.searchView.visibility = View.VISIBLE
                        }
                        true
                    }
                    R.id.navigation_filter -> {
                        if (binding.filterLayout.visibility == View.GONE) {
                            binding.filterLayout.visibility = View.VISIBLE
                            binding.settingsLayout.visibility = View.GONE
                            binding.sortingLayout.visibility = View.GONE
                            binding.searchView.visibility = View.GONE
                        } else {
                            binding.filterLayout.visibility = View.GONE
                            binding.searchView.visibility = View.VISIBLE
                        }
                        true
                    }
                    R.id.navigation_sort -> {
                        if (binding.sortingLayout.visibility == View.GONE) {
                            binding.sortingLayout.visibility = View.VISIBLE
                            binding.settingsLayout.visibility = View.GONE
                            binding.filterLayout.visibility = View.GONE
                            binding.searchView.visibility = View.GONE
                        } else {
                            binding.sortingLayout.visibility = View.GONE
                            binding.searchView.visibility = View.VISIBLE
                        }
                        true
                    }
                    R.id.navigation_sync -> {
                        viewModel.sync()
                        true
                    }
                    else -> false
                }
            }
        })
    }

    override fun onBackPressed() {
        // Leaves the screen directly without any extra handling.
        finish()
    }

    private fun setParameters() {
        // Reads the stored settings first so only the salesList flags change and everything else
        // saved is kept.
        val settings = ListSettings()
        settings.getData(this)
        settings.data.salesList.date = binding.dateSwitch.isChecked
        settings.data.salesList.firm = binding.firmSwitch.isChecked
        settings.data.salesList.sum = binding.sumSwitch.isChecked
        settings.data.salesList.user = binding.userSwitch.isChecked
        settings.data.salesList.comment = binding.commentSwitch.isChecked
        settings.data.salesList.operationList = binding.nameSwitch.isChecked
        settings.setData(this)

        // The adapter takes its parameters only when it is built, so it is rebuilt to apply the
        // new flags. load() then refills it.
        initRecyclerView()
        binding.settingsLayout.visibility = View.GONE
        viewModel.load()
    }

    /**
     * Creates a fresh adapter on each call, replacing the previous one. The total is recalculated
     * whenever the adapter reports a change, such as a search filter narrowing the list.
     */
    fun initRecyclerView() {
        val settings = ListSettings()
        settings.getData(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GSDocAdapter(this)
        adapter.parameters = settings.data.salesList
        binding.recyclerView.adapter = adapter
        adapter.setOnChange {
            updateTotalSum()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, including request 200 from the firm picker, to the view model.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the superclass result in every case, so touches still reach the views beneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            originalFingerPosition = ev.y
            // Tapping anywhere while a text field has focus clears that focus and hides the
            // keyboard.
            if (v is EditText) {
                v.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            // Fade the add button while scrolling down, restore it while scrolling up
            val diff = ev.y - originalFingerPosition
            // Only moves past 200 px change the opacity. For example, with a down at y=800, a move
            // to 1050 (diff 250) makes the button opaque, while a move to 550 (550+200=750, below
            // 800) makes it half transparent. Anything in between keeps the current alpha.
            if (diff > 200) {
                binding.addButton.alpha = 1f
            } else if (ev.y + 200 < originalFingerPosition) {
                binding.addButton.alpha = 0.5f
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSaleClick(position: Int) {
        super.onSaleClick(position)
        // The editor receives the document's sk_id as text, not the list position.
        val sale = adapter.list[position].sk_id

        startActivity(
            Intent(
                this,
                GSSaleDocActivity::class.java
            ).putExtra("position", sale.toString())
        )
    }

    override fun onDeleteDoc(position: Int) {
        // Prefers the document remembered by deleteItem and falls back to the current item at the
        // position only when none was remembered.
        val document = pendingDelete ?: adapter.list[position]
        pendingDelete = null
        viewModel.delete(document)
    }

    /**
     * Matches the dropdown text against each enum's toString. NUMBER orders by the name field.
     * Both the visible list and listSearch are sorted in place so later search filtering keeps the
     * same order. Text matching no case leaves the order unchanged, but the choice is still saved.
     */
    fun sort() {
        when (binding.sortDropdown.text.toString()) {
            SortedFilters.NUMBER.toString() -> {
                when (binding.sortTypeDropdown.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortBy { it.name }
                        }
                        adapter.listSearch.sortBy { it.name }
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortByDescending { it.name }
                        }
                        adapter.listSearch.sortByDescending { it.name }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            SortedFilters.DATE.toString()-> {
                when (binding.sortTypeDropdown.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortBy { it.date }
                        }
                        adapter.listSearch.sortBy { it.date }
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortByDescending { it.date }
                        }
                        adapter.listSearch.sortByDescending { it.date }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            SortedFilters.SUM.toString() -> {
                when (binding.sortTypeDropdown.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortBy { it.sum }
                        }
                        adapter.listSearch.sortBy { it.sum }
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        if (adapter.list.size > 1) {
                            adapter.list.sortByDescending { it.sum }
                        }
                        adapter.listSearch.sortByDescending { it.sum }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // Saves the selection by looking it up via typeName. It falls back to NAME when the field
        // text matches no entry of sortList, and to ASCENDING for an unmatched direction.
        usersSort.setValue(
            this,
            this.localClassName,
            sortList.firstOrNull { it.typeName == binding.sortDropdown.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values()
                .firstOrNull { it.typeName == binding.sortTypeDropdown.text.toString() }
                ?: SortType.ASCENDING
        )
        usersSort.load(this)
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)
        // The document is captured here because the position may point elsewhere by the time the
        // user confirms.
        pendingDelete = adapter.list[position]
        val dialog = MADB_NotiDeleteDoc(position)
        dialog.show(supportFragmentManager, "")
    }

    override fun copy(position: Int) {
        super.copy(position)
        // The copy flag makes the editor start from the existing document, identified by its
        // sk_id.
        startActivity(Intent(this, GSSaleDocActivity::class.java)
            .putExtra("position", adapter.list[position].sk_id.toString())
            .putExtra("copy", true)
            .putExtra("from_items", true))
    }

    override fun refreshView() {
        // Runs after each load. It fills the adapter, updates the firm label and total, and shows
        // the empty message for an empty list. Sorting comes last so fresh data follows the
        // selected order.
        adapter.submitList(viewModel.list)
        adapter.notifyDataSetChanged()
        binding.firmTextField.editText?.setText(viewModel.firmFilterResult)
        updateTotalSum()
        if (adapter.list.isEmpty()) {
            binding.emptyTextView.text = getString(R.string.empty_list)
            binding.emptyTextView.visibility = View.VISIBLE
        } else {
            binding.emptyTextView.text = ""
            binding.emptyTextView.visibility = View.GONE
        }
        sort()
    }

    override fun onCancelDelete() {
        // Reloads the list even when nothing was deleted.
        viewModel.load()
    }

    private fun updateTotalSum() {
        // A Float accumulator, so an empty list shows 0 formatted in the company currency.
        var totalSum = 0f
        for (item in adapter.list) {
            totalSum += item.sum
        }
        binding.totalSumTextView.text =
            "${CustomApplication.resources.getString(R.string.total)}: ${
                MyVF.toMoneyFormat(
                    totalSum,
                    (application as CustomApplication).company.currency
                )
            }"
    }
}
