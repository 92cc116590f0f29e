/*
 * Lists Item objects in a RecyclerView, labelling each row with the item's string form. Taps are
 * reported to an OnNoteListener with the row position. The lateinit list has to be set through
 * submitList before the RecyclerView first asks for the item count.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.databinding.ItemDocumentBinding

class ItemSimpleAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<ItemSimpleAdapter.ViewHolder>() {

    lateinit var list: List<Item>

    interface OnNoteListener {
        // The default body is empty, so a listener that does not override it ignores taps.
        fun openItem(pos: Int) {}
    }

    class ViewHolder(
        documentView: ItemDocumentBinding,
        var mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(documentView.root), View.OnClickListener {
        val name: TextView = documentView.name

        init {
            itemView.setOnClickListener(this)
            // Uses the listener passed to the constructor, not the current property value
            name.setOnClickListener {
                // A tap on the name text reaches this lambda rather than onClick, because the
                // TextView handles its own click; a tap elsewhere on the row goes to onClick.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.openItem(absoluteAdapterPosition)
            }
        }

        override fun onClick(view: View?) {
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.openItem(absoluteAdapterPosition)
        }

        fun bind(item: Item) {
            // The text comes from the item's toString.
            name.text =  "${item}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemDocumentBinding = ItemDocumentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(itemDocumentBinding, mOnNoteListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    fun submitList(documentList: ArrayList<Item>) {
        // Only swaps the reference; getItemCount and onBindViewHolder read the new list from then
        // on.
        list = documentList
    }

}
