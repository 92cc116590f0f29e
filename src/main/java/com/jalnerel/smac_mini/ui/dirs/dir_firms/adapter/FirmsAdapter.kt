/*
 * Shows Firm records in a RecyclerView, with row-tap and popup-menu delete callbacks and a search
 * by name. submitList keeps the given list for display and puts a copy in listSearch. The filter
 * reads only that copy, rewrites list with the matches, then redraws every row. Each row holder
 * gets the adapter's parameters when it is created and uses them to show or hide each field, so
 * parameters should be set before rows are first created. Positions sent to the listener index
 * into list as it stands now, which after filtering is the filtered subset.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.adapter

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
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.databinding.ItemFirmsBinding

class FirmsAdapter(
    private var mOnNoteListener: OnNoteListener?
) :
    RecyclerView.Adapter<FirmsAdapter.ViewHolder>(), Filterable {

    /**
     * These are the rows shown now. After submitList this is the caller's own ArrayList, and
     * publishResults clears and refills it in place.
     */
    var list = ArrayList<Firm>()
    /**
     * Unfiltered snapshot taken in submitList. Every search starts from it, so clearing the search
     * brings back all firms.
     */
    var listSearch = ArrayList<Firm>()
    /**
     * Each holder reads these visibility flags once, in its init. Holders that already exist keep
     * the old visibility if this object is replaced later.
     */
    var parameters = Firm.ListParameters()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding =
            ItemFirmsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding, mOnNoteListener, parameters)
    }



    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * One row: fills up to four labeled text fields and passes row taps and the popup's delete
     * choice to the listener by adapter position.
     */
    class ViewHolder(firmView : ItemFirmsBinding, var mOnNoteListener: OnNoteListener?, parameters : Firm.ListParameters)
        : RecyclerView.ViewHolder(firmView.root),View.OnClickListener,
        PopupMenu.OnMenuItemClickListener{
        val firm_name : TextView = firmView.firmName
        val firm_type : TextView = firmView.firmType
        val firm_code : TextView = firmView.firmCode
        val firm_fullname : TextView = firmView.firmFullname
        var img_menu : AppCompatImageView = firmView.imgMenu

        fun bind(firm : Firm){
            // Each field starts with a localized label, e.g. name "Alfa" shows as "<name label>:
            // Alfa".
            firm_name.text = "${CustomApplication.resources.getString(R.string.name)}: ${firm.name}"
            firm_type.text = "${CustomApplication.resources.getString(R.string.type)}: ${firm.type.name}"
            firm_fullname.text = "${CustomApplication.resources.getString(R.string.fullname)}: ${firm.fullname}"
            // A null code gives empty text, not a label followed by "null". Whether the view is
            // shown at all depends only on parameters.code.
            firm_code.text = if (firm.code != null) "${CustomApplication.resources.getString(R.string.code)}: ${firm.code}" else ""
        }
        init {
            itemView.setOnClickListener(this)
            // Each tap on the menu icon builds a new popup, anchored to the whole row and aligned
            // to its end, and this holder handles the chosen item.
            img_menu.setOnClickListener(View.OnClickListener {
                val popup = PopupMenu(itemView.context, itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            })
            // Visibility is set here and not in bind, so it is applied once per holder and not
            // redone when the holder is rebound.
            firm_name.visibility = if(parameters.name) View.VISIBLE else View.GONE
            firm_type.visibility = if(parameters.type) View.VISIBLE else View.GONE
            firm_fullname.visibility = if(parameters.fullName) View.VISIBLE else View.GONE
            firm_code.visibility = if(parameters.code) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View?) {
            // Taps are dropped while the row has no position, as during removal or before layout.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.navigation_delete_item -> {
                    if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.deleteItem(adapterPosition)
                }
            }
            // Returns true for every item, so the click counts as handled even when it is not the
            // delete entry.
            return true
        }
    }
    fun submitList(firmsList: ArrayList<Firm>) {
        list = firmsList
        // This is a copy, so clearing list during filtering does not empty the search source.
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return firmsFilter
    }
    private val firmsFilter: Filter = object : Filter() {
        // Runs off the main thread. An empty constraint keeps every firm. Otherwise the match is a
        // case-insensitive substring test on name: "  Alfa " becomes "alfa" and matches "ALFA
        // Ltd", and a constraint of only spaces trims to "" and matches all.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList = ArrayList<Firm>()
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)

            } else {
                val filterPattern = constraint.toString().lowercase().trim()
                for (item in listSearch) {
                    if (item.name.lowercase().contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            val result = FilterResults()
            result.values = filteredList
            return result
        }
        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll((results.values as ArrayList<Firm>))
            notifyDataSetChanged()
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the callbacks it needs.
     */
    interface OnNoteListener {
        fun deleteItem(position: Int) {}
        fun onNoteClick(position: Int) {}

}

}
