/*
 * Lists IDDocument records as one-line labels in a RecyclerView and forwards taps to an
 * OnNoteListener with the row position and the document's sk_type. The lateinit list has to be
 * supplied through submitList before the RecyclerView first calls getItemCount.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.databinding.ItemDocumentBinding

class IDDocSimpleAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<IDDocSimpleAdapter.ViewHolder>() {

    lateinit var list: List<IDDocument>

    interface OnNoteListener {
        // The default body is empty, so a listener that leaves it out ignores taps.
        fun openIDDoc(pos: Int, type: Int) {}
    }

    class ViewHolder(
        documentView: ItemDocumentBinding,
        var mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(documentView.root), View.OnClickListener {
        val name: TextView = documentView.name
        /**
         * Holds the sk_type of the last bound document so that onClick can pass it on.
         */
        var type: Int = 0

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // No callback is made while the holder is detached from a position, such as during
            // removal.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.openIDDoc(absoluteAdapterPosition, type)
        }

        fun bind(document: IDDocument) {
            type = document.sk_type
            // A Transfer sk_type is labelled as a transfer and any other value as a generic
            // document, then the "from" string and the date are appended.
            name.text = "${
                if (document.sk_type == IDDocument.Types.Transfer.id) CustomApplication.resources.getString(
                    R.string.menu_id_transfer
                )
                else CustomApplication.resources.getString(R.string.menu_id_document)
                    } ${CustomApplication.resources.getString(R.string.from)} ${document.date}"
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

    fun submitList(documentList: ArrayList<IDDocument>) {
        // Replaces the list reference only; rows built afterwards read from the new list.
        list = documentList
    }

}
