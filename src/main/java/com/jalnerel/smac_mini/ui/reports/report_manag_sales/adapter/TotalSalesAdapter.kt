/*
 * Shows one row per manager with a name and a sales total, and formats every total in the
 * adapter's single currency. Rows come in through submitList. A click on a row is passed to the
 * listener given to the constructor as that row's adapter position.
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
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportSalesSummary
import com.jalnerel.smac_mini.databinding.ItemReportBinding
import com.jalnerel.smac_mini.models.MyVF

class TotalSalesAdapter(private var mOnNoteListener: OnNoteListener)
    : RecyclerView.Adapter<TotalSalesAdapter.ViewHolder>() {

    var sales: ArrayList<ReportSalesSummary.ManagersResult> = ArrayList()

    /**
     * Each holder copies this value when onCreateViewHolder builds it, so it must be set before
     * the rows are first laid out. Holders built earlier keep the currency they were created with.
     */
    var currency: Currency = Currency()

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }

    class ViewHolder(
        userView: ItemReportBinding,
        var mOnNoteListener: OnNoteListener?,
        var currency: Currency
    )
        : RecyclerView.ViewHolder(userView.root), View.OnClickListener {

        val sale_name: TextView = userView.reportName
        val sale_summary: TextView = userView.reportSummary

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // absoluteAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed; such clicks are not passed to the listener.
            val position = absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // The adapter always passes its own non-null listener into the holder, so the
            // assertion holds for holders built by onCreateViewHolder.
            mOnNoteListener!!.onNoteClick(position)
        }

        @SuppressLint("SetTextI18n")
        fun bind(sales: ReportSalesSummary.ManagersResult) {
            sale_name.text = sales.name

            // Every row uses the adapter's currency, not a currency taken from the row.
            sale_summary.text = CustomApplication.resources.getString(R.string.sum) + ": " +
                    MyVF.toMoneyFormat(sales.sum, currency)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemReportBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, mOnNoteListener, currency)
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sales: ReportSalesSummary.ManagersResult = sales[position]

        holder.bind(sales)
    }

    /**
     * This only replaces the reference without notifying RecyclerView, so the caller has to
     * trigger a refresh.
     */
    fun submitList(salesList: ArrayList<ReportSalesSummary.ManagersResult>) {
        sales = salesList
    }
}
