/*
 * Lists clients in a RecyclerView and narrows them by name. submitList keeps the given list as the
 * shown list and a copy of it as the full source. The filter matches against that copy and
 * publishes by refilling the shown list in place. A tapped row reports its adapter position to the
 * listener.
 */
package com.jalnerel.smac_mini.ui.main_menu.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import java.util.Locale

class ClientAdapter(private var mOnNoteListener: OnNoteListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {
    /**
     * list holds the rows on screen; listSearch holds every client last passed to submitList.
     */
    var list = ArrayList<Client>()
    var listSearch = ArrayList<Client>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_users, parent, false)
        return UserViewHolder(view, mOnNoteListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            holder.bind(list[position])
        }
    }

    class UserViewHolder(userView: View, var mOnNoteListener: OnNoteListener?) :
        RecyclerView.ViewHolder(userView), View.OnClickListener {
        val user_name: TextView = userView.findViewById(R.id.user_name)
        val user_typename: TextView = userView.findViewById(R.id.user_division)
        val user_status: TextView = userView.findViewById(R.id.user_state)

        override fun onClick(v: View?) {
            // Ignores taps on a row with no adapter position.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
        }


        fun bind(user: Client) {
            user_name.text = user.name
            // The second text line shows the client's last message, not a division.
            user_typename.text = user.lastMessage
        }
    }

    /**
     * The passed list becomes the shown list itself, and filtering later clears and refills it, so
     * the caller's list changes too. No notify method is called here.
     */
    fun submitList(usersList : ArrayList<Client>) {
        list = usersList
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return usersFilter
    }

    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterList = ArrayList<Client>()
            // An empty query restores every client from the full copy.
            if (constraint.isEmpty()) {
                filterList.addAll(listSearch)
            } else {
                // Matching ignores case and surrounding spaces: "  ANN" becomes "ann" and matches
                // "Joanna".
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (user in listSearch) {
                    if (user.name
                            .lowercase(Locale.ROOT)
                            .contains(filterPattern)
                    ) {
                        filterList.add(user)
                    }
                }
            }
            val results = FilterResults()
            results.values = filterList
            return results
        }

        override fun publishResults(
            constraint: CharSequence,
            results: FilterResults
        ) {
            // Clears and refills the same list object rather than replacing it, so the rows on
            // screen and getItemCount always read the filtered result.
            list.clear()
            list.addAll(results.values as ArrayList<Client>)
            notifyDataSetChanged()
        }
    }


    interface OnNoteListener {
        /**
         * The empty default body lets an implementer leave the click unhandled.
         */
        fun onNoteClick(position: Int) { }
    }

}
