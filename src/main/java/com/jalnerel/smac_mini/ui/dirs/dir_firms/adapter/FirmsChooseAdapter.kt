/*
 * Shows Firm records as a selectable RecyclerView list, with the same search by name as the plain
 * firm list. Each row shows a checked or unchecked icon based on the firm's chosed flag. Tapping
 * the row flips the icon at once and reports the new state, with the row's position, to the
 * listener. The holder does not write the flag back to the Firm, so unless the listener stores it,
 * a rebind shows the old state. submitList and the filter share list and listSearch the same way:
 * the filter reads the copy and rewrites list, so reported positions index the filtered rows.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.databinding.ItemFirmsChooseBinding

class FirmsChooseAdapter(
    private var mOnNoteListener: OnNoteListener?
) :
    RecyclerView.Adapter<FirmsChooseAdapter.ViewHolder>(), Filterable {

    /**
     * These are the rows shown now. After submitList this holds the caller's ArrayList, and the
     * filter clears and refills it in place.
     */
    var list = ArrayList<Firm>()
    /**
     * Unfiltered copy that every search runs against.
     */
    var listSearch = ArrayList<Firm>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding =
            ItemFirmsChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding, mOnNoteListener)
    }



    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    class ViewHolder(firmView : ItemFirmsChooseBinding, var mOnNoteListener: OnNoteListener?)
        : RecyclerView.ViewHolder(firmView.root),View.OnClickListener{
        val firm_name : TextView = firmView.firmName
        val firm_type : TextView = firmView.firmType
        val firm_code : TextView = firmView.firmCode
        val img_choose_false : AppCompatImageView = firmView.imgChooseFalse
        val img_choose_true: AppCompatImageView = firmView.imgChooseTrue
        /**
         * The state the icons show. bind overwrites it from firm.chosed, so the initial true does
         * not last.
         */
        var choosed = true

        fun bind(firm : Firm){
            firm_name.text = "${CustomApplication.resources.getString(R.string.name)}: ${firm.name}"
            firm_type.text = "${CustomApplication.resources.getString(R.string.type)}: ${firm.type.name}"
            firm_code.text = if (firm.code != null) "${CustomApplication.resources.getString(R.string.code)}: ${firm.code}" else ""

            // Exactly one of the two icons is visible: img_choose_true when chosen,
            // img_choose_false otherwise.
            choosed = firm.chosed
            if (choosed){
                img_choose_false.visibility = View.GONE
                img_choose_true.visibility = View.VISIBLE
            }else{
                img_choose_false.visibility = View.VISIBLE
                img_choose_true.visibility = View.GONE
            }

        }
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Flips the icon first and then reports, e.g. tapping a chosen row makes it unchosen
            // and sends setChoose(position, false).
            choosed = !choosed
            if (choosed){
                img_choose_false.visibility = View.GONE
                img_choose_true.visibility = View.VISIBLE
            }else{
                img_choose_false.visibility = View.VISIBLE
                img_choose_true.visibility = View.GONE
            }

            // A row with no position still flips its icon but reports nothing.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.setChoose(absoluteAdapterPosition, choosed)
        }

    }
    fun submitList(firmsList: ArrayList<Firm>) {
        list = firmsList
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return firmsFilter
    }
    private val firmsFilter: Filter = object : Filter() {
        // An empty constraint keeps all firms. Otherwise the match is a trimmed, lowercase
        // substring test on name, so "OM" finds "Atom".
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

    interface OnNoteListener {
        /**
         * The empty default makes implementing this optional. The position refers to the list as
         * currently filtered.
         */
        fun setChoose(position: Int, result: Boolean) {}
    }

}
