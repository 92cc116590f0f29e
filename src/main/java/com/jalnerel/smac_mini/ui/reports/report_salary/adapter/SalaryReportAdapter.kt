/*
 * Turns the rows of a salary report into list items showing each worker's salary, taxes, amount
 * paid and balance. The activity fills it through submitList and then triggers a redraw. Each
 * ViewHolder formats amounts with the currency it was created with and labels them from string
 * resources.
 */
package com.jalnerel.smac_mini.ui.reports.report_salary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportSalary
import com.jalnerel.smac_mini.databinding.ItemGoodsBalanceBinding
import com.jalnerel.smac_mini.models.MyVF

import kotlin.math.abs

class SalaryReportAdapter(private val mOnNoteListener: OnNoteListener?, var currency: Currency) :
    RecyclerView.Adapter<SalaryReportAdapter.ViewHolder>() {
    /**
     * Holds whatever list was last passed to submitList; getItemCount and binding read it
     * directly.
     */
    var sales: ArrayList<ReportSalary.RowReport> = ArrayList();

    interface OnNoteListener {
        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onNoteClick(position: Int) { }
    }

    /**
     * The currency is copied in when the holder is created, so changing the adapter's currency
     * later affects only holders created afterwards.
     */
    class ViewHolder(userView: ItemGoodsBalanceBinding, var currency: Currency) : RecyclerView.ViewHolder(userView.root),
        View.OnClickListener {
        val sd_name: TextView
        val sd_salary: TextView
        val sd_taxes: TextView
        val sd_paid: TextView
        val sd_balance: TextView

        init {
            sd_name = userView.gbName
            sd_salary = userView.gbSalary
            sd_taxes = userView.gbTaxes
            sd_paid = userView.gbPaid
            sd_balance = userView.gbBalance

            itemView.setOnClickListener(this)
        }

        fun bind(row: ReportSalary.RowReport) {
            sd_name.text = row.worker.toString()
            sd_salary.text = CustomApplication.resources.getString(R.string.menu_sd) + ": " + MyVF.toMoneyFormat(
                row.totalSalary,
                currency
            )
            sd_taxes.text = CustomApplication.resources.getString(R.string.taxes) + ": " + MyVF.toMoneyFormat(
                row.fromSalary,
                currency
            )
            sd_paid.text = CustomApplication.resources.getString(R.string.paid) + ": " + MyVF.toMoneyFormat(
                row.paid,
                currency
            )
            // A zero or positive end is shown as debt; a negative one is shown as overpaid with
            // its sign dropped, so an end of -150 appears as overpaid 150 in the given currency.
            sd_balance.text = if (row.end >= 0) {
                CustomApplication.resources.getString(R.string.debt) + ": " + MyVF.toMoneyFormat(row.end, currency)
            } else {
                CustomApplication.resources.getString(R.string.overpaid) + ": " + MyVF.toMoneyFormat(abs(row.end), currency)
            }
        }

        override fun onClick(v: View?) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGoodsBalanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding, currency)
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sales[position])
    }

    /**
     * Keeps the caller's list as is and sends no change notice, so the caller has to notify the
     * adapter itself.
     */
    fun submitList(list: ArrayList<ReportSalary.RowReport>) {
        sales = list
    }
}
