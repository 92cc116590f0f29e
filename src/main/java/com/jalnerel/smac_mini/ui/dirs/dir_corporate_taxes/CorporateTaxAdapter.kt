/*
 * Shows corporate tax entries in a RecyclerView as labelled text rows and filters them by a
 * case-insensitive substring of the name. submitList sets the displayed list and copies it into
 * listSearch, which filtering reads as the unfiltered source. publishResults then refills the
 * displayed list in place and redraws every row. Each ViewHolder passes row taps, and the delete
 * choice from its popup menu, to the optional OnNoteListener by adapter position.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes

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
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.databinding.ItemCorporateTaxBinding
import java.util.Locale

class CorporateTaxAdapter(private var mOnNoteListener: CorporateTaxAdapter.OnNoteListener?) :
    RecyclerView.Adapter<CorporateTaxAdapter.ViewHolder>(), Filterable {
    var list: ArrayList<CorporateTax> = ArrayList()
    var listSearch: ArrayList<CorporateTax> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemCorporateTaxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o: CorporateTax = list[position]
        holder.bind(o)

    }

    // permette di aggiornare la lista bypassando la diff utilities
    fun submitList(addList: ArrayList<CorporateTax>) {
        // The displayed list becomes the caller's own object, so later filtering clears and
        // refills that same list. listSearch gets a separate copy, so a cleared search can still
        // restore every entry. Nothing is notified here, so the caller must refresh the view.
        list = addList
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return usersFilter
    }

    private val usersFilter: Filter = object : Filter() {

        override fun performFiltering(constraint: CharSequence): FilterResults {
            // This local list shadows the adapter's list, so results are built without touching
            // the rows on screen.
            val list: MutableList<CorporateTax> = ArrayList()
            // An empty constraint returns all of listSearch, which restores the full list after a
            // search is cleared.
            if (constraint.isEmpty()) {
                list.addAll(listSearch)
            } else {
                // The pattern and the names are both lowercased with Locale.ROOT, so matching does
                // not depend on the device language. For example, "  Ires " becomes "ires" and
                // matches "Regional IRES".
                val filteredPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (item.name.lowercase(Locale.ROOT).contains(filteredPattern)) {
                        list.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = list
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Clearing and refilling keeps the same list object. The cast holds because
            // performFiltering always stores an ArrayList in values.
            list.clear()
            list.addAll(results.values as ArrayList<CorporateTax>)
            notifyDataSetChanged()
        }
    }

    class ViewHolder(adapterView: ItemCorporateTaxBinding, mOnNoteListener: OnNoteListener?) :
        RecyclerView.ViewHolder(adapterView.root), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

        val adapterView: ItemCorporateTaxBinding
        val name: TextView
        val rate: TextView
        val period: TextView
        val base: TextView
        var img_menu: AppCompatImageView
        var mOnNoteListener: OnNoteListener? = null


        init {
            this.adapterView = adapterView
            this.name = adapterView.textName
            this.rate = adapterView.ctRate
            this.period = adapterView.ctPeriod
            this.base = adapterView.ctBase
            this.img_menu = adapterView.icMenu
            itemView.setOnClickListener(this)
            this.mOnNoteListener = mOnNoteListener


            img_menu.setOnClickListener { view: View? ->
                //creating a popup menu
                val methodsMenu: PopupMenu =
                    PopupMenu(itemView.context, itemView)
                methodsMenu.inflate(R.menu.menu_popup_item)
                methodsMenu.gravity = Gravity.END
                methodsMenu.setOnMenuItemClickListener(this)
                //displaying the popup
                methodsMenu.show()

            }

        }

        override fun onClick(v: View?) {
            if (mOnNoteListener != null) {
                // While the row is detached or its position is pending, adapterPosition is
                // NO_POSITION, so the tap is dropped. The position refers to the filtered list,
                // not listSearch.
                if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.onNoteClick(adapterPosition)
            }
        }

        fun bind(element: CorporateTax) {
            name.text = CustomApplication.resources.getString(R.string.name) + ": " + element.name
            // A non-zero rate is shown scaled by 100, so 0.5 shows as 50.0. A zero rate falls back
            // to the fixed value instead.
            if (element.rate != 0.0f) {
                rate.text = CustomApplication.resources.getString(R.string.rate) + ": " + element.rate * 100
            } else {
                rate.text =
                    CustomApplication.resources.getString(R.string.value) + ": " + element.value
            }
            period.text =
                CustomApplication.resources.getString(R.string.period) + ": " + element.period.name
            base.text =
                CustomApplication.resources.getString(R.string.select_base) + ": " + element.base.name
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Only the delete item is acted on, but returning true marks every menu click as
            // handled.
            if (item!!.itemId == R.id.navigation_delete_item) {
                if (mOnNoteListener != null) {
                    if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.deleteItem(adapterPosition)
                }
            }
            return true
        }
    }

    interface OnNoteListener {
        /**
         * Both methods have empty default bodies, so implementers override only the events they
         * need.
         */
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
    }
}
