/*
 * Shows a filterable list of ID transfer documents in a RecyclerView, one row per IDDocument with
 * date, user, source and target warehouse and an operations summary. submitList stores the list to
 * display in idDocuments and a separate copy in idDocumentsSearch. The filter always searches that
 * copy, then writes its matches back into idDocuments and redraws every row. Which row fields are
 * visible comes from parameters, which each ViewHolder reads once when it is created. Row taps and
 * the popup menu's delete item reach OnIDDocumentListener as adapter positions.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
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
import com.jalnerel.smac_mini.databinding.ItemIdTransferBinding
import java.util.Locale

class IDTransferAdapter(mOnIDDocumentListener: OnIDDocumentListener?) :
    RecyclerView.Adapter<IDTransferAdapter.ViewHolder>(), Filterable {
    /**
     * Handed to every ViewHolder; when it is null, row taps and deletes do nothing.
     */
    private var mOnIDDocumentListener: OnIDDocumentListener?
    var idDocuments: ArrayList<IDDocument>
    /**
     * Unfiltered copy that each filter pass searches, so shrinking idDocuments never loses
     * documents.
     */
    var idDocumentsSearch: ArrayList<IDDocument>
    /**
     * Visibility flags for row fields. Only holders created after a change pick up new values,
     * because each holder reads them once in its init.
     */
    var parameters: IDDocument.ListParameters = IDDocument.ListParameters()

    init {
        idDocuments = ArrayList()
        idDocumentsSearch = ArrayList()
        this.mOnIDDocumentListener = mOnIDDocumentListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemIdTransferBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), mOnIDDocumentListener, parameters
        )
    }

    override fun getItemCount(): Int {
        return idDocuments.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(idDocuments[position])
    }

    /**
     * Keeps the given list object itself as idDocuments, so later filtering clears and refills
     * that same object, while the search base is a fresh copy.
     */
    fun submitList(idDocumentsList: ArrayList<IDDocument>) {
        idDocuments = idDocumentsList
        idDocumentsSearch = ArrayList(idDocuments)
    }

    override fun getFilter(): Filter {
        return idDocumentsFilter
    }

    private val idDocumentsFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val itemsFiltered = ArrayList<IDDocument>()
            if (constraint.isEmpty()) {
                itemsFiltered.addAll(idDocumentsSearch)
            } else {
                // The emptiness check runs before trimming, so a constraint of only spaces becomes
                // an empty pattern, which every string contains, and all documents match. For "
                // Ann " the pattern is "ann", which matches a user printed as "ANNA".
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in idDocumentsSearch) {
                    // Matching uses the toString of date and user, so the searched text is
                    // whatever those types print.
                    if (item.date.toString().lowercase(Locale.ROOT).contains(filterPattern) ||
                        item.user.toString().lowercase(Locale.ROOT).contains(filterPattern)
                    ) {
                        itemsFiltered.add(item)
                    }
                }
            }
            val filterResult = Filter.FilterResults()
            filterResult.values = itemsFiltered
            return filterResult
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            idDocuments.clear()
            // The cast holds because performFiltering always stores an ArrayList<IDDocument> in
            // values.
            idDocuments.addAll(results.values as ArrayList<IDDocument>)
            // Refreshes the whole list, since filtering can drop, restore or reorder rows
            // anywhere.
            notifyDataSetChanged()
        }
    }

    class ViewHolder(
        itemView: ItemIdTransferBinding,
        mOnIDDocumentListener: OnIDDocumentListener?,
        parameters: IDDocument.ListParameters
    ) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        var mOnIDDocumentListener: OnIDDocumentListener?
        val id_document_date: TextView = itemView.idDocumentDate
        val id_document_name: TextView = itemView.idDocumentName
        val id_document_warehouse: TextView = itemView.idDocumentWarehouse
        val id_document_warehouse_new: TextView = itemView.idDocumentWarehouseNew
        var id_document_operations: TextView = itemView.idDocumentOperations
        var img_menu: AppCompatImageView = itemView.icMenu

        init {
            itemView.root.setOnClickListener(this)
            // The popup is anchored to the whole row rather than the icon and aligned to its end
            // edge; its item clicks come back to onMenuItemClick.
            img_menu.setOnClickListener { view: View? ->
                val popup = PopupMenu(this@ViewHolder.itemView.context, this@ViewHolder.itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
            this.mOnIDDocumentListener = mOnIDDocumentListener

            // Each flag must be non-null; both warehouse views share the warehouse flag, so they
            // show or hide together.
            id_document_date.visibility =
                if (parameters.date!!) View.VISIBLE else View.GONE
            id_document_name.visibility =
                if (parameters.user!!) View.VISIBLE else View.GONE
            id_document_warehouse.visibility =
                if (parameters.warehouse!!) View.VISIBLE else View.GONE
            id_document_warehouse_new.visibility =
                if (parameters.warehouse!!) View.VISIBLE else View.GONE
            id_document_operations.visibility =
                if (parameters.operationList!!) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View?) {
            // The position can be NO_POSITION (-1) while the adapter is updating; such clicks are
            // ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnIDDocumentListener?.onIDDocumentClick(adapterPosition)
        }

        @SuppressLint("SetTextI18n")
        fun bind(idDocumentsDoc: IDDocument) {
            // Labels come from application resources rather than the view's context and are joined
            // to the values with ": ".
            id_document_date.text = CustomApplication.getResources().getString(R.string.date) +
                    ": " + idDocumentsDoc.date

            id_document_name.text = CustomApplication.getResources().getString(R.string.user) +
                    ": " + idDocumentsDoc.user
            id_document_warehouse.text = CustomApplication.getResources()
                .getString(R.string.from) +
                    ": " + idDocumentsDoc.warehouse.name
            val warehouse_new = idDocumentsDoc.warehouseNew
            // The "to" text is cleared first and only filled when warehouseNew is non-null.
            id_document_warehouse_new.text = ""
            warehouse_new?.let {
                id_document_warehouse_new.text = CustomApplication.getResources()
                    .getString(R.string.to) + ": " + it.name
            }
            id_document_operations.text = idDocumentsDoc.getOperationString()
        }

        /**
         * Returns true for every item, so the click counts as handled even when it is not the
         * delete item; delete reports absoluteAdapterPosition without a NO_POSITION check.
         */
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_delete_item -> mOnIDDocumentListener?.deleteDocument(
                    absoluteAdapterPosition
                )
            }
            return true
        }
    }

    /**
     * Both callbacks have empty defaults, so an implementer overrides only the ones it needs.
     */
    interface OnIDDocumentListener {
        fun onIDDocumentClick(position: Int) {}
        fun deleteDocument(position: Int) {}
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {}
}
