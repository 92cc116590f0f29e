/*
 * Shows a searchable, sortable list of CDDocument records in a RecyclerView, with the data
 * supplied by CDListVM through the refreshView callback. A popup on the top card sets the view
 * model's numeric sk_type and reloads it, so one screen serves several document kinds. The sort
 * field and direction come from two dropdowns and are saved per screen through UsersSort, keyed by
 * localClassName. The search listener, sort() and every callback use cdAdapter, which is only
 * assigned by initRecyclerView at the end of onCreate.
 */
package com.jalnerel.smac_mini.ui.docs.doc_cd.activity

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
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.databinding.ActivityCdBinding
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_cd.adapter.CDAdapter
import com.jalnerel.smac_mini.ui.docs.doc_cd.viewmodel.CDListVM

class CDActivity : AppCompatActivity(),
    CDAdapter.OnNoteListener, CDListVM.OnCDListModelChangeListener, PopupMenu.OnMenuItemClickListener {

    private lateinit var binding: ActivityCdBinding
    lateinit var cdAdapter: CDAdapter
    lateinit var viewModel: CDListVM

    var new = false

    /**
     * Y coordinate of the last ACTION_DOWN. dispatchTouchEvent measures drag distance from it to
     * decide the action button's opacity.
     */
    var originalFingerPosition = 0f

    //Sort
    lateinit var sortCard: ConstraintLayout
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    val usersSort = UsersSort()
    /**
     * Fields offered in the sort dropdown. sort() searches this list by typeName to store the
     * choice, so a field missing here cannot be saved.
     */
    var sortList = arrayListOf(
        SortedFilters.NUMBER,
        SortedFilters.DATE,
        SortedFilters.SUM
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(getString(R.string.menu_cd))

        configureMenu()

        val search: SearchView = findViewById(R.id.search_bar)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke re-runs the adapter's filter. Returning false leaves the
                // SearchView's default handling in place.
                cdAdapter.filter.filter(newText)
                return false
            }
        })

        // The activity is passed as the change listener, so the view model's results arrive in
        // refreshView.
        viewModel = CDListVM(this, this)

        val tvTop = findViewById<MaterialCardView>(R.id.layout_top)
        tvTop.setOnClickListener {
            val context = this@CDActivity
            val popup = PopupMenu(context, findViewById(R.id.layout_top))
            popup.inflate(R.menu.menu_type_cd_doc)
            popup.gravity = Gravity.CENTER_HORIZONTAL
            popup.setOnMenuItemClickListener(context)

            // Settings are read again on every tap, so a changed staff or bank flag shows up the
            // next time the popup opens.
            val settingsApp = SettingsApp()
            settingsApp.getData(context)
            // The currency entries are always hidden. Salary needs the staff flag, and both bank
            // entries need the bank flag.
            popup.menu.findItem(R.id.navigation_cd_buy_currency).isVisible = false
            popup.menu.findItem(R.id.navigation_cd_sale_currency).isVisible = false
            if (!settingsApp.data.staff) popup.menu.findItem(R.id.navigation_cd_salary).isVisible = false

            if (!settingsApp.data.bank) {
                popup.menu.findItem(R.id.navigation_cd_to_bank).isVisible = false
                popup.menu.findItem(R.id.navigation_cd_from_bank).isVisible = false
            }

            popup.show()
        }

        // A new document is marked by the literal "new" as its position. The current sk_type is
        // passed along so the element screen gets the selected kind.
        binding.bAction.setOnClickListener{
            startActivity(
                Intent(this, CDElementActivity::class.java)
                    .putExtra("position", "new")
                    .putExtra("type_cd", viewModel.sk_type)
            )
        }

        //Sort
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        // Picking an entry in either dropdown re-sorts the list at once.
        cb_sort.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> sort() }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))
        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))
        usersSort.getData(this)
        // Restores this screen's saved choice and falls back to NUMBER and ASCENDING when nothing
        // is stored. Passing false sets the text without opening the dropdown's filtering.
        cb_sort.setText(
            if (usersSort.getObject(localClassName) == null) SortedFilters.NUMBER.toString()
            else usersSort.getObject(localClassName).toString(),
            false
        )
        cb_sort_type.setText(
            if (usersSort.getType(localClassName) == null) SortType.ASCENDING.toString()
            else usersSort.getType(localClassName).toString(),
            false
        )
        //Sort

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
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                menu.findItem(R.id.navigation_filter).isVisible = false
                menu.findItem(R.id.navigation_list_settings).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_sync -> viewModel.sync()
                    R.id.navigation_sort -> {
                        // Showing the card also applies the current sort. Hiding it keeps whatever
                        // order the list already has.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            sort()
                        } else sortCard.visibility = View.GONE
                    }
                }
                // Every item counts as handled, including ids that are not matched above.
                return true
            }
        })
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent!!.action == MotionEvent.ACTION_DOWN) {
            originalFingerPosition = motionEvent.y
        }

        // A drag of more than 200 px below the touch-down point restores full opacity, and more
        // than 200 px above fades the button. For example, with touch-down at 800, moving to 1050
        // (a 250 difference) sets alpha 1, and moving to 550 (550 + 200 < 800) sets 0.4. Anything
        // in between leaves alpha unchanged.
        if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (motionEvent.y - originalFingerPosition > 200)
                binding.bAction.alpha = 1f
            else if (motionEvent.y + 200 < originalFingerPosition)
                binding.bAction.alpha = 0.4f
        }

        // The event is always passed on, so scrolling and clicks still work while the button's
        // alpha changes.
        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Sorts the adapter's list and listSearch in place by name, date or sum, ascending or
     * descending, by comparing the dropdown text with each enum's toString(). list is only sorted
     * when it holds more than one item, while listSearch is always sorted. Text that matches no
     * branch leaves the order as it is, but the choice is still saved and the adapter is still
     * notified.
     */
    fun sort() {
        //Сортируем список
        when (cb_sort.text.toString()) {
            SortedFilters.NUMBER.toString() -> {
                if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortBy { it.name }
                    cdAdapter.listSearch.sortBy { it.name }
                } else {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortByDescending { it.name }
                    cdAdapter.listSearch.sortByDescending { it.name }
                }
            }

            SortedFilters.DATE.toString() -> {
                if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortBy { it.date }
                    cdAdapter.listSearch.sortBy { it.date }
                } else {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortByDescending { it.date }
                    cdAdapter.listSearch.sortByDescending { it.date }
                }
            }

            SortedFilters.SUM.toString() -> {
                if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortBy { it.sum }
                    cdAdapter.listSearch.sortBy { it.sum }
                } else {
                    if (cdAdapter.list.size > 1) cdAdapter.list.sortByDescending { it.sum }
                    cdAdapter.listSearch.sortByDescending { it.sum }
                }
            }
        }

        // Stores the choice under this screen's localClassName. An unmatched field falls back to
        // NAME and an unmatched direction to ASCENDING.
        usersSort.setValue(
            this, localClassName,
            sortList.find {
                it.typeName == cb_sort.text.toString()
            } ?: SortedFilters.NAME,
            SortType.values().find {
                it.typeName == cb_sort_type.text.toString()
            } ?: SortType.ASCENDING
        )

        // Loads the sort data back from storage right after writing it.
        usersSort.load(this)

        // A full redraw is needed because the sort reorders items in place without item-level
        // notifications.
        cdAdapter.notifyDataSetChanged()
    }

    fun initRecyclerView() {
        binding.rvCdDocs.layoutManager = LinearLayoutManager(this)
        cdAdapter = CDAdapter(this)
        binding.rvCdDocs.adapter = cdAdapter
    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)

        // An existing document is opened by its sk_id, converted to a string and sent under the
        // same "position" key that uses "new" for a blank one.
        startActivity(
            Intent(this, CDElementActivity::class.java)
                .putExtra(
                    "position",
                    (cdAdapter.list[position] as CDDocument).sk_id.toString()
                )
        )
    }

    override fun deleteItem(position: Int) {
        super.deleteItem(position)

        // The record is looked up by adapter position and handed to the view model to delete.
        viewModel.delete(cdAdapter.list[position] as CDDocument)
    }

    /**
     * Replaces the adapter's data and shows a placeholder when the list is null or empty. It then
     * updates the header title from the view model, so the header follows the selected document
     * kind.
     */
    override fun refreshView(list: ArrayList<CDDocument>) {
        cdAdapter.submitList(list)
        cdAdapter.notifyDataSetChanged()

        if (cdAdapter.list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_empty).text = CustomApplication.resources.getString(R.string.list_empty)
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_empty).text = ""
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        findViewById<MaterialTextView>(R.id.tv_title).text = viewModel.getTitle()
    }

    /**
     * Maps each popup entry to a numeric sk_type and reloads the view model with it; for example,
     * transfer selects 8 and salary selects 4. Unknown ids still return true, so false is returned
     * only for a null item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.let {
            when (item.itemId) {
                R.id.navigation_cd_income -> {
                    viewModel.sk_type = 1
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_from_bank -> {
                    viewModel.sk_type = 2
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_outcome -> {
                    viewModel.sk_type = 3
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_transfer -> {
                    viewModel.sk_type = 8
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_to_bank -> {
                    viewModel.sk_type = 5
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_salary -> {
                    viewModel.sk_type = 4
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_buy_currency -> {
                    viewModel.sk_type = 6
                    viewModel.load()
                    return true
                }
                R.id.navigation_cd_sale_currency -> {
                    viewModel.sk_type = 7
                    viewModel.load()
                    return true
                }
                else -> return true
            }
        }
        return false
    }
}
