/*
 * Lets the user build a list of company account rows, each a PrimaryData.MoneyAccount with an
 * amount, inside PrimaryDataActivity. The action button opens CompanyAccountActivity in choose
 * mode with request code 15. onActivityResult then loads the picked account from the database and
 * appends a row with value 0 to the adapter's money list. The adapter reports typed amounts back
 * through setBank, and a left swipe removes a row from list and resubmits it. onStart must run
 * before any of these, since it creates the adapter they all use.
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
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.FragmentPrimaryDataBinding
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.activity.PrimaryDataActivity
import com.jalnerel.smac_mini.ui.docs.primary_data.adapter.BankAdapter

class BankFragment : Fragment(), BankAdapter.OnNoteListener {

    /**
     * Non-null view of _binding; throws if read before onCreateView sets it.
     */
    private val binding: FragmentPrimaryDataBinding
        get() = _binding!!

    private var _binding: FragmentPrimaryDataBinding? = null
    lateinit var adapter: BankAdapter

    /**
     * Backing data handed to the adapter by addDataSet; swipe removal edits this list by position.
     */
    var list: ArrayList<PrimaryData.MoneyAccount> = ArrayList()

    var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = FragmentPrimaryDataBinding.inflate(layoutInflater)
        val view = binding.root

        view.findViewById<MaterialButton>(R.id.b_action).setOnClickListener {
            // Request code 15 must match the check in onActivityResult.
            startActivityForResult(Intent(context as PrimaryDataActivity, CompanyAccountActivity::class.java).putExtra("choose_company_account", true), 15)
        }


        return view

    }

    override fun onStart() {
        super.onStart()
        // A new adapter is made on every start, so the adapter field is replaced each time the
        // fragment starts again.
        initRecyclerView()
        addDataSet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val db = DBHelper(context as PrimaryDataActivity)
            if (requestCode == 15) {
                // If the result carries no extras, the non-null assertion throws inside the try
                // and the id stays 0, which is then passed to load.
                var cash_id = 0
                try {
                    cash_id = data?.extras!!.getInt("company_account_id")
                } catch (e: Exception) {
                }
                val mon = adapter.money
                val money = PrimaryData.MoneyAccount()
                money.account.load(db.db, cash_id)
                money.value = 0f
                mon.add(money)
                // Full refresh, since the adapter is told that something changed but not at which
                // position.
                adapter.notifyDataSetChanged()
            }
            db.close()
        }
    }

    /**
     * Drag is disabled (no drag directions, onMove returns false); only left swipes are handled.
     */
    var itemTouchHelperCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // adapterPosition indexes list directly, so the removal assumes the adapter shows list
            // in the same order.
            val position = viewHolder.adapterPosition
            list.removeAt(position)
            addDataSet()
        }
    }



    /**
     * lazy keeps a single helper instance, which initRecyclerView attaches again on each start.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            itemTouchHelperCallback)
    }

    fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        adapter = BankAdapter(this)
        binding.recyclerView.adapter = adapter
    }

    fun addDataSet() {
        adapter.submitList(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called by the adapter when an amount is edited; position indexes adapter.money, so 12.5
     * typed in the second row sets money[1].value to 12.5.
     */
    override fun setBank(sum: Float, position: Int) {
        super.setBank(sum, position)
        (adapter.money[position] as PrimaryData.MoneyAccount).value = sum
    }

}
