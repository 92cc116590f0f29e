/*
 * Shows the current company's corporate tax records from the local database in a searchable,
 * sortable list, and lets the user add, edit, delete or sync them. Data goes from DBHelper through
 * CorporateTax.toList into the adapter in addDataSet. addDataSet then calls sort, so the saved
 * order is applied on each refresh. The sort field and direction are stored per activity through
 * UsersSort and restored in onCreate. When started with the choose_corporate_tax extra set to
 * true, a tap returns the chosen record's sk_id to the caller instead of opening the edit dialog.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes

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

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityListDocBinding
import com.jalnerel.smac_mini.models.filedata.UsersSort
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters

/**
 * Gets item click and delete callbacks from CorporateTaxAdapter through OnNoteListener.
 */
class CorporateTaxActivity:
    AppCompatActivity(),
    CorporateTaxAdapter.OnNoteListener{

    private lateinit var binding: ActivityListDocBinding

    lateinit var search_bar:SearchView
    lateinit var b_action:FloatingActionButton
    lateinit var cb_sort:AutoCompleteTextView
    lateinit var cb_sort_type:AutoCompleteTextView
    lateinit var sortCard:ConstraintLayout
    lateinit var tv_empty:TextView

    lateinit var adapter:CorporateTaxAdapter
    /**
     * Holds the rows last loaded by addDataSet, and onNoteClick indexes into it by position.
     */
    lateinit var list:ArrayList<CorporateTax>

    val usersSort = UsersSort()
    /**
     * Only NAME is offered, so sort has a single field branch and the dropdown shows one choice.
     */
    var sortList = arrayListOf<SortedFilters>(SortedFilters.NAME)
    /**
     * True when the activity was opened to pick a record rather than edit one; set in onStart.
     */
    var single = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListDocBinding.inflate(layoutInflater)
        setContentView(binding.root)

        search_bar=findViewById(R.id.search_bar)
        b_action=findViewById(R.id.b_action)
        tv_empty=findViewById(R.id.tv_empty)
        sortCard=findViewById(R.id.card_sort)
        cb_sort=findViewById(R.id.cb_sort)

        this.title = getString(R.string.menu_corporate_tax)

        configureMenu()

        // Each keystroke runs the adapter's filter with the current text, and returning false
        // leaves the default handling in place.
        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                return false
            }

        })

        b_action.setOnClickListener {
            // With no data argument, the dialog is opened for a new record.
            CorporateTaxDialog(
            ).show(supportFragmentManager,"")
        }

        cb_sort.setOnItemClickListener { _, _, _, _ ->
            sort()
        }

        cb_sort.setAdapter(ArrayAdapter(this,R.layout.dropdown_item,sortList))
        //СОРТИРОВКА (Всегда сразу после cb_sort)
        cb_sort_type=findViewById(R.id.cb_sort_type)
        cb_sort_type.setOnItemClickListener { _, _, _, _ -> sort() }
        cb_sort_type.setAdapter(ArrayAdapter(this,R.layout.dropdown_item, SortType.values()))
        // Loads the saved sort settings before the two dropdowns below read them.
        usersSort.getData(this)

        // Falls back to NAME when nothing was saved under this activity's localClassName; passing
        // false to setText keeps the dropdown from filtering its options.
        cb_sort.setText(
            if(usersSort.getObject(activityName = this.localClassName) == null){
                SortedFilters.NAME.toString()
            }else{
                usersSort.getObject(activityName = this.localClassName).toString()
            }
        , false)

        cb_sort_type.setText(
            if(usersSort.getType(activityName = this.localClassName) == null){
                SortType.ASCENDING.toString()
            }else{
                usersSort.getType(activityName = this.localClassName).toString()
            }
       , false)

        // Runs in onCreate, before onStart, because addDataSet and the search listener both need
        // adapter to exist.
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()

        //ВЫБОР
        single = try {
            // A missing extras bundle makes the !! throw, so the catch turns it into false, the
            // edit mode.
            intent.extras!!.getBoolean("choose_corporate_tax")
        }catch (e:java.lang.Exception){
            false
        }

        // Reloads from the database each time the activity becomes visible again.
        addDataSet()
    }

    private fun configureMenu(){
        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_simple_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId){
                    R.id.navigation_sync ->{
                        sync()
                    }
                    R.id.navigation_sort ->{
                        // The sort panel and the search bar take turns, so showing one hides the
                        // other.
                        if(sortCard.visibility == View.GONE){
                            sortCard.visibility = View.VISIBLE
                            search_bar.visibility = View.GONE
                        }else{
                            sortCard.visibility = View.GONE
                            search_bar.visibility = View.VISIBLE
                        }
                    }
                }
                // Returning true reports every item as handled, including ids not matched above.
                return true
            }
        })
    }

    //RECYCLER VIEW
    fun initRecyclerView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        adapter = CorporateTaxAdapter(this)
        binding.rvList.adapter = adapter
    }

    /**
     * Reorders both the adapter's list and its search copy by lower-cased name, so "apple" comes
     * before "Banana" in ascending order, then saves the chosen field and direction.
     */
    fun sort(){
        if(cb_sort.text.toString() == SortedFilters.NAME.toString()){
            //ИМЯ
            if(cb_sort_type.text.toString() == SortType.ASCENDING.toString()){
                if (adapter.list.size > 1) {
                    adapter.list.sortBy { it.name.lowercase() }
                }
                adapter.listSearch.sortBy { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
            //ИМЯ DESC
            else{
                if (adapter.list.size > 1) {
                    adapter.list.sortByDescending { it.name.lowercase() }
                }
                adapter.listSearch.sortByDescending { it.name.lowercase() }
                adapter.notifyDataSetChanged()
            }
        }

        // Maps the dropdown text back to enum values by typeName; text that matches none falls
        // back to NAME and ASCENDING.
        this.usersSort.setValue(
            context = this,
            activityName = this.localClassName,
            sortObject = (sortList.firstOrNull {
                it.typeName == cb_sort.text.toString()
            } ?: SortedFilters.NAME),
            sortType = (SortType.values().firstOrNull {
                it.typeName == cb_sort_type.text.toString()
            } ?: SortType.ASCENDING)
        )

        usersSort.load(this)
    }

    /**
     * Opens a new DBHelper, reads the rows for the company's sk_id and closes the helper before
     * the adapter is touched; the query runs on the calling thread.
     */
    fun addDataSet() {
        val dbHelper = DBHelper(this)
        val db = dbHelper.db
        this.list = CorporateTax.toList(
            db,
            (application as CustomApplication).company.sk_id
        )
        dbHelper.close()

        adapter.submitList(addList = list)
        adapter.notifyDataSetChanged()

        // The empty message is decided from adapter.list after submitList, so it reflects what the
        // adapter now holds.
        if (adapter.list.isEmpty()) {
            tv_empty.text = this@CorporateTaxActivity.getString(R.string.list_empty)
            tv_empty.visibility = View.VISIBLE
        } else {
            tv_empty.text = ""
            tv_empty.visibility = View.GONE
        }
        // Sorting last applies the saved order to the freshly loaded rows.
        sort()
    }

    /**
     * Deletes the record at the given adapter position in the background through AsyncInterface,
     * passing the company's sk_user; on success the whole list is reloaded from the database, and
     * on error the result text is shown in a long toast.
     */
    override fun deleteItem(position: Int) {
        super.deleteItem(position)
        object: AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(this@CorporateTaxActivity)

                // The item is looked up by position inside the background task, from adapter.list
                // rather than list.
                val item_cap_doc = adapter.list[position]

                val result =  item_cap_doc.delete(
                    db = dbHelper.db,
                    sk_user = (application as CustomApplication).company.sk_user
                )

                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,"$result",Toast.LENGTH_LONG).show()
            }
        }.executeContext(context = this)
    }

    /**
     * In edit mode opens the dialog prefilled with the record; in select mode puts its sk_id under
     * corporate_tax_id, sets RESULT_OK and finishes, handing control back to the caller.
     */
    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)

        //EDIT
        if(!single) {
           CorporateTaxDialog(
                data = list[position]
           ).show(supportFragmentManager,"")
        }
        //SELECT
        else{
            val returnIntent = Intent()
            returnIntent.putExtra("corporate_tax_id",list[position].sk_id)
            setResult(RESULT_OK,returnIntent)
            finish()
        }
    }

    //СИНХРОНИЗАЦИЯ
    fun sync(){
        // Runs Sync.syncCorpTaxes for the company's sk_id and sk_user in the background, then
        // reloads the list from the database on success or shows the failing result in a long
        // toast.
        object: AsyncInterface{
            override fun onSuccess(context: AppCompatActivity) {
                addDataSet()
            }

            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(this@CorporateTaxActivity)

                val result = Sync.syncCorpTaxes(
                    db = dbHelper.db,
                    sk_company = (application as CustomApplication).company.sk_id,
                    sk_user = (application as CustomApplication).company.sk_user,
                )

                // The helper is closed before the result is returned, whether the sync succeeded
                // or not.
                dbHelper.close()

                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,"$result",Toast.LENGTH_LONG).show()
            }
        }.executeContext(context = this)
    }
}
