/*
 * Shows a company's bank accounts in a RecyclerView and lets the user narrow them by name.
 * submitList stores the shown list and a separate snapshot copy, listSearch; the Filter searches
 * only that snapshot and writes its matches back into the shown list, so widening a search brings
 * back items a narrower one hid. Each ViewHolder binds one account and forwards row taps, and the
 * navigation_delete_item entry of its popup menu, to the OnNoteListener as an adapter position,
 * leaving the caller to map that position to an account.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_company_account.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.databinding.ItemCompanyAccountBinding

import java.util.Locale

class CompanyAccountAdapter (private var mOnNoteListener: OnNoteListener?)
    : RecyclerView.Adapter<CompanyAccountAdapter.ViewHolder>() , Filterable {

    var list = ArrayList<CompanyAccount>()
    /**
     * Starts as a copy of the empty list, so it holds data only after submitList; it is the
     * unfiltered source the filter searches.
     */
    var listSearch = ArrayList(list)

    interface OnNoteListener {
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
    }

    class ViewHolder(
        val adapterView: ItemCompanyAccountBinding,
        var mOnNoteListener: OnNoteListener?
    ): RecyclerView.ViewHolder(adapterView.root), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {
        // каждый элемент списка отобржается как екземпляр этого класса
        val name = adapterView.textNameAccount
        val bank_name = adapterView.caBankName
        val currency = adapterView.caCurrency
        val iban = adapterView.caIban
        var img_menu: AppCompatImageView = adapterView.imgMenu

        /**
         * Row taps reach onClick through this holder, while the menu icon builds a fresh popup on
         * each tap, anchored to the whole row and aligned to its end, whose item clicks come back
         * to onMenuItemClick.
         */
        init {
            itemView.setOnClickListener(this)
            img_menu.setOnClickListener {
                val popup = PopupMenu(itemView.context, itemView)
                popup.inflate(R.menu.menu_popup_item)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)

                popup.show()
            }
        }

        /**
         * Each label is prefixed with its localized caption, e.g. name "Main" shows as the
         * R.string.name text followed by ": Main"; only the currency is shown without a caption.
         */
        fun bind(element: CompanyAccount) {
            name.text = CustomApplication.resources.getString(R.string.name) + ": " + element.name
            bank_name.text = CustomApplication.resources.getString(R.string.bank_name) + ": " + element.firm.name
            currency.text = element.currency.name
            iban.text = CustomApplication.resources.getString(R.string.iban) + ": " + element.iban
        }

        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION while the holder is detached or its item is being
            // removed, so such taps are dropped instead of reporting -1.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.onNoteClick(adapterPosition)
        }

        /**
         * Returns true for every item, so the click counts as handled even for entries other than
         * delete.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.navigation_delete_item -> {
                    if (adapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.deleteItem(adapterPosition)
                    return true
                }
            }
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // сюда передаем xml-описание для одного элемента списка
        val binding =
            ItemCompanyAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // у каждого элемента списка вызывается метод bind
        holder.bind(list[position])
    }

    fun submitList(addList: ArrayList<CompanyAccount>){
        list = addList
        // A copy is taken so that clearing and refilling list in publishResults does not change
        // the search source.
        listSearch = ArrayList(list)
    }

    override fun getFilter(): Filter {
        return usersFilter
    }

    private val usersFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: MutableList<CompanyAccount?> =
                ArrayList()
            // An empty query restores the full snapshot.
            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                // The query is lower-cased and trimmed, then matched as a substring of the
                // lower-cased name, so "  main " matches "Main Account".
                val filterPattern =
                    constraint.toString().lowercase(Locale.ROOT).trim()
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

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The shown list is replaced in place and the whole view rebound, since matches may
            // change at any position.
            list.clear()
            list.addAll(results.values as ArrayList<CompanyAccount>)
            notifyDataSetChanged()
        }
    }
}
