/*
 * Lists GSDocument records as one-line labels in a RecyclerView and forwards taps to an
 * OnNoteListener with the row position and the document's sk_type. getItemCount reads the lateinit
 * list, so submitList must be called before the RecyclerView asks for the item count.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.databinding.ItemDocumentBinding

class GSDocSimpleAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<GSDocSimpleAdapter.ViewHolder>() {

    lateinit var list: List<GSDocument>

    interface OnNoteListener {
        // Has an empty default body, so an implementor that does not override it makes taps do
        // nothing.
        fun openGSDoc(pos: Int, type: Int) {}
    }

    class ViewHolder(
        documentView: ItemDocumentBinding,
        var mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(documentView.root), View.OnClickListener {
        val name: TextView = documentView.name
        /**
         * Set by bind so that onClick can report the type without looking the document up again.
         */
        var type: Int = 0

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // Skips the callback while the holder has no adapter position, for example during a
            // removal animation.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.openGSDoc(absoluteAdapterPosition, type)
        }

        fun bind(document: GSDocument) {
            // A Buy sk_type gives the buy label and any other value gives the sale label, followed
            // by the "from" string and the date, e.g. "<buy> <from> <date>".
            name.text = "${
                if (document.sk_type == GSDocument.Types.Buy.id) CustomApplication.resources.getString(
                    R.string.buy_op
                )
                else CustomApplication.resources.getString(R.string.sale_op)
            } ${CustomApplication.resources.getString(R.string.from)} ${document.date}"
            type = document.sk_type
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

    fun submitList(documentList: List<GSDocument>) {
        // Only swaps the reference; later getItemCount and onBindViewHolder calls read the new
        // list.
        list = documentList
    }

}
