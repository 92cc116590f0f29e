/*
 * Shows write-off documents in a RecyclerView and lets the user narrow them by a text query.
 * submitList installs the data: idDocuments is the list on screen, and idDocumentsSearch is a copy
 * that every filter pass searches. publishResults rewrites idDocuments in place and redraws. Each
 * row reports a tap, or the delete choice in its popup menu, to the listener as a position in the
 * list as currently filtered.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.databinding.ItemIdDocumentBinding

import java.util.Locale

class IDWriteOffAdapter(private var mOnIDDocumentListener: OnIDDocumentListener?) : RecyclerView.Adapter<IDWriteOffAdapter.ViewHolder>(), Filterable {

    class ViewHolder(itemView: ItemIdDocumentBinding, var mOnIDDocumentListener: OnIDDocumentListener?, parameters: IDDocument.ListParameters):
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener{

        val id_document_name: TextView = itemView.idDocumentName
        val id_document_date: TextView = itemView.idDocumentDate
        val id_document_warehouse: TextView = itemView.idDocumentWarehouse
        var id_document_operations: TextView = itemView.idOperations
        var img_menu: AppCompatImageView = itemView.icMenu

        init {
            itemView.root.setOnClickListener(this)
            // The popup is anchored to the whole row rather than to the menu icon, and its item
            // clicks go to onMenuItemClick below.
            img_menu.setOnClickListener { v: View? ->
                val popupMenu = PopupMenu(this@ViewHolder.itemView.context, this@ViewHolder.itemView)
                popupMenu.inflate(R.menu.menu_popup_item)
                popupMenu.gravity = Gravity.END
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.show()
            }
            // Visibility is set only once per holder, so a later change to the adapter's
            // parameters reaches only holders created afterwards.
            id_document_date.visibility = if (parameters.date) VISIBLE else GONE
            id_document_name.visibility = if (parameters.user) VISIBLE else GONE
            id_document_warehouse.visibility = if (parameters.warehouse) VISIBLE else GONE
            id_document_operations.visibility = if (parameters.operationList) VISIBLE else GONE
        }

        /**
         * The position indexes idDocuments as currently filtered. NO_POSITION, as during a pending
         * layout after a data change, is ignored so the listener never receives it.
         */
        override fun onClick(v: View?) {
            val position = absoluteAdapterPosition
            if (mOnIDDocumentListener != null && position != RecyclerView.NO_POSITION){
                mOnIDDocumentListener!!.onIDDocumentClick(position)
            }
        }

        /**
         * Each field is prefixed with a localized label read through CustomApplication.resources.
         */
        fun bind(idDocumentsDoc: IDDocument){
            id_document_date.text = "${CustomApplication.resources.getString(R.string.date)}: ${idDocumentsDoc.date}"
            id_document_name.text = "${CustomApplication.resources.getString(R.string.created_by)}: ${idDocumentsDoc.user.name}"
            id_document_warehouse.text = "${CustomApplication.resources.getString(R.string.warehouse)}: ${idDocumentsDoc.warehouse.name}"
            id_document_operations.text = idDocumentsDoc.getOperationString()
        }

        /**
         * Only the delete entry calls the listener, with the same position check as onClick. True
         * is returned for every item, so the menu treats any click as handled.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            if (item!!.itemId == R.id.navigation_delete_item) {
                val position = absoluteAdapterPosition
                if (mOnIDDocumentListener != null && position != RecyclerView.NO_POSITION) {
                    mOnIDDocumentListener!!.deleteDocument(position)
                }
            }
            return true
        }

    }

    /**
     * The list the RecyclerView shows. After submitList it is the caller's own list object, and
     * filtering clears and refills it.
     */
    var idDocuments: ArrayList<IDDocument> = arrayListOf()
    /**
     * Unfiltered copy taken in submitList. Every filter pass searches this, so an empty query can
     * bring back all rows.
     */
    var idDocumentsSearch: ArrayList<IDDocument> = arrayListOf()
    var parameters: IDDocument.ListParameters = IDDocument.ListParameters()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemIdDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnIDDocumentListener, parameters)
    }

    override fun getItemCount(): Int {
        return idDocuments.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(idDocuments[position])
    }

    /**
     * The copy is needed because publishResults clears idDocuments. Without it, the next search
     * would see only the previous result.
     */
    fun submitList(idDocumentsList: ArrayList<IDDocument>) {
        idDocuments = idDocumentsList
        idDocumentsSearch = ArrayList(idDocuments)
    }

    override fun getFilter(): Filter? {
        return idDocumentsFilter
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {}

    private val idDocumentsFilter: Filter = object : Filter() {
        // Per Filter's contract, this runs off the main thread. Matching is a case-insensitive
        // substring test on the toString of date and of user. The empty check happens before trim,
        // so a query of only spaces, such as "  ", becomes an empty string that every item
        // contains, and all rows are kept.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<IDDocument> = arrayListOf()
            if (constraint.length == 0) {
                filteredList.addAll(idDocumentsSearch)
            } else {
                val filterReq = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in idDocumentsSearch) {
                    if (item.date.toString().lowercase(Locale.ROOT).contains(filterReq) ||
                        item.user.toString().lowercase(Locale.ROOT).contains(filterReq)) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // Runs on the main thread. It replaces the displayed contents in place and redraws every
        // row, since no per-item change is computed.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            idDocuments.clear()
            idDocuments.addAll(results.values as ArrayList<IDDocument>)
            notifyDataSetChanged()
        }
    }

    /**
     * onIDDocumentClick has an empty default, so implementers need only supply deleteDocument.
     */
    interface OnIDDocumentListener {
        fun onIDDocumentClick(position: Int) {}
        fun deleteDocument(position: Int)
    }
}
