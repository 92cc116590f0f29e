/*
 * Shows divisions in a RecyclerView list that can be filtered by name, each row giving the name, a
 * type label and a popup menu. submitList must be called first to load the data; the filter then
 * reads the full copy in listSearch and refills list, the list that binding and item counts use.
 * Row taps and the popup's delete item report the row's adapter position to OnNoteListener, and
 * this position refers to the list as currently filtered.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_divisons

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
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.databinding.ItemDivisonsBinding

import java.util.Locale

class DivisionsAdapter(
    private val mOnNoteListener: OnNoteListener?
) :
    RecyclerView.Adapter<DivisionsAdapter.ViewHolder>(), Filterable {
    /**
     * Holds the same ArrayList instance the caller passed to submitList, so publishResults clears
     * and refills the caller's list in place.
     */
    var list = ArrayList<Division>()
    /**
     * A separate copy that filtering never changes, so each new search starts from the full set.
     */
    var listSearch = ArrayList<Division>()
    fun submitList(divisionsList: ArrayList<Division>) {
        list = divisionsList
        listSearch = ArrayList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ItemDivisonsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            mOnNoteListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(list[position])
    }

    override fun getItemCount(): Int {

        return list.size
    }

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}

    }

    class ViewHolder(
        divisionView: ItemDivisonsBinding,
        var mOnNoteListener: OnNoteListener?
    ) : RecyclerView.ViewHolder(divisionView.root), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

        val division_name: TextView = divisionView.divisionName
        val divison_type: TextView = divisionView.divisionType
        var img_menu: AppCompatImageView = divisionView.imgMenu

        override fun onClick(v: View?) {

            // The position is NO_POSITION while the row is being removed or rebound, so taps at
            // that moment are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
            img_menu.setOnClickListener {
                // The popup is anchored to the whole row and aligned to its end edge, not to the
                // menu icon.
                val popup = PopupMenu(itemView.context, itemView).apply {
                    inflate(R.menu.menu_popup_item)
                    gravity = Gravity.END
                    setOnMenuItemClickListener(this@ViewHolder)
                }
                popup.show()
            }
        }

        fun bind(division: Division) {
            division_name.text = division.name

            // Only type 1 is shown as main; any other value, 0 or unknown, is shown as sale.
            if (division.type == 1) {
                divison_type.text = CustomApplication.resources.getString(R.string.division_type_main)

            } else {
                divison_type.text =
                    CustomApplication.resources.getString(R.string.division_type_sale)

            }
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Returns true for every item, so the popup treats all clicks as handled even when
            // nothing is deleted.
            if (item!!.itemId == R.id.navigation_delete_item && adapterPosition != RecyclerView.NO_POSITION)  mOnNoteListener?.deleteItem(adapterPosition)
return true
        }
    }



    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val keyWords: ArrayList<Division> = ArrayList()
            // An empty query restores every division. A query of only spaces is not empty, but it
            // trims to "", which every name contains, so it matches all of them too.
            if (constraint.isEmpty()) {
                keyWords.addAll(listSearch)
            } else {
                // Matching ignores case, so "MA" matches "Main Hall".
                val filterPattern: String = constraint.toString().lowercase(Locale.ROOT).trim()
                for (user in listSearch) {
                    if (user.name
                            .lowercase(Locale.ROOT)
                            .contains(filterPattern)
                    ) {
                        keyWords.add(user)
                    }
                }
            }
            val results = FilterResults()
            results.values = keyWords
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll(results.values as ArrayList<Division>)
            // Redraws the whole list because rows may have been added or removed anywhere.
            notifyDataSetChanged()
        }
    }
    override fun getFilter(): Filter {
        return usersFilter
    }



}
