/*
 * Shows a list of Position rows, each with its name and its salary formatted in the adapter's
 * currency, and forwards row clicks and the popup delete action to an OnNoteListener by adapter
 * position. submitList sets the rows shown and keeps a separate full copy in listSearch. The
 * filter reads listSearch and refills list with the matches, so filtering can narrow and then
 * restore the rows without losing any.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_position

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
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.databinding.ItemPositionBinding
import com.jalnerel.smac_mini.models.MyVF

import java.util.Locale

class PositionsAdapter(
    private var mOnNoteListener: OnNoteListener?
) : RecyclerView.Adapter<PositionsAdapter.ViewHolder>(), Filterable {

    var list = ArrayList<Position>()
    var listSearch = ArrayList<Position>()
    /**
     * Each holder keeps the Currency object this field held when the holder was created, so
     * reassigning it later reaches only holders created afterwards.
     */
    var currency = Currency()


    class ViewHolder(
        adapterView: ItemPositionBinding,
        var mOnNoteListener: OnNoteListener?,
        var currency: Currency
    ) : RecyclerView.ViewHolder(
        adapterView.root
    ), View.OnClickListener, PopupMenu.OnMenuItemClickListener
    {

        val name: TextView = adapterView.positionName
        val position_salary: TextView = adapterView.positionSalary
        var img_menu: AppCompatImageView = adapterView.icMenu

        init {
            itemView.setOnClickListener(this)
            img_menu.setOnClickListener {
                // The popup is anchored to the whole row rather than the icon, and Gravity.END
                // aligns it to the row's end edge.
                val pm = PopupMenu(itemView.context, itemView)
                pm.inflate(R.menu.menu_popup_item)
                pm.gravity = Gravity.END
                pm.setOnMenuItemClickListener(this)
                pm.show()
            }
        }

        override fun onClick(v: View?) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being removed;
            // such clicks are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        fun bind(element: Position) {
            name.text = element.name
            position_salary.text = CustomApplication.resources.getString(R.string.salary_sum) + ": " +
                    MyVF.toMoneyFormat(element.salary, currency)
        }


        override fun onMenuItemClick(item: MenuItem?): Boolean {

            when (item!!.itemId) {
                // The same NO_POSITION guard as in onClick keeps a stale or removed row from
                // reporting -1 as a delete target.
                R.id.navigation_delete_item -> if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.deleteItem(adapterPosition)
            }
            // Returning true marks every menu click as handled, including ids other than delete.
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPositionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, mOnNoteListener, currency)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }


    override fun getFilter(): Filter {
        return usersFilter
    }

    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList = ArrayList<Position>()

            // An empty constraint restores every position from listSearch.
            if (constraint.isEmpty()) {
                filteredList.addAll(this@PositionsAdapter.listSearch)
            } else {
                // Only the constraint is trimmed, so "  Dev " becomes "dev" and matches a name
                // like "Senior Developer" through its lowercased form.
                val filterPattern: String = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (item.name.lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredList
            return results
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            // The contents of list are replaced in place, so the list object itself is kept and
            // only its items change.
            list.addAll(results.values as ArrayList<Position>)
            notifyDataSetChanged()
        }
    }

    fun submitList(addList: ArrayList<Position>) {
        // list becomes the caller's own ArrayList, while listSearch is a new copy, so later
        // filtering changes the contents of the caller's list but not listSearch.
        list = addList
        listSearch = ArrayList(list)
    }


    interface OnNoteListener {
        /**
         * Both methods have empty default bodies, so an implementer overrides only the callbacks
         * it needs.
         */
        fun deleteItem(position: Int) {}
        fun onNoteClick(position: Int) {}
    }

}
