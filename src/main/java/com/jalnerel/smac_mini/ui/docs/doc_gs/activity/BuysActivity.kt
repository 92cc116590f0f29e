/*
 * Shows the list of purchase documents (GSDocument of type Buy) with a date-range filter, a firm
 * filter, sorting, search, column toggles and a running total. The activity acts as the
 * GSViewModel delegate: date pickers, the firm chooser, sync, settings and deletes all ask the
 * view model to reload, and the view model answers through refreshView. refreshView pushes the new
 * list into the adapter and then re-applies the chosen sort. Sort choices and column toggles are
 * saved through UsersSort and ListSettings, so they survive restarts.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.app.DatePickerDialog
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

/**
 * Handles row clicks, copy and delete from the adapter, and delete confirmations from the dialog.
 * Also receives refreshView from the view model.
 */
class BuysActivity : AppCompatActivity(),  GSDocAdapter.OnSaleListener, MADB_NotiDeleteDoc.NoticeDialogListener, GSViewModel.Delegate {

    /**
     * Y of the latest ACTION_DOWN, in pixels. Later ACTION_MOVE events are compared against it to
     * fade or restore the add button.
     */
    private var originalFingerPosition = 0f
    /**
     * Null when no delete dialog is open; onDeleteDoc then falls back to the row at the index the
     * dialog returns.
     */
    private var pendingDelete: GSDocument? = null
    private lateinit var binding: ActivityGsListBinding

    private lateinit var adapter: GSDocAdapter

    private lateinit var viewModel: GSViewModel

    /**
     * The sort dropdown offers only DATE and SUM. sort() also has a NUMBER branch, reached only if
     * the dropdown text equals NUMBER's text.
     */
    private var sortList = arrayListOf(SortedFilters.DATE, SortedFilters.SUM)
    private val usersSort = UsersSort()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGsListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        title = this.getString(R.string.menu_costs)

        configureMenu()

        // The view model is scoped to purchase documents by the Buy type id. This activity is
        // passed in for both of the first two arguments.
        viewModel = GSViewModel(this, this, GSDocument.Types.Buy.id)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter does the filtering. This listener is only reached through typing,
                // which can only happen after initRecyclerView has set adapter at the end of
                // onCreate.
                adapter.getFilter().filter(newText)
                return false
            }
        })

        binding.startDateTextField.editText?.setText(viewModel.dateStart.toString())
        binding.startDateTextField.editText?.setOnClickListener{

            val date = MyDateTime()
            // Parses the shown date so the picker opens on it. The month is passed minus one
            // because DatePickerDialog months are zero-based, so a shown month of 3 opens the
            // picker on index 2.
            date.setDate(binding.startDateTextField.editText?.text.toString())

            DatePickerDialog(this@BuysActivity,
                { _, year, monthOfYear, dayOfMonth ->

                    val d = MyDateTime()
                    // The picked date goes into the view model first, then the field is filled
                    // from the view model's value, then the list is reloaded for the new range.
                    d.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.dateStart = d
                    binding.startDateTextField.editText?.setText(viewModel.dateStart.toString())
                    viewModel.load()

                }, date.year, date.month - 1, date.day).show()
        }

        // Mirrors the start-date field, but writes viewModel.dateEnd.
        binding.endDateTextField.editText?.setText(viewModel.dateEnd.toString())
        binding.endDateTextField.editText?.setOnClickListener{

            val date = MyDateTime()
            date.setDate(binding.endDateTextField.editText?.text.toString())

            DatePickerDialog(this@BuysActivity,
                { _, year, monthOfYear, dayOfMonth ->

                    val d = MyDateTime()
                    d.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.dateEnd = d
                    binding.endDateTextField.editText?.setText(viewModel.dateEnd.toString())
                    viewModel.load()

                }, date.year, date.month - 1, date.day).show()
        }

        usersSort.getData(this)

        binding.sortDropdown.setOnItemClickListener { _,_,_,_->

            sort()
        }
        binding.sortDropdown.setAdapter(ArrayAdapter<SortedFilters?>(this, R.layout.dropdown_item, sortList))

        binding.sortTypeDropdown.setOnItemClickListener { _,_,_,_->

            sort()
        }
        binding.sortTypeDropdown.setAdapter(ArrayAdapter<SortType?>(this, R.layout.dropdown_item, SortType.values()))

        // If nothing is saved under this activity's localClassName, the fields default to DATE and
        // ASCENDING. The false flag stops the dropdown from filtering, and setting text here does
        // not fire the item-click listener, so the sort first runs from refreshView.
        binding.sortDropdown.setText(if( usersSort.getObject(localClassName) == null )SortedFilters.DATE.toString() else usersSort.getObject(localClassName).toString(), false)
        binding.sortTypeDropdown.setText(if( usersSort.getType(localClassName) == null )SortType.ASCENDING.toString() else usersSort.getType(localClassName).toString(), false)

        binding.firmTextField.editText?.setOnClickListener {

            // Request code 200 comes back through onActivityResult, which hands it to the view
            // model. The view model then exposes the chosen firm as firmFilterResult.
            startActivityForResult(
                Intent(this@BuysActivity, FirmsActivity::class.java)
                    .putExtra("choose_firm", false)
                    .putExtra("filter firm", true)
                    .putExtra("type_firm", "cost"),
                200)
        }
        // Placeholder text until refreshView overwrites it with viewModel.firmFilterResult.
        binding.firmTextField.editText?.setText(this.getString(R.string.filter_all_firms))

        binding.applySettingsButton.setOnClickListener {

            setParameters()
            binding.searchView.visibility = View.VISIBLE
        }

        val settings = ListSettings()
        settings.getData(this)

        // The switches start from the saved column flags of costsList. setParameters writes them
        // back.
        binding.dateSwitch.isChecked = settings.data.costsList.date
        binding.firmSwitch.isChecked = settings.data.costsList.firm
        binding.sumSwitch.isChecked = settings.data.costsList.sum
        binding.userSwitch.isChecked = settings.data.costsList.user
        binding.commentSwitch.isChecked = settings.data.costsList.comment
        binding.nameSwitch.isChecked = settings.data.costsList.operationList

        // "new" in the position extra opens an empty purchase form instead of an existing document
        // id.
        binding.addButton.setOnClickListener {

            startActivity(Intent(this@BuysActivity, GSBuyDocActivity::class.java)
                .putExtra("position", "new")
                .putExtra("from_items", false))
        }

        // Runs last in onCreate, so adapter is unset while the listeners above are attached.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()

        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    private fun configureMenu() {

        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {

                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                return when (menuItem.itemId) {

                    R.id.navigation_list_settings -> {

                        // Each panel button shows its own panel and hides the other two plus the
                        // search view. Pressing it again hides the panel and shows search, so at
                        // most one panel is open at a time.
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
                    R.id.navigation_sort -> {

                        if (binding.sortingLayout.visibility == View.GONE) {
                            binding.sortingLayout.visibility = View.VISIBLE
                            binding.settingsLayout.visibility = View.GONE
                            binding.filterLayout.visibility = View.GONE
                            binding.searchView.visibility = View.GONE
                        }
                        else {
                            binding.sortingLayout.visibility = View.GONE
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
                        }
                        else {
                            binding.filterLayout.visibility = View.GONE
                            binding.searchView.visibility = View.VISIBLE
                        }
                        true
                    }
                    // Sync work and the reload that follows belong to the view model.
                    R.id.navigation_sync -> {

                        viewModel.sync()
                        true
                    }
                    else -> false
                }
            }
        })
    }

    /**
     * Builds a fresh adapter on every call, including from setParameters. The new adapter starts
     * with no list until viewModel.load leads to refreshView. Column visibility comes from the
     * saved costsList flags.
     */
    fun initRecyclerView() {

        val settings = ListSettings()
        settings.getData(this)

        binding.recyclerView.layoutManager =
            LinearLayoutManager(this)

        adapter = GSDocAdapter(this@BuysActivity)
        adapter.parameters = settings.data.costsList

        binding.recyclerView.adapter = adapter

        // Keeps the total in step with list changes that the adapter itself reports.
        adapter.setOnChange {
            updateTotalSum()
        }
    }

    override fun onSaleClick(position: Int) {
        super.onSaleClick(position)

        // position indexes adapter.list. The document's sk_id is sent as a string under the
        // "position" extra.
        val id = adapter.list[position].sk_id
        startActivity(Intent(this@BuysActivity, GSBuyDocActivity::class.java)
            .putExtra("position", id.toString()))
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)

        // The document is kept now, so onDeleteDoc deletes it even if adapter.list is reloaded
        // while the dialog is open.
        pendingDelete = adapter.list[position]
        // The dialog carries the index back into onDeleteDoc.
        val dialog = MADB_NotiDeleteDoc(position)
        dialog.show(supportFragmentManager, "")
    }

    override fun copy(position: Int) {
        super.copy(position)

        // Opens the editor on an existing document's id with "copy" set, so the editor starts from
        // that document's data.
        startActivity(Intent(this@BuysActivity, GSBuyDocActivity::class.java)
            .putExtra("position", adapter.list[position].sk_id.toString())
            .putExtra("copy", true)
            .putExtra("from_items", true)
        )
    }

    /**
     * Reads the saved settings, overwrites only the costsList flags from the switches, and saves
     * them. It then rebuilds the adapter with the new columns, closes the panel and reloads so the
     * new adapter gets data.
     */
    private fun setParameters(){

        val settings = ListSettings()
        settings.getData(this)

        settings.data.costsList.date = binding.dateSwitch.isChecked
        settings.data.costsList.firm = binding.firmSwitch.isChecked
        settings.data.costsList.sum = binding.sumSwitch.isChecked
        settings.data.costsList.user = binding.userSwitch.isChecked
        settings.data.costsList.comment = binding.commentSwitch.isChecked
        settings.data.costsList.operationList = binding.nameSwitch.isChecked
        settings.setData(this)

        initRecyclerView()

        binding.settingsLayout.visibility = View.GONE

        viewModel.load()
    }

    /**
     * On touch down, drops focus from any EditText and hides the keyboard, then records the
     * finger's Y. While moving, a drag more than 200 px down makes the add button fully opaque,
     * and more than 200 px up makes it half transparent. For example, from a down at 500, moving
     * to 750 gives dy 250 and alpha 1. Moving to 250 gives 450 < 500 and alpha 0.5. Anything in
     * between leaves alpha unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (ev!!.action == MotionEvent.ACTION_DOWN) {

            val v = currentFocus
            originalFingerPosition = ev.y
            if (v is EditText) {
                v.clearFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }

        } else if (ev.action == MotionEvent.ACTION_MOVE) {

            val dy = ev.y - originalFingerPosition

            if (dy > 200) {
                binding.addButton.alpha = 1f
            } else if ((ev.y + 200) < originalFingerPosition) {
                binding.addButton.alpha = 0.5f
            }
        }
        // The event is always passed on, so the list and fields still get their touches.
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called with fresh data from the view model. The list is replaced, the firm field and total
     * are updated, and the empty message is toggled. sort() runs last, so the saved order is
     * applied to the new list.
     */
    override fun refreshView() {

        adapter.submitList(viewModel.list)
        adapter.notifyDataSetChanged()

        binding.firmTextField.editText?.setText(viewModel.firmFilterResult)

        updateTotalSum()

        if (adapter.list.isEmpty()) {
            binding.emptyTextView.text = this.getString(R.string.empty_list)
            binding.emptyTextView.visibility = View.VISIBLE
        } else {
            binding.emptyTextView.text = ""
            binding.emptyTextView.visibility = View.GONE
        }
        sort()
    }

    /**
     * Picks the key and direction by matching the dropdown texts against the enums' toString
     * values. It sorts adapter.list in place and also sorts adapter.listSearch, then redraws. If
     * neither dropdown text matches, nothing is reordered, but the choice is still saved.
     */
    fun sort(){

        if( binding.sortDropdown.text.toString() == SortedFilters.NUMBER.toString() ) {

            if( binding.sortTypeDropdown.text.toString() == SortType.ASCENDING.toString() ){

                val list = adapter.list
                // NUMBER orders by the document's name field, not by a numeric field.
                if (list.size > 1) list.sortBy { it.name }
                adapter.listSearch.sortBy { it.name }
                adapter.notifyDataSetChanged()
            }
            else{

                val list = adapter.list
                if (list.size > 1) list.sortByDescending { it.name }
                adapter.listSearch.sortByDescending { it.name }
                adapter.notifyDataSetChanged()
            }
        }

        else if( binding.sortDropdown.text.toString() == SortedFilters.DATE.toString() ) {

            if( binding.sortTypeDropdown.text.toString() == SortType.ASCENDING.toString() ){

                val list = adapter.list
                if (list.size > 1) list.sortBy { it.date }
                adapter.listSearch.sortBy { it.date }
                adapter.notifyDataSetChanged()
            }
            else{

                val list = adapter.list
                if (list.size > 1) list.sortByDescending { it.date }
                adapter.listSearch.sortByDescending { it.date }
                adapter.notifyDataSetChanged()
            }
        }

        else if( binding.sortDropdown.text.toString() == SortedFilters.SUM.toString() ) {

            if( binding.sortTypeDropdown.text.toString() == SortType.ASCENDING.toString() ){

                val list = adapter.list
                if (list.size > 1) list.sortBy { it.sum }
                adapter.listSearch.sortBy { it.sum }
                adapter.notifyDataSetChanged()
            }
            else{

                val list = adapter.list
                if (list.size > 1) list.sortByDescending { it.sum }
                adapter.listSearch.sortByDescending { it.sum }
                adapter.notifyDataSetChanged()
            }
        }

        // Saves the choice under this activity's name by matching typeName. A sort text found in
        // neither sortList entry is saved as NAME, and an unknown direction is saved as ASCENDING.
        usersSort.setValue(
            this,
            localClassName,
            sortList.firstOrNull { it.typeName == binding.sortDropdown.text.toString()} ?: SortedFilters.NAME,
            SortType.values().firstOrNull { it.typeName == binding.sortTypeDropdown.text.toString() } ?: SortType.ASCENDING,
        )

        usersSort.load(this)
    }

    override fun onDeleteDoc(position: Int) {

        // Deletes the document chosen when the dialog opened, not whatever row is now at that
        // index.
        val document = pendingDelete ?: adapter.list[position]
        pendingDelete = null
        viewModel.delete(document)
    }

    override fun onCancelDelete() {
        // Cancelling still reloads the list from the view model.
        viewModel.load()
    }

    /**
     * Adds up the sum of every row in adapter.list, so search-filtered or reloaded lists change
     * the total. For example, rows of 10.5 and 4.5 show 15.0, formatted with the company's
     * currency.
     */
    private fun updateTotalSum() {

        var totalSum = 0f
        adapter.list.forEach {
            totalSum += it.sum
        }

        binding.totalSumTextView.text = CustomApplication.resources.getString(R.string.total) + ": " + MyVF.toMoneyFormat(totalSum, (application as CustomApplication).company.currency)
    }
}
