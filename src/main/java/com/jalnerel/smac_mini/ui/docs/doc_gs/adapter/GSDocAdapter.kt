/*
 * Shows GSDocument records in a RecyclerView, one card per document, and filters them by free
 * text. submitList stores the documents in list, which the adapter displays, and keeps a copy in
 * listSearch as the unfiltered source. The filter rebuilds list from that copy and then calls the
 * onChange callback. Each ViewHolder takes the adapter's ListParameters when it is created and
 * sets column visibility from them once, and bind fills in the texts for each document. Clicks and
 * popup menu choices go back to OnSaleListener as adapter positions.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.adapter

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
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ItemSalesBinding
import com.jalnerel.smac_mini.models.MyVF
import java.util.Locale

/**
 * mOnSaleListener may be null; in that case clicks and menu actions do nothing.
 */
class GSDocAdapter(private val mOnSaleListener: OnSaleListener?) :
    RecyclerView.Adapter<GSDocAdapter.ViewHolder>(), Filterable {
    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs. Each callback receives an absolute adapter position, never RecyclerView.NO_POSITION.
     */
    interface OnSaleListener {
        fun onSaleClick(position: Int) {}
        fun deleteItem(position: Int){}
        fun copy(position: Int){}
    }

    /**
     * The rows currently shown. It is the same ArrayList object handed to submitList, and
     * filtering clears and refills it in place.
     */
    var list = arrayListOf<GSDocument>()
    /**
     * Unfiltered copy of the last submitted list. Every filter pass searches this copy, so
     * clearing the query brings back all rows.
     */
    var listSearch = arrayListOf<GSDocument>()

    /**
     * Read by onCreateViewHolder, so a new ListParameters object assigned here reaches only
     * holders created afterwards. Existing holders keep the object they were built with.
     */
    var parameters = GSDocument.ListParameters()


    /**
     * Called after each filter result is published, and receives the filtered list.
     */
    private var onChange: ((ArrayList<GSDocument>)-> Unit)? = null
    fun getOnChange(): ((ArrayList<GSDocument>)-> Unit)?{
        return onChange
    }
    fun setOnChange(value: ((ArrayList<GSDocument>)-> Unit)?){
        onChange = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =  ItemSalesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder keeps the parameters reference it gets at this moment.
        return ViewHolder(binding, mOnSaleListener, parameters)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {}


    /**
     * Calls no notify method, so the caller must refresh the view after submitting. The copy into
     * listSearch is taken here, so later filtering of list does not shrink the search source.
     */
    fun submitList(salesList: ArrayList<GSDocument>) {
        list = salesList
        listSearch = ArrayList(list)
    }

    private val salesFilter: Filter = object : Filter() {

        // Android runs this off the main thread and hands its result to publishResults on the main
        // thread. The pattern is lowercased and then trimmed, so a query of only spaces becomes
        // empty and matches every document, because contains("") is true. Fields are compared by
        // their plain string form: sum is matched by its default toString, not by the formatted
        // money text on screen.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList = ArrayList<GSDocument>()

            if (constraint.isEmpty()) {
                filteredList.addAll(listSearch)
            } else {
                val filterPattern = constraint.toString().lowercase(Locale.ROOT).trim()
                for (item in listSearch) {
                    if (
                        item.name.lowercase(Locale.ROOT).contains(filterPattern)
                        || "${item.date}".lowercase(Locale.ROOT).contains(filterPattern)
                        || "${item.sum}".lowercase(Locale.ROOT).contains(filterPattern)
                        || item.user.name.lowercase(Locale.ROOT).contains(filterPattern)
                        || "${item.comment}".lowercase(Locale.ROOT).contains(filterPattern)
                        || item.operations.lowercase(Locale.ROOT).contains(filterPattern)
                        || item.firm.name.lowercase(Locale.ROOT).contains(filterPattern)
                    ) {
                        filteredList.add(item)
                    }

                }

            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // Replaces the contents of list, not the reference, then redraws the whole view and
        // reports the new list to onChange.
        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            list.clear()
            list.addAll(results.values as ArrayList<GSDocument>)
            notifyDataSetChanged()
            onChange?.invoke(this@GSDocAdapter.list)
        }
    }

    override fun getFilter(): Filter {
        return salesFilter
    }

    /**
     * Created once per recycled view. Visibility set in init from parameters is not redone in
     * bind, except for the firm icons and the comment row.
     */
    class ViewHolder(itemView: ItemSalesBinding,
                     var mOnSaleListener: OnSaleListener?,
                     val parameters: GSDocument.ListParameters): RecyclerView.ViewHolder(itemView.root),
        View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        val sale_date: TextView = itemView.tvNameDoc
        val sale_sum: TextView = itemView.tvSum
        val sale_firm: TextView = itemView.tvFirm
        val sale_firm_code: TextView = itemView.tvFirmCode
        var sale_comment: TextView = itemView.tvComment
        var sale_operations: TextView = itemView.tvOperations
        var sale_user: TextView = itemView.tvUser
        val ic_saler: AppCompatImageView = itemView.icSaler
        val ic_buyer: AppCompatImageView = itemView.icBuyer
        val ic_date: AppCompatImageView = itemView.icDate
        val ic_comment: AppCompatImageView = itemView.icComment
        val ic_user: AppCompatImageView = itemView.icUser
        var img_menu: AppCompatImageView = itemView.icMenu

        init {
            itemView.root.setOnClickListener(this)

            img_menu.setOnClickListener {
                // The popup is anchored to the whole card, not to the menu icon, and is aligned to
                // its end edge.
                val popup = PopupMenu(this.itemView.context, this.itemView)
                popup.inflate(R.menu.menu_popup_sales)
                popup.gravity = Gravity.END
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }

            // Column visibility comes from parameters per holder; bind refines firm and comment.
            if (parameters.date) {
                ic_date.visibility = View.VISIBLE
                sale_date.visibility = View.VISIBLE
            } else {
                ic_date.visibility = View.GONE
                sale_date.visibility = View.GONE
            }
            if (parameters.firm) {
                ic_saler.visibility = View.VISIBLE
                ic_buyer.visibility = View.VISIBLE
                sale_firm.visibility = View.VISIBLE
            } else {
                ic_saler.visibility = View.GONE
                ic_buyer.visibility = View.GONE
                sale_firm.visibility = View.GONE
            }
            sale_sum.visibility = if(parameters.sum){View.VISIBLE}else{View.GONE}
            if (parameters.user) {
                ic_user.visibility = View.VISIBLE
                sale_user.visibility = View.VISIBLE
            } else {
                ic_user.visibility = View.GONE
                sale_user.visibility = View.GONE

            }
            if (parameters.comment) {
                ic_comment.visibility = View.VISIBLE
                sale_comment.visibility = View.VISIBLE

            } else {
                ic_comment.visibility = View.GONE
                sale_comment.visibility = View.GONE

            }

            sale_operations.visibility =
                if (parameters.operationList) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        }

        /**
         * The position check skips clicks that arrive while the item is being removed or has no
         * adapter position yet.
         */
        override fun onClick(v: View?) {
            // Получаем позицию элемента в списке
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.onSaleClick(absoluteAdapterPosition)
        }
        /**
         * Every text is set on each call, hidden columns included, so a recycled holder takes the
         * new document's values. When firm is enabled, a document whose sk_type equals
         * Types.Buy.id shows ic_saler and hides ic_buyer, and any other type shows ic_buyer
         * instead.
         */
        fun bind(salesDoc: GSDocument){
              if(parameters.firm) {

                  if (salesDoc.sk_type == GSDocument.Types.Buy.id) {
                      ic_buyer.visibility = View.GONE
                      ic_saler.visibility = View.VISIBLE
                  } else {
                      ic_saler.visibility = View.GONE
                      ic_buyer.visibility = View.VISIBLE

                  }
              }
            sale_date.text = "${salesDoc.date}"
            // The code label and the firm code are inserted into document_custom_field, and the
            // result is parsed as HTML, so markup in that resource is rendered. No parameters flag
            // controls the visibility of the firm code row.
            sale_firm_code.text = HtmlCompat.fromHtml(
                CustomApplication.resources.getString(
                    R.string.document_custom_field,
                    CustomApplication.resources.getString(R.string.code),
                    salesDoc.contract.firm.code.toString()
                ), HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            // The money text comes from MyVF.toMoneyFormat with the contract's currency and is
            // parsed as HTML.
            sale_sum.text = HtmlCompat.fromHtml(
                MyVF.toMoneyFormat(salesDoc.sum, salesDoc.contract.currency),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            sale_firm.text = salesDoc.contract.firm.name
            sale_comment.text = "${salesDoc.comment}"
            sale_user.text = "${salesDoc.user.name}"
            // This runs on every bind; a non-empty comment is shown only when parameters.comment
            // allows it.
            if (!parameters.comment || salesDoc.comment.isNullOrEmpty()) {
                ic_comment.visibility = View.GONE
                sale_comment.visibility = View.GONE
            } else {
                ic_comment.visibility = View.VISIBLE
                sale_comment.visibility = View.VISIBLE

            }
            sale_operations.text = salesDoc.getOperationString()

        }

        /**
         * item is asserted non-null. A menu id other than delete or copy is ignored, and the click
         * is reported as handled in every case.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            if (item!!.itemId == R.id.navigation_delete) {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.deleteItem(absoluteAdapterPosition)

            } else if (item.itemId == R.id.navigation_copy) {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.copy(absoluteAdapterPosition)

            }
            return true
        }

    }



}
