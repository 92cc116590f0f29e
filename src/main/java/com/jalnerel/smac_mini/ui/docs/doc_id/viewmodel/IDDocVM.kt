/*
 * Backs a screen that edits one stock document: it picks warehouses, keeps a list of item
 * operations, and validates, saves and prints the document. The activity calls load() first, which
 * either reads a stored document by id or fills defaults. For sk_type 2 it then loads warehouse
 * balances in the background. Item picks come back through onActivityResult, and edits go straight
 * into the shared document.oplist, after which the listener is asked to refresh the view. save()
 * runs check() and then creates or updates the record off the main thread, while print() only
 * renders a document that has already been saved.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel

import android.content.Intent
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfTransferDoc
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfWriteOffDoc
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener

import java.util.Date

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class IDDocVM(activity: AppCompatActivity, var onDocumentModelChangeListener:
    OnDocumentModelChangeListener, var sk_type: Int) : ActivityVMInterface,
    DocumentVMInterface, BaseVM(activity) {
    /**
     * The single document model that every getter, setter and the background save and report jobs
     * read and write.
     */
    private var document = IDDocument()
    /**
     * Warehouses of the current company, filled once in init; the position arguments of
     * setWarehouse and setWarehouseNew index into this list.
     */
    var warehouseList: ArrayList<Warehouse> = ArrayList()

    init {
        //списки для адаптеров
        val helper = DBHelper(activity)
        val db = helper.db
        // The list is built only for the company's sk_id, so the dropdowns never offer another
        // company's warehouses.
        warehouseList = Warehouse.toList(db, (activity.application as CustomApplication).company.sk_id)
        helper.close()
    }

    //заполнение по умолчанию
    fun setDefault() {
        val helper = DBHelper(activity)
        // The number is pre-filled from IDDocument.getMaxNumber for this sk_type, and the user can
        // still change it through setNumber.
        document.name = IDDocument.getMaxNumber(helper.db, sk_type).toString()
        helper.close()
        document.date.setDate(Date())
        // Needs at least one warehouse, because on an empty list warehouseList[0] throws
        // IndexOutOfBoundsException.
        document.warehouse = warehouseList[0]
        // Only sk_type 1 gets a second warehouse, and it starts equal to the first one until the
        // user picks another.
        if (sk_type == 1) document.warehouseNew = warehouseList[0]
    }

    //число
    fun getNumber(): String {
        return document.name
    }

    fun setNumber(value: String) {
        document.name = value
    }

    //склад
    fun getWarehouseAdapter(): ArrayAdapter<Warehouse> {
        return ArrayAdapter(activity, R.layout.dropdown_item, warehouseList)
    }

    fun setWarehouse(position: Int) {
        document.warehouse = warehouseList[position]
    }

    fun getWarehouse(): String {
        return document.warehouse.name
    }

    fun getWarehouseId(): Int {
        return document.warehouse.sk_id
    }


    //новый склад
    fun setWarehouseNew(position: Int) {
        document.warehouseNew = warehouseList[position]
    }

    fun getWarehouseNew(): String {
        // warehouseNew may be null, as for documents other than sk_type 1, and then an empty
        // string is shown.
        return document.warehouseNew?.name ?: ""
    }

    //дата
    fun setDate(date: MyDateTime): Boolean {
        document.date = date
        return true
    }

    fun getDate(): MyDateTime {
        return document.date
    }

    fun getOperationData(): ArrayList<IDOperation> {
        Log.d("Debug", "operation data " + document.oplist)
        return document.oplist
    }

    //удалить документ товара
    fun removeOperation(position: Int) {
        Log.d("Debug", "remove operations")
        document.oplist.removeAt(position)
        // Adding and removing rows change the list length, so the view is refreshed right away.
        onDocumentModelChangeListener.refreshView()
    }

    //добавить документ товара
    fun addOperation(operation: IDOperation) {
        Log.d("Debug", "add operations")
        document.oplist.add(operation)
        onDocumentModelChangeListener.refreshView()
    }

    //редактировать документ товара
    fun editOperation(operation: IDOperation, position: Int) {
        Log.d("Debug", "edit operations")
        // Replaces the row in place and does not call refreshView.
        document.oplist[position] = operation
    }

    //редактировать количество
    fun editQuantity(position: Int, quantity: Float) {
        // Changes only the quantity of the existing row object, and does not notify the listener.
        document.oplist[position].quantity = quantity
    }

    //взять документ товара
    fun getOperation(position: Int): IDOperation {
        return document.oplist[position]
    }

    override fun onCreate() {

    }

    override fun onStart() {
        // Redraws from the current document each time the activity starts, so rows added while it
        // was stopped appear.
        onDocumentModelChangeListener.refreshView()
    }

    override fun onResume() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code leaves the document unchanged, and requestCode is not checked.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            val helper = DBHelper(activity)
            // Expects an "item_list" extra holding a JSON array of Item.ItemQuantity; if the
            // extras or that string are missing, the !! operators throw.
            val myJson = Json.decodeFromString<List<Item.ItemQuantity>>(data!!.extras!!.getString("item_list")!!)
            for (i in myJson) {
                val newDocument = IDOperation()
                // Each row's item is loaded from the database by id, so only the id and quantity
                // come from the returned JSON.
                newDocument.item.load(helper.db, i.id)
                newDocument.quantity = i.quantity
                // Picked items are appended and not merged, so choosing an item already in the
                // list adds a second row for it.
                document.oplist.add(newDocument)
            }
            helper.close()
            onDocumentModelChangeListener.refreshView()
        }
    }

    override fun onBackPressed() {

    }

    override fun save() {
        // Set before check() because check() branches on document.sk_type.
        document.sk_type = sk_type
        if (check()) {
            object : AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    val helper = DBHelper(activity)
                    // A document that is not yet valid has never been stored, so it is created;
                    // otherwise the existing record is edited under the same company and user.
                    val res = if (!document.isValid()) {
                        document.create(
                            helper.db,
                            (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    } else {
                        document.edit(
                            helper.db,
                            (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    }
                    helper.close()
                    return res
                }

                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(context: AppCompatActivity) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.success_save_changes),
                        Toast.LENGTH_LONG
                    ).show()
                    // The screen closes only after a successful save; on an error the toast shows
                    // the result and the user stays on the screen.
                    activity.finish()
                }
            }.executeContext(activity)
        }
    }

    override fun load(tag: String): Boolean {
        // "new" means a blank document; any other tag must be a numeric id, or toInt() throws
        // NumberFormatException.
        if (tag != "new") {
            val helper = DBHelper(activity)
            document.load(helper.db, tag.toInt())
            // An sk_id still 0 after loading means no record matched the id, so the caller gets
            // false and the document is not used.
            if (document.sk_id == 0) {
                Toast.makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.error_open_operation),
                    Toast.LENGTH_LONG
                ).show()
                helper.close()
                return false
            }
            helper.close()
        } else {
            setDefault()
        }
        // Runs after loading or setDefault, so the report sees the final warehouse and date.
        if (sk_type == 2) {
            loadReport()
        }
        return true
    }

    fun check(): Boolean {
        if (document.name.isEmpty()) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.empty_number),
                Toast.LENGTH_LONG
            ).show()
            return false
        } else if (document.oplist.isEmpty()) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.empty_doc),
                Toast.LENGTH_LONG
            ).show()
            return false
        } else {
            // For sk_type 1 every row needs a positive quantity; for example, quantities [2, 0]
            // are rejected.
            if (document.sk_type == 1) {
                if (document.oplist.any { it.quantity <= 0 }) {
                    Toast.makeText(
                        activity,
                        CustomApplication.resources.getString(R.string.quantity_bigger_zero),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                } else {
                    // All rows must share the first row's currency, compared by sk_id.
                    val currency: Currency = document.oplist.first().item.currency
                    if (document.oplist.all { it.item.currency.sk_id == currency.sk_id }) {
                        return true
                    } else {
                        Toast.makeText(
                            activity,
                            CustomApplication.resources.getString(R.string.currency_throughout_same),
                            Toast.LENGTH_LONG
                        ).show()
                        return false
                    }
                }
            } else if (document.sk_type == 2) {
                // For sk_type 2, zero rows are allowed as long as at least one row is positive;
                // for example, [0, 3, 5] passes, while [0, 0] fails.
                if (document.oplist.all { it.quantity <= 0 }) {
                    Toast.makeText(
                        activity,
                        CustomApplication.resources.getString(R.string.quantity_bigger_zero),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                } else {
                    // The currency rule skips zero-quantity rows, so in [0, 3, 5] the reference
                    // currency comes from the row with 3.
                    val currency: Currency = document.oplist.first { it.quantity > 0 }.item.currency
                    if (document.oplist.filter { it.quantity > 0 }
                            .all { it.item.currency.sk_id == currency.sk_id }) {
                        return true
                    } else {
                        Toast.makeText(
                            activity,
                            CustomApplication.resources.getString(R.string.currency_throughout_same),
                            Toast.LENGTH_LONG
                        ).show()
                        return false
                    }
                }
            } else return true
        }
    }

    //получение балансов
    fun loadReport() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val report = ReportBalance(
                    (activity.application as CustomApplication).company.sk_id,
                    (activity.application as CustomApplication).company.sk_user
                )
                // Balances are computed for the document's own warehouse up to its date, so
                // setting these before load decides which stock is reported.
                report.warehouse = document.warehouse
                report.dateEnd = document.date
                val res = report.load(helper.db)
                // A document that has not been saved yet has its rows rebuilt from the report: one
                // row per item with positive stock, with the stock amount and price copied and
                // quantity left at 0 for the user to fill in.
                if (!document.isValid()) {
                    document.oplist.clear()
                    report.rowList.forEach {
                        if (it.quantity > 0) {
                            val newDocument = IDOperation()
                            newDocument.item = it.item
                            newDocument.quantityWarehouse = it.quantity
                            newDocument.price = it.price
                            newDocument.quantity = 0f
                            document.oplist.add(newDocument)
                        }
                    }
                } else {
                    // A saved document keeps its rows and only refreshes the stock and price of
                    // the first row whose item matches each report row; report items with no
                    // matching row are ignored.
                    report.rowList.forEach {
                        val docItem = document.oplist.firstOrNull { doc -> doc.item.sk_id == it.item.sk_id }
                        docItem?.quantityWarehouse = it.quantity
                        docItem?.price = it.price
                    }
                }
                helper.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // The view is refreshed on failure too, so whatever rows exist are still shown.
                onDocumentModelChangeListener.refreshView()
            }

            override fun onSuccess(context: AppCompatActivity) {
                onDocumentModelChangeListener.refreshView()
            }
        }.executeContext(activity)
    }

    fun print(share: Boolean) {
        // Printing needs a saved document, so an unsaved one only gets a toast.
        if (!document.isValid()) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.save_before_print),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The write-off PDF is used only when sk_type equals IDDocument.Types.WriteOff.id;
            // every other type is printed as a transfer.
            if (document.sk_type == IDDocument.Types.WriteOff.id) {
                val doc = PdfWriteOffDoc(document, (activity.application as CustomApplication).company)
                doc.createPage()
                // The file is saved before it is opened, because both openToShare and openToRead
                // act on the saved document.
                doc.save(activity)
                if (share) {
                    //открыть и закрыть(для поделиться)
                    doc.openToShare(activity)
                } else {
                    doc.openToRead(activity)
                }
            } else {
                val doc = PdfTransferDoc(document, (activity.application as CustomApplication).company)
                doc.createPage()
                doc.save(activity)
                if (share) {
                    //открыть и закрыть(для поделиться)
                    doc.openToShare(activity)
                } else {
                    doc.openToRead(activity)
                }
            }
        }

    }
}
