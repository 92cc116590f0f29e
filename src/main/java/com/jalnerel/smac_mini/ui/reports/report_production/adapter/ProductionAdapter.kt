/*
 * Shows a list of RowResReport rows in a RecyclerView, each as a name and a money amount.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder passes the row at the given
 * position to ViewHolder.bind. submitList swaps the whole backing list and calls no notify method,
 * so the caller has to trigger the redraw.
 */
package com.jalnerel.smac_mini.ui.reports.report_production.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.context.reports.ReportProduction.RowItemReport.RowResReport
import com.jalnerel.smac_mini.databinding.ItemReportProductionBinding
import com.jalnerel.smac_mini.models.MyVF

class ProductionAdapter(private val mOnNoteListener: OnNoteListener) : RecyclerView.Adapter<ProductionAdapter.ViewHolder>() {

    /**
     * Backing rows for the list; getItemCount reads its size, so an empty list shows no items.
     */
    var resources: ArrayList<RowResReport> = ArrayList<RowResReport>()

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemReportProductionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return resources.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = resources[position]
        holder.bind(o)
    }

    fun submitList(list: ArrayList<RowResReport>) {
        resources = list
    }

    class ViewHolder(userView: ItemReportProductionBinding) : RecyclerView.ViewHolder(userView.root), View.OnClickListener {
        val name: TextView
        val cost: TextView

        init {
            name = userView.reportName
            cost = userView.reportCost
            itemView.setOnClickListener(this)
        }

        fun bind(resource: RowResReport) {
            // Uses the linked item's name when an item is present; otherwise it falls back to
            // description, which must then be non-null or the !! throws.
            name.text = if (resource.item != null) resource.item!!.name else resource.description!!
            // With an item, the amount is formatted in that item's currency; without one, the
            // single-argument toMoneyFormat overload is used.
            cost.text = if (resource.item != null) MyVF.toMoneyFormat(resource.value, resource.item!!.currency) else MyVF.toMoneyFormat(resource.value)
        }

        override fun onClick(v: View?) {
        }
    }
}
