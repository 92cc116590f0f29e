/*
 * Backs a screen that creates or edits one directory item. It loads the item, the currency and
 * unit lists and, for products, the production group of resource items, then keeps the user's
 * edits in memory. Setters check their input, and a rejected value shows a toast and returns
 * false. Saving runs as a chain: a duplicate-name check, then item create or edit, then image
 * upload or removal, then saving or deleting the production group for products, and finally
 * finishing the activity. Each stage starts the next only from its success callback, so a failure
 * stops the chain with a toast or the subscriptions screen.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncExecutor
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.TypeItem
import com.jalnerel.smac_mini.context.directory.UnitMeasure
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.shared.api.ResponseCode402Exception
import com.jalnerel.smac_mini.shared.feature.resizeUntilSize
import com.jalnerel.smac_mini.shared.feature.toByteArray
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.context.shared.showToastOn

/**
 * The activity supplies the database context, the application's company, intents and toasts. The
 * image cache is keyed by the item's sk_id as a string.
 */
class ItemElementVM(
    val activity: AppCompatActivity,
    private var delegate: Delegate,
    private val imageCache: ImageCache
) {
    var item: Item
    var currencies: ArrayList<Currency>
    var units: ArrayList<UnitMeasure>
    var pg: ProductionGroup
    /**
     * Set by load; checkDuplicate uses it to pick its rule. save itself chooses create or edit by
     * item.isValid(), not by this flag.
     */
    var new = true
    /**
     * The bitmap to upload after a successful save. When it is null at that point, the stored
     * image is removed instead. Every setter passes it through resizeImageIfNeeded.
     */
    var image: Bitmap? = null

    /**
     * Currencies and units are read once here. The adapters show these same lists, so a clicked
     * entry is found in them by its index.
     */
    init {
        // An empty group stays here unless load finds a product, so non-product items always carry
        // an empty resource list.
        this.pg = ProductionGroup()
        this.item = Item()

        val dbHelper = DBHelper(
            activity
        )

        this.currencies = Currency.toList(
            dbHelper.db
        )
        this.units = UnitMeasure.toList(
            dbHelper.db
        )

        // Each method below opens its own DBHelper and closes it when done; none keeps a
        // connection between calls.
        dbHelper.close()
    }

    fun onResume() {
        this.delegate.refreshView()
    }

    fun setType(type: Int) {
        val dbHelper = DBHelper(activity)
        
        // The loaded type decides product handling in load, handlePG and the duplicate scope.
        this.item.typeitem = TypeItem.load(dbHelper.db, type)

        dbHelper.close()
    }

    fun getTypeItem(): Int {
        return this.item.typeitem.sk_id
    }

    fun getTitle(): String {
        // isValid() is the same test save uses to choose edit over create. A stored item shows its
        // own name, while a new one shows the type's name.
        return if (this.item.isValid()) this.item.name else this.item.typeitem.name
    }

    fun load(tag: String) {
        val dbHelper = DBHelper(activity)
        
        // The tag is either "new" or a numeric item id. Any other text makes toInt() throw
        // NumberFormatException.
        if (tag == "new") {
            // new item
            this.new = true
            // A new item starts with the company's currency and the unit stored under id 64.
            item.currency = (activity.application as CustomApplication).company.currency
            item.unit = UnitMeasure.load(dbHelper.db, 64)

            try {
                // Prefills the name from the "item_name" extra. A null string gives "", and
                // missing extras throw through !!, which is caught so the name keeps its previous
                // value.
                this.item.name = activity.intent.extras!!.getString("item_name") ?: ""
            } catch (ignored: Exception) {}
        } else {
            // edit exists
            this.new = false
            this.item.load(dbHelper.db, tag.toInt())

            // The production group is loaded only for products.
            if (this.item.typeitem.sk_id == Item.Types.Products.id) {
                this.pg = ProductionGroup.loadByItem(dbHelper.db, this.item.sk_id)
            }
        }

        dbHelper.close()
    }

    fun loadImage(): Bitmap? {
        // The cached bitmap also goes through setBitmapImage, so it is resized like a newly picked
        // one.
        val bitmap = imageCache.image(this.activity, this.item.sk_id.toString())
        setBitmapImage(bitmap)
        return bitmap
    }

    fun setBitmapImage(image: Bitmap?) {
        this.image = image
        resizeImageIfNeeded()
    }

    fun setUriImage(uri: Uri) {
        // Reads the whole stream into memory. A null stream skips the block and leaves image
        // unchanged. Bytes that BitmapFactory cannot decode set image to null, which makes save
        // remove the stored image.
        val imageBytes = this.activity.contentResolver.openInputStream(uri)?.use { it.buffered().readBytes() }

        if (imageBytes != null) {
            this.image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            resizeImageIfNeeded()
        }
    }

    private fun resizeImageIfNeeded() {
        // 1024 * 1024 = 1,048,576 is the limit passed to resizeUntilSize.
        this.image = this.image?.resizeUntilSize(1024 * 1024)
    }

    fun getCurrencyAdapter(): ArrayAdapter<Currency> {
        return ArrayAdapter(activity, R.layout.dropdown_item, currencies)
    }

    /**
     * The position indexes the same list the currency adapter shows. An out-of-range position is
     * swallowed and the currency stays unchanged.
     */
    fun setCurrency(position: Int) {
        try {
            this.item.currency = this.currencies[position]
        } catch (ignored: Exception) {}
    }

    fun getCurrency(): String {
        return this.item.currency.name
    }

    fun getUnitAdapter(): ArrayAdapter<UnitMeasure> {
        return ArrayAdapter(activity, R.layout.dropdown_item, units)
    }

    /**
     * Same index rule as setCurrency, against the units list.
     */
    fun setUnit(position: Int) {
        try {
            this.item.unit = this.units[position]
        } catch (ignored: Exception) {}
    }

    fun getUnit(): String {
        return this.item.unit.name
    }

    fun addImage() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 4 is handled by the matching branch in onActivityResult.
        activity.startActivityForResult(intent, 4)
    }

    fun setName(name: String): Boolean {
        var res = true

        // A 50-character name is accepted and a 51-character one is rejected. On rejection the
        // item keeps its old name.
        if (name.length > 50) {
            Toast
                .makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.pa_name_company),
                    Toast.LENGTH_LONG
                )
                .show()
            res = false
        } else {
            this.item.name = name
        }

        return res
    }

    fun getName(): String {
        return this.item.name
    }

    fun setPriceSell(price: Float): Boolean {
        var res = true

        // Zero is accepted and only negative prices are refused; the same rule applies in
        // setPriceBuy.
        if (price < 0) {
            Toast
                .makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.price_bigger_zero),
                    Toast.LENGTH_LONG
                )
                .show()
            res = false
        } else {
            this.item.priceSell = price
        }

        return res
    }

    fun getDescription(): String {
        return this.item.description ?: ""
    }

    fun setDescription(value: String) {
        this.item.description = value
    }

    fun getPriceSell(): Float {
        return this.item.priceSell
    }

    fun setPriceBuy(price: Float): Boolean {
        var res = true

        if (price < 0) {
            Toast
                .makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.price_bigger_zero),
                    Toast.LENGTH_LONG
                )
                .show()
            res = false
        } else {
            this.item.priceBuy = price
        }

        return res
    }

    fun getPriceBuy(): Float {
        return this.item.priceBuy
    }

    fun getResourceList(): ArrayList<ProductionGroup.ProductionGroupItem> {
        return this.pg.listItems
    }

    fun editQuantity(position: Int, quantityNew: Float) {
        // No check is made here; savePG later refuses any quantity of zero or less.
        this.pg.listItems[position].quantity = quantityNew
    }

    fun deleteResource(position: Int) {
        // The delegate redraws so the list no longer shows the removed row.
        this.pg.listItems.removeAt(position)

        this.delegate.refreshView()
    }

    fun onStart() {
        this.delegate.refreshView()
    }

    /**
     * For a new item any stored item with the same name counts as a duplicate. For an edit, the
     * item's own row is skipped, so any other match is rejected. Matching is
     * exact string equality, scoped to the current company and the item's type.
     */
    private fun checkDuplicate(): Boolean {
        // The list is fully read before the helper is closed, so the loops below work on memory
        // only.
        val dbHelper =
            DBHelper(this.activity)
        val db = dbHelper.db

        val items = Item.toList(
            db,
            (this.activity.application as CustomApplication).company.sk_id,
            this.item.typeitem.sk_id
        )

        dbHelper.close()

        // A new item has no row of its own yet, so any equal name blocks it.
        if (this.new) {
            for (item in items) {
                if (item.name == this.item.name) {
                    Toast
                        .makeText(
                            this.activity,
                            CustomApplication.resources.getString(R.string.dublicate_item),
                            Toast.LENGTH_LONG
                        )
                        .show()

                    return false
                }
            }
        } else {
            // Example: when editing sk_id 7 named "Bolt" while sk_id 9 is also "Bolt", the counter
            // reaches 1 and the save is refused. Item 7's own row never counts.
            var counter = 0

            for (item in items) {
                if (item.name == this.item.name && item.sk_id != this.item.sk_id)
                    counter++
            }

            if (counter > 0) {
                Toast
                    .makeText(
                        this.activity,
                        CustomApplication.resources.getString(R.string.dublicate_item),
                        Toast.LENGTH_LONG
                    )
                    .show()

                return false
            }
        }

        return true
    }

    fun save() {
        // Runs synchronously before any background work; on a duplicate nothing is written.
        if (!checkDuplicate()) {
            return
        }

        val asyncInterface = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {

                val dbHelper = DBHelper(activity)
                // false creates a new row and true edits the existing one, both under the current
                // company and user.
                val result: ContextResult = when (item.isValid()) {
                    false -> item.create(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                    )

                    true -> item.edit(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                    )
                }
                dbHelper.close()

                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when(result) {
                    // Payment required opens the subscriptions screen with the item-limit text.
                    // Any other result is shown as its toString() in a toast, and the chain stops.
                    ContextResult.ERROR_PAYMENT_REQUIRED -> {
                        val intent = Intent(this@ItemElementVM.activity, SubscriptionsActivity::class.java)
                        intent.putExtra("extra_text", activity.getString(R.string.subscriptions_limit_items))
                        activity.startActivity(intent)
                    }
                    else -> {
                        Toast.makeText(
                            context,
                            result.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                // The "create_item" event is logged after edits as well as creates, with the type
                // id as ContentType.
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@ItemElementVM.activity)
                val bundle = Bundle()
                bundle.putString(
                    "ContentType",
                    item.typeitem.sk_id.toString()
                )
                mFirebaseAnalytics.logEvent("create_item", bundle)

                // Runs only after the item save succeeded, so the image is keyed by the item's
                // sk_id as it stands at that moment.
                val image = this@ItemElementVM.image
                if (image != null) {
                    saveImage(image)
                } else {
                    deleteImage()
                }
            }
        }
        asyncInterface.executeContext(this.activity)
    }

    /**
     * Callback for result after executing intents for result
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            when (requestCode) {
                // subsidiaries
                0 -> {
                    val dbHelper = DBHelper(this.activity)

                    val subItem = Item()
                    // Request 0 expects an "item_id" string extra holding a numeric id. A missing
                    // extra or a non-numeric value throws.
                    subItem.load(dbHelper.db, data!!.extras!!.getString("item_id")!!.toInt())

                    // A resource already in the list is not added twice. A new one starts at
                    // quantity 0F, which savePG refuses until it is edited.
                    val tmp = this.pg.listItems.find { it.item.sk_id == subItem.sk_id }
                    if (tmp == null) {
                        this.pg.listItems.add(
                            ProductionGroup.ProductionGroupItem(
                                subItem,
                                0F
                            )
                        )
                    }

                    this.delegate.refreshView()

                    dbHelper.close()
                }

                // add image
                4 -> {
                    if (data != null) {
                        // The picked content is copied to a private file named "image_" plus the
                        // item's sk_id, replacing any earlier file of that name. The image field
                        // is not changed here.
                        val uri = data.data!!
                        val contentResolver = this.activity.contentResolver

                        // Открываем входной поток данных из Uri
                        val inputStream = contentResolver.openInputStream(uri)
                        inputStream?.let { inputStream2 ->
                            // Получаем выходной поток данных для локального файла
                            val outputStream = this.activity
                                .openFileOutput("image_" + this.item.sk_id, AppCompatActivity.MODE_PRIVATE)
                            // readBytes loads the whole picked file into memory before writing it
                            // out.
                            val bytes = inputStream2.readBytes()
                            // Копируем данные из входного потока в выходной
                            outputStream.write(bytes)
                            // Закрываем потоки
                            inputStream2.close()
                            outputStream.close()
                        }
                    }
                }
            }
        }
    }

    private fun saveImage(bitmap: Bitmap) {
        val asyncExecutor = object : AsyncExecutor<Unit>() {
            override fun perform() {
                // Uploads the bitmap's bytes under the item's sk_id.
                Item.uploadImage(this@ItemElementVM.item.sk_id, bitmap.toByteArray())
            }

            override fun onSuccess(result: Unit) {
                // The cache is updated only after the upload succeeds, and then the chain
                // continues to the production group.
                this@ItemElementVM.imageCache.setImage(this@ItemElementVM.activity, bitmap, item.sk_id.toString())
                handlePG()
            }

            override fun onError(error: Throwable) {
                // A 402 response opens the subscriptions screen with the photo-limit text. Other
                // errors show their message, or an empty toast when there is none.
                if(error is ResponseCode402Exception){
                    val intent = Intent(this@ItemElementVM.activity, SubscriptionsActivity::class.java)
                    intent.putExtra("extra_text", activity.getString(R.string.subscriptions_limit_photos))
                    activity.startActivity(intent)
                } else {
                    showToastOn(activity, error.localizedMessage ?: "")
                }
            }
        }
        asyncExecutor.executeOn(this.activity)
    }

    private fun deleteImage() {
        val asyncExecutor = object : AsyncExecutor<Unit>() {
            override fun perform() {
                // Removes the server image; on success the cache entry goes too and the chain
                // continues.
                Item.removeImage(this@ItemElementVM.item.sk_id)
            }

            override fun onSuccess(result: Unit) {
                this@ItemElementVM.imageCache.removeImage(this@ItemElementVM.activity, this@ItemElementVM.item.sk_id.toString())
                handlePG()
            }

            override fun onError(error: Throwable) {
                showToastOn(activity, error.localizedMessage ?: "")
            }
        }
        asyncExecutor.executeOn(this.activity)
    }

    private fun handlePG(){
        // A product with resources saves its group. A product with no resources but a stored group
        // (isValid) deletes it. Any other case just closes the screen.
        if (this.item.typeitem.sk_id == Item.Types.Products.id) {
            if (this.pg.listItems.isNotEmpty()) {
                savePG()
            } else if (this.pg.isValid()) {
                deletePG()
            } else {
                this.activity.finish()
            }
        } else {
            this.activity.finish()
        }
    }

    private fun savePG() {
        // The return leaves savePG itself, because forEach is inline. A single quantity of zero or
        // less stops the whole group save, and the toast names that resource.
        this.pg.listItems.forEach {
            if (it.quantity <= 0) {
                Toast.makeText(
                    this.activity,
                    CustomApplication.resources.getString(R.string.set_quantity_for, it.item.name),
                    Toast.LENGTH_LONG
                ).show()

                return
            }
        }

        val asyncInterface = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper =
                    DBHelper(this@ItemElementVM.activity)
                // The group is tied to the just-saved item and takes its name before being
                // written.
                this@ItemElementVM.pg.product = this@ItemElementVM.item
                this@ItemElementVM.pg.name = this@ItemElementVM.pg.product.name
                // A stored group is edited; otherwise a new one is created.
                val result = if (this@ItemElementVM.pg.isValid()) {
                    this@ItemElementVM.pg.edit(
                        dbHelper.db,
                        (this@ItemElementVM.activity.application as CustomApplication).company.sk_id,
                        (this@ItemElementVM.activity.application as CustomApplication).company.sk_user
                    )
                } else {
                    this@ItemElementVM.pg.create(
                        dbHelper.db,
                        (this@ItemElementVM.activity.application as CustomApplication).company.sk_id,
                        (this@ItemElementVM.activity.application as CustomApplication).company.sk_user
                    )
                }
                dbHelper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    result.toString(),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                this@ItemElementVM.activity.finish()
            }
        }
        asyncInterface.executeContext(this.activity)
    }

    private fun deletePG() {
        val asyncInterface = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper =
                    DBHelper(this@ItemElementVM.activity)
                // The group is deleted with only the user id, after being linked to the current
                // item.
                this@ItemElementVM.pg.product = this@ItemElementVM.item
                val result= this@ItemElementVM.pg.delete(
                    dbHelper.db,
                    (this@ItemElementVM.activity.application as CustomApplication).company.sk_user
                )
                dbHelper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    result.toString(),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                this@ItemElementVM.activity.finish()
            }
        }
        asyncInterface.executeContext(this.activity)
    }

    /**
     * Callback for delegate
     */
    interface Delegate {
        /**
         * Called on start, on resume, after a resource is added and after a resource is deleted.
         */
        fun refreshView()
    }
}
