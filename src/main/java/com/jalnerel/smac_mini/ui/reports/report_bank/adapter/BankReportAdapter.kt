/*
 * Shows a bank report's rows in a RecyclerView, one item per ReportBank.RowReport with the flow's
 * name and a signed money sum. The whole list is replaced through submitList, and each ViewHolder
 * writes one row's name and amount into an inflated ItemReportBinding.
 */
package com.jalnerel.smac_mini.ui.reports.report_bank.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.databinding.ItemReportBinding
import com.jalnerel.smac_mini.models.MyVF

class BankReportAdapter(private var mOnNoteListener: OnNoteListener) : RecyclerView.Adapter<BankReportAdapter.ViewHolder>()
{
    interface OnNoteListener
    {
        fun onNoteClick(position: Int){}
    }

    /**
     * Read by getItemCount and onBindViewHolder. It is replaced by reference, so later changes to
     * the caller's list show up on the next rebind.
     */
    var sales = ArrayList<ReportBank.RowReport>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding = ItemReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = sales.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sales[position])
    }

    /**
     * Only swaps the list. The caller must then call notifyDataSetChanged for the RecyclerView to
     * redraw, as addDataSet does.
     */
    fun submitList(salesList: ArrayList<ReportBank.RowReport>) {
        sales = salesList
    }

    class ViewHolder(userView: ItemReportBinding) : RecyclerView.ViewHolder(userView.root), View.OnClickListener {
        val sale_name = userView.reportName
        val sale_summary = userView.reportSummary

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(row: ReportBank.RowReport) {
            sale_name.text = row.flow.name

            // Income rows show the income, otherwise the outcome as a negative amount
            val f = if (row.income != 0.0f) row.income else -row.outcome
            // With income 0 and outcome 50, f is -50. The sum label and the formatted amount are
            // joined with one space.
            sale_summary.text = CustomApplication.resources.getString(R.string.sum) + " " +
                    MyVF.toMoneyFormat(f)
        }

        override fun onClick(v: View?) {

        }
    }
}
