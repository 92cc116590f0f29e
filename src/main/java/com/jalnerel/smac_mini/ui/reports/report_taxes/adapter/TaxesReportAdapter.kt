/*
 * Displays tax report rows in a RecyclerView list, one item per ReportTax.RowReport. The caller
 * hands rows in through submitList, getItemCount and onBindViewHolder read that list by position,
 * and each ViewHolder fills a reused goods-balance item layout with the tax name and the signed
 * balance, hiding the fields this report does not need.
 */
package com.jalnerel.smac_mini.ui.reports.report_taxes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportTax
import com.jalnerel.smac_mini.databinding.ItemGoodsBalanceBinding
import com.jalnerel.smac_mini.models.MyVF

class TaxesReportAdapter(private val mOnNoteListener: OnNoteListener?,
                          var currency: Currency,
)
    : RecyclerView.Adapter<TaxesReportAdapter.ViewHolder>() {
    /**
     * Backing rows for the list; its size is the item count and each index maps to one bound row.
     */
    var sales: ArrayList<ReportTax.RowReport> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGoodsBalanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, currency)
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = sales[position]
        holder.bind(o)
    }

    /**
     * Swaps in the given list as the new data source; the adapter holds that same list object, not
     * a copy.
     */
    fun submitList(list: ArrayList<ReportTax.RowReport>) {
        sales = list
    }

    /**
     * Holds the five text views of the goods-balance item binding, of which bind fills only the
     * first two.
     */
    class ViewHolder(userView: ItemGoodsBalanceBinding, var currency: Currency) :
        RecyclerView.ViewHolder(userView.root), View.OnClickListener {
        val sale_name: TextView = userView.gbName
        val sale_start: TextView = userView.gbSalary
        val sale_income: TextView = userView.gbTaxes
        val sale_outcome: TextView = userView.gbPaid
        val sale_end: TextView = userView.gbBalance


        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The label is the tax name, taken from corporateTax when present, else from salaryTax,
         * else left blank after the colon.
         */
        fun bind(row: ReportTax.RowReport) {
            sale_name.text = CustomApplication.resources.getString(R.string.tax) + ": " + (
                    if (row.corporateTax != null) {
                        row.corporateTax!!.name
                    } else if (row.salaryTax != null) {
                        row.salaryTax!!.name
                    } else ""
                    )

            // Positive balance is shown as credit, otherwise as debit with the sign removed
            sale_start.text = if (row.end>0f) CustomApplication.resources.getString(R.string.credit) + ": " +
                    MyVF.toMoneyFormat(row.end) + " "
            else CustomApplication.resources.getString(R.string.debit) + ": " +
                    MyVF.toMoneyFormat(-row.end) + " "
            // The shared item layout has five text fields, but this report shows only the name and
            // the balance, so the other three are hidden on every bind.
            sale_income.visibility = View.GONE
            sale_outcome.visibility = View.GONE
            sale_end.visibility = View.GONE
        }

        override fun onClick(view: View?) {
        }
    }

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }
}
