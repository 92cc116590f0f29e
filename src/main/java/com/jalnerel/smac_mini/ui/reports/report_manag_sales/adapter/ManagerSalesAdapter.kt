/*
 * Shows sales report rows in a RecyclerView, one item_report layout per row. The row list comes in
 * through submitList and is read by getItemCount and onBindViewHolder. Each bind fills in the
 * name, the quantity with its unit, and money amounts formatted in the currency of the row's own
 * item. Cost and profit lines appear only for rows whose cost is not zero.
 */
package com.jalnerel.smac_mini.ui.reports.report_manag_sales.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportSales
import com.jalnerel.smac_mini.databinding.ItemReportBinding
import com.jalnerel.smac_mini.models.MyVF

class ManagerSalesAdapter(private var mOnNoteListener: OnNoteListener)
    : RecyclerView.Adapter<ManagerSalesAdapter.ViewHolder>() {

    var sales: ArrayList<ReportSales.RowReport> = ArrayList()

    /**
     * The default body means an implementer does not have to override onNoteClick.
     */
    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }

    /**
     * The holder keeps its TextViews from the binding, so that bind can refill them each time
     * RecyclerView recycles the holder for another row.
     */
    class ViewHolder(userView: ItemReportBinding)
        : RecyclerView.ViewHolder(userView.root), View.OnClickListener {
        val sale_name: TextView = userView.reportName
        val sale_quantity: TextView = userView.reportQuantity
        val sale_summary: TextView = userView.reportSummary
        val sale_cost: TextView = userView.reportCost
        val sale_profit: TextView = userView.reportProfit

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {}

        @SuppressLint("SetTextI18n")
        fun bind(sales: ReportSales.RowReport) {
            sale_name.text = sales.name

            // The text is the label, then ": ", the quantity, a space and the unit; a row with
            // quantity 3 and unit "kg" ends in ": 3 kg".
            sale_quantity.text =
                CustomApplication.resources.getString(R.string.quantity) + ": " + sales.quantity + " " + sales.unit

            sale_summary.text = CustomApplication.resources.getString(R.string.sum) + " " +
                    MyVF.toMoneyFormat(sales.sum, sales.item.currency)

            // Cost and profit are only shown when a cost is known
            if (sales.cost != 0f) {
                sale_cost.visibility = View.VISIBLE
                sale_profit.visibility = View.VISIBLE

                sale_cost.text = CustomApplication.resources.getString(R.string.cost) + ": " +
                        MyVF.toMoneyFormat(sales.cost, sales.item.currency)

                sale_profit.text = CustomApplication.resources.getString(R.string.profit) + ": " +
                        MyVF.toMoneyFormat(sales.profit, sales.item.currency)
            } else {
                // Hiding both views here matters because a recycled holder keeps the visibility
                // left by the row it showed before; without this, a zero-cost row could show a
                // cost line.
                sale_cost.visibility = View.GONE
                sale_profit.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemReportBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sales: ReportSales.RowReport = sales[position]

        holder.bind(sales)
    }

    /**
     * This only replaces the list reference and does not notify RecyclerView, so the caller has to
     * notify the adapter for the new rows to appear. The list is kept rather than copied, so later
     * changes to salesList show up here as well.
     */
    fun submitList(salesList: ArrayList<ReportSales.RowReport>) {
        sales = salesList
    }
}
