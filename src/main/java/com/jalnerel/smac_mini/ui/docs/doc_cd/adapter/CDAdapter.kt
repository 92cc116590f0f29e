/*
 * Shows cash documents in a RecyclerView and filters them by matching the query against each
 * document's date or sum text. submitList keeps the caller's list as the displayed list and copies
 * it into listSearch, which every filter run reads from. publishResults then clears and refills
 * the displayed list in place, so the list the caller passed in is itself changed by filtering. A
 * row click and the popup's delete item both report a position to OnNoteListener, and that
 * position indexes the current, possibly filtered, displayed list.
 */
package com.jalnerel.smac_mini.ui.docs.doc_cd.adapter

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
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.databinding.ItemCdBinding
import com.jalnerel.smac_mini.models.MyVF
import java.util.Locale

class CDAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<CDAdapter.ViewHolder>(),
    Filterable {

    /**
     * Displayed rows: the same object passed to submitList, later cleared and refilled by
     * publishResults.
     */
    var list: ArrayList<CDDocument> = ArrayList()
    /**
     * Unfiltered copy taken in submitList; filtering always starts from it, so an empty query
     * brings back every document.
     */
    var listSearch: ArrayList<CDDocument> = ArrayList()

    /**
     * Stores the list and its search copy but sends no change notification to the RecyclerView.
     */
    fun submitList(docList: ArrayList<CDDocument>) {
        list = docList
        listSearch = ArrayList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val doc = list[position]
        holder.bind(doc)
    }

    override fun getItemCount() = list.size

    /**
     * Takes the listener from the adapter so clicks can be reported by position.
     */
    class ViewHolder(firmView: ItemCdBinding, var mOnNoteListener: OnNoteListener?) :
        RecyclerView.ViewHolder(firmView.root),
        View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

        val doc_name: TextView = firmView.docName
        val doc_summ: TextView = firmView.docSumm
        val doc_firm: TextView = firmView.docFirm
        val doc_comment : TextView = firmView.docComment
        val img_menu: AppCompatImageView = firmView.imgMenu

        init {
            itemView.setOnClickListener(this)
            // The menu icon opens a popup anchored to the whole row, aligned to its end edge; item
            // clicks on it go to this holder's onMenuItemClick.
            img_menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity= Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
        }

        /**
         * adapterPosition can be RecyclerView.NO_POSITION while the row is being removed; such
         * clicks are ignored.
         */
        override fun onClick(v: View?) {
            if (mOnNoteListener != null && adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.onNoteClick(adapterPosition)
        }

        /**
         * The sum is formatted with the document's own currency; the comment row is shown only
         * when a comment exists.
         */
        fun bind(doc: CDDocument) {
            doc_name.text = CustomApplication.getResources().getString(R.string.date) + " " + doc.date
            doc_summ.text = CustomApplication.getResources()
                .getString(R.string.sum) + ": " + MyVF.toMoneyFormat(doc.sum,doc.currency)
            if(doc.comment!=null){
                doc_comment.text = doc.comment.toString()
                // recycled holders may have hidden the comment view before
                doc_comment.visibility = View.VISIBLE
            } else
                doc_comment.visibility = View.GONE


            // Chooses the counterpart line by sk_type: Income and Outcome show the contract firm
            // with a buyer or supplier label, FromBank and ToBank show the company bank account,
            // buying or selling currency shows only the currency name, WithinCash shows both cash
            // names, SalaryPay shows the worker, and any other type leaves the line empty.
            doc_firm.text = if (doc.sk_type == CDDocument.Types.Income.id) {
                CustomApplication.getResources()
                    .getString(R.string.typefirm_buyer) + ": " + doc.contract.firm.name
            } else if (doc.sk_type == CDDocument.Types.Outcome.id) {
                CustomApplication.getResources()
                    .getString(R.string.typefirm_supplyer) + ": " + doc.contract.firm.name
            } else if (doc.sk_type == CDDocument.Types.FromBank.id)
                CustomApplication.getResources()
                    .getString(R.string.bank_account) + ": " + doc.companyAccount.name
            else if (doc.sk_type == CDDocument.Types.ToBank.id)
                CustomApplication.getResources()
                    .getString(R.string.bank_account) + ": " + doc.companyAccount.name
            else if (doc.sk_type == CDDocument.Types.BuyCurrency.id || doc.sk_type == CDDocument.Types.SellCurrency.id)
                doc.currency_cash.currency.name
            else if (doc.sk_type == CDDocument.Types.WithinCash.id) {
                CustomApplication.getResources().getString(R.string.from) + " " +
                        doc.cash.name + " " +
                        CustomApplication.getResources().getString(R.string.to) + " " + doc.currency_cash.name
            } else if (doc.sk_type == CDDocument.Types.SalaryPay.id) {
                doc.worker.toString()
            } else
                ""
        }

        /**
         * Only the delete item is handled, using absoluteAdapterPosition; the click is always
         * reported as consumed by returning true.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.navigation_delete_item -> {
                    if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.deleteItem(absoluteAdapterPosition)
                }
            }
            return true
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the callbacks it
     * needs.
     */
    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
    }

    override fun getFilter(): Filter {
        return firmsFilter
    }

    private val firmsFilter: Filter = object : Filter() {
        // The empty check runs before trimming, so a query of only spaces trims to an empty
        // pattern and matches every document. Matching is a case-insensitive substring test: the
        // query " 15 " becomes "15" and matches a sum printed as 150.0.
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filteredList: MutableList<CDDocument> = java.util.ArrayList()
            if (charSequence.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                val filterPattern =
                    charSequence.toString().lowercase(Locale.ROOT).trim()
                for (doc in listSearch) {
                    if (doc.date.toString()
                            .lowercase(Locale.ROOT).contains(filterPattern) ||
                        doc.sum.toString().lowercase(Locale.ROOT).contains(filterPattern)
                    ) {
                        filteredList.add(doc)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // The cast holds because performFiltering always stores a java.util.ArrayList. Every row
        // is redrawn after the displayed list is replaced.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll((results.values as ArrayList<CDDocument>))
            notifyDataSetChanged()
        }

    }
}
