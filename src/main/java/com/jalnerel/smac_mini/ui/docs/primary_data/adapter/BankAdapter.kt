/*
 * Shows money accounts as rows with the account name and an editable amount, and passes each typed
 * amount to the listener given in the constructor. The caller hands over a list with submitList.
 * onCreateViewHolder builds holders that share that listener, and onBindViewHolder fills a holder
 * from money by position. submitList only swaps the reference and does not notify the adapter, so
 * rows change only after the caller notifies it.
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

class BankAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<BankAdapter.ViewHolder>() {

    /**
     * Read by position in onBindViewHolder and sized by getItemCount; submitList replaces the
     * whole reference.
     */
    var money: ArrayList<PrimaryData.MoneyAccount> = ArrayList()

    /**
     * The watcher is added once per holder in init, so it stays with the view across recycling. It
     * reads adapterPosition at each change, so it names the row currently bound to this holder.
     */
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

            item_total.addTextChangedListener(object : TextWatcher {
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
                // keeps the last value. Other text goes through toFloatOrNull, e.g. "12.5" reports
                // 12.5, while text that is not yet a number (such as "." or "-") reports nothing.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        s.toString().toFloatOrNull()?.let { sum ->
                            mOnNoteListener?.setBank(
                                sum,
                                adapterPosition
                            )
                        }
                    }
                }
            })
        }

        // setText runs the watcher set up in init, so binding also reports the stored amount back
        // through setBank once its text parses as a float.
        fun bind(item: PrimaryData.MoneyAccount) {
            this.item_name.text = item.account.name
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
        val item = money[position]
        holder.bind(item)
    }

    override fun getItemCount() = money.size

    /**
     * The list is kept, not copied, so later edits the caller makes to it show up on the next
     * bind.
     */
    public fun submitList(list: ArrayList<PrimaryData.MoneyAccount>) {
        this.money = list
    }

    /**
     * setBank has an empty default body, so an implementer that ignores bank amounts need not
     * override it.
     */
    public interface OnNoteListener {
        fun setBank(sum: Float, position: Int) {}
    }
}
