/*
 * Shows a filterable list of Item rows, each with an image, name, unit and prices that depend on
 * the item's type. submitList sets list as the shown rows and keeps a copy in listSearch. The
 * filter searches listSearch and writes the matches back into list, so submitList must run before
 * any filtering. Images come from imageCache; on a miss, tryRetrieveImage fetches them. The image
 * view's tag holds the bound sk_id, so a late result cannot land on a recycled row. Row taps and
 * popup-menu choices reach the Delegate as positions in the current, possibly filtered, list.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncExecutor
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.databinding.ItemItemsBinding
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel.ImageCache

class ItemsSingleAdapter(val context: Context, private val delegate: Delegate?, val imageCache: ImageCache) :
    RecyclerView.Adapter<ItemsSingleAdapter.ViewHolder>(), Filterable {
    /**
     * Rows currently shown; filtering empties and refills this same object.
     */
    var list: ArrayList<Item> = arrayListOf()
    /**
     * Unfiltered copy that every search runs against, so clearing a search brings back all rows.
     */
    var listSearch: ArrayList<Item> = arrayListOf()

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface Delegate {
        fun onNoteClick(position: Int) {}
        fun deleteItem(position: Int) {}
        fun filterResult(count: Int, searchText: String) {}

        fun saleItem(position: Int) {}

        fun buyItem(position: Int) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, delegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: Item = list[position]
        // The cache is keyed by sk_id as a string, the same key tryRetrieveImage stores under.
        val image = imageCache.image(context, model.sk_id.toString())
        // The tag is set before any fetch starts, so the async callback can see whether this
        // holder has since been rebound to another item.
        holder.binding.imageView.tag = model.sk_id
        if (image != null) {
            // Clears the grey tint a recycled view may still carry from the placeholder icon.
            holder.binding.imageView.imageTintList = null
            holder.binding.imageView.setImageBitmap(image)
        } else {
            // Removes the previous item's bitmap from a recycled view while the fetch runs.
            holder.binding.imageView.setImageDrawable(null)
            tryRetrieveImage(model, holder)
        }

        holder.binding.apply {
            itemName.text = model.name

            // item types 2 and 8 have no unit
            if (model.typeitem.sk_id == 2 || model.typeitem.sk_id == 8)
                itemNameUnit.visibility = View.GONE
            else {
                itemNameUnit.visibility = View.VISIBLE
                itemNameUnit.text = CustomApplication.resources.getString(R.string.unit) + ": " + model.unit.name
            }

            // Outgoing services and products show the sell price, incoming services and materials
            // show the buy price, and goods show both with labels.
            if (model.typeitem.sk_id == Item.Types.OutcomeService.id || model.typeitem.sk_id == Item.Types.Products.id) {
                itemPrice.text = MyVF.toMoneyFormat(model.priceSell, model.currency)
                itemPriceBuy.visibility = View.GONE
            } else if (model.typeitem.sk_id == Item.Types.IncomeService.id || model.typeitem.sk_id == Item.Types.Materials.id) {
                itemPrice.text = MyVF.toMoneyFormat(model.priceBuy, model.currency)
                itemPriceBuy.visibility = View.GONE
            } else if (model.typeitem.sk_id == Item.Types.Goods.id) {
                itemPrice.text =
                    CustomApplication.resources.getString(R.string.price_sale) + " " +
                            MyVF.toMoneyFormat(model.priceSell, model.currency)
                itemPriceBuy.visibility = View.VISIBLE
                itemPriceBuy.text =
                    CustomApplication.resources.getString(R.string.price_buy) + " " +
                            MyVF.toMoneyFormat(model.priceBuy, model.currency)
            }

            // The resources line is visible only for Products whose pg flag is false; it is hidden
            // for every other type.
            if (model.typeitem.sk_id == Item.Types.Products.id)
                if (model.pg)
                    itemResources.visibility = View.GONE
                else
                    itemResources.visibility = View.VISIBLE
            else itemResources.visibility = View.GONE
        }
    }

    override fun getItemCount() = list.size

    fun submitList(gnsList: ArrayList<Item>) {
        // list refers to the caller's ArrayList itself, while listSearch is a separate copy, so
        // later filtering does not shrink the search source.
        list = gnsList
        listSearch = ArrayList(list)
    }

    class ViewHolder(val binding: ItemItemsBinding, val delegate: Delegate?) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {
        init {
            itemView.setOnClickListener(this)
            binding.imgMenu.setOnClickListener {
                val popupMenu = PopupMenu(itemView.context, itemView)
                popupMenu.inflate(R.menu.menu_popup_item_new)
                popupMenu.gravity = Gravity.END
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.show()
            }
        }

        override fun onMenuItemClick(p0: MenuItem?): Boolean {
            when (p0?.itemId) {
                // The position check skips clicks on a holder that is no longer bound to an
                // adapter position.
                R.id.navigation_delete_item -> if (absoluteAdapterPosition != RecyclerView.NO_POSITION) delegate?.deleteItem(absoluteAdapterPosition)
                R.id.navigation_sale -> if (absoluteAdapterPosition != RecyclerView.NO_POSITION) delegate?.saleItem(absoluteAdapterPosition)
                R.id.navigation_buy -> if (absoluteAdapterPosition != RecyclerView.NO_POSITION) delegate?.buyItem(absoluteAdapterPosition)
            }

            // The click is reported as handled for any menu id, including ids that match no
            // branch.
            return true
        }

        override fun onClick(v: View?) {
            // The position is taken at click time, so it indexes list as it is after any
            // filtering.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) delegate?.onNoteClick(absoluteAdapterPosition)
        }
    }

    private val itemsFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredList: ArrayList<Item> = ArrayList<Item>()

            // An empty query matches every item in listSearch.
            if (constraint.isEmpty())
                filteredList.addAll(listSearch)
            else {
                // Only the query is trimmed, and both sides are lowercased. For example, " Bolt "
                // becomes "bolt" and matches the name "Steel BOLT".
                val filterPattern = constraint.toString().lowercase().trim()
                for (item in listSearch) {
                    // An item matches if the query appears in its name or in the string form of
                    // its unit, its type or its sell price.
                    if (item.name.lowercase()
                            .contains(filterPattern) || item.unit.toString().lowercase()
                            .contains(filterPattern) || item.typeitem.toString().lowercase()
                            .contains(filterPattern) || item.priceSell.toString().lowercase()
                            .contains(filterPattern)
                    ) { // все поля для поиска
                        filteredList.add(item)
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // publishResults runs after performFiltering, and clearing list first keeps matches
            // from piling up across searches.
            list.clear()
            list.addAll(results.values as ArrayList<Item>)
            // Needs a non-null delegate, which receives the match count and the raw query text.
            delegate!!.filterResult(list.size, constraint.toString())
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return itemsFilter
    }

    /**
     * Fetches the image bytes in the background. On success it decodes them and caches the bitmap
     * under sk_id; if the row still holds that item it shows the bitmap, or a grey-tinted
     * placeholder icon for a null result. Errors are only logged and leave the view empty.
     */
    private fun tryRetrieveImage(model: Item, holder: ViewHolder) {
        val job = object : AsyncExecutor<ByteArray?>() {
            override fun perform(): ByteArray? {
                return Item.retrieveImage(model.sk_id)
            }

            override fun onSuccess(result: ByteArray?) {
                if (result != null) {
                    val image = BitmapFactory.decodeByteArray(result, 0, result.size)
                    imageCache.setImage(context, image, model.sk_id.toString())
                    // The bitmap is cached even when the row has moved on to another item; only
                    // the on-screen update is skipped.
                    if (holder.binding.imageView.tag != model.sk_id) return

                    holder.binding.imageView.imageTintList = null
                    holder.binding.imageView.setImageBitmap(image)
                } else {
                    // A null result shows the placeholder only while the row still holds this
                    // item.
                    if (holder.binding.imageView.tag != model.sk_id) return
                    val color = ContextCompat.getColor(context, android.R.color.darker_gray)
                    holder.binding.imageView.imageTintList = ColorStateList.valueOf(color)
                    holder.binding.imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_image
                        )
                    )
                }
            }

            override fun onError(error: Throwable) {
                Log.e("dbg", error.stackTraceToString())
            }
        }
        // context must be an AppCompatActivity, or this cast throws.
        job.executeOn(context as AppCompatActivity, false)
    }
}
