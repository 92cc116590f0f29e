/*
 * Lists the operations of one write-off document, showing for each row the item and unit, the
 * write-off quantity and the allowed quantity, and lets the list be narrowed by item name.
 * submitList keeps list as the shown list and listSearch as a copy that the filter searches.
 * publishResults refills list in place. Row taps reach the listener as a position in the list as
 * currently filtered.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.databinding.ItemIdDocumentDocumentBinding
import com.jalnerel.smac_mini.models.MyVF

import java.util.Locale

class IDWriteOffDocAdapter(private var mOnIDOperationListener: OnIDOperationListener) :
    RecyclerView.Adapter<IDWriteOffDocAdapter.ViewHolder>(), Filterable {

    /**
     * The listener is nullable here although the adapter's constructor takes a non-null one, and
     * onClick still checks it.
     */
    class ViewHolder(itemView: ItemIdDocumentDocumentBinding, var mOnIDOperationListener: OnIDOperationListener?):
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener{

        val id_operation_item: TextView = itemView.idDocumentDocumentName
        val id_operation_quantity: TextView = itemView.idDocumentDocumentQuantity
        val id_operation_quantityW: TextView = itemView.idDocumentDocumentQuantityWarehouse

        init {
            itemView.root.setOnClickListener(this)
        }

        /**
         * A tap while the holder has no adapter position (NO_POSITION) is dropped.
         */
        override fun onClick(v: View?) {
            val position = absoluteAdapterPosition
            if (mOnIDOperationListener != null && position != RecyclerView.NO_POSITION){
                mOnIDOperationListener!!.onIDOperationClick(position)
            }
        }

        /**
         * Both quantities go through MyVF.toMoneyFormat and get localized labels from
         * CustomApplication.resources.
         */
        fun bind(idOperationDoc: IDOperation){
            id_operation_item.text = "${idOperationDoc.item.name}, ${idOperationDoc.item.unit.name}"
            id_operation_quantity.text = "${CustomApplication.resources.getString(R.string.quantity_writeoff)}: ${MyVF.toMoneyFormat(idOperationDoc.quantity)}"
            id_operation_quantityW.text = "${CustomApplication.resources.getString(R.string.allow)}: ${MyVF.toMoneyFormat(idOperationDoc.quantityWarehouse)}"
        }
    }

    var list: ArrayList<IDOperation> = arrayListOf()
    var listSearch: ArrayList<IDOperation> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIdDocumentDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnIDOperationListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * Filtering clears list, so listSearch must be a separate copy for later queries to see every
     * operation.
     */
    fun submitList(idOperationsList: ArrayList<IDOperation>) {
        list = idOperationsList
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter? {
        return itemsFilter
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {}

    private val itemsFilter: Filter = object : Filter() {
        // Case-insensitive substring match on item.item.name only. For example, the query " Salt "
        // becomes "salt" and keeps an item named "Rock Salt". An all-space query passes the length
        // check but trims to empty, so every item is kept.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<IDOperation> = arrayListOf()
            if (constraint.length == 0) {
                filteredList.addAll(listSearch)
            } else {
                val filterReq = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (item.item.name.lowercase(Locale.ROOT).contains(filterReq)){
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // Clears and refills list in place, then redraws all rows.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll(results.values as ArrayList<IDOperation>)
            notifyDataSetChanged()
        }
    }

    /**
     * The single method has an empty default, so an implementation may ignore taps.
     */
    interface OnIDOperationListener {
        fun onIDOperationClick(position: Int) {}
    }
}
