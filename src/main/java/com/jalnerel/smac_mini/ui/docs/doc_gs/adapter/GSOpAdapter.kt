/*
 * Shows a list of operation rows, each with quantity, price and sum fields and a read-only total.
 * An edit icon expands a row for input, and an apply icon collapses it back to the total. On every
 * change to the quantity or price text, a text watcher sends the parsed value and the row's
 * adapter position to the listener. The watcher then calls update on the holder to recompute the
 * sum from the field text. The listener and currency given to the adapter are passed to every
 * holder it creates.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.databinding.GsOpNewBinding
import com.jalnerel.smac_mini.models.MyVF

/**
 * The listener may be null, in which case edits only recompute the row's sum.
 */
class GSOpAdapter(private var mOnNoteListener: OnNoteListener?, var currency: Currency) : RecyclerView.Adapter<GSOpAdapter.ViewHolder>() {

        /**
         * Backing list read by position. The positions sent to the listener index into this list.
         */
        var list = ArrayList<GSOperation>()

        /**
         * Each method is called with an already-parsed value on every text change, including the
         * changes that bind itself makes.
         */
        interface OnNoteListener {
            fun setPrice(price: Float, position: Int)

            fun setQuantity(quantity: Float, position: Int)
        }

        /**
         * The currency is used only by update. At bind time the total is formatted with the item's
         * own currency.
         */
        class ViewHolder(itemView: GsOpNewBinding, private var mOnNoteListener: OnNoteListener?, val currency: Currency) :
            RecyclerView.ViewHolder(itemView.root) {

            private val item_name = itemView.itemName
            private val quantity = itemView.quantity
            private val layout_quantity = itemView.gsOpLayoutQuantity
            private val layout_price: TextInputLayout = itemView.gsOpLayoutPrice
            private val layout_sum: TextInputLayout = itemView.gsOpLayoutSum
            private val price: TextInputEditText = itemView.price
            private val sum : TextInputEditText = itemView.sum
            private val total_sum = itemView.itemTotalSum
            private val img_edit = itemView.imgEdit
            private val img_apply = itemView.imgApply

            init {

                // Expands the row for editing: the inputs are shown, the total is hidden, and the
                // stroke marks the card as active.
                img_edit.setOnClickListener {
                    layout_quantity.visibility = View.VISIBLE
                    layout_price.visibility = View.VISIBLE
                    layout_sum.visibility = View.VISIBLE
                    total_sum.visibility = View.GONE
                    img_apply.visibility = View.VISIBLE
                    img_edit.visibility = View.GONE
                    itemView.root.strokeWidth = 2
                }

                // Collapses the row without saving anything, since every keystroke has already
                // been sent to the listener.
                img_apply.setOnClickListener {
                    layout_quantity.visibility = View.GONE
                    layout_price.visibility = View.GONE
                    layout_sum.visibility = View.GONE
                    total_sum.visibility = View.VISIBLE
                    img_edit.visibility = View.VISIBLE
                    img_apply.visibility = View.GONE
                    itemView.root.strokeWidth = 0
                }
                layout_quantity.placeholderText = "0,00"
                layout_price.placeholderText = "0,00"

                // Watchers are attached once per holder, not once per bind, so a recycled holder
                // still has exactly one watcher on each field.
                quantity.addTextChangedListener(QuantityTextWatcher(mOnNoteListener, this))
                price.addTextChangedListener(PriceTextWatcher(mOnNoteListener, this))

            }

            fun bind(gsOperation: GSOperation) {
                // The hint reads as the quantity label, a comma, then the item's unit name.
                layout_quantity.hint = CustomApplication.resources.getString(R.string.quantity)+ ", "+ gsOperation.item.unit.name
                layout_price.hint = CustomApplication.resources.getString(R.string.price)
                layout_sum.hint = CustomApplication.resources.getString(R.string.sum)
                item_name.text = gsOperation.item.name

                // A zero value clears the field, so the placeholder can show. Any setText
                // here fires the watchers, which call the listener and recompute the sum.
                if (gsOperation.quantity != 0f) quantity.setText(MyVF.toMoneyFormat(gsOperation.quantity)) else quantity.setText("")
                if(gsOperation.price != 0f) price.setText(MyVF.toMoneyFormat(gsOperation.price)) else price.setText("")
                sum.setText(MyVF.toMoneyFormat(gsOperation.sum))
                total_sum.text = MyVF.toMoneyFormat(gsOperation.sum, gsOperation.item.currency)
            }

            /**
             * Works from the current field text, not from the model. If the fields parse to 2.5
             * and 4, the sum field and the total both show 10 formatted.
             */
            fun update() {
                val value = getQuantity()*getPrice()
                sum.setText(MyVF.toMoneyFormat(value))
                total_sum.text = MyVF.toMoneyFormat(value, currency)
            }

            fun getQuantity(): Float {
                return MyVF.fromMoneyFormatFloat(quantity.text.toString())
            }

            fun getPrice(): Float {
                return MyVF.fromMoneyFormatFloat(price.text.toString())
            }
        }

        /**
         * Each new holder gets the adapter's listener and currency at the moment it is created.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(GsOpNewBinding.inflate(LayoutInflater.from(parent.context), parent, false), mOnNoteListener, currency)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val element = list.get(position)
            holder.bind(element)
        }

        override fun getItemCount(): Int {
            return list.size
        }

    /**
     * Replaces the reference without copying the list, so later changes the caller makes to that
     * list appear on the next bind.
     */
    fun submitList(gnsList: ArrayList<GSOperation>) {
        list = gnsList
    }
    }
