/*
 * Lists PDDocument entries, showing each row as a localized label followed by the document's date.
 * Tapping the row or its name reports the adapter position to OnNoteListener.openPDDoc. list is
 * lateinit and set only by submitList, so submitList must run before RecyclerView calls
 * getItemCount or binds a row.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.databinding.ItemDocumentBinding

class PDDocSimpleAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<PDDocSimpleAdapter.ViewHolder>() {
    /**
     * Holds the same list object that was passed to submitList.
     */
    lateinit var list: List<PDDocument>

    interface OnNoteListener {
        // The empty default body means a listener that does not override it ignores taps.
        fun openPDDoc(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, mOnNoteListener)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    fun submitList(documentList: ArrayList<PDDocument>) {
        list = documentList
    }

    class ViewHolder(
        documentView: ItemDocumentBinding, var mOnNoteListener: OnNoteListener?
    ) : RecyclerView.ViewHolder(documentView.root),
        View.OnClickListener {
        val name: TextView = documentView.name

        init {
            itemView.setOnClickListener(this)
            name.setOnClickListener {
                // Unlike the row tap, this uses a non-null assertion, so tapping the name throws
                // when no listener was supplied.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener!!.openPDDoc(absoluteAdapterPosition)
            }
        }

        override fun onClick(v: View?) {
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mOnNoteListener?.openPDDoc(absoluteAdapterPosition)
        }

        fun bind(document: PDDocument) {
            name.text =
                CustomApplication.resources.getString(R.string.menu_pd_document) + " " +
                        CustomApplication.resources.getString(R.string.from) + " " + document.date
        }
    }
}
