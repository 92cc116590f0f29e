/*
 * Lists GSDocument operations in a RecyclerView, one row per document, showing its type, date,
 * firm name and formatted sum. The fragment supplies documents through submitList and receives row
 * taps as positions through OnNoteListener. Each row's icons, label and sum colour depend on the
 * document's sk_type.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ItemManagerOperationBinding
import com.jalnerel.smac_mini.models.MyVF

class OperationsAdapter(
    private var mOnNoteListener: OnNoteListener?,
) : RecyclerView.Adapter<OperationsAdapter.ViewHolder>() {
    /**
     * Backing list, empty until submitList replaces it; getItemCount and onBindViewHolder index
     * into it directly.
     */
    var sales = arrayListOf<GSDocument>()

    interface OnNoteListener{
        fun onNoteClick(position: Int) {} // функция фрагмента, на которую будет передаваться событие щелчка item
    }

    class ViewHolder(
        itemView: ItemManagerOperationBinding,
        var mOnNoteListener: OnNoteListener?,
    )
        : RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        val op_type: TextView = itemView.opType
        val op_name: TextView = itemView.opName
        val op_firm: TextView = itemView.opFirm
        val op_sum: TextView = itemView.opSum
        val ic_saler: AppCompatImageView = itemView.icSaler
        val ic_buyer: AppCompatImageView = itemView.icBuyer

        init {
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v:View?){
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        @SuppressLint("SetTextI18n")
        fun bind(document: GSDocument) {
            // The icons are chosen by comparing sk_type with GSDocument.Types.Buy.id, while the
            // label and sum colour below compare it with the literal 1.
            if (document.sk_type == GSDocument.Types.Buy.id) {
                ic_saler.visibility = View.VISIBLE
                ic_buyer.visibility = View.GONE
            } else {
                ic_buyer.visibility = View.VISIBLE
                ic_saler.visibility = View.GONE
            }
            op_type.text =
                "${if (document.sk_type == 1) CustomApplication.resources.getString(R.string.buy_op) else CustomApplication.resources.getString(R.string.sale_op)} "
            // The date is shown through its toString, so the format is whatever the date type
            // produces.
            op_name.text = document.date.toString()
            op_firm.text = document.contract.firm.name
            // The toMoneyFormat result is parsed as HTML in compact mode, so any markup it returns
            // is rendered as styling rather than shown as text.
            op_sum.text = HtmlCompat.fromHtml(MyVF.toMoneyFormat(document.sum, document.contract.currency), HtmlCompat.FROM_HTML_MODE_COMPACT)
            if (document.sk_type == 1) {
                // Colours are read from CustomApplication.resources, not from the row's own
                // context.
                op_sum.setTextColor(CustomApplication.resources.getColor(R.color.colorError))
            } else {
                op_sum.setTextColor(CustomApplication.resources.getColor(R.color.colorGreen))
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationsAdapter.ViewHolder {
        val binding = ItemManagerOperationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ViewHolder(binding, mOnNoteListener)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onBindViewHolder(holder: OperationsAdapter.ViewHolder, position: Int) {
        holder.bind(sales[position])
    }

    fun submitList(gnsList: ArrayList<GSDocument>) {
        // Swaps in the caller's list by reference, without copying, and makes no notify call
        // itself.
        sales = gnsList
    }
}
