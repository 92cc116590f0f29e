/*
 * On each change to a row's quantity field, parses the new quantity and reports it to the listener
 * with the holder's absolute adapter position. It then calls update on the holder to refresh the
 * sum and total.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.adapter

import android.text.Editable
import android.text.TextWatcher

class QuantityTextWatcher(
    private val listener: GSOpAdapter.OnNoteListener?,
    private val holder: GSOpAdapter.ViewHolder
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.setQuantity(holder.getQuantity(), holder.absoluteAdapterPosition)
        holder.update()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
