/*
 * Lists the operations of an ID transfer document, each row showing an item name and an editable
 * quantity. submitList swaps in the given list without copying it, and bind shows each quantity
 * through MyVF.toMoneyFormat. Edits are not written into the list here: each row instead reports
 * its position and parsed quantity to OnIDOperationListener.setQuantity when its field changes
 * focus. Row taps go to onIDOperationClick.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.databinding.ItemIdTransferDocBinding
import com.jalnerel.smac_mini.models.MyVF

class IDTransferDocAdapter(private val mOnIDOperationListener: OnIDOperationListener) :
    RecyclerView.Adapter<IDTransferDocAdapter.ViewHolder>(), Filterable {

    var idOperations: ArrayList<IDOperation>

    init {
        idOperations = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemIdTransferDocBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), mOnIDOperationListener
        )
    }

    override fun getItemCount(): Int {
        return idOperations.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(idOperations[position])
    }

    /**
     * Replaces the reference only, so from then on the adapter reads the caller's list directly.
     */
    fun submitList(idOperationsList: ArrayList<IDOperation>) {
        idOperations = idOperationsList
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    class ViewHolder(
        itemView: ItemIdTransferDocBinding,
        mOnIDOperationListener: OnIDOperationListener?
    ) : RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        var mOnIDOperationListener: OnIDOperationListener?
        val id_operation_item: TextView = itemView.idName
        /**
         * Its text is parsed back with MyVF.fromMoneyFormatFloat, the counterpart of the formatter
         * used in bind.
         */
        val id_operation_quantity: EditText = itemView.idQuantity

        init {
            itemView.root.setOnClickListener(this)
            this.mOnIDOperationListener = mOnIDOperationListener
            // Reports the entered quantity whenever the field gains or loses focus
            id_operation_quantity.onFocusChangeListener =
                View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                    mOnIDOperationListener!!.setQuantity(
                        absoluteAdapterPosition,
                        MyVF.fromMoneyFormatFloat(
                            id_operation_quantity.text.toString()
                        )
                    )
                }
        }

        override fun onClick(v: View?) {
            // Skips NO_POSITION, which is reported while the holder is detached or its row is
            // being updated.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnIDOperationListener?.onIDOperationClick(absoluteAdapterPosition)
        }

        /**
         * Sets the quantity text on every bind, replacing whatever a recycled holder's field last
         * showed.
         */
        fun bind(idOperationDoc: IDOperation) {
            id_operation_item.text = idOperationDoc.item.name
            id_operation_quantity.setText(
                MyVF.toMoneyFormat(idOperationDoc.quantity).toString()
            )
        }
    }

    interface OnIDOperationListener {
        fun onIDOperationClick(position: Int) {}
        /**
         * setQuantity has no default body, so every listener must handle quantity changes, while
         * the click callback is optional.
         */
        fun setQuantity(position: Int, quantity: Float)
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {}
}
