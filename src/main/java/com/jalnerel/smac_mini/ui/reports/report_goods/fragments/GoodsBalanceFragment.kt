/*
 * Shows a goods balance report as a list under two date fields. The report comes from the
 * constructor or, if none was given, from the activity's viewModel. Picking a date stores it in
 * the viewModel, updates the field and calls onDateChange, which the host sets; the fragment does
 * not reload the list itself. Tapping a row asks the viewModel for that row's flow and opens
 * MADB_Flow, or shows a message when there is no flow. onActivityCreated must create the adapter
 * before filling it.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.databinding.FragmentGoodsResidueBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.adapter.GoodsBalanceAdapter
import com.jalnerel.smac_mini.ui.reports.report_goods.dialog.MADB_Flow

class GoodsBalanceFragment(given: ReportBalance? = null) : Fragment(),
    GoodsBalanceAdapter.OnNoteListener {
    // The system rebuilds the fragment without arguments after a rotation or restore; it then
    // shows the report its screen holds.
    private val reportBalance by lazy { given ?: (requireActivity() as GoodsActivity).viewModel.report }

    private lateinit var goodsBalanceAdapter: GoodsBalanceAdapter

    private var _binding: FragmentGoodsResidueBinding? = null
    /**
     * Throws if read before onCreateView has inflated the binding.
     */
    private val binding get() = _binding!!

    /**
     * Defaults to doing nothing until the host assigns a callback.
     */
    var onDateChange = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGoodsResidueBinding.inflate(layoutInflater)

        val issue = binding.root
        val etDateS = issue.findViewById<TextInputEditText>(R.id.et_date_start)
        val etDateE = issue.findViewById<TextInputEditText>(R.id.et_date_end)

        // The fields start from the report's dates, not from the viewModel's dates.
        etDateS.setText(reportBalance.dateStart.toString())
        etDateS.setOnClickListener {
            var d = MyDateTime()
            d = reportBalance.dateStart
            // DatePickerDialog counts months from 0, so month 3 opens the picker on index 2.
            DatePickerDialog(
                requireContext(),
                { _: DatePicker?, year: Int, month: Int, day: Int ->
                    (context as GoodsActivity).viewModel.dateStart =
                        MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, day)) }
                    etDateS.setText((context as GoodsActivity).viewModel.dateStart.toString())
                    onDateChange.invoke()
                },
                d.year, d.month - 1, d.day
            ).show()
        }

        etDateE.setText(reportBalance.dateEnd.toString())
        etDateE.setOnClickListener {
            var d = MyDateTime()
            d = reportBalance.dateEnd
            // Works the same way as the start date, but for the end of the period.
            DatePickerDialog(
                requireContext(),
                { _: DatePicker?, year: Int, month: Int, day: Int ->
                    (context as GoodsActivity).viewModel.dateEnd =
                        MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, day)) }
                    etDateE.setText((context as GoodsActivity).viewModel.dateEnd.toString())
                    onDateChange.invoke()
                },
                d.year, d.month - 1, d.day
            ).show()
        }
        return issue
    }

    override fun onNoteClick(position: Int) {
        // The position is passed on as it stands, so it must match the row's index in the
        // viewModel's report.
        val flow = (context as GoodsActivity).viewModel.getFlowByItem(position)
        // An item that is not valid means the row has no flow, so a message is shown instead of a
        // dialog.
        if(flow.item.isValid()) {
            val dialog =
                MADB_Flow(flow, reportBalance.dateStart, reportBalance.dateEnd)
            dialog.show((context as GoodsActivity).supportFragmentManager, "")
        } else
            Toast
                .makeText(context as GoodsActivity, CustomApplication.resources.getString(R.string.no_flow_goods), Toast.LENGTH_LONG)
                .show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initRecyclerView must run first, because addDataSet uses the adapter it creates.
        initRecyclerView()
        addDataSet()
    }

    fun addDataSet() {
        // The currency comes from the company held by the application.
        val currency = ((context as GoodsActivity)?.application as CustomApplication).company.currency
        goodsBalanceAdapter.currency = currency
        goodsBalanceAdapter.submitList(reportBalance.rowList)
        // Rebinds every row, so a new currency also shows on rows whose data did not change.
        goodsBalanceAdapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        val recyclerView = binding.rvResidue
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Passing this as the listener sends row taps to onNoteClick.
        goodsBalanceAdapter = GoodsBalanceAdapter(this)
        recyclerView.adapter = goodsBalanceAdapter
    }
}
