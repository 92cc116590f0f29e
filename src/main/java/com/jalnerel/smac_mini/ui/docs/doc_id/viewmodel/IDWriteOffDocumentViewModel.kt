/*
 * Holds one stock document (an IDDocument) for an editing screen: it loads the document from the
 * database or fills in defaults, exposes its number, warehouse, date and operation rows, and saves
 * or prints it. The caller runs load first, passing "new" or a numeric id. For sk_type 2, load
 * then starts an asynchronous balance report that fills or refreshes the rows and asks the
 * listener to redraw. save validates through check, then creates or edits the record off the main
 * thread and finishes the activity on success. print renders a PDF only for a valid document and
 * picks the layout by its type.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.viewmodel

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfTransferDoc
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfWriteOffDoc
import com.jalnerel.smac_mini.view_model.listeners.OnDocumentModelChangeListener
import java.util.Date

class IDWriteOffDocumentViewModel(
    private val activity: AppCompatActivity,
    private var onDocumentModelChangeListener: OnDocumentModelChangeListener,
    private var sk_type: Int,
){
    /**
     * Every accessor reads or writes this one instance, and load fills it in place rather than
     * replacing it.
     */
    private var document = IDDocument()
    var warehouseList: ArrayList<Warehouse> = arrayListOf()
    /**
     * Reads the current company's warehouses once, at construction. setDefault and setWarehouse
     * index into this list, and setDefault expects at least one entry because it takes index 0.
     */
    init{
        val dbHelper = DBHelper(activity)
        warehouseList = Warehouse.toList(dbHelper.db, (activity.application as CustomApplication).company.sk_id)
        dbHelper.close()
    }
    fun setDefault(){
        val dbHelper = DBHelper(activity)
        // Proposes the number returned by IDDocument.getMaxNumber for this sk_type; the user can
        // overwrite it through setNumber.
        document.name = IDDocument.getMaxNumber(dbHelper.db, sk_type).toString()
        dbHelper.close()
        document.date.setDate(Date())
        document.warehouse = warehouseList[0]
        // Only type 1 documents get warehouseNew, set to the same first warehouse as the source.
        if(sk_type == 1){
            document.warehouseNew = warehouseList[0]
        }
    }
    fun setNumber(value: String) {
        document.name = value
    }

    fun getNumber(): String {
        return document.name
    }
    fun getWarehouseAdapter(): ArrayAdapter<Warehouse> {
        return ArrayAdapter(activity, R.layout.dropdown_item, warehouseList)
    }
    /**
     * position is an index into warehouseList, in the same order as the adapter built by
     * getWarehouseAdapter.
     */
    fun setWarehouse(position: Int){
        document.warehouse = warehouseList[position]
    }
    fun getWarehouse(): String{
        return document.warehouse.name
    }
    /**
     * Always accepts the date and returns true.
     */
    fun setDate(date: MyDateTime): Boolean {
        document.date = date
        return true
    }

    fun getDate(): MyDateTime {
        return document.date
    }

    /**
     * Returns the live list, so changes the caller makes apply to the document directly.
     */
    fun getOperationData(): ArrayList<IDOperation> {
        Log.d("Debug", "operation data ${document.oplist}")
        return document.oplist
    }
    /**
     * Removing a row triggers a refresh, while editOperation leaves redrawing to the caller.
     */
    fun removeOperation(position: Int){
        Log.d("Debug", "remove operations")
        document.oplist.removeAt(position)
        onDocumentModelChangeListener.refreshView()
    }
    fun editOperation(operation: IDOperation, position: Int){
        Log.d("Debug", "edit operations")
        document.oplist[position] = operation
    }

    fun getOperation(position: Int): IDOperation {
        return document.oplist[position]
    }

    fun onStart() {
        onDocumentModelChangeListener.refreshView()
    }
    /**
     * tag is either "new" or the document id as text; any other text makes toInt throw
     * NumberFormatException.
     */
    fun load(tag: String): Boolean{
        if(tag == "new"){
            setDefault()
        } else{
            val dbHelper = DBHelper(activity)
            document.load(dbHelper.db, tag.toInt())
            // An sk_id of 0 after loading means no record was found, so the method shows an error
            // and returns false instead of going on.
            if(document.sk_id == 0){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.error_open_operation), Toast.LENGTH_LONG).show()
                dbHelper.close()
                return false
            }
            dbHelper.close()
        }
        // For type 2 the rows come from the warehouse balance at the document date, for both new
        // and loaded documents. This runs asynchronously, so the rows appear after load has
        // returned.
        if(sk_type == 2){
            this.loadReport()
        }
        return true
    }
    fun save(){
        // The type is set before check so that its type-specific rules apply.
        document.sk_type = sk_type
        if(!check()){
            return
        }
        val asyncInterface = object: AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                // An invalid document has not been stored yet, so it is created; otherwise the
                // existing record is edited. Both paths use the current company and user.
                val result: ContextResult = if(!document.isValid()){
                    document.create(dbHelper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                } else{
                    document.edit(dbHelper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                }
                dbHelper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, context.getString(R.string.success_save_changes), Toast.LENGTH_LONG).show()
                // Closes the screen after a successful save.
                activity.finish()
            }
        }
        asyncInterface.executeContext(activity)
    }
    fun loadReport(){
        val asyncInterface = object: AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                // The report is bounded by the document's warehouse and date, so the stock figures
                // describe that warehouse as of the document date.
                val balance = ReportBalance((activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                balance.warehouse = document.warehouse
                balance.setDateEnd(document.date)
                val result = balance.load(dbHelper.db)
                // A new document is filled with all items in stock; a saved one only gets stock and price refreshed
                if(!document.isValid()){
                    document.oplist.clear()
                    for(operation in balance.rowList){
                        // Only items with positive stock become rows, with quantity 0 left for the
                        // user to enter. For example, a balance row of 5 units at 2.0 gives an
                        // operation with stock 5, price 2.0 and quantity 0.
                        if(operation.quantity > 0.0f){
                            // This local name shadows the view model's document, which is why the
                            // row is added through this@IDWriteOffDocumentViewModel.
                            val document = IDOperation()
                            document.item = operation.item
                            document.quantityWarehouse = operation.quantity
                            document.price = operation.price
                            document.quantity = 0.0f
                            this@IDWriteOffDocumentViewModel.document.oplist.add(document)
                        }
                    }
                } else{
                    // Balance items missing from the saved rows are ignored, and rows whose item
                    // is absent from the balance keep their old stock and price.
                    for(operation in balance.rowList){
                        if(document.oplist.any { it.item.sk_id == operation.item.sk_id }){
                            document.oplist.first { it.item.sk_id == operation.item.sk_id }.quantityWarehouse = operation.quantity
                            document.oplist.first { it.item.sk_id == operation.item.sk_id }.price = operation.price

                        }
                    }
                }
                dbHelper.close()
                return result
            }

            // Both outcomes redraw, so the screen shows whatever rows exist even when the report
            // fails.
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                onDocumentModelChangeListener.refreshView()
            }

            override fun onSuccess(context: AppCompatActivity) {
                onDocumentModelChangeListener.refreshView()
            }
        }
        asyncInterface.executeContext(activity)
    }
    fun print(share: Boolean){
        // An unsaved document is refused with a message and no PDF is made.
        if(!document.isValid()){
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.save_before_print), Toast.LENGTH_SHORT).show()
            return
        }
        // A document whose type matches the WriteOff id gets the write-off layout, and every other
        // type gets the transfer layout. Both paths save the file before opening it for sharing or
        // reading.
        if(document.sk_type == IDDocument.Types.WriteOff.id){
            val pdfDocument = PdfWriteOffDoc(document, (activity.application as CustomApplication).company)
            pdfDocument.createPage()
            pdfDocument.save(activity)
            if(share){
                pdfDocument.openToShare(activity)
            } else{
                pdfDocument.openToRead(activity)
            }
        } else{
            val pdfDocument = PdfTransferDoc(document, (activity.application as CustomApplication).company)
            pdfDocument.createPage()
            pdfDocument.save(activity)
            if(share){
                pdfDocument.openToShare(activity)
            } else{
                pdfDocument.openToRead(activity)
            }
        }
    }
    /**
     * Runs before saving and stops at the first failing rule, showing it as a toast and returning
     * false.
     */
    private fun check(): Boolean{
        if(document.name.isEmpty()){
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_number), Toast.LENGTH_LONG).show()
            return false
        }
        if(document.oplist.isEmpty()){
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_doc), Toast.LENGTH_LONG).show()
            return false
        }
        // Type 1 requires every row to have a positive quantity and all items to share one
        // currency.
        if(document.sk_type == 1) {
            if(document.oplist.any { it.quantity <= 0 }){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.quantity_bigger_zero), Toast.LENGTH_LONG).show()
                return false
            }
            val firstItemCurrency = document.oplist.first().item.currency
            if(document.oplist.any { it.item.currency.sk_id != firstItemCurrency.sk_id }){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.currency_throughout_same), Toast.LENGTH_LONG).show()
                return false
            }
        } else if(document.sk_type == 2) {
            // Type 2 needs at least one positive row. Rows with zero quantity are allowed and are
            // left out of the currency check; for example, with quantities 3, 0 and 2, only the
            // currencies of the first and third rows are compared.
            if(document.oplist.all { it.quantity <= 0 }){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.quantity_bigger_zero), Toast.LENGTH_LONG).show()
                return false
            }
            // first cannot fail here, because the previous check guarantees at least one positive
            // row.
            val firstItemCurrency = document.oplist.first { it.quantity > 0 }.item.currency
            if(document.oplist.filter { it.quantity > 0 }.any { it.item.currency.sk_id != firstItemCurrency.sk_id }){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.currency_throughout_same), Toast.LENGTH_LONG).show()
                return false
            }
        }
        return true
    }
}
