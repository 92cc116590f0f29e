/*
 * Shows the list of write-off ID documents with search, sorting, column settings and deletion.
 * onCreate builds the view model once, restores the four column switches from ListSettings and the
 * last sort choice from UsersSort. onStart rebuilds the adapter and starts the view model;
 * refreshView then fills the adapter from the view model, shows or hides the empty-list text and
 * re-sorts. Deletion takes two steps: deleteDocument remembers the row and opens a confirmation
 * dialog, and the dialog's callbacks either delete that document or redraw the list.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.databinding.ActivityIdDocumentBinding
import com.jalnerel.smac_mini.models.filedata.ListSettings
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_id.adapter.IDWriteOffAdapter
import com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel.IDListVM
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

class IDWriteOffActivity : AppCompatActivity(),
    IDWriteOffAdapter.OnIDDocumentListener,
    MADB_NotiDeleteDoc.NoticeDialogListener,
    OnDocumentModelChangeListener {

    private lateinit var binding: ActivityIdDocumentBinding
    private lateinit var writeOffAdapter: IDWriteOffAdapter
    private lateinit var viewModel: IDListVM

    /**
     * Y coordinate of the most recent ACTION_DOWN; dispatchTouchEvent measures vertical drags from
     * it.
     */
    private var originalFingerPosition: Float = 0f
    /**
     * Document captured when the delete dialog opens, so onDeleteDoc deletes that document even if
     * the list was reordered or refreshed while the dialog was up; it is cleared after each
     * delete.
     */
    private var pendingDelete: IDDocument? = null

    private val usersSort = UsersSort()
    /**
     * Entries offered in the sort dropdown; sort() maps the dropdown text back to one of these by
     * typeName.
     */
    private var sortList = arrayListOf(
        SortedFilters.NUMBER,
        SortedFilters.DATE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_id_document)
        configureMenu()

        // Each text change is passed to the adapter's filter. This relies on onStart having
        // already created writeOffAdapter before the user can type.
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                writeOffAdapter.filter?.filter(newText)
                return false
            }

        })

        // Built once per activity instance, while the adapter is replaced on every onStart.
        viewModel = IDListVM(
            this,
            this,
            2
        )

        // The "position" extra holds either the literal "new" or, from onIDDocumentClick, a
        // document's sk_id as text.
        binding.bAction.setOnClickListener {
            startActivity(
                Intent(this, IDWriteOffDocumentActivity::class.java)
                    .putExtra("position", "new")
            )
        }
        // setParameters hides the settings card, so the search bar is shown again here.
        binding.bSettingsList.setOnClickListener {
            setParameters()
            binding.layoutSearch.visibility = View.VISIBLE
        }

        //Список параметров
        val list = ListSettings()
        // Seeds the switches from stored settings; setParameters writes them back when the user
        // applies.
        list.getData(this)

        binding.switchDate.isChecked = list.data.writeOffList.date
        binding.switchWarehouse.isChecked = list.data.writeOffList.warehouse
        binding.switchUser.isChecked = list.data.writeOffList.user
        binding.switchOperations.isChecked = list.data.writeOffList.operationList

        // Сортировка
        binding.cbSort.setOnItemClickListener { _, _, _, _ -> sort() }
        binding.cbSort.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                sortList
            )
        )
        binding.cbSortType.setOnItemClickListener { _, _, _, _ -> sort() }
        binding.cbSortType.setAdapter(
            ArrayAdapter(
                this,
                R.layout.dropdown_item,
                SortType.values()
            )
        )
        // Restores the sort saved under this activity's localClassName, defaulting to NUMBER and
        // ASCENDING. Passing false to setText keeps the dropdown from filtering its entries.
        usersSort.getData(this)
        binding.cbSort.setText(
            if (usersSort.getObject(localClassName) == null)
                SortedFilters.NUMBER.toString()
            else
                usersSort.getObject(localClassName).toString(),
            false
        )
        binding.cbSortType.setText(
            if (usersSort.getType(localClassName) == null)
                SortType.ASCENDING.toString()
            else
                usersSort.getType(localClassName).toString(),
            false
        )
    }

    override fun onStart() {
        super.onStart()

        // A new adapter is created on each start so it reads the latest column settings. It
        // replaces the instance used by the search listener and sort().
        initRecyclerView()
        viewModel.onStart()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun configureMenu() {
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // The filter item is hidden on this screen; filtering goes through the search bar.
                menu.findItem(R.id.navigation_filter).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {

                    // Настройки списка
                    R.id.navigation_list_settings -> {
                        // Opening settings closes the sort card and search bar; closing it brings
                        // back only the search bar.
                        if (binding.cardSettings.visibility == View.GONE) {
                            binding.cardSettings.visibility = View.VISIBLE
                            binding.cardSort.visibility = View.GONE
                            binding.layoutSearch.visibility = View.GONE
                        } else {
                            binding.cardSettings.visibility = View.GONE
                            binding.layoutSearch.visibility = View.VISIBLE
                        }
                        true
                    }

                    // Сортировка
                    R.id.navigation_sort -> {
                        if (binding.cardSort.visibility == View.GONE) {
                            binding.cardSort.visibility = View.VISIBLE
                            // Opening the sort card re-applies the current dropdown choice.
                            sort()
                        } else {
                            binding.cardSort.visibility = View.GONE

                        }
                        true
                    }

                    // Синхронизация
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
     * Watches every touch before child views get it, so drags over the list also count. Dragging
     * down more than 200 px makes the action button opaque, and dragging up more than 200 px dims
     * it to 0.4. Example: ACTION_DOWN at y=500, a move to 750 gives displacement 250, so alpha
     * becomes 1; a move to 250 gives 250+200=450<500, so alpha becomes 0.4; moves between 300 and
     * 700 leave it unchanged. The super call is always returned, so touch handling continues
     * normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                originalFingerPosition = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val mDisplacement: Float = ev.y - originalFingerPosition

                if (mDisplacement > 200f) {
                    binding.bAction.alpha = 1f
                } else if (ev.y + 200 < originalFingerPosition) {
                    binding.bAction.alpha = .4f
                }
            }

            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The new adapter starts without documents until refreshView submits the view model's list.
     */
    fun initRecyclerView() {
        val list = ListSettings()
        list.getData(this)

        binding.rvIdDocument.layoutManager = LinearLayoutManager(this)
        writeOffAdapter = IDWriteOffAdapter(this@IDWriteOffActivity)
        binding.rvIdDocument.adapter = writeOffAdapter
        writeOffAdapter.parameters = list.data.writeOffList
    }

    /**
     * Settings are saved before initRecyclerView so the new adapter reads the updated switches,
     * and viewModel.load() then refills it.
     */
    private fun setParameters() {
        val listSettings = ListSettings()
        listSettings.getData(this)
        listSettings.data.writeOffList.date = binding.switchDate.isChecked
        listSettings.data.writeOffList.user = binding.switchUser.isChecked
        listSettings.data.writeOffList.warehouse = binding.switchWarehouse.isChecked
        listSettings.data.writeOffList.operationList = binding.switchOperations.isChecked
        listSettings.setData(this)

        initRecyclerView()

        binding.cardSettings.visibility = View.GONE

        viewModel.load()
    }

    /**
     * Sorts the adapter's list and its search source in place by matching the dropdown text
     * against the enum strings.
     * Text that matches neither entry leaves the order as it is, but the choice is still saved.
     */
    fun sort() {
        // Both the displayed list and the search source are sorted, so filtered results keep the
        // same order. Example: names B, A with ASCENDING become A, B in both lists. The size check
        // guards only the displayed list.
        when (binding.cbSort.text.toString()) {
            SortedFilters.NUMBER.toString() -> {
                if (binding.cbSortType.text.toString() == SortType.ASCENDING.toString())
                    writeOffAdapter.idDocuments.run {
                        if (size > 1) sortBy { it.name }
                        writeOffAdapter.idDocumentsSearch.sortBy { it.name }
                    }
                else
                    writeOffAdapter.idDocuments.run {
                        if (size > 1) sortByDescending { it.name }
                        writeOffAdapter.idDocumentsSearch.sortByDescending { it.name }
                    }
            }

            SortedFilters.DATE.toString() -> {
                if (binding.cbSortType.text.toString() == SortType.ASCENDING.toString())
                    writeOffAdapter.idDocuments.run {
                        if (size > 1) sortBy { it.date }
                        writeOffAdapter.idDocumentsSearch.sortBy { it.date }
                    }
                else
                    writeOffAdapter.idDocuments.run {
                        if (size > 1) sortByDescending { it.date }
                        writeOffAdapter.idDocumentsSearch.sortByDescending { it.date }
                    }
            }
        }
        // The dropdown text is matched against each entry's typeName. If nothing matches, NAME and
        // ASCENDING are stored instead.
        usersSort.setValue(
            this,
            localClassName,
            sortList.find { it.typeName == binding.cbSort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().find { it.typeName == binding.cbSortType.text.toString() }
                ?: SortType.ASCENDING
        )
        // Reloads the saved sort choices right after writing them.
        usersSort.load(this)

        // Sorting reorders the lists in place, so the whole list is redrawn.
        writeOffAdapter.notifyDataSetChanged()
    }

    /**
     * The position indexes the adapter's current idDocuments, so it reflects the current sort.
     */
    override fun onIDDocumentClick(position: Int) {
        super.onIDDocumentClick(position)
        startActivity(
            Intent(this, IDWriteOffDocumentActivity::class.java)
                .putExtra("position", writeOffAdapter.idDocuments[position].sk_id.toString())
        )
    }

    override fun onDeleteDoc(index: Int) {
        // Uses the document captured by deleteDocument and falls back to the row at index only
        // when none was stored.
        val document = pendingDelete ?: writeOffAdapter.idDocuments[index]
        pendingDelete = null
        viewModel.delete(document)
    }

    /**
     * The dialog is given the index, and it comes back to onDeleteDoc or onCancelDelete.
     */
    override fun deleteDocument(index: Int) {
        pendingDelete = writeOffAdapter.idDocuments[index]
        val confirmDelete = MADB_NotiDeleteDoc(index)
        confirmDelete.show(supportFragmentManager, "")
    }

    /**
     * Rebuilds the adapter and refills it from the view model, so the list is redrawn with the
     * document still present.
     */
    override fun onCancelDelete() {
        initRecyclerView()
        refreshView()
    }

    /**
     * After submitting the view model's list, the empty text is switched on or off. sort() then
     * applies the saved order and saves the choice again.
     */
    override fun refreshView() {
        writeOffAdapter.submitList(viewModel.getDocumentList())
        if (writeOffAdapter.idDocuments.isNullOrEmpty()) {
            binding.tvEmpty.text = getString(R.string.empty_list)
            binding.tvEmpty.visibility = View.VISIBLE
        } else {
            binding.tvEmpty.text = ""
            binding.tvEmpty.visibility = View.GONE
        }

        sort()
        writeOffAdapter.notifyDataSetChanged()
    }
}
