/*
 * Shows the firms of one contract type (client, supplier or bank), picked from the launching
 * intent's "type_firm" extra, either as a searchable list or, when the "filter firm" extra is
 * true, as a multi-select list whose chosen ids go back to the caller. FirmsListVM loads, syncs
 * and deletes firms, and calls refreshView with a list. That list goes to whichever adapter the
 * current mode created and is then re-sorted by the name/code and direction picks that UsersSort
 * stores per screen. Column switches are saved through ListSettings and applied by rebuilding the
 * adapter. The choose flag must be set before initRecyclerView runs, because it decides which of
 * the two lateinit adapters gets created.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.models.filedata.ListSettings
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.dirs.dir_firms.adapter.FirmsAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_firms.adapter.FirmsChooseAdapter
import com.jalnerel.smac_mini.ui.dirs.dir_firms.view_model.FirmsListVM

/**
 * Acts as the listener for row clicks and deletes in both adapters, for the firm-type popup menu
 * and for view-model refreshes, so those callbacks all land on this screen's state.
 */
class FirmsActivity : AppCompatActivity(), FirmsAdapter.OnNoteListener,
    PopupMenu.OnMenuItemClickListener, FirmsChooseAdapter.OnNoteListener,
    FirmsListVM.OnFirmsListModelChangeListener {

    /**
     * Only one of adapter and chooseAdapter is assigned, depending on choose. Code paths that read
     * the other one must stay behind the same choose check.
     */
    lateinit var adapter: FirmsAdapter
    lateinit var chooseAdapter: FirmsChooseAdapter
    lateinit var viewModel: FirmsListVM

    lateinit var paramsCard: LinearLayoutCompat
    lateinit var layout_top : MaterialCardView

    lateinit var b_action: FloatingActionButton
    lateinit var b_filter : MaterialButton
    lateinit var rv_firms: RecyclerView
    lateinit var tv_title : MaterialTextView
    lateinit var card_choose_all : ConstraintLayout

    //параметры
    lateinit var b_settings_list : MaterialButton
    lateinit var search_bar: SearchView

    //сортировка
    lateinit var sortCard : ConstraintLayout
    lateinit var cb_sort : AutoCompleteTextView
    lateinit var cb_sort_type : AutoCompleteTextView
    /**
     * Stores the sort pick keyed by this activity's localClassName, so it is restored the next
     * time this screen opens.
     */
    val usersSort = UsersSort()
    /**
     * Options offered in cb_sort. sort() maps the dropdown text back to one of these by typeName.
     */
    var sortList: ArrayList<SortedFilters> = arrayListOf(SortedFilters.NAME, SortedFilters.CODE)

    /**
     * choose is true in selection mode. chooseAll tracks whether every row is marked; it starts
     * true, so confirming without touching anything returns the "all" flag.
     */
    var choose = false
    var chooseAll = true

    var new = false

    /**
     * Y coordinate saved at ACTION_DOWN, which dispatchTouchEvent compares against during
     * ACTION_MOVE.
     */
    var originalFingerPosition: Float = 0.toFloat()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firms)

        setTitle(CustomApplication.getResources().getString(R.string.menu_firms))

        configureMenu()

        layout_top = findViewById(R.id.layout_top)

        search_bar = findViewById(R.id.search_bar)
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)

        b_filter = findViewById(R.id.b_filter)
        b_action = findViewById(R.id.b_action)
        card_choose_all = findViewById(R.id.card_choose_all)

        paramsCard = findViewById(R.id.card_settings)
        b_settings_list = findViewById(R.id.b_settings_list)

        rv_firms = findViewById(R.id.rv_firms)

        tv_title = findViewById(R.id.tv_title)

        // The header popup hides two of the three type items for the known types: "bank" leaves
        // only banks, "cost" only suppliers, "sale" only buyers. Any other value shows all three.
        layout_top.setOnClickListener {
            val menu = PopupMenu(this, layout_top)
            menu.inflate(R.menu.menu_type_firms)
            menu.gravity = Gravity.CENTER_HORIZONTAL
            menu.setOnMenuItemClickListener(this)

            // Requires the launching intent to carry extras; the same assumption holds at the
            // typeContract lookup below.
            when(intent!!.extras!!.getString("type_firm")){
                "bank" -> {
                    menu.menu.findItem(R.id.navigation_buyers).isVisible = false
                    menu.menu.findItem(R.id.navigation_suppliers).isVisible = false
                }
                "cost" -> {
                    menu.menu.findItem(R.id.navigation_buyers).isVisible = false
                    menu.menu.findItem(R.id.navigation_banks).isVisible = false
                }
                "sale" -> {
                    menu.menu.findItem(R.id.navigation_suppliers).isVisible = false
                    menu.menu.findItem(R.id.navigation_banks).isVisible = false
                }
            }
            menu.show()
        }

        // The third argument reads the "choose_firm" extra and becomes false if reading it throws.
        viewModel = FirmsListVM(
            this,
            this,
            try{ intent!!.extras!!.getBoolean("choose_firm") }catch (e: Exception){false}
        )

        // "bank" maps to Bank and "cost" to Supplier; "sale", a missing key or any other value
        // falls through to Client.
        val typeContract = when(intent!!.extras!!.getString("type_firm")){
            "bank" -> {Contract.Types.Bank.id}
            "cost" -> {Contract.Types.Supplier.id}
            else -> {Contract.Types.Client.id}
        }
        viewModel.setType(typeContract)

        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filtering runs only in normal mode, because the plain adapter does not exist in
                // selection mode.
                if(!choose) adapter.filter.filter(newText)
                return false
            }
        })

        // Picking in either dropdown re-sorts at once, and sort() also saves the new pick.
        cb_sort.setOnItemClickListener {_,_,_,_ -> sort() }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))

        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener {_,_,_,_ -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(
            this, R.layout.dropdown_item, SortType.values()))

        usersSort.getData(this)

        val screenName = this.localClassName

        // Restores this screen's saved pick, falling back to NAME and ASCENDING. Passing false to
        // setText keeps the dropdown from filtering its options by that text.
        val sortFilters = usersSort.getObject(screenName)?.toString() ?: SortedFilters.NAME.toString()

        cb_sort.setText(sortFilters, false)
        val sortType = usersSort.getType(screenName)?.toString() ?: SortType.ASCENDING.toString()
        cb_sort_type.setText(sortType, false)

        choose = try{ intent.extras!!.getBoolean("filter firm") }catch (e: Exception){false}

        // Selection mode swaps the add button for the confirm button, shows the select-all card
        // and hides search.
        if(choose){
            b_action.visibility = View.GONE
            b_filter.visibility = View.VISIBLE
            card_choose_all.visibility = View.VISIBLE
            search_bar.visibility = View.GONE
        }

        // Saves the switch states and rebuilds the list, then shows search again because the
        // settings card closes.
        b_settings_list.setOnClickListener {
            setParameters()
            search_bar.visibility = View.VISIBLE
        }

        var listSettings = ListSettings()
        listSettings.getData(this)

        // The column switches start from the saved ListSettings, so setParameters writes back what
        // the user left them at.
        findViewById<SwitchCompat>(R.id.switch_name).isChecked = listSettings.data.firmsList.name
        findViewById<SwitchCompat>(R.id.switch_fullname).isChecked = listSettings.data.firmsList.fullName
        findViewById<SwitchCompat>(R.id.switch_code).isChecked = listSettings.data.firmsList.code
        findViewById<SwitchCompat>(R.id.switch_type).isChecked = listSettings.data.firmsList.type

        card_choose_all.setOnClickListener { changeChooseAll() }

        // Returns either the "all" flag alone or the sk_ids of the marked rows. Example: rows with
        // ids 3, 7 and 9, where only 3 and 7 are marked, give chooseAll false and return [3, 7]
        // with "filter_firms_all" false.
        b_filter.setOnClickListener{
            val list = ArrayList<Int>()
            if(chooseAll) {
                setResult(
                    RESULT_OK, Intent().putExtra("filter_firms_all", true))
            } else {
            chooseAdapter.list.forEach {
                if (it.chosed) list.add(it.sk_id)
                }
                setResult(
                    RESULT_OK, Intent()
                        .putExtra("filter_firms_list", list.toIntArray())
                        .putExtra("filter_firms_all", false))
            }
            finish()
        }

        // Opens the element screen in "new" mode for the contract type currently shown.
        b_action.setOnClickListener{
            startActivity(Intent(this, FirmElementActivity::class.java)
                .putExtra("position", "new")
                .putExtra("type_contract", viewModel.typeContract.sk_id))
        }
        // Runs after choose is read, so the adapter matching the mode is the one created.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    /**
     * The toolbar's filter item is always hidden. The list-settings and sort items each toggle
     * their card, hiding search while a card is open, and sync goes to the view model.
     * onMenuItemSelected reports every item as handled, including ones it does not match.
     */
    private fun configureMenu(){
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                menu.findItem(R.id.navigation_filter).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId){
                    R.id.navigation_list_settings -> {
                        if(paramsCard.visibility==View.GONE){
                            paramsCard.visibility = View.VISIBLE
                            search_bar.visibility = View.GONE
                        } else {
                            paramsCard.visibility = View.GONE
                            search_bar.visibility = View.VISIBLE
                        }
                    }
                    R.id.navigation_sort -> {
                        if(sortCard.visibility==View.GONE){
                            sortCard.visibility = View.VISIBLE
                            search_bar.visibility = View.GONE
                        } else {
                            sortCard.visibility = View.GONE
                            search_bar.visibility = View.VISIBLE
                        }
                    }
                    R.id.navigation_sync -> {
                        viewModel.sync()
                    }
                }
                return true
            }
        })
    }

    /**
     * Each call builds a fresh, empty adapter. In normal mode it also rereads ListSettings so the
     * new column flags take effect. The divider is added only when none exists, so repeated calls
     * from setParameters do not stack dividers.
     */
    fun initRecyclerView(){
        if(choose){
            rv_firms.layoutManager = LinearLayoutManager(this@FirmsActivity)
            chooseAdapter =
                FirmsChooseAdapter(this)
            rv_firms.adapter = chooseAdapter
            if(rv_firms.itemDecorationCount == 0)
                rv_firms.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        } else {
            val listSettings = ListSettings()
            listSettings.getData(this)
            rv_firms.layoutManager = LinearLayoutManager(this@FirmsActivity)
            adapter =
                FirmsAdapter(this)
            adapter.parameters = listSettings.data.firmsList
            rv_firms.adapter = adapter
            if(rv_firms.itemDecorationCount == 0)
                rv_firms.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Compares the dropdown texts with the enums' toString. NAME sorts case-insensitively through
     * lowercase; CODE sorts by code's natural order. Any direction text other than ASCENDING
     * counts as descending. In normal mode listSearch is sorted too, so search results keep the
     * same order. Unknown field text skips sorting but still saves, falling back to NAME.
     */
    fun sort(){
        when(cb_sort.text.toString()){
            SortedFilters.NAME.toString() ->{
                if(cb_sort_type.text.toString() == SortType.ASCENDING.toString()){
                    if(choose) {
                        val list = chooseAdapter.list
                        if(list.size > 1) list.sortBy { it.name.lowercase() }
                        chooseAdapter.notifyDataSetChanged()
                    } else {
                        val list = adapter.list
                        if(list.size > 1) list.sortBy { it.name.lowercase() }
                        adapter.listSearch.sortBy { it.name.lowercase() }
                        adapter.notifyDataSetChanged()
                    }
                } else if(choose){
                    val list = chooseAdapter.list
                    if(list.size > 1) list.sortByDescending { it.name.lowercase() }
                    chooseAdapter.notifyDataSetChanged()
                } else {
                    val list = adapter.list
                    if(list.size > 1) list.sortByDescending { it.name.lowercase() }
                    adapter.listSearch.sortByDescending { it.name.lowercase() }
                    adapter.notifyDataSetChanged()
                }
            }
            SortedFilters.CODE.toString() ->{
                if(cb_sort_type.text.toString() == SortType.ASCENDING.toString()){
                    if(choose) {
                        val list = chooseAdapter.list
                        if(list.size > 1) list.sortBy { it.code }
                        chooseAdapter.notifyDataSetChanged()
                    } else {
                        val list = adapter.list
                        if(list.size > 1) list.sortBy { it.code }
                        adapter.listSearch.sortBy { it.code }
                        adapter.notifyDataSetChanged()
                    }
                } else if(choose){
                    val list = chooseAdapter.list
                    if(list.size > 1) list.sortByDescending { it.code }
                    chooseAdapter.notifyDataSetChanged()
                } else {
                    val list = adapter.list
                    if(list.size > 1) list.sortByDescending { it.code }
                    adapter.listSearch.sortByDescending { it.code }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Saves the current pick for this screen, mapping the texts back to enum entries and
        // falling back to NAME and ASCENDING when none match.
        val screenName = this.localClassName
        usersSort.setValue(this, screenName,
            sortList.find { it.typeName == cb_sort.text.toString() }?:SortedFilters.NAME,
            SortType.values().find { it.typeName == cb_sort_type.text.toString() }?:SortType.ASCENDING)
        usersSort.load(this)
    }

    /**
     * A type item switches the view model's type and reloads. Any other item returns true only
     * when it is not null, and nothing is reloaded.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(item?.itemId){
            R.id.navigation_buyers -> {
                viewModel.setType(Contract.Types.Client.id)
            }
            R.id.navigation_suppliers -> {
                viewModel.setType(Contract.Types.Supplier.id)
            }
            R.id.navigation_banks -> {
                viewModel.setType(Contract.Types.Bank.id)
            }
            else -> {
                return item != null
            }
        }
        viewModel.load()
        return true
    }

    /**
     * The position indexes adapter.list, so this callback applies only in normal mode.
     */
    override fun deleteItem(position: Int){
        super.deleteItem(position)
        viewModel.delete(adapter.list[position])
    }

    /**
     * y grows downward on screen. Example: touch down at y=800 and move to 550; 550+200=750 is
     * less than 800, so the add button fades to 0.4. Moving more than 200 px below the start
     * restores it to 1.0. The event is always passed on to super, so scrolling and clicks still
     * work.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // получаем первоначальную позицию пальца, где он коснулся дисплей
                originalFingerPosition = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // текущая позиция пальца
                val currentFingerPosition = ev.y
                if (currentFingerPosition - originalFingerPosition > 200f) {
                    findViewById<FloatingActionButton>(R.id.b_action).alpha = 1.0f
                } else if (currentFingerPosition + 200 < originalFingerPosition){
                    findViewById<FloatingActionButton>(R.id.b_action).alpha = 0.4f
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Passes the tapped row's sk_id, not its position, to the view model.
     */
    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
        viewModel.onNoteClick(adapter.list[position].sk_id)
    }

    /**
     * Stores the row's new mark, then recomputes whether every row is marked so the select-all
     * state stays consistent.
     */
    override fun setChoose(position: Int, result: Boolean) {
        chooseAdapter.list[position].chosed = result
        setChooseAllElement(checkChooseAll())
    }

    /**
     * Returns false at the first unmarked row; an empty list yields true.
     */
    private fun checkChooseAll(): Boolean {
        chooseAdapter.list.forEach{
            if(!it.chosed) return false
        }
        return true
    }

    /**
     * Keeps chooseAll, the visible mark image and the row holders in step; b_filter reads
     * chooseAll when confirming.
     */
    private fun setChooseAllElement(result: Boolean) {
        chooseAll = result
        if (result) {
            findViewById<AppCompatImageView>(R.id.img_choose_all_true).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.img_choose_all_false).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.img_choose_all_false).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.img_choose_all_true).visibility = View.GONE
        }
        chooseAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the saved settings, overwrites the four column flags from the switches and saves them.
     * It then rebuilds the adapter and reloads, because the rebuilt adapter starts empty until
     * refreshView supplies data.
     */
    private fun setParameters(){
        val listSettings = ListSettings()
        listSettings.getData(this)
        listSettings.data.firmsList.name = findViewById<SwitchCompat>(R.id.switch_name).isChecked
        listSettings.data.firmsList.fullName = findViewById<SwitchCompat>(R.id.switch_fullname).isChecked
        listSettings.data.firmsList.code = findViewById<SwitchCompat>(R.id.switch_code).isChecked
        listSettings.data.firmsList.type = findViewById<SwitchCompat>(R.id.switch_type).isChecked
        listSettings.setData(this)
        initRecyclerView()
        paramsCard.visibility = View.GONE
        viewModel.load()
    }

    /**
     * Inverts the flag and applies it to every row, then redraws the mark and the rows so their
     * holders take the new state.
     */
    private fun changeChooseAll(){
        chooseAll = !chooseAll
        chooseAdapter.list.forEach {
            it.chosed = chooseAll
        }
        setChooseAllElement(chooseAll)
    }

    /**
     * Sets the title from the current type and hands the list to the adapter for the mode. It
     * sorts afterwards so the saved order also applies to freshly loaded data.
     */
    override fun refreshView(list: ArrayList<Firm>) {
        tv_title.text = viewModel.getType()
        if(choose) chooseAdapter.submitList(list)
        else adapter.submitList(list)

        sort()
    }

    override fun performSearch(search: String) {}
}
