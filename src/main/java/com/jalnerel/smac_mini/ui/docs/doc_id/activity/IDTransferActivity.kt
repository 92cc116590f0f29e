/*
 * Shows a searchable, sortable list of ID documents in a RecyclerView, fed by IDListVM through
 * IDTransferAdapter. onCreate binds the views, restores the saved column switches from
 * ListSettings and the saved sort choice from UsersSort, then builds the adapter. onStart calls
 * the view model and then sort(). refreshView, the change callback the view model is given,
 * submits the data, updates the empty label and re-sorts. Deletion is two-step: deleteDocument
 * remembers the document and opens a confirmation dialog, and onDeleteDoc or onCancelDelete handle
 * the answer.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.activity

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

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.OnQueryTextListener
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.databinding.ActivityIdDocumentBinding
import com.jalnerel.smac_mini.models.filedata.ListSettings
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.objects.SortedFilters.DATE
import com.jalnerel.smac_mini.objects.SortedFilters.NUMBER
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDTransferAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDTransferAdapter.OnIDDocumentListener
import com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel.IDListVM
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc.NoticeDialogListener
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

/**
 * Acts as the adapter's click and delete listener, the delete dialog's listener and the view
 * model's change listener, so all three report back to this one activity.
 */
class IDTransferActivity : AppCompatActivity(), OnIDDocumentListener,
    NoticeDialogListener, OnDocumentModelChangeListener {

    private lateinit var binding: ActivityIdDocumentBinding
    /**
     * Y coordinate recorded on ACTION_DOWN; dispatchTouchEvent measures each move against it.
     */
    var originalFingerPosition: Float = 0F

    lateinit var viewModel: IDListVM

    /**
     * Fields offered in the sort dropdown; sort() maps the dropdown text back to one of these by
     * typeName and falls back to DATE when none matches.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(NUMBER, DATE)

    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView

    lateinit var paramsCard: LinearLayoutCompat
    lateinit var sortCard: ConstraintLayout
    lateinit var transferAdapter: IDTransferAdapter
    lateinit var tv_empty: TextView
    /**
     * Captured when the delete dialog opens, so confirming deletes the document chosen then rather
     * than whatever sits at that position later; onDeleteDoc clears it.
     */
    private var pendingDelete: IDDocument? = null
    /**
     * Stores the sort field and direction per screen, keyed by localClassName.
     */
    val usersSort = UsersSort()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_id_transfer)

        configureMenu()

        paramsCard = findViewById(R.id.card_settings)

        // Every change of the search text is handed to the adapter's filter; returning false
        // leaves the SearchView's own handling in place.
        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                transferAdapter.filter.filter(newText)
                return false
            }
        })

        viewModel = IDListVM(this, this, 1)

        tv_empty = findViewById(R.id.tv_empty)

        // A new document is opened with the "position" extra set to "new", while onIDDocumentClick
        // passes the document's sk_id as text.
        binding.bAction.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    IDTransferDocActivity::class.java
                ).putExtra("position", "new")
            )
        }

        findViewById<MaterialButton>(R.id.b_settings_list).setOnClickListener {

            setParameters()

            findViewById<MaterialCardView?>(R.id.layout_search).visibility =
                View.VISIBLE
        }

        // The switches start from the persisted settings, so the settings card shows what the
        // adapter is currently using.
        val params = ListSettings()
        params.getData(this)


        findViewById<SwitchCompat>(R.id.switch_date).isChecked =
            params.data.transferList.date
        findViewById<SwitchCompat>(R.id.switch_warehouse).isChecked =
            params.data.transferList.warehouse
        findViewById<SwitchCompat>(R.id.switch_user).isChecked =
            params.data.transferList.user
        findViewById<SwitchCompat>(R.id.switch_operations).isChecked =
            params.data.transferList.operationList


        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)

        // Choosing a field in either dropdown re-sorts and saves the choice at once.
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

        usersSort.getData(this)
        // Passing false to setText keeps the dropdown from filtering or popping up. With nothing
        // saved, the defaults are NUMBER and ascending, which sort() compares as text.
        cb_sort.setText(
            if (usersSort.getObject(this.localClassName) == null) {
                NUMBER.toString()
            } else {
                usersSort.getObject(this.localClassName).toString()
            }
            ,false
        )

        cb_sort_type.setText(
            if (usersSort.getType(this.localClassName) == null) {
                SortType.ASCENDING.toString()
            } else {
                usersSort.getType(this.localClassName).toString()
            }
            ,false
        )

        // transferAdapter is created here, before onStart calls sort(), which depends on it.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
        sort()
    }

    private fun configureMenu() {
        val menuHost: MenuHost = this

        menuHost.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // This screen hides the filter entry of the shared top menu.
                menu.findItem(R.id.navigation_filter).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {

                    // Opening the settings card hides the sort card and search. Closing it brings
                    // back search only and leaves the sort card hidden.
                    R.id.navigation_list_settings -> {
                        if (paramsCard.visibility == View.GONE) {
                            paramsCard.visibility = View.VISIBLE
                            sortCard.visibility = View.GONE
                            findViewById<MaterialCardView?>(R.id.layout_search).visibility =
                                View.GONE
                        } else {
                            paramsCard.visibility = View.GONE
                            findViewById<MaterialCardView?>(R.id.layout_search).visibility =
                                View.VISIBLE
                        }
                        return true
                    }

                    R.id.navigation_sort -> {
                        // Opening the sort card hides search and the settings card. It also
                        // re-sorts the list to match the dropdowns.
                        if (sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            paramsCard.visibility = View.GONE
                            findViewById<MaterialCardView?>(R.id.layout_search).visibility =
                                View.GONE
                            sort()
                        } else {
                            sortCard.visibility = View.GONE
                            findViewById<MaterialCardView?>(R.id.layout_search).visibility =
                                View.VISIBLE
                        }
                        return true
                    }

                    R.id.navigation_sync -> {
                        viewModel.sync()
                        return true
                    }

                    else -> return false
                }
            }
        })
    }


    // Fades the action button on upward swipes and restores it on downward swipes
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            originalFingerPosition = ev.getY()
        }
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // Example: the finger goes down at y=800. Moving to 1050 gives delta 250 > 200, so
            // alpha becomes 1. Moving to 550 gives 550+200=750 < 800, so alpha becomes 0.4. Moves
            // in between leave alpha unchanged.
            val delta = ev.getY() - originalFingerPosition
            if (delta > 200) {
                binding.bAction.alpha = 1F
            } else {
                if (ev.getY() + 200 < originalFingerPosition)
                    binding.bAction.alpha = 0.4F
            }
        }
        // The event is always passed on, so the list still scrolls normally.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds a fresh adapter with the stored column settings on every call, so changed switches
     * take effect. setParameters follows this with viewModel.load().
     */
    fun initRecyclerView() {
        val params = ListSettings()
        params.getData(this)

        binding.rvIdDocument.layoutManager = LinearLayoutManager(this)
        transferAdapter = IDTransferAdapter(this)
        transferAdapter.parameters = params.data.transferList
        binding.rvIdDocument.adapter = transferAdapter
    }

    /**
     * Sorts both the full list and the search list in place, by name for NUMBER or by date for
     * DATE; any direction text other than ascending sorts descending. If the field text matches
     * neither case, nothing is sorted, but the choice is still saved.
     */
    fun sort() {
        when (cb_sort.text.toString()) {
            NUMBER.toString() -> {
                when (cb_sort_type.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        if (transferAdapter.idDocuments.size > 1)
                            transferAdapter.idDocuments.sortBy { it.name }
                        transferAdapter.idDocumentsSearch.sortBy { it.name }

                        transferAdapter.notifyDataSetChanged()
                    }
                    else -> {
                        if (transferAdapter.idDocuments.size > 1)
                            transferAdapter.idDocuments.sortByDescending { it.name }
                        transferAdapter.idDocumentsSearch.sortByDescending { it.name }

                        transferAdapter.notifyDataSetChanged()
                    }
                }
            }

            DATE.toString() -> {
                when (cb_sort_type.text.toString()) {
                    SortType.ASCENDING.toString() -> {
                        if (transferAdapter.idDocuments.size > 1)
                            transferAdapter.idDocuments.sortBy { it.date }
                        transferAdapter.idDocumentsSearch.sortBy { it.date }
                        transferAdapter.notifyDataSetChanged()
                    }
                    else -> {
                        if (transferAdapter.idDocuments.size > 1)
                            transferAdapter.idDocuments.sortByDescending { it.date }
                        transferAdapter.idDocumentsSearch.sortByDescending { it.date }
                        transferAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

        // The saved field falls back to DATE and the direction to ASCENDING when the dropdown text
        // matches no typeName.
        usersSort.setValue(this,
            this.localClassName,
            sortList.find { it.typeName == cb_sort.text.toString() }
                ?: DATE,
            SortType.values().find { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING)
        usersSort.load(this)
    }

    /**
     * The position indexes idDocuments, and the document's sk_id goes to the detail screen as
     * text.
     */
    override fun onIDDocumentClick(position: Int) {
        super.onIDDocumentClick(position)
        val sk_ID = transferAdapter.idDocuments[position].sk_id

        val intent =
            Intent(this, IDTransferDocActivity::class.java).putExtra("position", "$sk_ID")
        startActivity(intent)
    }

    override fun onDeleteDoc(position: Int) {
        // Prefers the document captured in deleteDocument and uses the position only when none was
        // captured.
        val document = pendingDelete ?: transferAdapter.idDocuments[position]
        pendingDelete = null
        viewModel.delete(document)
    }

    /**
     * Cancelling redraws the list from the view model's current data.
     */
    override fun onCancelDelete() =
        refreshView()

    /**
     * Copies the four switches into ListSettings, saves them, rebuilds the adapter, hides the card
     * and asks the view model to reload.
     */
    private fun setParameters() {
        val params = ListSettings()
        params.getData(this)

        params.data.transferList.let {
            it.date =
                findViewById<SwitchCompat?>(R.id.switch_date).isChecked
            it.user =
                findViewById<SwitchCompat?>(R.id.switch_user).isChecked
            it.warehouse =
                findViewById<SwitchCompat?>(R.id.switch_warehouse).isChecked
            it.operationList =
                findViewById<SwitchCompat>(R.id.switch_operations).isChecked
        }

        params.setData(this)

        initRecyclerView()

        paramsCard.visibility = View.GONE

        viewModel.load()
    }

    override fun refreshView() {
        // The empty check runs on idDocuments after submitList, so it reflects the newly submitted
        // data.
        transferAdapter.submitList(viewModel.getDocumentList())
        if (transferAdapter.idDocuments.isNullOrEmpty()) {
            tv_empty.text = this.getString(R.string.empty_list)
            tv_empty.visibility = View.VISIBLE
        } else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }

        // Re-sorting after each refresh keeps new data in the order the dropdowns show.
        sort()
        transferAdapter.notifyDataSetChanged()
    }

    override fun deleteDocument(position: Int) {
        // Remembers the document before the dialog opens. The dialog also gets the position, and
        // its answer comes back through onDeleteDoc or onCancelDelete.
        pendingDelete = transferAdapter.idDocuments[position]
        val docDeleting = MADB_NotiDeleteDoc(position)
        docDeleting.show(supportFragmentManager, "")
    }
}
