/*
 * Shows BDDocument rows in a RecyclerView and narrows them with a text search. submitList keeps
 * the given list as the displayed rows and a copy of it as the search source. The filter rebuilds
 * the displayed list in place from that copy and then redraws every row. Each row holder passes
 * taps, and the popup menu's delete choice, to the OnNoteListener as an adapter position, so the
 * listener makes any data change.
 */
package com.jalnerel.smac_mini.ui.docs.doc_bd.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.databinding.ItemBdBinding
import com.jalnerel.smac_mini.models.MyVF

import java.util.Locale

class BDAdapter(private var mOnNoteListener: OnNoteListener?)
    : RecyclerView.Adapter<BDAdapter.ViewHolder>(), Filterable {

    /**
     * These are the displayed rows. After filtering they are the matching subset, so positions
     * sent to the listener index into this list.
     */
    var list: ArrayList<BDDocument> = ArrayList()
    /**
     * The unfiltered copy taken in submitList. Filtering always reads from it, so clearing the
     * search brings back every row.
     */
    var listSearch: ArrayList<BDDocument> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBdBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    public class ViewHolder(
        firmView: ItemBdBinding,
        var mOnNoteListener: OnNoteListener?,
    ) : RecyclerView.ViewHolder(firmView.root), View.OnClickListener, PopupMenu.OnMenuItemClickListener  {

        val doc_name = firmView.docName
        val doc_summ = firmView.docSumm
        val doc_firm = firmView.docFirm
        val doc_comment = firmView.docComment
        val img_menu = firmView.imgMenu

        init {
            itemView.setOnClickListener(this)
            img_menu.setOnClickListener {
                // The popup is anchored to the whole row, and Gravity.END lines it up with the
                // row's end edge.
                val popupMenu = PopupMenu(itemView.context, itemView)
                popupMenu.inflate(R.menu.menu_popup_item)
                popupMenu.setGravity(Gravity.END)
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.show()
            }
        }

        override fun onClick(v: View?) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed; such
            // clicks are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        /**
         * Holders are recycled, so each view is set again on every bind.
         */
        fun bind(doc: BDDocument) {
            doc_name.text = CustomApplication.resources.getString(R.string.date) + " " + doc.date
            doc_summ.text = CustomApplication.resources.getString(R.string.sum) +
                    ": " + MyVF.toMoneyFormat(doc.sum, doc.getCurrency())
            // A null comment hides the view, so the else branch has to make it VISIBLE again for a
            // reused holder.
            if (doc.comment == null) doc_comment.visibility = View.GONE
            else {
                doc_comment.text = doc.comment.toString()
                doc_comment.visibility = View.VISIBLE
            }
            // The first valid source wins, in this order: contract, worker, corporateTax,
            // salaryTax, currencyAccount. For example, if the contract is invalid and the worker
            // is valid, the row shows worker.toString(). It shows an empty string if none is
            // valid.
            doc_firm.text = if (doc.contract.isValid()) doc.contract.firm.name
                            else if (doc.worker.isValid()) doc.worker.toString()
                            else if (doc.corporateTax.isValid()) doc.corporateTax.name
                            else if (doc.salaryTax.isValid()) doc.salaryTax.name
                            else if (doc.currencyAccount.isValid()) doc.currencyAccount.name
                            else ""
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.navigation_delete_item -> {
                    if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.deleteItem(adapterPosition)
                }
            }
            // Returns true for every item, so the click counts as handled even for ids other than
            // delete.
            return true
        }
    }

    fun submitList(docList: ArrayList<BDDocument>) {
        // list now points to the caller's own ArrayList, not a copy.
        list = docList
        listSearch = ArrayList(list)
    }

    // Matches documents whose date or sum contains the search text
    private val firmsFilter: Filter = object : Filter() {
        // Matching ignores case and finds the text anywhere in the date or the sum. A constraint
        // of "  " is not empty, but it trims to "", which every string contains, so all rows
        // match.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<BDDocument> = ArrayList()
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (item.date.toString().lowercase(Locale.ROOT).contains(filterPattern) ||
                        item.sum.toString().lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Clearing and refilling changes the same object the caller passed to submitList.
            list.clear()
            list.addAll(results.values as ArrayList<BDDocument>)
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return firmsFilter
    }

    interface OnNoteListener {
        /**
         * The empty default bodies let an implementer override only the callback it needs.
         */
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
    }

}
