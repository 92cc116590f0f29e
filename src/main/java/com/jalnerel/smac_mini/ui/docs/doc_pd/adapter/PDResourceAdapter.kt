/*
 * Shows the resources of a PD document as plain rows, each with the resource item's name and its
 * quantity followed by the item's unit name. submitList swaps in the given list as the shown data,
 * and no row click is passed to any listener.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.databinding.ItemPdResourceBinding

class PDResourceAdapter : RecyclerView.Adapter<PDResourceAdapter.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list. It is the same object the caller passed to
     * submitList, not a copy.
     */
    var resources: ArrayList<PDResource> = ArrayList()

    class ViewHolder(itemView: ItemPdResourceBinding) :
        RecyclerView.ViewHolder(itemView.root),
        View.OnClickListener {

        val resource: TextView
        val et_quantity: TextView
        var quantity: Float = 0f

        init {
            resource = itemView.pdResource
            et_quantity = itemView.etQuantity
            itemView.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
        }

        fun bind(pDResource: PDResource) {
            resource.text = pDResource.item.name.toString()
            // A quantity of 3 with a unit named kg reads "3 kg".
            et_quantity.text = "${pDResource.quantity} ${pDResource.item.unit.name}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: ItemPdResourceBinding =
            ItemPdResourceBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return resources.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = resources[position]
        holder.bind(item)
    }

    fun submitList(pdList: ArrayList<PDResource>) {
        resources = pdList
    }

}
