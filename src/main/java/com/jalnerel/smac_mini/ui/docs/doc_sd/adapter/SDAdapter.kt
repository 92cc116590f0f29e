/*
 * Shows SD documents in a RecyclerView, one row per document with its date, month and year, an
 * optional comment and a workers line, and narrows the rows by a text search over each document's
 * date. Row taps and the popup menu's delete choice reach the OnSaleListener as adapter positions.
 * submitList has to run before filtering: it keeps the displayed list and a separate copy that
 * every search starts from, so a search can shrink the displayed list in place and a later search
 * can still bring dropped entries back.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.adapter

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
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.databinding.ItemSdBinding

import java.util.Locale

/**
 * The listener may be null; every call to it goes through ?., so taps and deletes then do nothing.
 */
class SDAdapter(
    private var mOnSaleListener: OnSaleListener?) : RecyclerView.Adapter<SDAdapter.ViewHolder>(), Filterable {

    class ViewHolder(itemView: ItemSdBinding, var mOnSaleListener: OnSaleListener?) :
        RecyclerView.ViewHolder(itemView.root),
        View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        val sd_workers : TextView = itemView.sdWorkers
        var sd_date : TextView = itemView.sdDate
        var sd_comment : TextView = itemView.sdComment
        var sd_month_year : TextView = itemView.sdMonthYear
        var img_menu :  AppCompatImageView = itemView.icMenu

        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
            // out, so such taps are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.onSaleClick(adapterPosition)
        }

        init {
            itemView.root.setOnClickListener(this)

            img_menu.setOnClickListener {
                // The popup is anchored to the whole row rather than the menu icon, and
                // Gravity.END aligns it to the row's end edge.
                val popup = PopupMenu(this@ViewHolder.itemView.context, this@ViewHolder.itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
        }

        fun bind(doc: SDDocument) {

            sd_date.text = CustomApplication.resources.getString(R.string.date) + " " + doc.date
            // For month 3 and year 2024 this shows the month label followed by ": 3.2024".
            sd_month_year.text = CustomApplication.resources.getString(R.string.month) + ": " + doc.month + "." + doc.year

            if (doc.comment!= null) {
                sd_comment.text = doc.comment.toString()
                // the view may have been hidden while bound to another document
                sd_comment.visibility = View.VISIBLE
            } else
                sd_comment.visibility = View.GONE

            sd_workers.text = doc.getWorkersString()
        }

        override fun onMenuItemClick(p0: MenuItem?): Boolean {
            // Every menu item returns true, so the click always counts as handled; only the delete
            // item calls the listener, with the absolute position.
            return when (p0!!.itemId) {

                R.id.navigation_delete_item -> {
                    if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.deleteDocument(absoluteAdapterPosition)
                    true
                }
                else -> true
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSdBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(binding, mOnSaleListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * The rows shown. After submitList this is the same object the caller passed, so
     * publishResults clearing and refilling it also changes that list.
     */
    var list : ArrayList<SDDocument> = arrayListOf()
    /**
     * The full set each search filters from; filtering never changes it.
     */
    var listSearch : ArrayList<SDDocument> = arrayListOf()

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {
    }

    fun submitList(salesList: ArrayList<SDDocument>) {
        list = salesList
        // A separate copy, so that clearing list in publishResults does not also empty the search
        // source.
        listSearch = (ArrayList(list))
    }

    override fun getFilter(): Filter {
        return salesFilter
    }

    private val salesFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<SDDocument> = ArrayList()
            // The emptiness check runs before trimming, so a constraint of only spaces trims to ""
            // and matches every item, because contains("") is true.
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                // Matching ignores case: " AB " becomes "ab" and matches any date whose text
                // contains "ab" in any case.
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    val humanInfo = item.date.toString().lowercase(Locale.ROOT)

                    if (humanInfo.contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Filter delivers results here on the main thread; the contents are replaced and
            // notifyDataSetChanged redraws all rows.
            list.clear()
            list.addAll(results.values as ArrayList<SDDocument>)
            notifyDataSetChanged()
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer may override just one of them.
     */
    interface OnSaleListener {
        fun onSaleClick(position: Int) {}
        fun deleteDocument(position: Int) {}
    }
}
