/*
 * Shows the products of the application-wide pdDocConvert in a list where the user can filter
 * them, swipe one left to remove it, or tap one to open the MADB_Convert dialog. Saving writes the
 * adapter's productions back to pdDocConvert.productList and returns RESULT_OK to the caller. The
 * adapter is created in initRecyclerView and then filled in addDataSet, so those two must run in
 * that order. onStart and deleteDocument both run them, and the search box and the swipe handler
 * use the adapter that exists at that moment.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityConvertBinding
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.adapter.PDConvertAdapter
import com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs.MADB_Convert

class PDConvertActivity : AppCompatActivity(), PDConvertAdapter.OnSaleListener {
    private lateinit var binding: ActivityConvertBinding
    lateinit var productionConvertAdapter: PDConvertAdapter
    /**
     * Lazy because itemTouchHelperCallback is declared further down. Initialising it eagerly here
     * would pass the callback before that property is assigned.
     */
    private val itemTouchHelper by lazy { ItemTouchHelper(itemTouchHelperCallback) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityConvertBinding.inflate(this.layoutInflater)
        setContentView(this.binding.root)

        findViewById<MaterialToolbar>(R.id.toolbar_top)
            .setOnMenuItemClickListener { item: MenuItem? ->
                when ((item as MenuItem).itemId) {
                    R.id.navigation_save -> {

                        (this.application as CustomApplication).pdDocConvert.productList = productionConvertAdapter.productions
                        this.setResult(RESULT_OK, Intent())
                        finish()
                    }

                    else -> {}
                }


                // Returning true marks every menu click as handled, including items that match no
                // branch.
                true
            }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible again, so a new adapter is built and
        // refilled every time.
        initRecyclerView()
        addDataSet()
    }

    public override fun onBackPressed() {
        // Finishes without calling setResult, so the caller gets the default RESULT_CANCELED and
        // pdDocConvert is left unchanged.
        finish()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {

        this.menuInflater.inflate(R.menu.menu_sales, menu)
        val searchItem = menu.findItem(R.id.action_sales_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = this.getString(R.string.search_sales)


        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters the list on every keystroke. Returning false leaves the SearchView's
                // default handling in place.
                productionConvertAdapter.filter.filter(newText)
                return false
            }
        })


        return true
    }

    fun addDataSet() {
        val dbHelper = DBHelper(this)
        productionConvertAdapter.submitList((application as CustomApplication).pdDocConvert.productList)
        dbHelper.close()
    }

    fun initRecyclerView() {
        binding.rvSales.layoutManager = LinearLayoutManager(this)
        //Помощник по перетаскиванию и удалению элементов
        itemTouchHelper.attachToRecyclerView(binding.rvSales)
        // Each call replaces the adapter, so any filter applied earlier is dropped.
        productionConvertAdapter = PDConvertAdapter(this)
        binding.rvSales.adapter = productionConvertAdapter
    }

    /**
     * Zero drag directions and LEFT only, so rows can only be swiped left.
     */
    private var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            //Перетащить
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Refuses every move, so rows can't be reordered.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                //удалить
                deleteDocument(viewHolder.absoluteAdapterPosition)
            }
        }

    public override fun onProductClick(position: Int) {
        super.onProductClick(position)
        // The position indexes the adapter's productions list, and the entry is cast to PDProduct.
        val document = productionConvertAdapter.productions[position] as PDProduct
        MADB_Convert(document, position).show(
            supportFragmentManager,
            ""
        )
    }

    fun deleteDocument(position: Int) {
        val dbHelper = DBHelper(this)
        // Removes by value, which takes out the first element equal to the one at this position.
        productionConvertAdapter.productions.remove(productionConvertAdapter.productions[position])
        dbHelper.close()
        // Rebuilds the adapter and resubmits the application list so the view reflects the change.
        initRecyclerView()
        addDataSet()
    }
}
