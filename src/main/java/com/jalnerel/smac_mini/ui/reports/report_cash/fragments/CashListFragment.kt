/*
 * Shows a cash-register report: the start and end balances, formatted in the register's currency,
 * appear in two text views, and the report's rows fill a vertical list. onCreateView binds the
 * three views, then builds the list adapter, then fills everything from the report, which is read
 * on first use.
 */
package com.jalnerel.smac_mini.ui.reports.report_cash.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity
import com.jalnerel.smac_mini.ui.reports.report_cash.adapter.CashReportAdapter

/**
 * Список к/с
 */
class CashListFragment(given: ReportCash? = null) : Fragment(), CashReportAdapter.OnNoteListener {
    // The system rebuilds the fragment without arguments after a rotation or restore; it then
    // shows the report its screen holds.
    val report by lazy { given ?: (requireActivity() as CashReportActivity).viewModel.report }

    lateinit var block_start: TextView
    lateinit var block_end: TextView
    lateinit var rv_report: RecyclerView

    private lateinit var cashReportAdapter: CashReportAdapter
    var index: Int? = 0

    /**
     * Uses a vertical LinearLayoutManager and registers this fragment as the adapter's note
     * listener; each call replaces the previous adapter.
     */
    fun initRecyclerView() {
        rv_report.layoutManager = LinearLayoutManager(context)
        cashReportAdapter = CashReportAdapter(this)
        rv_report.adapter = cashReportAdapter
    }

    fun addDataSet() {
        // Each balance line is the localized label, a colon and the amount, formatted by MyVF with
        // the register's currency.
        block_start.text = CustomApplication.resources.getString(R.string.start_balance) +
                ": " + MyVF.toMoneyFormat(report.startBalance, report.cash.currency)
        block_end.text = CustomApplication.resources.getString(R.string.end_balance) +
                ": " + MyVF.toMoneyFormat(report.endBalance, report.cash.currency)
        cashReportAdapter.submitList(report.list)
        cashReportAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_bank_list, container, false)
        block_start = view.findViewById(R.id.block_start)
        block_end = view.findViewById(R.id.block_end)
        rv_report = view.findViewById(R.id.rv_report)
        // Must run before addDataSet, which reads the lateinit adapter and would throw if it were
        // still unset.
        initRecyclerView()
        addDataSet()
        return view
    }
}
