/*
 * Lets the user add cash-register rows (PrimaryData.MoneyCash) with amounts in
 * PrimaryDataActivity, chosen by division. The action button opens DivisionsActivity in choose
 * mode with request code 11. onActivityResult looks up the division's cash registers and appends a
 * row with value 0 only for a register whose currency matches the company currency held by
 * CustomApplication. Amounts typed in the adapter come back through setCash. A left swipe removes
 * a row from list by position, and onStart recreates the adapter and resubmits list each time the
 * fragment starts.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.FragmentPrimaryDataBinding
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.CashAdapter

class CashFragment : Fragment(), CashAdapter.OnNoteListener {

    /**
     * Throws if used before onCreateView has set _binding.
     */
    private val binding: FragmentPrimaryDataBinding
        get() = _binding!!

    private var _binding: FragmentPrimaryDataBinding? = null
    lateinit var adapter: CashAdapter

    /**
     * Data submitted to the adapter by addDataSet and edited by swipe removal.
     */
    var list: ArrayList<PrimaryData.MoneyCash> = ArrayList()

    var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentPrimaryDataBinding.inflate(layoutInflater)
        val view = binding.root

        view.findViewById<MaterialButton>(R.id.b_action).setOnClickListener {
            // Request code 11 pairs with the branch in onActivityResult.
            startActivityForResult(Intent(context as PrimaryDataActivity, DivisionsActivity::class.java).putExtra("choose_division", true), 11)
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
            // Opened for each OK result and closed at the end whatever the request code.
            val db = DBHelper(context as PrimaryDataActivity)
            if (requestCode == 11) {
                // Stays 0 when the result has no extras, since the failed non-null assertion is
                // caught and ignored.
                var division_id = 0
                try {
                    division_id = data?.extras!!.getInt("division_id")
                } catch (e: Exception) {
                }
                // Only a cash register of the division in the company's currency is added
                var cashReg: CashRegister? = null
                // Takes the first register in load order whose currency sk_id equals the
                // company's; a division with no such register adds no row.
                for (cashRegister in CashRegister.loadByDivision(db.db, division_id)) {
                    if (cashRegister.currency.sk_id == ((context as PrimaryDataActivity).application as CustomApplication).company.currency.sk_id) {
                        cashReg = cashRegister
                        break
                    }
                }
                if (cashReg != null) {
                    val items = adapter.items
                    val cash = PrimaryData.MoneyCash()
                    // The same search is repeated here; the non-null assertion below relies on it
                    // finding the register the first search found.
                    var cashReg2: CashRegister? = null
                    for (cashRegister in CashRegister.loadByDivision(db.db, division_id)) {
                        if (cashRegister.currency.sk_id == ((context as PrimaryDataActivity).application as CustomApplication).company.currency.sk_id) {
                            cashReg2 = cashRegister
                            break
                        }
                    }
                    cash.cashReg = cashReg2!!
                    cash.value = 0f
                    items.add(cash)
                }
                // Runs even when no register matched, so the list is refreshed either way.
                adapter.notifyDataSetChanged()
            }
            db.close()
        }
    }

    /**
     * Drag is disabled (onMove returns false); only left swipes act.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            // Position from the view holder indexes list, which assumes the adapter shows list in
            // its own order.
            list.removeAt(position)
            addDataSet()
        }
    }



    /**
     * Created on first use in initRecyclerView and reused on later starts.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            itemTouchHelperCallback)
    }

    fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        adapter = CashAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    fun addDataSet() {
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Adapter callback for an edited amount; position picks the row in adapter.items, so 50 typed
     * in the first row sets items[0].value to 50.
     */
    override fun setCash(sum: Float, position: Int) {
        super.setCash(sum, position)
        (adapter.items[position] as PrimaryData.MoneyCash).value = sum
    }

}
