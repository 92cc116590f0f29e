/*
 * Shows the company's TD documents from the local database in a list, with text search, date
 * sorting, swipe-to-delete with a confirmation dialog and a manual sync from the menu. onStart
 * builds a fresh TDAdapter and fills it through addDataSet, which the delete, sync and cancel
 * paths call again so the list always reflects stored rows. deleteDocument records the chosen
 * document in pendingDelete before the dialog opens, and onDeleteDoc consumes it inside a
 * background AsyncInterface task. sort reorders both the adapter's full list and its search list,
 * so results stay in the same order whether or not a filter is active.
 */
package com.jalnerel.smac_mini.ui.docs.doc_td.activity

import android.annotation.SuppressLint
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
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityTdBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import com.jalnerel.smac_mini.ui.docs.doc_td.adapter.TDAdapter
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteDoc

class TDActivity : AppCompatActivity(), TDAdapter.OnSaleListener,
    MADB_NotiDeleteDoc.NoticeDialogListener {

    /**
     * Holds the saved sort choices, looked up by this activity's localClassName to restore the two
     * dropdowns.
     */
    val usersSort = UsersSort()
    private lateinit var binding: ActivityTdBinding
    lateinit var sortCard : ConstraintLayout
    lateinit var cb_sort : AutoCompleteTextView
    lateinit var cb_sort_type : AutoCompleteTextView
    lateinit var adapter : TDAdapter
    /**
     * Only DATE is offered, and sort only reacts to DATE, so this list and sort must change
     * together.
     */
    var sortList = arrayListOf(SortedFilters.DATE)
    lateinit var tv_empty: TextView
    /**
     * Y position from the last ACTION_DOWN, in pixels, used as the reference point for the swipe
     * fade of the action button.
     */
    var originalFingerPosition = 0f
    /**
     * Document picked for deletion, captured when the dialog opens so the delete still targets it
     * if the list changes before the user confirms.
     */
    private var pendingDelete: TDDocument? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_td)

        configureMenu()

        val searchView = findViewById<SearchView>(R.id.search_bar)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onQueryTextChange(newText: String): Boolean {
                // Filters the adapter's data on each keystroke; returning false leaves default
                // SearchView handling in place.
                adapter.filter.filter(newText)
                return false
            }

        })

        binding.bAction.setOnClickListener {
            startActivity(
                Intent(this, TDElementActivity::class.java)
                    .putExtra("position", "new")
            )
        }


        tv_empty = findViewById(R.id.tv_empty)
        sortCard = findViewById(R.id.card_sort)
        cb_sort = findViewById(R.id.cb_sort)
        cb_sort.setOnItemClickListener { _, _, _, _ -> sort()}
        cb_sort.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, sortList))
        cb_sort_type = findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _,_ -> sort()}
        cb_sort_type.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, SortType.values()))

        // Loads the saved preferences first; if none are stored for this screen, the dropdowns
        // fall back to DATE and ASCENDING.
        usersSort.getData(this)
        cb_sort.setText(
            if(usersSort.getObject(localClassName) == null)
                SortedFilters.DATE.toString()
            else usersSort.getObject(localClassName).toString(), false)
        cb_sort_type.setText(
            if(usersSort.getType(localClassName) == null)
                SortType.ASCENDING.toString()
            else usersSort.getType(localClassName).toString(), false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from TDElementActivity creates a new adapter and
        // reloads the documents that were saved there.
        initRecyclerView()
        addDataSet()
    }

    private fun configureMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_list, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)

                // Filter and list-settings items from the shared menu are hidden on this screen;
                // only sync and sort are handled below.
                val item = menu.findItem(R.id.navigation_filter)
                item.isVisible = false
                val itemList = menu.findItem(R.id.navigation_list_settings)
                itemList.isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                var value = false
                when (menuItem.itemId) {
                    R.id.navigation_sync-> {sync();value = true}
                    R.id.navigation_sort-> {
                        if (sortCard.visibility == View.GONE){
                            sortCard.visibility = View.VISIBLE
                            // Sort is applied as soon as the card opens, so the list matches the
                            // choices the dropdowns already show.
                            sort()
                        } else sortCard.visibility = View.GONE
                        value = true
                    }
                }

                // True only for sync and sort, so other items still reach the default handling.
                return value
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    fun sort() {
        // Compares the dropdown text with the enum's string form; any other text leaves both lists
        // unsorted.
        if (cb_sort.text.toString() == SortedFilters.DATE.toString()) {
            if (cb_sort_type.text.toString() == SortType.ASCENDING.toString()){
                val arrayList = adapter.list as MutableList<TDDocument>
                // Both lists are sorted so that filtered results and the full list keep the same
                // date order.
                if (arrayList.size > 1)
                    arrayList.sortBy { it.date }
                adapter.listSearch.sortBy { it.date }
                adapter.notifyDataSetChanged()
            }
            else {
                val arrayList = adapter.list as MutableList<TDDocument>
                if (arrayList.size > 1)
                    arrayList.sortByDescending { it.date }
                adapter.listSearch.sortByDescending { it.date }
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun addDataSet() {
        val dbHelper = DBHelper(this)

        // Reads only documents whose company matches the current company's sk_id.
        adapter.submitList(
            TDDocument.toList(dbHelper.db, (application as CustomApplication).company.sk_id))
        adapter.currency = (application as CustomApplication).company.currency

        adapter.notifyDataSetChanged()


        // Decides visibility from the list just submitted: an empty list shows the empty message
        // and hides nothing else.
        if (adapter.list.isEmpty()){
            tv_empty.text = getString(R.string.empty_list)
            tv_empty.visibility = View.VISIBLE
        } else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }

        // Each call opens and closes its own DBHelper, so no connection outlives a single reload.
        dbHelper.close()
    }


    fun initRecyclerView() {
        val rv = binding.rvList
        rv.layoutManager = LinearLayoutManager(this)
        // A new adapter is built each time, which discards any swipe state or filter left on the
        // old one.
        adapter = TDAdapter(this)
        rv.adapter = adapter
    }


    override fun onDeleteDoc(position: Int) {
        // Prefers the document captured in deleteDocument and reads adapter.list by position only
        // when none was captured.
        val document = pendingDelete ?: (adapter.list[position] as TDDocument)
        // Cleared before the task starts so a later dialog cannot reuse this document.
        pendingDelete = null

        object : AsyncInterface{
            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            /**
             * Runs in the background and deletes the document captured when the dialog was
             * opened. Success and error both reload from the database so the list
             * matches stored data.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(this@TDActivity)
                val result = document
                    .delete(dbHelper.db,
                        (application as CustomApplication).company.sk_user
                    )

                dbHelper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                addDataSet()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context,
                    getString(R.string.success_delete), Toast.LENGTH_SHORT).show()
                addDataSet()
            }
        }.executeContext(this)

    }

    /**
     * Opens the editor for the tapped row, passing its sk_id as a string in the "position" extra.
     */
    override fun onSaleClick(position: Int) {
        super.onSaleClick(position)
        val sk_id = (adapter.list[position] as TDDocument).sk_id
        val intent = Intent(this, TDElementActivity::class.java)
            .putExtra("position", sk_id.toString())
        startActivity(intent)

    }

    override fun deleteDocument(position: Int) {
        pendingDelete = adapter.list[position] as TDDocument
        val madb_notiDeleteDoc = MADB_NotiDeleteDoc(position)
        madb_notiDeleteDoc.show(supportFragmentManager, "")
    }

    override fun onCancelDelete() {
        // Rebuilding the adapter and reloading makes the row that was swiped show again as stored.
        initRecyclerView()
        addDataSet()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        // On ACTION_DOWN the start position is recorded and any focused EditText loses focus with
        // its keyboard hidden, so tapping outside a field closes the keyboard.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            this.originalFingerPosition = event.y

            if (view is EditText) {
                view.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } else if(event.action == MotionEvent.ACTION_MOVE){
            // Swiping down shows the action button fully, swiping up dims it
            if (event.y - originalFingerPosition > 200) {
                findViewById<FloatingActionButton>(R.id.b_action).alpha = 1f
            }
            else if (event.y + 200 < originalFingerPosition) {
                findViewById<FloatingActionButton>(R.id.b_action).alpha = 0.5f
            }
        }

        // Always passes the event on, so the views underneath still receive every touch.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Syncs the company's TD documents in the background, reloads the list on success and only
     * shows a toast with the result on error.
     */
    fun sync(){

        object : AsyncInterface{
            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {

                val dbHelper = DBHelper(this@TDActivity)

                val result = Sync.syncTD(dbHelper.db,
                    (application as CustomApplication).company.sk_id,
                    (application as CustomApplication).company.sk_user
                )


                dbHelper.close()

                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)

    }
}
