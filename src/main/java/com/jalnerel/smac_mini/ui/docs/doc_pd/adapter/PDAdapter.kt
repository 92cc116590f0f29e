/*
 * Shows PD documents in a RecyclerView, one row per document with its warehouse, its date and a
 * shortened, comma-separated list of its products, and filters the rows by search text. submitList
 * makes the given list the shown list and keeps a separate copy in listSearch. The filter always
 * searches that copy, so an earlier search never narrows a later one. Row clicks and the delete
 * entry of each row's popup menu report the row position to the OnSaleListener given to the
 * constructor, which each ViewHolder receives in onCreateViewHolder.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.adapter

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
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.databinding.ItemPdDocumentBinding
import java.util.Locale

class PDAdapter constructor(private var mOnSaleListener: OnSaleListener?) :
    RecyclerView.Adapter<PDAdapter.ViewHolder>(), Filterable {
    /**
     * These are the rows currently shown. publishResults clears and refills this list in place, so
     * filtering changes the very list object that was passed to submitList.
     */
    var list: ArrayList<PDDocument> = ArrayList()
    /**
     * This copy is taken in submitList and the filter only reads it, so an empty search brings
     * back every submitted document.
     */
    var listSearch: ArrayList<PDDocument> = ArrayList()

    class ViewHolder(itemView: ItemPdDocumentBinding, var mOnSaleListener: OnSaleListener?) :
        RecyclerView.ViewHolder(itemView.root),
        View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

        val warehouse: TextView
        val date: TextView
        val products: TextView
        var img_menu: AppCompatImageView

        init {
            warehouse = itemView.pdDivision
            date = itemView.pdDate
            products = itemView.pdProducts
            img_menu = itemView.icMenu
            itemView.root.setOnClickListener(this)
            // The popup is anchored to the whole row and aligned to its end rather than to the
            // icon. Its item clicks go to onMenuItemClick on this holder.
            img_menu.setOnClickListener {
                val popup = PopupMenu(this.itemView.context, this.itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
        }

        override fun onClick(v: View?) {
            // The check drops clicks that arrive while the holder has no adapter position, for
            // example during a removal animation.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.onProductClick(adapterPosition)
        }

        fun bind(pDDocument: PDDocument) {
            warehouse.text = CustomApplication.getResources().getString(R.string.warehouse ) + ": ${pDDocument.warehouse.name}"
            date.text = CustomApplication.getResources().getString(R.string.date) + " ${pDDocument.date}"
            var items = ""

            for ((index, item) in pDDocument.productList.withIndex()){
                // Every product except the one at the last position is followed by ", ".
                if (index != pDDocument.productList.lastIndex){
                    items += "${item.prgroup.product.name}, "
                } else {
                    items += "${item.prgroup.product.name}"
                }
            }
            // The joined names are cut to their first 50 characters with no ending mark. Bread and
            // Milk give "Bread, Milk", shown whole, while a longer join loses its tail mid-name.
            if (items.length > 50){
                products.text = items.substring(0, 50)
            } else {
                products.text = items
            }
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when(item!!.itemId){
                R.id.navigation_delete_item -> {
                    // Only the delete entry is acted on, but any menu item is reported as consumed
                    // by returning true.
                    if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.deleteItem(absoluteAdapterPosition)
                }
            }
            return true
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: ItemPdDocumentBinding =
            ItemPdDocumentBinding.inflate(inflater, parent, false)
        return ViewHolder(view, mOnSaleListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    fun submitList(pdList: ArrayList<PDDocument>) {
        list = pdList
        listSearch = ArrayList(list)
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface OnSaleListener {
        fun onProductClick(position: Int) {

        }

        fun deleteItem(position: Int) {

        }
    }

    override fun getFilter(): Filter {
        return salesFilter
    }

    private val salesFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<PDDocument> = ArrayList()
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)

            } else {
                // A document matches by its date or by any of its product names
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    val products = item.productList.map {
                        it.prgroup.product.name.lowercase(Locale.ROOT)
                    }
                    val dateString = item.date.toString().lowercase(Locale.ROOT)
                    // The date is checked first, and the else branch adds a document at most once
                    // even when its products match too. For example, "mil" keeps a document whose
                    // products include Milk.
                    if (dateString.contains(filterPattern)) {
                        filteredList.add(item)
                    } else if(products.any {
                            it.contains(filterPattern)
                        }){
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            // The cast holds because performFiltering always stores an ArrayList of PDDocument in
            // values. notifyDataSetChanged then redraws every row.
            list.addAll(results.values as ArrayList<PDDocument>)
            notifyDataSetChanged()
        }
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {
    }
}
