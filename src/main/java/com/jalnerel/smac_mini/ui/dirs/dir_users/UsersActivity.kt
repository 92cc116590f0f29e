/*
 * Shows the current company's users in a searchable, sortable list read from the local database.
 * Tapping a row either returns the user's id to the caller or opens a detail dialog for that user.
 * onCreate sets up the views, the search bar, the share button and the sort dropdowns, restores
 * the saved sort and creates the adapter. onStart reads the choose_user flag and loads the data.
 * addDataSet is the shared refresh path, and cancelled deletes, finished deletes and successful
 * syncs all end in it, so the adapter must exist before any of them run.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_users

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteUser

class UsersActivity : AppCompatActivity(), UsersAdapter.OnNoteListener, MADB_NotiDeleteUser.NoticeDialogListener {

    /**
     * Reloads from the database so the rows shown match stored state again after the dialog closes
     * without deleting.
     */
    override fun onCancelDelete() {
        addDataSet()
    }

    private lateinit var binding: ActivityListDocBinding
    /** RecyclerView components **/
    lateinit var adapter: UsersAdapter

    lateinit var sortCard: ConstraintLayout
    private val usersSort = UsersSort()

    // Combobox
    lateinit var cb_sort: AutoCompleteTextView
    /**
     * NAME is the only option offered, and sort() only reorders rows when the dropdown text equals
     * NAME.
     */
    var sortList = arrayListOf(SortedFilters.NAME)
    lateinit var cb_sort_type: AutoCompleteTextView

    lateinit var list:ArrayList<User>
    /**
     * When true, tapping a row returns its id to the caller instead of opening the detail dialog;
     * onStart sets it on each start.
     */
    var single = false

    @SuppressLint("IntentReset")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_users)

        configureMenu()

        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke re-filters through the adapter's filter, and returning false
                // leaves the SearchView's default handling in place.
                adapter.filter.filter(newText)
                return false
            }
            override fun onQueryTextSubmit(query: String) = false
        })

        val activity = this
        // This shares the company key as plain text through the system chooser.
        binding.bAction.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, CustomApplication.resources.getString(R.string.settings_key_company) + ": " + (activity.application as CustomApplication).company.companyKey)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, CustomApplication.resources.getString(R.string.settings_key_company))
            activity.startActivity(shareIntent)
        }

        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        cb_sort.setOnItemClickListener { _, _, _, _ ->
            activity.sort()
        }
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))
        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ ->
            activity.sort()
        }
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))

        usersSort.getData(this)
        // Restores this screen's last sort, keyed by localClassName, and falls back to NAME and
        // ASCENDING when nothing is stored. Passing false keeps the dropdown from filtering its
        // own items on setText.
        cb_sort.setText(if (usersSort.getObject(localClassName) == null) SortedFilters.NAME.toString() else usersSort.getObject(localClassName).toString(), false)
        cb_sort_type.setText(if (usersSort.getType(localClassName) == null) SortType.ASCENDING.toString() else usersSort.getType(localClassName).toString(), false)


        // The adapter must be created here because addDataSet in onStart and every sort() call use
        // the lateinit adapter.
        initRecyclerView()
    }

    public override fun onStart() {
        super.onStart()
        var chooseUser = false
        // A launch without extras throws at !!, and the empty catch leaves chooseUser false, so
        // the screen then opens in normal browsing mode.
        try {
            val b: Bundle = intent.extras!!
            chooseUser = b.getBoolean("choose_user")
        } catch (e: Exception) { }
        single = chooseUser

        // Reloading on every start also shows changes made while the activity was hidden.
        addDataSet()
    }

    /**
     * Menu implementation
     */
    private fun configureMenu(){
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId){
                    R.id.navigation_sort -> {
                        // The sort card and the search bar replace each other, so exactly one of
                        // them is visible after each toggle.
                        if(sortCard.visibility == View.GONE) {
                            sortCard.visibility = View.VISIBLE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.GONE
                        }else {
                            sortCard.visibility = View.GONE
                            findViewById<SearchView>(R.id.search_bar).visibility = View.VISIBLE
                        }
                    }
                    R.id.navigation_sync ->{
                        sync()
                    }
                }
                // Returns true for every item, including ids that neither branch handles.
                return true
            }

        })
        }
    /********** list actions **************/
    fun initRecyclerView() {
        val rvList = binding.rvList
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = UsersAdapter(this@UsersActivity)
        rvList.adapter = adapter
    }

    /**
     * Sorts both the adapter's list and its listSearch copy by lowercase name, so "bob" comes
     * before "Carl" in ascending order. The list is only reordered when it holds two or more
     * users. Afterwards it saves the chosen field and direction, matching the dropdown text
     * against typeName, falling back to the defaults when no match is found, and then reloads
     * usersSort.
     */
    fun sort(){
        // NAME
        if(cb_sort.text.toString() == SortedFilters.NAME.toString()){
            if(cb_sort_type.text.toString() == SortType.ASCENDING.toString()){
                if (adapter.list.size > 1) adapter.list.sortBy { it.name.lowercase()}
                adapter.listSearch.sortBy { it.name.lowercase()}
                adapter.notifyDataSetChanged()
            }else {
                if (adapter.list.size > 1) adapter.list.sortByDescending { it.name.lowercase()}
                adapter.listSearch.sortByDescending { it.name.lowercase()}
                adapter.notifyDataSetChanged()
            }
        }
        /** Save sort mode **/
        usersSort.setValue(this, localClassName, sortList.find { it.typeName == cb_sort.text.toString() }?:SortedFilters.NAME,
                SortType.values().find { it.typeName == cb_sort_type.text.toString() }?:SortType.ASCENDING)
        usersSort.load(this)
    }

    /**
     * Charger les données
     */
    fun addDataSet(){
        val dbh = DBHelper(this)
        val db = dbh.db
        // Loads only the current company's users through its sk_id. The helper is closed straight
        // after, so toList must have read every row before it returns.
        list = User.toList(db, (this.application as CustomApplication).company.sk_id)
        dbh.close()

        if(list.isEmpty()) {
            findViewById<TextView>(R.id.tv_empty).text = getString(R.string.no_users)
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_empty).text = ""
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        // Sorting after the submit makes freshly loaded rows follow the selection currently shown
        // in the dropdowns.
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
        sort()
    }

    /**
     * The position indexes adapter.list and is read inside the suspend step, so the list must not
     * change between the tap and that read. updateDeleteMark is called with false for the
     * company's sk_id. The list is reloaded on both success and error, so it matches the database
     * whatever the outcome.
     */
    override fun onDeleteUser(position: Int) {
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val dbh = DBHelper(this@UsersActivity)
                // A manager is deleted by setting the server's delete mark (enabled = false).
                val result = adapter.list[position].updateDeleteMark(dbh.db, false, (application as CustomApplication).company.sk_id)
                dbh.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                addDataSet()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()

                addDataSet()
            }
        }.executeContext(this)

    }

    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)

        if(single) {
            // Hands the tapped user's sk_id back under "user_id" and closes the screen, which ends
            // the choose-user flow.
            setResult(RESULT_OK, Intent().putExtra("user_id", adapter.list[position].sk_id))
            finish()
        }else {
            // Opens the detail dialog for the tapped user; the empty tag means the dialog cannot
            // be found by its tag later.
            val dlg_new_user = MADB_UserActivity(adapter.list[position])
            dlg_new_user.show(supportFragmentManager, "")
        }
    }

    fun sync(){
        object : AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val dbh = DBHelper(this@UsersActivity)
                val db = dbh.db
                try {
                    // Syncs the company's divisions using its sk_id and sk_user. The finally block
                    // closes the helper even when the sync throws.
                    return Sync.syncDivisions(db, (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user)
                } finally {
                    dbh.close()
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            /**
             * On failure only a toast is shown and the list is not reloaded, so it keeps the rows
             * it had before the sync.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }
}
