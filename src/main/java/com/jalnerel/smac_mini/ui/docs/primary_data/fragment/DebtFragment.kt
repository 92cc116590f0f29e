/*
 * Lets the user add debt rows (PrimaryData.Debt), each tied to a contract of a chosen firm and
 * carrying an amount. The action button opens FirmsActivity in choose mode with request code 7.
 * onActivityResult appends a row with value 0 for the firm's first contract, or adds nothing if
 * the firm has no contracts. Edited amounts come back through setRelation, and a left swipe
 * removes a row from list. onStart rebuilds the adapter and resubmits list, so it must run before
 * the other methods use adapter.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.fragment

import android.app.Activity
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
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.FragmentPrimaryDataBinding
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.DebtAdapter

class DebtFragment : Fragment(), DebtAdapter.OnNoteListener {

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding: FragmentPrimaryDataBinding
        get() = _binding!!

    private var _binding: FragmentPrimaryDataBinding? = null
    lateinit var adapter: DebtAdapter

    lateinit var tv_empty: TextView

    /**
     * Data submitted to the adapter by addDataSet; swipe removal edits it by position.
     */
    var list: ArrayList<PrimaryData.Debt> = ArrayList()

    var title: String = ""

    /**
     * Declared before the callback it reads; this works because lazy defers the read until
     * initRecyclerView, after the callback is initialized.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            itemTouchHelperCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentPrimaryDataBinding.inflate(layoutInflater)
        val view = binding.root

        view.findViewById<MaterialButton>(R.id.b_action).setOnClickListener {
            // Passes the type_firm value "all" to the chooser; request code 7 pairs with the
            // branch in onActivityResult.
            startActivityForResult(Intent(context as PrimaryDataActivity, FirmsActivity::class.java)
                .putExtra("choose_firm", true).putExtra("type_firm", "all"), 7)
        }


        return view

    }

    override fun onStart() {
        super.onStart()
        initRecyclerView()
        addDataSet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Opened for any OK result and closed after the request-code check.
            val db = DBHelper(context as PrimaryDataActivity)
            if (requestCode == 7) {
                var firm_id = 0
                // A missing extras bundle makes the assertion throw here, leaving firm_id at 0.
                try {
                    firm_id = data?.extras!!.getInt("firm_id")
                } catch (e: Exception) {
                }
                // The contract list is queried twice; the row uses element 0 of the second query,
                // so a firm with contracts A and B gets a row for A.
                if (Contract.toList(db.db, firm_id).isNotEmpty()) {
                    val items = adapter.items
                    val rel = PrimaryData.Debt()
                    val contract = Contract.toList(db.db, firm_id)[0]
                    rel.contract = contract
                    rel.value = 0f
                    items.add(rel)
                }
                // Refresh happens even when no row was added.
                adapter.notifyDataSetChanged()
            }
            db.close()
        }
    }

    /**
     * onMove returning false rejects drags; only left swipes are handled.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // Removes by adapter position from list, then resubmits it to the adapter.
            list.removeAt(position)
            addDataSet()
        }
    }



    fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        adapter = DebtAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    fun addDataSet() {
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Writes the edited sum into the row at position in adapter.items; 300 entered in the first
     * row sets items[0].value to 300.
     */
    override fun setRelation(sum: Float, position: Int) {
        super.setRelation(sum, position)
        (adapter.items[position] as PrimaryData.Debt).value = sum
    }

}
