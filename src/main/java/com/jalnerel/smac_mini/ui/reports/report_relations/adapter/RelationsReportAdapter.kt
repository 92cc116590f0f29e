/*
 * Binds relations report rows into RecyclerView items, reusing the goods balance item layout. Each
 * item shows the contract's firm and currency names and the end balance labelled as credit or
 * debit. The layout's other three text fields are hidden. Rows arrive through submitList, which
 * does not notify, so the caller must trigger the redraw.
 */
package com.jalnerel.smac_mini.ui.reports.report_relations.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportRelations
import com.jalnerel.smac_mini.databinding.ItemGoodsBalanceBinding
import com.jalnerel.smac_mini.models.MyVF
import java.util.ArrayList

class RelationsReportAdapter(private var mOnNoteListener: OnNoteListener) : RecyclerView.Adapter<RelationsReportAdapter.ViewHolder>() {

    /**
     * Holds the caller's own list, not a copy, so changes the caller makes to it appear on the
     * next rebind.
     */
    var sales = ArrayList<ReportRelations.RowReport>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemGoodsBalanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return sales.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sale: ReportRelations.RowReport = sales[position]
        holder.bind(sale)
    }

    fun submitList(salesList: ArrayList<ReportRelations.RowReport>) {
        sales = salesList
    }

    class ViewHolder(userView: ItemGoodsBalanceBinding) : RecyclerView.ViewHolder(userView.root), View.OnClickListener {
        val sale_name: TextView = userView.gbName
        /**
         * gbSalary is reused to show the end balance. The remaining value views are hidden in
         * bind.
         */
        val sale_start: TextView = userView.gbSalary
        val sale_income: TextView = userView.gbTaxes
        val sale_outcome: TextView = userView.gbPaid
        val sale_end: TextView = userView.gbBalance

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(row: ReportRelations.RowReport) {
            // Joins firm and currency names with a comma. In the balance line, end = 200 shows
            // credit 200 and end = -150 shows debit 150. End = 0 also falls to debit and shows
            // zero.
            sale_name.text = row.contract.firm.name + ", " + row.contract.currency.name

            // A positive end balance is shown as credit, otherwise the negated value as debit
            sale_start.text = if(row.end > 0) CustomApplication.resources.getString(R.string.credit) + ": " + MyVF.toMoneyFormat(row.end, row.contract.currency) else
                              CustomApplication.resources.getString(R.string.debit) + ": " + MyVF.toMoneyFormat( - row.end, row.contract.currency)

            // These views are hidden on every bind, so recycled holders never show stale values in
            // them.
            sale_income.visibility = View.GONE
            sale_outcome.visibility = View.GONE
            sale_end.visibility = View.GONE
        }

        override fun onClick(v: View?) {
        }
    }

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }
}
