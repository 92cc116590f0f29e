/*
 * Shows production group items as rows with a name-and-unit label and an editable quantity field,
 * and reports every quantity edit to a Delegate together with the row's adapter position. The
 * adapter owns the list handed over by submitList and binds rows from it by index. Each ViewHolder
 * installs one text watcher when it is created, so edits in a recycled row go through that same
 * watcher with the row's current position.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalnerel.smac_mini.context.directory.ProductionGroup.ProductionGroupItem
import com.jalnerel.smac_mini.databinding.ItemProductionGroupDocumentBinding

class PGItemAdapter(
    val delegate: Delegate
) : RecyclerView.Adapter<PGItemAdapter.ViewHolder>() {
    /**
     * Replaced as a whole by submitList; onBindViewHolder reads rows from it by position.
     */
    var list = arrayListOf<ProductionGroupItem>()

    class ViewHolder(
        productionGroupView: ItemProductionGroupDocumentBinding,
        val delegate: Delegate?
    ) : RecyclerView.ViewHolder(productionGroupView.root) {
        private val groupName = productionGroupView.productionGroupDocumentName
        private val quantityLayout = productionGroupView.layoutQuantity
        private val quantityTextField = productionGroupView.etQuantity

        init {
            quantityLayout.placeholderText = "0,00"

            quantityTextField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                // Commas become dots before parsing, so "12,5" is reported as 12.5f; empty or
                // unparsable text such as "abc" is reported as 0.0f.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    var quantity = 0.0f
                    try {
                        quantity = s.toString().replace(',', '.').toFloat()
                    } catch (e: Exception) {
                        // unparsable input counts as zero
                    }
                    delegate?.updateResource(absoluteAdapterPosition, quantity)
                }

                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }
            })
        }

        fun bind(productionGroup: ProductionGroupItem) {
            groupName.text = "${productionGroup.item.name}, ${productionGroup.item.unit.name}"
            // setText fires the watcher installed in init, so binding also reports the item's
            // stored quantity back to the delegate for this position.
            quantityTextField.setText(productionGroup.quantity.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemProductionGroupDocumentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding, delegate)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    fun submitList(productionGroupList: ArrayList<ProductionGroupItem>) {
        list = productionGroupList
    }

    interface Delegate {
        /**
         * Has an empty default body, so implementers may leave quantity changes unhandled.
         */
        fun updateResource(position: Int, quantity: Float) {}
    }
}
