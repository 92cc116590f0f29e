/*
 * Lists the worker salary lines of one SD document, one row per worker showing the worker text and
 * the salary formatted by MyVF.toMoneyFormat with the adapter's currency. A text search filters
 * the rows by worker. It uses the same scheme as the document list: submitList stores the
 * displayed list plus a copy to search from, and the filter rebuilds the displayed list from that
 * copy. Row taps reach the OnNoteListener as absolute adapter positions.
 */
package com.jalnerel.smac_mini.ui.docs.doc_sd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.databinding.ItemSdOperationBinding
import com.jalnerel.smac_mini.models.MyVF

import java.util.Locale

/**
 * Each holder keeps the currency it got at creation, so changing this property later affects only
 * holders created afterwards.
 */
class SDElementAdapter(private var mOnNoteListener: OnNoteListener?,
                       var currency: Currency
) : RecyclerView.Adapter<SDElementAdapter.ViewHolder>(), Filterable {


    class ViewHolder(itemView: ItemSdOperationBinding,
                     var mOnNoteListener: OnNoteListener?,
                     var currency: Currency) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener {

        val sd_worker = itemView.sdWorker
        val sd_summ = itemView.sdSumm

        init {
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Positions equal to NO_POSITION, such as a row being removed, are skipped.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(absoluteAdapterPosition)
        }

        fun bind(doc: SDDocument.WorkerSalary) {

            sd_worker.text = doc.worker.toString()
            sd_summ.text = MyVF.toMoneyFormat(doc.salary, currency)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSdOperationBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(binding, mOnNoteListener, currency)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * The rows shown. It is the caller's list after submitList, so filtering rewrites that list's
     * contents.
     */
    var list : ArrayList<SDDocument.WorkerSalary> = arrayListOf()
    /**
     * The full set each search filters from; filtering never changes it.
     */
    var listSearch : ArrayList<SDDocument.WorkerSalary> = arrayListOf()

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {
    }

    fun submitList(salesList: ArrayList<SDDocument.WorkerSalary>) {
        list = salesList
        // A copy, so that clearing list in publishResults does not empty the search source.
        listSearch = (ArrayList(list))
    }

    override fun getFilter(): Filter {
        return salesFilter
    }

    private val salesFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<SDDocument.WorkerSalary> = ArrayList()
            // A constraint of only spaces passes this check, trims to "", and then matches every
            // worker.
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    // Case is ignored on both sides, so "iv" matches a worker whose text contains
                    // "IV".
                    val humanInfo = item.worker.toString().lowercase(Locale.ROOT)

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
            list.clear()
            // Replaces the shown rows with the matches and redraws all of them.
            list.addAll(results.values as ArrayList<SDDocument.WorkerSalary>)
            notifyDataSetChanged()
        }
    }

    interface OnNoteListener {
        /**
         * The default body is empty, so implementers need not override it.
         */
        fun onNoteClick(position: Int) {}
    }
}
