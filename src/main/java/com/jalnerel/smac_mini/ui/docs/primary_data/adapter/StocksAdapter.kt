/*
 * Shows stock items as rows with a name, an editable quantity and price, and a line showing the
 * sum label followed by quantity times price. Each editable field has its own watcher. The watcher
 * recomputes the product from both fields' current text and reports it through setStocks. It then
 * reports the edited field through setQuantity or setPrice and rewrites the total line. submitList
 * swaps in the caller's list without notifying, and onBindViewHolder fills holders from items by
 * position.
 */
package com.jalnerel.smac_mini.ui.docs.primary_data.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.databinding.CellPrimaryDataStocksBinding

class StocksAdapter(private var mOnNoteListener: OnNoteListener?) :
    RecyclerView.Adapter<StocksAdapter.ViewHolder>() {

    var items: ArrayList<PrimaryData.Stock> = ArrayList()

    class ViewHolder(
        itemView: CellPrimaryDataStocksBinding,
        mOnNoteListener: OnNoteListener?
    ) :
        RecyclerView.ViewHolder(itemView.root), View.OnClickListener {
        val item_name: TextView = itemView.itemName
        val item_quantity: TextInputEditText = itemView.etQuantity
        val item_price: TextInputEditText = itemView.etPrice
        val item_total: TextView = itemView.itemTotal
        var mOnNoteListener: OnNoteListener? = mOnNoteListener

        init {
            itemView.root.setOnClickListener(this)
            item_quantity.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Only non-empty quantity text does any work; empty text leaves the total line and
                // listener untouched. For example, quantity "3" with price "2.5" gives sum 7.5,
                // calls setStocks(7.5, pos) and setQuantity(3.0, pos), and shows the sum label
                // then " 7.5".
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (p0.toString().isNotEmpty()) {
                        // If either field fails to parse, such as an empty price or a lone ".",
                        // sum becomes 0f, and 0 is still reported through setStocks.
                        val sum = try {
                            p0.toString().toFloat() * item_price.text.toString().toFloat()
                        } catch (e: Exception) {
                            0f
                        }
                        if (mOnNoteListener != null) {
                            mOnNoteListener?.setStocks(sum, adapterPosition)
                        }
                        if (mOnNoteListener != null) {
                            // Quantity is sent only when it parses, so "." reports a zero sum but
                            // no quantity.
                            p0.toString().toFloatOrNull()?.let {
                                mOnNoteListener?.setQuantity(it, adapterPosition)
                            }
                        }
                        val txt = CustomApplication.getResources().getString(R.string.sum) + " " + sum
                        item_total.text = txt
                    }
                }
            })
            item_price.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Mirrors the quantity watcher with the roles swapped: the product uses the
                // quantity field's text, and the edited value goes to setPrice.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (p0.toString().isNotEmpty()) {
                        val sum = try {
                            item_quantity.text.toString().toFloat() * p0.toString().toFloat()
                        } catch (e: Exception) {
                            0f
                        }
                        if (mOnNoteListener != null) {
                            mOnNoteListener?.setStocks(sum, adapterPosition)
                        }
                        if (mOnNoteListener != null) {
                            p0.toString().toFloatOrNull()?.let { mOnNoteListener?.setPrice(it, adapterPosition) }
                        }
                        val txt = CustomApplication.getResources().getString(R.string.sum) + " " + sum
                        item_total.text = txt
                    }
                }
            })
        }

        // Quantity is set first, so its watcher runs while the price field still holds its
        // previous text. Setting price next runs the price watcher with both new values, so the
        // last setStocks call for this bind uses the bound pair.
        fun bind(item: PrimaryData.Stock) {
            this.item_name.text = item.item.name
            this.item_quantity.setText(item.quantity.toString())
            this.item_price.setText(item.price.toString())
            // Overwrites the total line the watchers just wrote, computing it from the model
            // values rather than from the field text.
            val txt = CustomApplication.getResources().getString(R.string.sum) + " " + item.quantity * item.price
            item_total.text = txt
        }

        override fun onClick(view: View?) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CellPrimaryDataStocksBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), mOnNoteListener
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    public fun submitList(list: ArrayList<PrimaryData.Stock>) {
        this.items = list
    }

    /**
     * All three methods have empty default bodies, so an implementer overrides only the updates it
     * uses.
     */
    public interface OnNoteListener {
        fun setStocks(sum: Float, position: Int) {}
        fun setQuantity(sum: Float, position: Int) {}
        fun setPrice(sum: Float, position: Int) {}
    }
}
