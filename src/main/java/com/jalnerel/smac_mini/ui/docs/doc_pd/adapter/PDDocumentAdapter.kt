/*
 * Shows the products of one PD document as rows with the product name, its quantity and unit, and
 * a shortened list of the resources it uses. submitList replaces the shown list, and each row
 * click reports its adapter position to the OnSaleListener passed to the constructor.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.databinding.ItemPdProductBinding

class PDDocumentAdapter constructor(private var mOnSaleListener: OnSaleListener?) :
    RecyclerView.Adapter<PDDocumentAdapter.ViewHolder>() {
    var productions: ArrayList<PDProduct> = ArrayList()

    class ViewHolder(itemView: ItemPdProductBinding, var mOnSaleListener: OnSaleListener?) :
        RecyclerView.ViewHolder(itemView.root),
        View.OnClickListener {
        val product : TextView
        val quantity : TextView
        val resorces : TextView

        init {
            product = itemView.pdProduct
            quantity = itemView.pdQuantity
            resorces = itemView.pdResources
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Clicks on a holder that has no current adapter position are dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) mOnSaleListener?.onProductClick(adapterPosition)
        }

        fun bind(pDProduct: PDProduct) {
            product.text = pDProduct.prgroup.product.name.toString()

            // The quantity is printed as it is, followed by the product's unit name, for example
            // "3 kg".
            quantity.text = "${pDProduct.quantity} ${pDProduct.prgroup.product.unit.name}"

            var listRes = ""
            for (res in pDProduct.resourceList){
                // Names are joined with ", " and the last one ends with a period, so Water and
                // Salt give "Water, Salt.".
                listRes += if (pDProduct.resourceList.indexOf(res) == pDProduct.resourceList.size - 1){
                    "${res.item.name}."
                } else {
                    "${res.item.name}, "
                }
            }
            // Joined text longer than 21 characters shows only its first 20. "Water, Salt." has 12
            // characters, so it appears whole after the localized resources label.
            if (listRes.length > 21){
                resorces.text = CustomApplication.getResources().getString(R.string.resources_list) + ": ${listRes.substring(0, 20)}"
            } else {
                resorces.text = CustomApplication.getResources().getString(R.string.resources_list) + ": ${listRes}"
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            ItemPdProductBinding.inflate(inflater, parent, false)
        return ViewHolder(view, mOnSaleListener)
    }

    override fun getItemCount(): Int {
        return productions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = productions[position]
        holder.bind(item)
    }

    fun submitList(pdList: ArrayList<PDProduct>) {
        productions = pdList
    }

    /**
     * The empty default body lets an implementer leave clicks unhandled.
     */
    interface OnSaleListener {
        fun onProductClick(position: Int) {

        }
    }

    fun onItemRemove(viewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) {
    }
}
