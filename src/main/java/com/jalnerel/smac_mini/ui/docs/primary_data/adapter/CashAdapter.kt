/*
 * Shows cash registers as rows with the register name and an editable amount, reusing the bank
 * cell layout, and passes each typed amount to the listener given in the constructor. submitList
 * swaps in the caller's list, onCreateViewHolder hands that listener to every holder, and
 * onBindViewHolder fills a holder from items by position. No notify call follows submitList, so
 * the caller must notify the adapter to see new rows.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.databinding.CellPrimaryDataBankBinding

class CashAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<CashAdapter.ViewHolder>() {

    /**
     * Indexed in onBindViewHolder and counted by getItemCount; submitList replaces it by
     * reference, without copying.
     */
    var items: ArrayList<PrimaryData.MoneyCash> = ArrayList()

    class ViewHolder(
        itemView: CellPrimaryDataBankBinding,
        mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        val item_name: TextView = itemView.itemName
        val item_price: TextInputEditText = itemView.etPrice
        var mOnNoteListener: OnNoteListener? = mOnNoteListener

        init {
            itemView.root.setOnClickListener(this)

            item_price.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // Empty text is skipped, so clearing the field reports nothing and the listener
                // keeps the last value. Text that is not yet a number, such as "." or "-", is
                // skipped too; other text goes through toFloatOrNull, e.g. "7" reports 7.0.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val value = s.toString().toFloatOrNull()
                    if (value != null) {
                        // adapterPosition is read at the time of the change, so a recycled holder
                        // reports the row it is bound to now.
                        mOnNoteListener?.setCash(
                            value,
                            adapterPosition
                        )
                    }
                }
            })
        }

        // setText fires the watcher, so each bind also sends the stored value to setCash for this
        // row.
        fun bind(item: PrimaryData.MoneyCash) {
            this.item_name.text = item.cashReg.name
            this.item_price.setText(item.value.toString())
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

    public fun submitList(list: ArrayList<PrimaryData.MoneyCash>) {
        this.items = list
    }

    /**
     * setCash has an empty default body, so implementers may leave it out.
     */
    public interface OnNoteListener {
        fun setCash(sum: Float, position: Int) {}
    }
}
