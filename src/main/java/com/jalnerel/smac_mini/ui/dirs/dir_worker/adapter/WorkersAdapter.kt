/*
 * Shows workers in a RecyclerView and narrows them with a text search. submitList stores the given
 * list as the displayed list and keeps a separate copy in listSearch. The filter reads from that
 * copy, and publishResults overwrites the displayed list in place, so clearing the search brings
 * back every submitted worker. Taps go from each ViewHolder to the OnNoteListener with the adapter
 * position, which indexes the currently filtered list, not the full one.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_worker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.databinding.ItemWorkerBinding
import com.jalnerel.smac_mini.models.MyDateTime

import java.util.Locale

class WorkersAdapter (
    private var mOnNoteListener: OnNoteListener
) : RecyclerView.Adapter<WorkersAdapter.ViewHolder>(), Filterable {
    /**
     * Displayed rows: onBindViewHolder and getItemCount read this list, and publishResults
     * rewrites its contents.
     */
    var list = ArrayList<Worker>()
    /**
     * Unfiltered snapshot made in submitList; filtering before submitList has been called yields
     * no rows.
     */
    var listSearch = ArrayList<Worker>()
    override fun getItemCount(): Int = list.size
    class ViewHolder(adapterView: ItemWorkerBinding, var mOnNoteListener: OnNoteListener?)
        : RecyclerView.ViewHolder(adapterView.root), View.OnClickListener
    {
        val first_name: TextView = adapterView.workerName
        val position_2: TextView = adapterView.workerPosition
        val date_start: TextView = adapterView.workerDateStart
        val date_end: TextView = adapterView.workerDateEnd
        val division: TextView = adapterView.workerDivision


        init {
            itemView.setOnClickListener(this)
        }

        fun bind(element: Worker){
            first_name.text = element.name.toString()
            position_2.text = CustomApplication.resources.getString(R.string.position) +
                    ": ${element.position.name}"
            date_start.text = CustomApplication.resources.getString(R.string.hired_date) +
                    ": ${element.date_start}"
            division.text = CustomApplication.resources.getString(R.string.division) +
                    ": ${element.division.name}"
            // The lay-off line appears only when date_end differs from a freshly built
            // MyDateTime(); otherwise it is collapsed, so a recycled holder never keeps a previous
            // worker's date visible.
            if(element.date_end != MyDateTime()){
                date_end.text = CustomApplication.resources.getString(R.string.date_lay_off) +
                        " ${element.date_end}"
                date_end.visibility = View.VISIBLE
            }
            else date_end.visibility = View.GONE
        }

        override fun onClick(v: View) {
            // Can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound; such clicks
            // are ignored.
            val position = absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(position)
        }
    }

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWorkerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = list[position]
        holder.bind(element)
    }

    fun submitList(addList: ArrayList<Worker>)
    {
        list = addList
        // A copy, not the same reference, so publishResults clearing list does not also empty the
        // search source.
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return usersFilter
    }
    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {

            val filteredList = ArrayList<Worker>()
            // An empty query returns every worker from the snapshot.
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                // Matching is a case-insensitive substring test on first name, second name or
                // position name; for example "  ANN " becomes "ann" and matches a first name of
                // "Joanna".
                val strSearch = constraint.toString().lowercase(Locale.ROOT).trim()
                listSearch.forEach {
                    if (it.first_name.lowercase(Locale.ROOT).contains(strSearch)
                        || it.second_name.lowercase(Locale.ROOT).contains(strSearch)
                        || it.position.name.lowercase(Locale.ROOT).contains(strSearch))
                        filteredList.add(it)
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // Runs on the main thread after performFiltering; the whole list is redrawn because a new
        // query can both remove and add rows.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll(results.values as ArrayList<Worker>)
            notifyDataSetChanged()
        }
    }
}
