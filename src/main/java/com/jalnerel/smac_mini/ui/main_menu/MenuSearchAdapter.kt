/*
 * Shows the names of MenuSearch.MenuObjects entries in a RecyclerView and narrows them by a
 * case-insensitive substring search. submitList must run before the adapter is queried, because it
 * sets both lateinit lists: list is what is displayed and listSearch is the full copy that
 * searches run against. The filter reads listSearch, then on publish clears list, refills it with
 * the matches and redraws. A tap reports its adapter position, which indexes the currently
 * filtered list.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.databinding.ItemUsersBinding
import com.jalnerel.smac_mini.objects.MenuSearch
import java.util.Locale

class MenuSearchAdapter(
    private var mOnNoteListener: OnNoteListener?,
) : RecyclerView.Adapter<MenuSearchAdapter.ViewHolder>(),
    Filterable  // нужен для того чтобы можно было использовать интерфейс фильтра
{
    // Displayed items; this is the same ArrayList object passed to submitList, so filtering clears
    // and refills the caller's list.
    lateinit var list: ArrayList<MenuSearch.MenuObjects>
    // Unfiltered snapshot from submitList; performFiltering reads only this, so a shorter query
    // can widen the results again.
    lateinit var listSearch: ArrayList<MenuSearch.MenuObjects>

    interface OnNoteListener{
        fun onMenuClick(position: Int) {} // функция фрагмента, на которую будет передаваться событие щелчка item
    }

    class ViewHolder( // описание item, его внешнего вида
        userView: ItemUsersBinding,
        var mOnNoteListener: OnNoteListener?
    )
        : RecyclerView.ViewHolder(userView.root), View.OnClickListener {
            val user_name: TextView = userView.userName

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(v:View?){
                // NO_POSITION means the holder is not tied to an item, so no click is passed on.
                if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onMenuClick(adapterPosition)
            }

            fun bind(search: MenuSearch.MenuObjects) {
                user_name.text = search.objectName
            }
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuSearchAdapter.ViewHolder {
        val binding = ItemUsersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = MenuSearchAdapter.ViewHolder(binding, mOnNoteListener)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MenuSearchAdapter.ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    fun submitList(usersList: ArrayList<MenuSearch.MenuObjects>) {
        list = usersList
        // Copies the elements into a new list, so the later clear and addAll on list leave the
        // search source intact.
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return usersFilter
    }

    private val usersFilter: Filter = object : Filter(){
        //Automatic on background thread
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList = ArrayList<MenuSearch.MenuObjects>()

            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            }else{
                // The query is lowercased with Locale.ROOT, then trimmed: "  Sal" becomes "sal"
                // and matches "Sales". A query of only spaces is not empty, trims to "", and every
                // name contains "", so all items pass.
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch){
                    if(item.objectName.lowercase(Locale.ROOT).contains(filterPattern))
                        filteredList.add(item)
                }
            }

            val results = FilterResults()
            results.values = filteredList

            return results
        }

        //Automatic on UI thread
        override fun publishResults(constraint: CharSequence, results: FilterResults) { // в параметрах входной параметр поиска (например часть фрагмента названия) и результат поиска
            list.clear()
            list.addAll(results.values as ArrayList<MenuSearch.MenuObjects>)
            notifyDataSetChanged()
        }
    }
}
