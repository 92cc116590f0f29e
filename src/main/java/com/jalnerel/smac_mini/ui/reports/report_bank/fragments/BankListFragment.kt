/*
 * Shows one bank report as a start and end balance in the account's currency above a list of
 * report rows. onCreateView finds the views, sets up the RecyclerView with a BankReportAdapter,
 * and then fills everything from reportBank. addDataSet can be called again with another report to
 * refresh the same views. The report is either the one passed to the constructor or the one held
 * by the BankReportActivity's view model.
 */
package com.jalnerel.smac_mini.ui.reports.report_bank.fragments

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
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity
import com.jalnerel.smac_mini.ui.reports.report_bank.adapter.BankReportAdapter

class BankListFragment(given: ReportBank? = null) : Fragment(), BankReportAdapter.OnNoteListener{
    // The system rebuilds the fragment without arguments after a rotation or restore; it then
    // shows the report its screen holds.
    val reportBank by lazy { given ?: (requireActivity() as BankReportActivity).viewModel.report }
    /**
     * These lateinit views are assigned in onCreateView. Calling addDataSet before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var block_start: TextView
    lateinit var block_end: TextView
    lateinit var rv_report: RecyclerView
    private lateinit var bankReportAdapter: BankReportAdapter

    override fun onNoteClick(i: Int) {
        super.onNoteClick(i)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bank_list, container, false)

        block_start = view.findViewById(R.id.block_start)
        block_end = view.findViewById(R.id.block_end)
        rv_report = view.findViewById(R.id.rv_report)
        // This must run before addDataSet, which uses bankReportAdapter.
        initRecyclerView()
        // Fills the views from reportBank, so the list shows that report's current rows each time
        // the view is recreated.
        addDataSet(reportBank)

        return view
    }

    fun initRecyclerView() {
        rv_report.layoutManager = LinearLayoutManager(this.context)
        bankReportAdapter = BankReportAdapter(this)
        rv_report.adapter = bankReportAdapter
    }

    fun addDataSet(report: Report) {
        // Any Report that is not a ReportBank makes this cast throw ClassCastException.
        val bank = report as ReportBank
        // Both balances are formatted with the selected account's currency, not with a default
        // one.
        block_start.text = CustomApplication.resources.getString(R.string.start_balance) + ": " +
                MyVF.toMoneyFormat(
            bank.startBalance, bank.account.currency)

        block_end.text = CustomApplication.resources.getString(R.string.end_balance) + ": " +
                MyVF.toMoneyFormat(
            bank.endBalance, bank.account.currency)

        bankReportAdapter.submitList(bank.list)
        // A full rebind is needed because the adapter's list reference was replaced, not edited in
        // place.
        bankReportAdapter.notifyDataSetChanged()
    }
}
