/*
 * Holds one production document in memory for its screen and is the single place its fields and
 * product list are read and changed. The screen calls load with either "new" or a numeric document
 * id, then edits the warehouse, number, date and products through this class. Each list change
 * calls refreshDoc on OnPDModelChangeListener so the host redraws. save checks the product list,
 * then creates or updates the stored document on the database depending on how it was loaded, and
 * on success asks the host to close.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.view_model

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.DocumentVMInterface
import java.util.Date

class PDDocVM (activity: AppCompatActivity,var mOnPDModelChangeListener: OnPDModelChangeListener):
    BaseVM(activity), ActivityVMInterface, DocumentVMInterface {

    /**
     * Filled by getWarehouseAdapter; setWarehouse indexes into it, so until that call the list is
     * empty and every selection fails.
     */
    var warehouseList = ArrayList<Warehouse>()
    private var document = PDDocument()
    /**
     * True unless load was given a numeric id; save uses it to choose between document.create and
     * document.edit.
     */
    private var new = true

    override fun onCreate() {

    }
    /**
     * Fills a fresh document: current date, the company's main warehouse as both warehouse and
     * warehouseNew, and the number from PDDocument.getMaxNumber.
     */
    fun setDefault(){
        val dbHelper = DBHelper(activity)
        document.date.setDate(Date())
        val app = activity.application as CustomApplication
        document.warehouse = app.company.mainWarehouse
        document.warehouseNew = document.warehouse
        document.name = PDDocument.getMaxNumber(dbHelper.db).toString()
        dbHelper.close()
    }
    /**
     * Opens and closes its own DBHelper; the adapter is bound to warehouseList, whose indexes
     * match the dropdown positions.
     */
    fun getWarehouseAdapter(): ArrayAdapter<Warehouse> {
        val dbHelper = DBHelper(activity)
        val db = dbHelper.db
        val app = activity.application as CustomApplication
        warehouseList = Warehouse.toList(db,app.company.sk_id)
        val warehouseAdapter = ArrayAdapter(activity,R.layout.dropdown_item, warehouseList )
        dbHelper.close()
        return warehouseAdapter
    }

    /**
     * An out-of-range position is caught and returns false, leaving the document's warehouses
     * unchanged.
     */
    fun setWarehouse(position: Int):Boolean{
        val enterprise : Warehouse
        try {
            enterprise = warehouseList[position]
        }catch (e: Exception){
            return false
        }
        document.warehouse = enterprise
        document.warehouseNew = enterprise
        return true
    }

    fun getWarehouse(): Warehouse {
        return document.warehouse
    }
    fun getNumber(): String {
        return document.name
    }
    fun setNumber(value: String) {
        document.name = value
    }

    fun setDate(date: MyDateTime):Boolean {
        document.date = date
        return true
    }
    fun getDate(): MyDateTime {
        return document.date
    }

    fun addOperation(operation: PDProduct) {
        document.productList.add(operation)
        mOnPDModelChangeListener.refreshDoc()
    }

    /**
     * Replaces the entry in place; position must index an existing product, since no exception is
     * caught here.
     */
    fun editOperation(position: Int, operation: PDProduct) {
        document.productList[position] = operation
        mOnPDModelChangeListener.refreshDoc()
    }
    /**
     * An invalid position is swallowed and returns without calling refreshDoc.
     */
    fun removeOperation(position: Int){
        try {
            document.productList.removeAt(position)
        } catch (e: Exception) {
            return
        }
        mOnPDModelChangeListener.refreshDoc()
    }

    fun getOperations(): ArrayList<PDProduct> {
        return document.productList
    }

    override fun onStart() {
        mOnPDModelChangeListener.refreshDoc()
    }

    /**
     * Only RESULT_OK is handled; the result must carry an "item_id" string holding an integer. A
     * product is added only when the production group loaded for that item is valid, but
     * refreshDoc is called either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK){
            val dbHelper = DBHelper(activity)
            val db = dbHelper.db
            val materialCode = data!!.extras!!.getString("item_id")!!.toInt()
            val prgroup = ProductionGroup.loadByItem(db,materialCode)
            if (prgroup.isValid()){
                document.productList.add(PDProduct.getByPG(dbHelper.db,prgroup.sk_id))
            }
            dbHelper.close()
            mOnPDModelChangeListener.refreshDoc()
        }
    }

    override fun onResume() {
        mOnPDModelChangeListener.refreshDoc()

    }

    /**
     * Back does not leave the screen directly; it shows ExitDialog.
     */
    override fun onBackPressed() {
        val exitDialog = ExitDialog()
        exitDialog.show(activity.supportFragmentManager, "")
    }

    /**
     * Any tag other than "new" is parsed as a document id, so a non-numeric tag throws from toInt.
     * The method always returns true.
     */
    override fun load(tag: String):Boolean {
        if (tag == "new") {
            new = true
            setDefault()
        } else {
            val dbHelper = DBHelper(activity)
            document.load(dbHelper.db,tag.toInt(), )
            dbHelper.close()
            new = false
        }
        return true
    }

    override fun save() {
        // Validation runs in order: an empty list stops with one message, and the first product
        // with quantity 0 or below stops with another. Example: quantities 2 and 0 give the second
        // message and nothing is saved.
        if (document.productList.isEmpty()){
            Toast.makeText(activity,CustomApplication.resources.getString(R.string.empty_doc),Toast.LENGTH_LONG).show()
            return
        }
        for (i in document.productList){
            if (i.quantity <=0f){
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.quantity_bigger_zero),Toast.LENGTH_LONG).show()
                return
            }
        }
        // The database work is done in the suspend callback, with its own DBHelper that is closed
        // before the result is returned; onSuccess or onError then reports back on the activity.
        val task = object: AsyncInterface{
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val contextResult: ContextResult
                if (new){
                    val app = activity.application as CustomApplication
                    contextResult = document.create(dbHelper.db,app.company.sk_id,app.company.sk_user)
                }
                else{
                    val app = activity.application as CustomApplication
                    contextResult = document.edit(dbHelper.db,app.company.sk_id,app.company.sk_user)

                }
                dbHelper.close()
                return contextResult
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(),Toast.LENGTH_LONG).show()
            }

            // Closing happens only after a successful save, through the host's close.
            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, context.getString(R.string.success_save_changes),Toast.LENGTH_LONG).show()
                mOnPDModelChangeListener.close()
            }

        }
        task.executeContext(activity)
    }

    /**
     * Sets only the product's own quantity; unlike the edit dialog, its resource quantities are
     * not rescaled.
     */
    fun setQuantity(quantity: Float, position: Int) {
        document.productList[position].quantity = quantity
        mOnPDModelChangeListener.refreshDoc()
    }

    /**
     * Implemented by the host: refreshDoc is called after each document change and on start or
     * resume, and close after a successful save.
     */
    interface OnPDModelChangeListener {
        fun close()

        fun refreshDoc()
    }

}
