/*
 * Shows debts as rows with the firm name from each debt's contract and an editable amount, using
 * the bank cell layout. The amount is not reported while typing but only on focus changes: each
 * time a field gains or loses focus, its current text goes to setRelation with the row position.
 * Because binding does not change focus, setting the text in bind reports nothing.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.databinding.CellPrimaryDataBankBinding

class DebtAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<DebtAdapter.ViewHolder>() {

    var items: ArrayList<PrimaryData.Debt> = ArrayList()

    class ViewHolder(
        itemView: CellPrimaryDataBankBinding,
        mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        val item_name: TextView = itemView.itemName
        val item_total: TextInputEditText = itemView.etPrice
        var mOnNoteListener: OnNoteListener? = mOnNoteListener

        init {
            itemView.root.setOnClickListener(this)
            // Captured so the lambda reads this holder's field and position at the moment focus
            // changes.
            val holder = this

            // hasFocus is not checked, so focusing a field reports its current text too, not only
            // leaving it.
            item_total.setOnFocusChangeListener { view, hasFocus ->
                var sum = 0f
                // Text that is not a float, such as "" or ".", throws and leaves sum at 0f, so
                // clearing the field and leaving it reports 0.
                try {
                    sum = holder.item_total.text.toString().toFloat()
                }catch (e:Exception){

                }
                if (mOnNoteListener != null){
                    mOnNoteListener?.setRelation(
                        sum,
                        holder.adapterPosition
                    )
                }
            }
        }

        fun bind(item: PrimaryData.Debt) {
            this.item_name.text = item.contract.firm.name
            this.item_total.setText(item.value.toString())
        }

        override fun onClick(view: View?) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellPrimaryDataBankBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), mOnNoteListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    public fun submitList(list: ArrayList<PrimaryData.Debt>) {
        this.items = list
    }

    public interface OnNoteListener {
        fun setRelation(sum: Float, position: Int) {}
    }
}
