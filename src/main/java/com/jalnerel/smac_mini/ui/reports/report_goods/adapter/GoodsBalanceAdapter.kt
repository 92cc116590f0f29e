/*
 * Binds goods balance report rows to a RecyclerView, one card per row, showing name, price,
 * quantity with unit and sum. The rows and the currency are mutable fields that the caller sets.
 * submitList only swaps the list reference, so the caller must trigger the adapter's notify calls
 * itself. A row tap reaches OnNoteListener as the row's adapter position. Rows with a negative
 * quantity get a highlight tint.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.databinding.ItemGoodsResidueBinding
import com.jalnerel.smac_mini.models.MyVF
import java.util.ArrayList

/**
 * A null listener leaves rows clickable but reports no taps.
 */
class GoodsBalanceAdapter(private var mOnNoteListener: OnNoteListener?) : RecyclerView.Adapter<GoodsBalanceAdapter.ViewHolder>() {
    var rows: ArrayList<ReportBalance.RowReport> = ArrayList()
    /**
     * One currency formats price and sum for every row.
     */
    var currency: Currency = Currency()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToParent is false because RecyclerView attaches the view itself.
        val binding = ItemGoodsResidueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(rows[position], currency)
    }

    fun submitList(gnsList: ArrayList<ReportBalance.RowReport>) {

        // Keeps the caller's list without copying it and without notifying, so later changes to
        // that list show only after a notify call.
        this.rows = gnsList
    }

    //============================================================================================
    class ViewHolder(itemView: ItemGoodsResidueBinding, var mOnNoteListener: OnNoteListener?) : RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        val r_name: TextView = itemView.grName
        val r_price: TextView = itemView.grPrice
        val r_quantity: TextView = itemView.grQuantity
        val r_summ: TextView = itemView.grSummary
        ///////////////////////////////////////////////////////////////////////////
        init {
          // The whole row root takes clicks, not a single child view.
          itemView.root.setOnClickListener(this)
        }
        //=========================================================================================
        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION while the holder is removed or awaiting layout, and
            // such taps are dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }
        //=========================================================================================
        fun bind(itemStockBalance: ReportBalance.RowReport, currency: Currency){

            r_name.text = itemStockBalance.nameItem
            // Price and sum use the currency; quantity is formatted without it and is followed by
            // the item's unit name.
            r_price.text= CustomApplication.resources.getString(R.string.price)+": "+MyVF.toMoneyFormat(itemStockBalance.price,currency)
            //--------------------------------------------------
            r_quantity.text=CustomApplication.resources.getString(R.string.quantity)+
                    ": "+MyVF.toMoneyFormat(itemStockBalance.quantity)+" "+itemStockBalance.item.unit.name
            //--------------------------------------------------
            r_summ.text = CustomApplication.resources.getString(R.string.sum)+" "+MyVF.toMoneyFormat(itemStockBalance.sum,currency)
            // Both branches set the tint, so a recycled view never keeps a previous row's
            // highlight; a zero quantity counts as normal.
            if(itemStockBalance.quantity <0) //TODO уточнить как FrameLayout работает
                itemView.background.setTint(CustomApplication.resources.getColor(R.color.colorWrongHighLight))
            else
                itemView.background.setTint(CustomApplication.resources.getColor(R.color.colorBackground))

        }
        //=========================================================================================
        //=========================================================================================
    }
    //=============================================================================================
    //=============================================================================================
    //=============================================================================================
    interface OnNoteListener{
        /**
         * The empty default body lets implementers leave onNoteClick out.
         */
        fun onNoteClick(position: Int) {}
    }
    //=============================================================================================
}
