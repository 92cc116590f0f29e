/*
 * Shows operation rows (item name, a buy or sell price chosen by sale, stock and an editable
 * quantity) in a RecyclerView and reports quantity edits to a Delegate. Each ViewHolder sets up
 * its text watcher and plus/minus buttons once; every change goes through update(), which
 * recolours the row and calls Delegate.setQuantity with the holder's current position. The filter
 * reads listSearch, the full copy made by submitList, and refills list, which is what getItemCount
 * and onBindViewHolder read. Images come from ImageCache first; on a miss they are fetched in the
 * background, cached, and applied only if isBoundTo still matches.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncExecutor
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.databinding.ItemItemsChooseBinding
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel.ImageCache
import java.util.Locale
import kotlin.math.roundToInt

// SALE or PURCHASE

class ItemsManyAdapter(val context: Context, private val delegate: Delegate?, var sale : Boolean,  private val imageCache : ImageCache):
    RecyclerView.Adapter<ItemsManyAdapter.ViewHolder>(), Filterable {

    /**
     * Rows that are shown; after submitList it is the caller's own ArrayList, so clear() and
     * filtering change that list in place.
     */
    var list = ArrayList<GSOperation>()
    /**
     * Unfiltered snapshot that performFiltering searches, so earlier filters never shrink what a
     * later query can find.
     */
    var listSearch = ArrayList<GSOperation>()

    /**
     * Both methods have empty default bodies, so an implementer overrides only the callbacks it
     * needs.
     */
    interface Delegate {
        fun setQuantity(quantity: Float, position: Int, view: ViewHolder)  {}
        fun filterResult(count: Int, searchText: String) {}
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after submitting.
     */
    fun submitList(operations: ArrayList<GSOperation>) {
        this.list = operations
        this.listSearch = ArrayList(this.list)
    }

    fun clear() {
        this.list.clear()
        this.listSearch.clear()
        this.notifyDataSetChanged()
    }

    /**
     * The listeners are attached once in init rather than in onBindViewHolder, so they stay with
     * the holder as it is recycled for other rows.
     */
    class ViewHolder(private val context : Context, val binding: ItemItemsChooseBinding, val delegate : Delegate?, var sale : Boolean): RecyclerView.ViewHolder(binding.root) {

        init {

            this.binding.quantityTextFieldLayout.placeholderText = "0,00"

            // setText from onBindViewHolder or from the buttons also fires this watcher, so
            // binding a row sends its stored quantity to the delegate again.
            this.binding.quantityTextFieldLayout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // A comma is read as the decimal point and any unparsable or empty text counts as
                // 0. The value is rounded to two decimals, e.g. "1,237" gives 123.7, then 124,
                // then 1.24.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    var value = 0f
                    try {
                        value = s.toString().replace(',', '.').toFloat()
                    }catch (e: Exception) {}
                    value = (value * 100.0f).roundToInt() / 100.0f
                    this@ViewHolder.update(value)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Parses the current text the same way as the watcher, adds one and writes it back
            // with Float.toString, so "2,5" becomes "3.5".
            this.binding.plusButton.setOnClickListener {
                var value = 0f
                try {
                    value = this.binding.quantityTextFieldLayout.editText?.text.toString().replace(',', '.').toFloat()
                } catch (e: Exception) {}

                value += 1f
                this.binding.quantityTextFieldLayout.editText?.setText(value.toString())

                this.update(value)
            }

            // Subtracts one but clamps at zero, e.g. "0,5" gives -0.5, which becomes 0.
            this.binding.minusButton.setOnClickListener {
                var value = 0f
                try {
                    value = this.binding.quantityTextFieldLayout.editText?.text.toString().replace(',', '.').toFloat()
                } catch (e: Exception) {}

                value -= 1f

                if (value <= 0f) {
                    value = 0f
                }

                this.binding.quantityTextFieldLayout.editText?.setText(value.toString())

                this.update(value)
            }
        }

        /**
         * Any positive value highlights the row and zero restores the background. The position
         * passed on is bindingAdapterPosition, which is RecyclerView.NO_POSITION while the holder
         * is not bound.
         */
        private fun update(value : Float) {

            if (value > 0) {
                this.binding.root.setBackgroundColor( ContextCompat.getColor(this.context,R.color.colorRightHighLight))
            } else {
                this.binding.root.setBackgroundColor( ContextCompat.getColor(this.context, R.color.colorBackground))
            }

            this.delegate?.setQuantity(value, this.bindingAdapterPosition, this)
        }
    }

    /**
     * The holder gets the adapter's context and the current sale flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemItemsChooseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)

            return ViewHolder(this.context, itemBinding, this.delegate, this.sale)
    }

    override fun onBindViewHolder(holder : ViewHolder, position: Int) {
        val model = list[position]

        // Cache entries are keyed by the item's sk_id as a string, the same key that
        // tryRetrieveImage stores under.
        val image = this.imageCache.image(this.context, model.item.sk_id.toString())

        if (image != null) {
            holder.binding.imageView.imageTintList = null
            holder.binding.imageView.setImageBitmap(image)
        } else {
            // Clears any bitmap left from the row this recycled holder showed before, so it is not
            // visible while the fetch runs.
            holder.binding.imageView.setImageDrawable(null)
            this@ItemsManyAdapter.tryRetrieveImage(model, holder)
        }

        if(model.quantity <= 0) {
            holder.binding.root.setBackgroundColor( CustomApplication.resources.getColor(R.color.colorBackground))
        } else {
            holder.binding.root.setBackgroundColor( CustomApplication.resources.getColor(R.color.colorRightHighLight))
        }

        holder.binding.nameText.text = model.item.name
        // Items whose typeitem sk_id is 2 or 8 show no stock line. The check at the end of this
        // method repeats the same rule.
        if (model.item.typeitem.sk_id == 2 || model.item.typeitem.sk_id == 8) {
            holder.binding.availableText.visibility = View.GONE
        } else {
            holder.binding.availableText.visibility = View.VISIBLE
        }

        // A price of exactly 0 shows as empty text instead of a formatted zero.
        if (sale == true) {
            if (model.item.priceSell != 0f) {
                holder.binding.priceText.text = CustomApplication.resources.getString(R.string.price) + ": " + MyVF.toMoneyFormat(model.item.priceSell, model.item.currency)
            } else {
                holder.binding.priceText.text = ""
            }
        } else {
            if (model.item.priceBuy != 0f) {
                holder.binding.priceText.text = CustomApplication.resources.getString(R.string.price) + ": " + MyVF.toMoneyFormat(model.item.priceBuy, model.item.currency)
            } else {
                holder.binding.priceText.text = ""
            }
        }

        // A zero quantity sets empty text so the "0,00" placeholder shows. This setText also
        // passes through the holder's text watcher.
        if (model.quantity != 0f) {
            holder.binding.quantityTextFieldLayout.editText?.setText(model.quantity.toString())
        } else {
            holder.binding.quantityTextFieldLayout.editText?.setText("")
        }

        if (model.item.typeitem.sk_id == 8 || model.item.typeitem.sk_id == 2) {
            holder.binding.availableText.visibility = View.GONE
        } else {
            // The stock is shown with the item's unit name and was already made visible above.
            holder.binding.availableText.setText(context.getString(R.string.allow) + ": " + MyVF.toMoneyFormat(model.item.quantity) + " " + model.item.unit.name)
        }
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    override fun getFilter(): Filter {
        return itemsFilter
    }

    private val itemsFilter = object : Filter() {

        // An empty constraint copies every row. Otherwise the trimmed, lowercased query is matched
        // as a substring of the item name or of the unit's or typeitem's string form.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<GSOperation> = ArrayList<GSOperation>()
            if (constraint.isEmpty()) {
                // do not filter
                filteredList.addAll(listSearch)
            } else {
                val filterPattern: String =
                    constraint.toString().lowercase()
                        .trim()
                for (item in listSearch) {
                    if (item.item.name.lowercase(Locale.ROOT).contains(filterPattern)
                        || item.item.unit.toString()
                            .lowercase(Locale.ROOT).contains(filterPattern)
                        || item.item.typeitem.toString()
                            .lowercase(Locale.ROOT).contains(filterPattern)
                    ) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        // Replaces the contents of list in place, tells the delegate the match count and query,
        // then redraws every row.
        override fun publishResults(constraint: CharSequence, result: FilterResults) {
            list!!.clear()
            list!!.addAll(result.values as ArrayList<GSOperation>)

            delegate?.filterResult(list!!.size, constraint.toString())
            notifyDataSetChanged()
        }
    }

    private fun tryRetrieveImage(model : GSOperation, holder: ViewHolder) {

        // The callbacks use the holder captured here, and only touch it while it still shows the
        // same item when the request completes.
        val ret = object: AsyncExecutor<ByteArray?>() {
            // Runs in the executor's perform step and returns the raw image bytes, or null when
            // there is no image.
            override fun perform(): ByteArray? {
                return Item.retrieveImage(model.item.sk_id)
            }

            override fun onError(error: Throwable) {
                Log.e("dbg", error.stackTraceToString())
            }

            // The decoded bitmap is cached even if the holder now shows another row, so a later
            // bind finds it.
            override fun onSuccess(result: ByteArray?) {

                if (result != null) {
                    val bitmap = BitmapFactory.decodeByteArray(result, 0, result.size)

                    this@ItemsManyAdapter.imageCache.setImage(this@ItemsManyAdapter.context, bitmap, model.item.sk_id.toString())

                    if (!this@ItemsManyAdapter.isBoundTo(holder, model)) return

                    holder.binding.imageView.imageTintList = null
                    holder.binding.imageView.setImageBitmap(bitmap)
                } else {
                    // no image available: show the tinted placeholder
                    if (!this@ItemsManyAdapter.isBoundTo(holder, model)) return
                    val tintColor = ContextCompat.getColor(this@ItemsManyAdapter.context, android.R.color.darker_gray)
                    var img: Drawable?
                    holder.binding.imageView.imageTintList = ColorStateList.valueOf(tintColor)
                    img = ContextCompat.getDrawable(this@ItemsManyAdapter.context, R.drawable.ic_image)
                    holder.binding.imageView.setImageDrawable(img)
                }
            }
        }

        // The adapter's context must be an AppCompatActivity, or this cast throws.
        ret.executeOn(this.context as AppCompatActivity, false)
    }

    /**
     * Returns false when the holder is unbound or when its position is past the end of list, which
     * can happen after a filter shrinks it. Otherwise it checks that the row at that position
     * still has the same item sk_id.
     */
    private fun isBoundTo(holder: ViewHolder, model: GSOperation): Boolean {
        val pos = holder.bindingAdapterPosition
        return pos != RecyclerView.NO_POSITION && pos < list.size && list[pos].item.sk_id == model.item.sk_id
    }
}
