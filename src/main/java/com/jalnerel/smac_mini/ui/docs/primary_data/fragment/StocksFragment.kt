/*
 * Keeps an in-memory list of stock rows for a primary-data document and shows it in a RecyclerView
 * with a running total. The action button opens the item directory in choose mode, and each
 * returned item id and quantity is loaded from the database into a new row priced at the item's
 * purchase price. Adding rows, swiping a row left to delete it, and editing price or quantity
 * through the adapter callbacks all recompute the total through setTotal. onCreateView must run
 * before onStart, because onStart uses the binding and tv_total.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.fragment

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.FragmentPrimaryDataStocksBinding
import com.jalnerel.smac_mini.ui.dirs.dir_items.activity.ItemsActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.StocksAdapter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class StocksFragment : Fragment(),
    StocksAdapter.OnNoteListener {

    private var _binding: FragmentPrimaryDataStocksBinding? = null
    /**
     * Valid only while _binding is set, between onCreateView and the view's teardown; reading it
     * while _binding is null throws.
     */
    private val binding get() = _binding!!

    lateinit var adapter: StocksAdapter
    lateinit var tv_total: TextView
    lateinit var tv_empty: TextView

    /**
     * Holds the rows; this same list reference is handed to the adapter on every submit.
     */
    var list = ArrayList<PrimaryData.Stock>()
    var title: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPrimaryDataStocksBinding.inflate(layoutInflater)

        val view = binding.root
        // Request code 0 is the only one started here, and onActivityResult does not check it.
        view.findViewById<MaterialButton>(R.id.b_action).setOnClickListener {
            val activity = context as PrimaryDataActivity
            startActivityForResult(
                Intent(
                    activity,
                    ItemsActivity::class.java
                )
                    .putExtra("change_item", false)
                    .putExtra(
                        "type_item",
                        "stocks"
                    )
                    .putExtra("choose_item", true),
                0
            )
        }
        tv_total = (view.findViewById(R.id.text_total) as TextView?)!!
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a new adapter is built each time and the existing list is
        // submitted to it again.
        initRecyclerView()
        addDataSet()
    }

    /**
     * Lazy because itemTouchHelperCallback is declared below; the helper reads it on first use in
     * onStart, after construction has set it.
     */
    private val touchHelper by lazy { ItemTouchHelper(itemTouchHelperCallback) }

    fun initRecyclerView() {
        binding.includePrimaryData.recyclerView.apply {
            touchHelper.attachToRecyclerView(binding.includePrimaryData.recyclerView)
            layoutManager = LinearLayoutManager(this@StocksFragment.context)
            this@StocksFragment.adapter = StocksAdapter(
                this@StocksFragment
            )
            setAdapter(this@StocksFragment.adapter)
        }
    }

    /**
     * Drag flags are 0, so rows can't be moved, and only left swipes are handled.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT
        ) {

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
                // The holder's adapter position is used as the index into list; addDataSet then
                // updates the total and refreshes the view.
                list.removeAt(viewHolder.adapterPosition)
                addDataSet()
            }
        }

    fun setTotal() {
        var total = 0f

        // Sums price times quantity over all rows, e.g. rows 2.5 × 4 and 10 × 1 give 20.0; an
        // empty list gives 0.0.
        for (i in list) total += i.price * i.quantity

        // The currency comes from the company on the application object, which requires the host
        // to be a PrimaryDataActivity.
        tv_total.text = "${CustomApplication.resources.getString(
            R.string.total
        )}: $total ${((context as PrimaryDataActivity)
            .application as CustomApplication).company.currency}"
    }

    fun addDataSet() {
        setTotal()
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the list unchanged.
        if (resultCode != RESULT_OK)
            return

        val dbHelper = DBHelper(context as PrimaryDataActivity)
        // The "item_list" extra is a JSON list of item ids with quantities, and each entry becomes
        // one row; if the intent or extra is missing, the !! operators throw.
        Json.decodeFromString<List<Item.ItemQuantity>>(data!!.extras!!.getString("item_list")!!)
            .forEach {
                val stock = PrimaryData.Stock()
                stock.item.load(dbHelper.db, it.id)
                // The row starts at the item's purchase price, which setPrice can change later.
                stock.price = stock.item.priceBuy
                stock.quantity = it.quantity

                list.add(stock)
                // The total and view are refreshed after each added item rather than once at the
                // end.
                addDataSet()
            }
        // The helper is closed only after every item has been loaded through its db.
        dbHelper.close()
    }

    override fun setPrice(sum: Float, position: Int) {
        super.setPrice(sum, position)
        (adapter.items[position] as PrimaryData.Stock).price = sum
        setTotal()
    }

    override fun setQuantity(sum: Float, position: Int) {
        super.setQuantity(sum, position)
        (adapter.items[position] as PrimaryData.Stock).quantity = sum
        setTotal()
    }
}
