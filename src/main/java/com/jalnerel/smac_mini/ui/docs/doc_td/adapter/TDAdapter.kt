/*
 * Shows TDDocument rows in a RecyclerView, each with its date, tax name and sum plus the adapter's
 * currency name, and narrows them with a text filter. submitList keeps the caller's ArrayList as
 * the displayed list and copies it into listSearch, which the filter always searches.
 * publishResults then clears and refills the displayed list in place, so the caller's list changes
 * too. Row taps and the popup menu's delete item pass the row's current position to
 * OnSaleListener.
 */
package com.jalnerel.smac_mini.ui.docs.doc_td.adapter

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
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.databinding.ItemTdBinding
import java.util.Locale

class TDAdapter(private var mOnSaleListener: OnSaleListener?) : RecyclerView.Adapter<TDAdapter.ViewHolder>(), Filterable {
    /**
     * Displayed rows, read by getItemCount and onBindViewHolder; positions sent to the listener
     * index into this possibly filtered list.
     */
    var list = ArrayList<TDDocument>()
    /**
     * Unfiltered copy made by submitList; it is the only source the filter reads.
     */
    var listSearch = ArrayList<TDDocument>()
    var currency = Currency()

    /**
     * Both methods have empty default bodies, so an implementer may override just one.
     */
    interface OnSaleListener {
        fun onSaleClick(position: Int) {}
        fun deleteDocument(position: Int) {}
    }

    class ViewHolder(
        itemView: ItemTdBinding,
        mOnSaleListener: OnSaleListener?
    ) : RecyclerView.ViewHolder(itemView.root), View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        val td_date: TextView
        val td_tax: TextView
        val td_summ: TextView
        var img_menu: AppCompatImageView
        var mOnSaleListener: OnSaleListener? = null
        /**
         * The NO_POSITION check drops taps that arrive while the holder is not bound to an adapter
         * position.
         */
        override fun onClick(v: View?) {
            if (mOnSaleListener != null) {
                if (adapterPosition != RecyclerView.NO_POSITION) mOnSaleListener!!.onSaleClick(adapterPosition)
            }
        }

        init {
            td_date = itemView.tdDate
            td_tax = itemView.tdTax
            td_summ = itemView.tdSumm
            img_menu = itemView.icMenu
            itemView.root.setOnClickListener(this)
            this.mOnSaleListener = mOnSaleListener


            // A new popup is built on each tap and anchored to the row root, aligned to its end.
            img_menu.setOnClickListener {
                val popup = PopupMenu(itemView.getRoot().context, itemView.getRoot())
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }

        }

        /**
         * Each text is a localized label followed by the document field; the sum also appends the
         * shared currency name.
         */
        fun bind(doc: TDDocument, currency: Currency) {
            td_date.text = CustomApplication.resources.getString(R.string.date) + " " + doc.date
            td_tax.text = CustomApplication.resources.getString(R.string.name) + ": " + doc.tax.name
            td_summ.text = CustomApplication.resources.getString(R.string.sum) + " " + doc.value+ " " +
                    currency.name
        }

        override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
            when (menuItem!!.itemId) {
                R.id.navigation_delete_item -> {
                    if (mOnSaleListener != null) {
                        if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener!!.deleteDocument(absoluteAdapterPosition)
                    }
                }
            }
            // Returns true for every menu item, so the click is consumed even when the id is not
            // the delete item.
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = ItemTdBinding.inflate(layoutInflater, parent, false)

        return ViewHolder(listItem, mOnSaleListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = list[position]
        holder.bind(list, currency)
    }

    fun submitList(arrayList: ArrayList<TDDocument>) {
        list = arrayList
        // A separate copy is kept because publishResults clears list, which would otherwise empty
        // the search source.
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return salesFilter
    }

    private val salesFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<TDDocument> = ArrayList()
            // An empty constraint restores every document from listSearch.
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                // Lowercased with Locale.ROOT and trimmed, so " Tax " becomes "tax" and matches a
                // tax name "VAT Tax".
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item: TDDocument in listSearch) {
                    // A document is added once if its name, date text or tax name contains the
                    // pattern.
                    if (item.name.lowercase(Locale.ROOT)
                            .contains(filterPattern) || item.date.toString().lowercase(Locale.ROOT)
                            .contains(filterPattern) || item.tax.name.lowercase(Locale.ROOT)
                            .contains(filterPattern)
                    )  filteredList.add(item)
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            // The cast holds because performFiltering always stores an ArrayList in values.
            list.addAll((results.values as ArrayList<TDDocument>))
            notifyDataSetChanged()
        }
    }

}
