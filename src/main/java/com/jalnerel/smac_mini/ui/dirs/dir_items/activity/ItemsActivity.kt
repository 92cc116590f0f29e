/*
 * Shows a directory of items for one category and lets the user browse, search, sort, import,
 * sync, and either pick one item, pick several with quantities, or open and act on single items.
 * The "type_item" extra limits which categories the popup offers and which ones setType accepts.
 * "choose_item" switches to the multi-pick ItemsManyAdapter, and "change_item" makes a row tap
 * return that item's id. ItemsListVM loads the data and calls back through refreshView,
 * filterResult and the open*Doc methods. onStart restores the last category from LastListType, and
 * setType stores the resolved category and reloads; UsersSort keeps the chosen sort, keyed by
 * localClassName.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.TypeItem
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityItemsBinding
import com.jalnerel.smac_mini.models.filedata.LastListType
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.ItemsManyAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.adapter.ItemsSingleAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs.ImportItemsDialog
import com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs.MADB_DocumentUsed
import com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel.ItemsListVM
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSBuyDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDTransferDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_id.activity.IDWriteOffDocumentActivity
import com.jalnerel.smac_mini.ui.docs.doc_pd.activity.PDDocumentActivity

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Acts as the delegate for both adapters, the category popup, the view model and two dialogs, but
 * only one adapter is ever built per instance, chosen by many.
 */
class ItemsActivity : AppCompatActivity(), ItemsSingleAdapter.Delegate, PopupMenu.OnMenuItemClickListener,
    ItemsManyAdapter.Delegate, ItemsListVM.OnItemsListModelChangeListener,
    MADB_DocumentUsed.NoticeDialogListener, ImportItemsDialog.Delegate {

    private lateinit var binding: ActivityItemsBinding
    /**
     * Only one of the two adapters is created in initRecyclerView. sort() checks isInitialized,
     * while other callers rely on many, or on being reachable in only one mode, to touch the right
     * one.
     */
    lateinit var itemsSingleAdapter: ItemsSingleAdapter
    lateinit var itemsManyAdapter: ItemsManyAdapter
    lateinit var viewModel: ItemsListVM
    lateinit var search_bar: SearchView
    lateinit var layout_top: MaterialCardView
    lateinit var cb_sort: AutoCompleteTextView
    lateinit var cb_sort_type: AutoCompleteTextView
    lateinit var layout_search: MaterialCardView
    lateinit var sortCard: ConstraintLayout
    /**
     * Holds the persisted sort field and direction, read in onCreate and rewritten on every sort()
     * call.
     */
    val usersSort = UsersSort()
    lateinit var b_action: FloatingActionButton
    lateinit var b_add_to: FloatingActionButton
    /**
     * The y coordinate of the last ACTION_DOWN, the reference point for the fade logic in
     * dispatchTouchEvent.
     */
    var originalFingerPosition = 0f
    /**
     * Set from "change_item"; when true, tapping a row returns that item's id to the caller
     * instead of opening it.
     */
    var single = false
    /**
     * Set from "choose_item"; selects the multi-pick adapter, the add-to button and the hidden top
     * menu entries.
     */
    var many = false
    var new = false
    /**
     * The only options offered in the sort field dropdown; sort() maps the chosen text back to an
     * enum through this list.
     */
    var sortList = arrayListOf(SortedFilters.NAME)

    /**
     * Runs the default body from MADB_DocumentUsed.NoticeDialogListener and adds nothing of its
     * own.
     */
    override fun openPrimary() {
        super<MADB_DocumentUsed.NoticeDialogListener>.openPrimary()
    }

    /**
     * The order of steps matters: views are looked up before listeners are attached, and many is
     * read before the view model and adapter are built, because both depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityItemsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_items)

        configureMenu()

        layout_top = findViewById(R.id.layout_top)
        search_bar = findViewById(R.id.search_bar)
        layout_search = findViewById(R.id.layout_search)
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        b_action = findViewById(R.id.b_action)
        b_add_to = findViewById(R.id.b_add_to)

        // Service-only lists hide the category selector, since setType forces a single service
        // category in those modes anyway.
        if (intent.extras!!.getString("type_item") == "sale_service" || intent.extras!!.getString("type_item") == "cost_service") {
            layout_top.visibility = GONE
        }

        // The popup is rebuilt on every click, hiding the entries that setType would not accept
        // for the current "type_item" mode.
        layout_top.setOnClickListener {
            val menu = PopupMenu(this, layout_top)
            menu.inflate(R.menu.menu_type_items)
            menu.gravity = Gravity.CENTER_HORIZONTAL
            menu.setOnMenuItemClickListener(this)

            when (intent.extras!!.getString("type_item")) {
                "all" -> {
                    // In "all" mode, production and resources are hidden when the production
                    // setting is off.
                    val settings = SettingsApp().apply { getData(this@ItemsActivity) }
                    if (!settings.data.production) {
                        menu.menu.findItem(R.id.navigation_production).isVisible = false
                        menu.menu.findItem(R.id.navigation_resources).isVisible = false
                    }
                }

                "stocks" -> {
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                }

                "id" -> {
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                }

                "product" -> {
                    menu.menu.findItem(R.id.navigation_resources).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                    menu.menu.findItem(R.id.navigation_good_sale).isVisible = false
                }

                "resource" -> {
                    menu.menu.findItem(R.id.navigation_production).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                    menu.menu.findItem(R.id.navigation_good_sale).isVisible = false
                }

                "sale" -> {
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                    menu.menu.findItem(R.id.navigation_resources).isVisible = false
                }

                "cost" -> {
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_production).isVisible = false
                }

                "sale_service" -> {
                    menu.menu.findItem(R.id.navigation_service_buy).isVisible = false
                    menu.menu.findItem(R.id.navigation_resources).isVisible = false
                    menu.menu.findItem(R.id.navigation_production).isVisible = false
                    menu.menu.findItem(R.id.navigation_good_sale).isVisible = false
                }

                "cost_service" -> {
                    menu.menu.findItem(R.id.navigation_service_sale).isVisible = false
                    menu.menu.findItem(R.id.navigation_resources).isVisible = false
                    menu.menu.findItem(R.id.navigation_production).isVisible = false
                    menu.menu.findItem(R.id.navigation_good_sale).isVisible = false
                }
            }

            // This production check runs for every mode after the switch, so stock, id and other
            // lists also lose these two entries when the setting is off.
            val settings = SettingsApp().apply { getData(this@ItemsActivity) }
            if (!settings.data.production) {
                menu.menu.findItem(R.id.navigation_production).isVisible = false
                menu.menu.findItem(R.id.navigation_resources).isVisible = false
            }

            menu.show()
        }

        try {
            // getBoolean yields false when the key is missing, so an absent "choose_item" means
            // single-list mode.
            many = intent.extras!!.getBoolean("choose_item")
        } catch (ignored: Exception) {
        }

        try {
            single = intent.extras!!.getBoolean("change_item")
        } catch (ignored: Exception) {
        }

        // Built only after many is known, so the view model can decide whether to produce
        // operation rows for the multi-pick adapter.
        viewModel = ItemsListVM(this, this, many)

        //поиск
        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Filters on every keystroke through whichever adapter exists. Returning false leaves
            // SearchView's own handling in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (many) {
                    itemsManyAdapter.filter.filter(newText)
                } else {
                    itemsSingleAdapter.filter.filter(newText)
                }
                return false
            }
        })

        // Picking a value in either dropdown reruns sort(), which also saves the choice.
        cb_sort.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ -> sort() }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, _, _ -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))

        // Restores the saved choices, or uses NAME and ASCENDING when nothing is stored. The false
        // argument keeps the dropdowns from filtering their lists to the restored text.
        usersSort.getData(this)
        cb_sort.setText(usersSort.getObject(localClassName)?.toString()
            ?: SortedFilters.NAME.toString(), false)
        cb_sort_type.setText(usersSort.getType(localClassName)?.toString()
            ?: SortType.ASCENDING.toString(), false)

        // Creates an item in whatever category is currently loaded in the view model.
        b_action.setOnClickListener { addItem(viewModel.currentTypeItem.sk_id) }
        findViewById<FloatingActionButton>(R.id.b_add_new_item).setOnClickListener {
            addItem(viewModel.currentTypeItem.sk_id)
            // The add-new card is hidden once its button is used.
            findViewById<ConstraintLayout>(R.id.card_add_new_item).visibility = GONE
        }
        b_add_to.setOnClickListener { addItemsToOperation() }

        // In multi-pick mode the add-to button replaces the create button. In single mode the
        // add-new card starts hidden until filterResult reports an empty search.
        if (many) {
            b_action.visibility = GONE
            b_add_to.visibility = VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.card_add_new_item).visibility = GONE
        }

        // Runs last, after many is set; the data itself arrives later, when onStart calls setType.
        initRecyclerView()
    }

    /**
     * Runs each time the screen becomes visible, so the list reloads after the user returns from
     * an item or document screen.
     */
    override fun onStart() {
        super.onStart()

        viewModel.onStart()
        val helper = DBHelper(this)

        val lastListType = LastListType().apply { getData(this@ItemsActivity) }
        // The category last saved by setType is restored, falling back to Goods when none is
        // stored.
        if (lastListType.getValue(LastListType.ListName.Items) != null) {
            setType(lastListType.getValue(LastListType.ListName.Items)!!)
        } else {
            setType(Item.Types.Goods.id)
        }

        helper.close()

        // The view model's report is loaded only in the cost, sale and id modes.
        if (intent.extras!!.getString("type_item") == "cost" || intent.extras!!.getString(
                "type_item") == "sale" || intent.extras!!.getString(
                "type_item") == "id") {
            viewModel.loadReport()
        }

        // Reapplies a leftover search query, since the reload replaces the adapter contents.
        if (search_bar.query.length > 0) {
            performSearch(search_bar.query.toString())
        }

    }

    /**
     * Registers the top app bar menu. Download and import are hidden in multi-pick mode, which
     * also keeps didCompleteWithError from running without itemsSingleAdapter.
     */
    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_items, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                if (many) {
                    menu.findItem(R.id.navigation_download).isVisible = false
                    menu.findItem(R.id.navigation_import).isVisible = false
                }
            }


            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_download -> {
                        // Any failure while generating the file is shown as a long toast, not
                        // passed on.
                        try {
                            viewModel.generateQR()
                        } catch (e: Exception) {
                            Toast.makeText(this@ItemsActivity,
                                getString(R.string.error_file_generate),
                                Toast.LENGTH_LONG).show()
                        }
                    }
                    R.id.navigation_import -> {
                        // This activity is the dialog's delegate, so the outcome comes back
                        // through didComplete or didCompleteWithError.
                        ImportItemsDialog(this@ItemsActivity, this@ItemsActivity).show(supportFragmentManager,
                            "")
                    }
                    R.id.navigation_sort -> {
                        // Toggles between the sort card and the search card, so exactly one of the
                        // two is visible after each tap.
                        if (sortCard.visibility == GONE) {
                            sortCard.visibility = VISIBLE
                            layout_search.visibility = GONE
                        } else {
                            sortCard.visibility = GONE
                            layout_search.visibility = VISIBLE
                        }
                    }
                    R.id.navigation_sync -> {
                        (application as CustomApplication).imageCache.clear(this@ItemsActivity)
                        viewModel.sync()
                    }
                }

                // Every selection is reported as handled, including ids not listed above.
                return true
            }
        })
    }

    /**
     * Builds the result for a caller in multi-pick mode, keeping only rows with a quantity above
     * zero. For example, quantities 0, 2.5 and 1 yield two entries; no picks yield an empty JSON
     * array under "item_list".
     */
    private fun addItemsToOperation() {
        currentFocus?.clearFocus()
        val list: ArrayList<Item.ItemQuantity> = arrayListOf()
        for (i in itemsManyAdapter.list) {
            if (i.quantity > 0f) {
                list.add(Item.ItemQuantity(i.item.sk_id, i.quantity))
            }
        }

        setResult(Activity.RESULT_OK,
            Intent().putExtra("item_list", Json.encodeToString(list.toList())))
        finish()
    }

    /**
     * Services are created on the spot when a search text is pending. Otherwise the item editor
     * opens with "new" and the pending name, which may be empty.
     */
    private fun addItem(id: Int) {
        if (viewModel.newItemName.isNotEmpty() && (id == Item.Types.OutcomeService.id || id == Item.Types.IncomeService.id)) {
            viewModel.fastCreate()
        } else {
            startActivity(
                Intent(this,
                    ItemElementActivity::class.java).putExtra("type_item",
                    id).putExtra("item_id", "new").putExtra(
                    "item_name", viewModel.newItemName))
        }
    }

    /**
     * Only the NAME field changes the order, compared in lowercase. For example, "cherry",
     * "Apple", "banana" ascending become Apple, banana, cherry. The full list and the search list
     * are both sorted in place, and the single adapter is checked first.
     */
    fun sort() {
        if (cb_sort.text.toString() == SortedFilters.NAME.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()) {
                if (::itemsSingleAdapter.isInitialized) {
                    val list = itemsSingleAdapter.list
                    if (list.size > 1) {
                        list.sortBy { it.name.lowercase() }
                    }
                    itemsSingleAdapter.listSearch.sortBy { it.name.lowercase() }
                } else if (::itemsManyAdapter.isInitialized) {
                    val list = itemsManyAdapter.list
                    if (list.size > 1) {
                        list.sortBy { it.item.name.lowercase() }
                    }
                    itemsManyAdapter.listSearch.sortBy { it.item.name.lowercase() }
                }
            } else {
                if (::itemsSingleAdapter.isInitialized) {
                    val list = itemsSingleAdapter.list
                    if (list.size > 1) {
                        list.sortByDescending { it.name.lowercase() }
                    }
                    itemsSingleAdapter.listSearch.sortByDescending { it.name.lowercase() }
                } else if (::itemsManyAdapter.isInitialized) {
                    val list = itemsManyAdapter.list
                    if (list.size > 1) {
                        list.sortByDescending { it.item.name.lowercase() }
                    }
                    itemsManyAdapter.listSearch.sortByDescending { it.item.name.lowercase() }
                }
            }
        }

        // The shown texts are matched back to enum values by typeName; text that matches nothing
        // is saved as NAME and ASCENDING.
        usersSort.setValue(this,
            localClassName,
            sortList.firstOrNull { it.typeName == cb_sort.text.toString() }
                ?: SortedFilters.NAME,
            SortType.values().firstOrNull { it.typeName == cb_sort_type.text.toString() }
                ?: SortType.ASCENDING)
        usersSort.load(this)

        // A full redraw is needed because the sorts above rearranged the adapter lists in place.
        if (many) {
            itemsManyAdapter.notifyDataSetChanged()
        } else {
            itemsSingleAdapter.notifyDataSetChanged()
        }
    }

    fun initRecyclerView() {
        val imageCache = (application as CustomApplication).imageCache

        binding.rvItems.layoutManager = LinearLayoutManager(this)
        if (many) {
            // The multi-pick adapter gets a flag that is true only when "type_item" is "sale".
            itemsManyAdapter = ItemsManyAdapter(this,
                this,
                intent.extras!!.getString("type_item") == "sale",
                imageCache)
            binding.rvItems.adapter = itemsManyAdapter
            binding.rvItems.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        } else {
            itemsSingleAdapter = ItemsSingleAdapter(this, this, imageCache)
            binding.rvItems.adapter = itemsSingleAdapter
            binding.rvItems.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Maps popup entries to literal type ids. setType may replace them with a category allowed by
     * the current mode. Any non-null item counts as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.let {
            when (it.itemId) {
                R.id.navigation_good_sale -> {
                    setType(1)
                }

                R.id.navigation_service_buy -> {
                    setType(2)
                }

                R.id.navigation_production -> {
                    setType(3)
                }

                R.id.navigation_resources -> {
                    setType(7)
                }

                R.id.navigation_service_sale -> {
                    setType(8)
                }

            }
            return true
        }
        return false
    }

    /**
     * Opens a new sale document prefilled with this item, then closes the list, so Back does not
     * return here.
     */
    override fun saleItem(position: Int) {
        super<ItemsSingleAdapter.Delegate>.saleItem(position)
        startActivity(
            Intent(this,
                GSSaleDocActivity::class.java).putExtra("item_id",
                itemsSingleAdapter.list[position].sk_id).putExtra(
                "position",
                "new").putExtra("from_items", true)
        )
        finish()
    }

    /**
     * Opens a new buy document prefilled with this item, then closes the list.
     */
    override fun buyItem(position: Int) {
        super<ItemsSingleAdapter.Delegate>.saleItem(position)
        startActivity(
            Intent(this,
                GSBuyDocActivity::class.java).putExtra("item_id",
                itemsSingleAdapter.list[position].sk_id).putExtra(
                "position",
                "new").putExtra("from_items", true)
        )
        finish()
    }

    override fun deleteItem(position: Int) {
        // Items whose pg flag is set go through deletePGFirst; all others go through the plain
        // delete.
        if (itemsSingleAdapter.list[position].pg) {
            viewModel.deletePGFirst(itemsSingleAdapter.list[position])
        } else {
            viewModel.delete(itemsSingleAdapter.list[position])
        }
    }

    /**
     * Dragging more than 200 px down from the touch point restores full opacity, and more than 200
     * px up fades both buttons to 0.4. For example, down at 500 and then moving to 750 gives 1,
     * and moving to 250 gives 0.4; in between, nothing changes. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            originalFingerPosition = ev.y
        }

        if (ev.action == MotionEvent.ACTION_MOVE) {
            if (ev.y - originalFingerPosition > 200f) {
                b_action.alpha = 1f
                b_add_to.alpha = 1f
            } else if (ev.y + 200 < originalFingerPosition) {
                b_action.alpha = 0.4f
                b_add_to.alpha = 0.4f
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun setQuantity(quantity: Float, position: Int, view: ItemsManyAdapter.ViewHolder) {
        super<ItemsManyAdapter.Delegate>.setQuantity(quantity, position, view)
        // Stores the typed quantity in the adapter row, where addItemsToOperation later reads it.
        itemsManyAdapter.list[position].quantity = quantity
    }

    /**
     * In change mode the tapped item's id is returned as a string. In plain mode the item editor
     * opens. In multi-pick mode a tap does nothing here.
     */
    override fun onNoteClick(position: Int) {
        super<ItemsSingleAdapter.Delegate>.onNoteClick(position)
        if (single) {
            setResult(Activity.RESULT_OK,
                Intent().putExtra("item_id",
                    itemsSingleAdapter.list[position].sk_id.toString()))
            finish()
        }
        if (!many && !single) {
            startActivity(Intent(this, ItemElementActivity::class.java).putExtra("item_id",
                itemsSingleAdapter.list[position].sk_id.toString()))
        }
    }

    /**
     * Resolves the category for the mode. Stock and id lists accept Goods, Materials or Products;
     * cost accepts Goods, IncomeService or Materials; sale accepts Products, OutcomeService or
     * Goods; anything else falls back to Goods. For example, Materials asked for in sale mode
     * loads Goods. Product, resource and service modes ignore the argument, and unknown modes
     * behave like "all".
     */
    private fun setType(type: Int) {
        val helper = DBHelper(this)

        when (intent.extras!!.getString("type_item")) {
            "stocks" -> {
                viewModel.currentTypeItem = TypeItem.load(helper.db,
                    if (type == Item.Types.Goods.id || type == Item.Types.Materials.id || type == Item.Types.Products.id) type else Item.Types.Goods.id)
            }

            "product" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, Item.Types.Products.id)
            }

            "resource" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, Item.Types.Materials.id)
            }

            "cost" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, if (type == Item.Types.Goods.id || type == Item.Types.IncomeService.id || type == Item.Types.Materials.id) type else Item.Types.Goods.id)
            }

            "sale" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, if (type == Item.Types.Products.id || type == Item.Types.OutcomeService.id || type == Item.Types.Goods.id) type else Item.Types.Goods.id)
            }

            "all" -> {
                viewModel.currentTypeItem = TypeItem.load(helper.db, type)
            }

            "id" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, if (type == Item.Types.Goods.id || type == Item.Types.Materials.id || type == Item.Types.Products.id) type else Item.Types.Goods.id)
            }

            "sale_service" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, Item.Types.OutcomeService.id)
            }

            "cost_service" -> {
                viewModel.currentTypeItem =
                    TypeItem.load(helper.db, Item.Types.IncomeService.id)
            }

            else -> {
                viewModel.currentTypeItem = TypeItem.load(helper.db, type)
            }
        }
        helper.close()

        // The resolved category is saved, not the requested one, so the next onStart restores what
        // was actually shown. Loading comes last so it uses the new category.
        LastListType().apply {
            getData(this@ItemsActivity)
            setValue(this@ItemsActivity, LastListType.ListName.Items, viewModel.currentTypeItem.sk_id)
        }
        viewModel.load()
    }

    //region VM delegate
    override fun refreshView(list: ArrayList<Item>, opList: ArrayList<GSOperation>) {
        findViewById<MaterialTextView>(R.id.tv_title).text = viewModel.currentTypeItem.name
        if (many) {
            itemsManyAdapter.submitList(opList)
        } else {
            itemsSingleAdapter.submitList(list)
        }
        sort()
    }

    override fun filterResult(count: Int, searchText: String) {
        // A non-empty search with no matches shows the add-new card, and in single mode hides the
        // create button. Any other result reverses this.
        if (searchText.isNotEmpty() && count == 0) {
            findViewById<ConstraintLayout>(R.id.card_add_new_item).visibility = VISIBLE
            if (!many) findViewById<FloatingActionButton>(R.id.b_action).visibility = GONE
        } else {
            if (!many) findViewById<FloatingActionButton>(R.id.b_action).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.card_add_new_item).visibility = GONE
        }

        // The current search text becomes the name that addItem passes on or uses for a quick
        // create.
        viewModel.newItemName = searchText
    }

    /**
     * Called by the view model, and by onStart to reapply a pending query after reload.
     */
    override fun performSearch(search: String) {
        if (many) {
            itemsManyAdapter.filter.filter(search)
        } else {
            itemsSingleAdapter.filter.filter(search)
        }
    }

    /**
     * The document screens below receive the id as a string under "position", whereas a new
     * document started from an item uses "new".
     */
    override fun openBuyDoc(id: Int) {
        startActivity(
            Intent(this,
                GSBuyDocActivity::class.java).putExtra("position", id.toString()))
    }

    override fun openSaleDoc(id: Int) {
        startActivity(
            Intent(this,
                GSSaleDocActivity::class.java).putExtra("position", id.toString()))
    }

    override fun openTransferDoc(id: Int) {
        startActivity(
            Intent(this,
                IDTransferDocActivity::class.java).putExtra("position", id.toString()))
    }

    override fun openWriteoffDoc(id: Int) {
        startActivity(
            Intent(this,
                IDWriteOffDocumentActivity::class.java).putExtra("position", id.toString()))
    }

    override fun openPDDoc(id: Int) {
        startActivity(
            Intent(this,
                PDDocumentActivity::class.java).putExtra("position", id.toString()))
    }

    /**
     * Opens the item editor for the given id, using the same "item_id" string extra as a row tap.
     */
    override fun openProduct(id: Int) {
        startActivity(
            Intent(this,
                ItemElementActivity::class.java).putExtra("item_id", id.toString()))
    }

    /**
     * After a successful import, the list is synced again.
     */
    override fun didComplete() {
        viewModel.sync()
    }

    /**
     * Counts loaded items whose type sk_id is 1 and passes 30 minus that count to the message; for
     * example, 12 such items give 18. Only reachable in single mode, where import is offered.
     */
    override fun didCompleteWithError(error: ContextResult) {
        val currentUserItemsCount = itemsSingleAdapter.list.count { it.typeitem.sk_id == 1 }
        val intent = Intent(this,
            SubscriptionsActivity::class.java).putExtra("extra_text",
            getString(R.string.subscriptions_limit_items_import,
                30 - currentUserItemsCount))
        startActivity(intent)
    }
//endregion

}
