/*
 * Lists production entries, each with a summary of a unit conversion, and filters them by product
 * name. A tap on a row reports the row's position to the listener. Two lists work together here.
 * productionsSearch is the unfiltered copy made by submitList, and productions is what the adapter
 * displays. Filtering rebuilds productions from that copy, so submitList has to run before the
 * filter is used.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.databinding.ItemConvertBinding

class PDConvertAdapter(private var mOnSaleListener: OnSaleListener?) :
    RecyclerView.Adapter<PDConvertAdapter.ViewHolder>(),
    Filterable {
    /**
     * Displayed rows. Positions and taps refer to this list, which may be filtered.
     */
    var productions = arrayListOf<PDProduct>()
    /**
     * Unfiltered snapshot that the filter always reads from.
     */
    var productionsSearch = arrayListOf<PDProduct>()

    private val salesFilter = object: Filter() {
        // Case-insensitive substring match on the product name. The emptiness check runs before
        // trimming. A constraint of only spaces trims to an empty pattern, and since every name
        // contains that pattern, all rows match.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredProductions = ArrayList<PDProduct>()
            if(constraint.isEmpty()) {
                filteredProductions.addAll(productionsSearch)
            } else {
                val filterPattern = constraint.toString().lowercase().trim()
                for (pd in productionsSearch) {
                    if(pd.prgroup.product.name.toString().lowercase().contains(filterPattern)) {
                        filteredProductions.add(pd)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredProductions
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Refills productions in place. Because submitList keeps the caller's list as
            // productions, this also changes that list.
            productions.clear()
            productions.addAll(results.values as ArrayList<PDProduct>)
            notifyDataSetChanged()
        }
    }

    /** класс ViewHolder**/
    class ViewHolder(itemView: ItemConvertBinding, var mOnSaleListener: OnSaleListener?) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener{
        val title = itemView.convertTitle
        val item = itemView.convertItem
        val from = itemView.convertFrom
        val to = itemView.convertTo

        init {
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The check skips taps that arrive while the holder has no valid position. The
            // position reported is within the displayed, possibly filtered list.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.onProductClick(adapterPosition)

        }

        fun bind(pDProduct: PDProduct) {
            // Only the first resource entry is shown. With no resources, the conversion texts
            // are left empty.
            title.text = CustomApplication.resources.getString(R.string.convert_unit) + ": "
            item.text = pDProduct.prgroup.product.name.toString()
            if(pDProduct.resourceList.isNotEmpty()) {
                from.text = "Замінити "+ pDProduct.resourceList[0].quantity.toString() + " " +pDProduct.resourceList[0].item.unit.name
                to.text = "На "+ pDProduct.quantity.toString()+ " " +pDProduct.prgroup.product.unit.name
            } else {
                from.text = ""
                to.text = ""
            }
        }
    }

    interface OnSaleListener {
        /**
         * The default body does nothing, so implementers can leave it out.
         */
        fun onProductClick(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemConvertBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            mOnSaleListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pDProduct = productions[position]
        holder.bind(pDProduct)
    }

    override fun getItemCount(): Int {
        return productions.size
    }

    /**
     * Keeps the given list as the displayed one and copies it as the source for filtering.
     */
    fun submitList(pdList: ArrayList<PDProduct>) {
        productions = pdList
        productionsSearch = ArrayList(productions)
    }

    /**
     * Returns the same filter instance on every call.
     */
    override fun getFilter(): Filter {
        return salesFilter
    }//end filter


    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {

    }

}
