/*
 * Shows salary tax entries in a RecyclerView list and narrows them by name through a Filter.
 * submitList stores the given list for display and keeps a copy in listSearch. The filter always
 * searches that copy, then rewrites list in place and redraws every row. Each ViewHolder turns one
 * SalaryTax into four text fields. It forwards row clicks and the popup's delete item to the
 * shared OnNoteListener by adapter position, so the listener must map positions onto whichever
 * list is currently shown.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes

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
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.databinding.ItemSalaryTaxBinding
import com.jalnerel.smac_mini.models.MyVF
import java.util.Locale

class SalaryTaxAdapter(
    private var mOnNoteListener: OnNoteListener?, val currency: Currency
) : RecyclerView.Adapter<SalaryTaxAdapter.ViewHolder>(), Filterable {
    /**
     * Rows currently displayed. After submitList this is the same ArrayList the caller passed in,
     * and publishResults empties and refills it.
     */
    var list = arrayListOf<SalaryTax>()
    /**
     * Unfiltered copy that every filter pass reads from, so narrowing the view never loses
     * entries.
     */
    var listSearch = arrayListOf<SalaryTax>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSalaryTaxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener, currency)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    class ViewHolder(
        salaryTaxView: ItemSalaryTaxBinding,
        mOnNoteListener: OnNoteListener?,
        val currency: Currency
    ) :
        RecyclerView.ViewHolder(salaryTaxView.root), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        val name: TextView = salaryTaxView.stName
        val value: TextView = salaryTaxView.stValue
        val rate: TextView = salaryTaxView.stRate
        val type: TextView = salaryTaxView.stType
        var img_menu: AppCompatImageView = salaryTaxView.icMenu
        var mOnNoteListener: OnNoteListener? = mOnNoteListener

        /**
         * Row taps go to onClick. The menu icon opens a popup anchored to the whole row and
         * aligned to its end, and the popup's item clicks come back to onMenuItemClick.
         */
        init {
            itemView.setOnClickListener(this)
            img_menu.setOnClickListener { view ->

                val popup = PopupMenu(itemView.context, itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.setGravity(Gravity.END)
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
        }

        override fun onClick(view: View?) {

            if (mOnNoteListener != null) {
                // absoluteAdapterPosition is NO_POSITION while the row is being removed or not yet
                // laid out, so such clicks are dropped.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.onNoteClick(absoluteAdapterPosition)
            }
        }

        fun bind(element: SalaryTax) {

            name.text = CustomApplication.resources.getString(R.string.name) + ": " + element.name

            // A nonzero rate is shown as a percentage, so 0.5 becomes 50.0. A zero rate means a
            // fixed amount, shown as value formatted in the adapter's currency.
            rate.text = if (element.rate != 0f) {
                CustomApplication.resources.getString(R.string.rate) + ": ${(element.rate * 100)}"
            } else {
                CustomApplication.resources.getString(R.string.value) + ": ${MyVF.toMoneyFormat(element.value, currency)}"
            }

            // The value field is always blank; the amount appears in the rate line when it
            // applies.
            value.text = ""
            type.text =
                CustomApplication.resources.getString(R.string.type) + ": " + if (element.overSalary) CustomApplication.resources.getString(
                    R.string.over_salary
                ) else CustomApplication.resources.getString(R.string.from_salary)
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {

            when (item!!.itemId) {

                R.id.navigation_delete_item -> {
                    if (mOnNoteListener != null) {
                        if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.deleteItem(absoluteAdapterPosition)
                    }
                }
            }
            // Returning true marks any menu click as handled, not only delete.
            return true
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh or run the filter for new
     * rows to show.
     */
    fun submitList(addList: ArrayList<SalaryTax>) {

        list = addList
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {

        return usersFilter
    }

    private val usersFilter: Filter = object : Filter() {

        override fun performFiltering(charSequence: CharSequence): FilterResults? {

            val filteredList: MutableList<SalaryTax> = ArrayList()
            // An empty query restores the full copy. A query of only spaces is not empty here, but
            // it trims to nothing, which every name contains, so it also matches all.
            if (charSequence.isEmpty()) {

                filteredList.addAll(listSearch)
            } else {

                for (item in listSearch) {

                    // Matching is a case-insensitive substring search, so "tax" matches "Income
                    // TAX".
                    val filterPattern = charSequence.toString().lowercase(Locale.ROOT).trim()
                    if (item.name.lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }

            val filterResults = FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {

            list.clear()
            // performFiltering always stores an ArrayList, so this cast holds.
            list.addAll(filterResults.values as ArrayList<SalaryTax>)
            notifyDataSetChanged()
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the events it
     * handles.
     */
    interface OnNoteListener {

        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
    }
}
