/*
 * A RecyclerView adapter lists cash report rows, each showing the flow name and one signed sum.
 * Rows come from the sales list and are bound by position. Each holder registers itself as its own
 * click listener.
 */
package com.jalnerel.smac_mini.ui.reports.report_cash.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.databinding.ItemReportBinding
import com.jalnerel.smac_mini.models.MyVF

class CashReportAdapter(
        private var mOnNoteListener: OnNoteListener
        ) :
        RecyclerView.Adapter<CashReportAdapter.ViewHolder>() {
    /**
     * Replaced as a whole by submitList; getItemCount and onBindViewHolder read it directly.
     */
    var sales = ArrayList<ReportCash.RowReport>()

    class ViewHolder(userView: ItemReportBinding ) : RecyclerView.ViewHolder(userView.root),
        View.OnClickListener {
        val sale_name: TextView = userView.reportName
        val sale_summary: TextView = userView.reportSummary

        init {
            itemView.setOnClickListener(this)
        }

         fun bind(row: ReportCash.RowReport) {

             sale_name.text = row.flow.name
             // Income is shown as is, otherwise the outcome as a negative amount
             var f=if(row.income!=0f)row.income else -row.outcome
             // The label comes from the application-wide resources, not from the item view's
             // context.
             sale_summary.text = CustomApplication.resources.getString(R.string.sum) +" "+ MyVF.toMoneyFormat(f)

         }

        override fun onClick(v: View) {

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemReportBinding =ItemReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind( sales[position])
    }

    interface OnNoteListener {
        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onNoteClick(position: Int) {}
    }
    /**
     * The passed list is kept as is and no notify call is made, so rows change on screen only
     * after the RecyclerView is told or rebinds.
     */
    fun submitList(list: ArrayList<ReportCash.RowReport>) {
        sales = list
    }

}
