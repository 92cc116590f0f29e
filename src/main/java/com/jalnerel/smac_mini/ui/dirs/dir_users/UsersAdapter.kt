/*
 * Shows users in a RecyclerView and narrows them with a text filter. submitList takes the caller's
 * array as the shown list and keeps a separate copy as the unfiltered source. The filter always
 * searches that copy and writes its matches back into the shown list. Each row shows name,
 * division and an active or disabled label, and a tap reports the row's position to the optional
 * listener.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_users

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.databinding.ItemUsersBinding
import java.util.Locale

class UsersAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<UsersAdapter.ViewHolder>(), Filterable {

    /**
     * Rows shown, indexed by bind position and click position; publishResults replaces its
     * contents in place.
     */
    var list: ArrayList<User>
    /**
     * Unfiltered copy made in submitList; the filter reads only this, so one query never shrinks
     * what the next query can match.
     */
    var listSearch: ArrayList<User>


    init {
        list = arrayListOf()
        listSearch = arrayListOf()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val userView =
            ItemUsersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(userView, mOnNoteListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = list[position]
        holder.bind(user)
    }

    fun submitList(usersList: ArrayList<User>) {
        // Keeps the caller's array itself, so later filtering clears and refills that same object,
        // while the copy below stays separate.
        list = usersList
        listSearch = ArrayList(list)
    }

    class ViewHolder(userView: ItemUsersBinding, var mOnNoteListener: OnNoteListener?) :
        RecyclerView.ViewHolder(userView.root), View.OnClickListener {

        val user_name: TextView = userView.userName
        val user_division: TextView = userView.userDivision
        val user_status: TextView = userView.userState

        fun bind(user : User){
            user_name.text = user.name
            user_division.text = CustomApplication.resources.getString(R.string.division) + ": " + user.divisionName
            if (user.enable) user_status.text = CustomApplication.resources.getString(R.string.user_status_active)
            else user_status.text = CustomApplication.resources.getString(R.string.user_status_disable)
        }

        override fun onClick(v: View?) {
            // The position indexes the currently shown, possibly filtered list; rows without a
            // valid position are ignored.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(absoluteAdapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    interface OnNoteListener {
        /**
         * The empty default body lets implementers leave clicks unhandled.
         */
        fun onNoteClick(position: Int) {}
    }

    override fun getFilter(): Filter {
        return usersFilter
    }

    // Matches users whose name or type name contains the query, ignoring case
    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredArray: MutableList<User> = java.util.ArrayList()
            // A query of "  " is not empty, but it trims to "", which every name contains, so all
            // users are kept here too.
            if (constraint.isEmpty()) {
                filteredArray.addAll(listSearch)
            } else {
                val filterPattern =
                    constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (item.name.lowercase(Locale.ROOT).contains(filterPattern) || item.typename.lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredArray.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredArray
            return results
        }

        // Android's Filter calls this on the UI thread after performFiltering, so the shown list
        // changes only here.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll((results.values as ArrayList<User>))
            notifyDataSetChanged()
        }
    }

}
