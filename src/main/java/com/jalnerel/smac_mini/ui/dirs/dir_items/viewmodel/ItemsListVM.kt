/*
 * Drives an item list screen. It reads items of the current type and company from the local
 * database and hands them to a listener, and it runs report, sync, create and delete jobs through
 * AsyncInterface, with a DBHelper opened for each job and closed afterwards. In multi-select mode,
 * onStart builds a balance report, and load wraps each item in a zero-quantity GSOperation priced
 * for sale or purchase and fills item stock from that report. Report, sync and successful delete
 * jobs call load again to refresh the listener, while fastCreate returns the new id to the caller
 * and finishes the screen.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.TypeItem
import com.jalnerel.smac_mini.context.directory.UnitMeasure
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.QRCodes
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.ui.dirs.dir_items.dialogs.MADB_DocumentUsed
import com.jalnerel.smac_mini.ui.madb.info.InfoDialog
import com.jalnerel.smac_mini.view_model.DocumentListVMInterface

import java.util.Date

/**
 * many switches on multi-select mode, which needs report and builds the operation list; otherwise
 * the listener gets an empty operation list.
 */
class ItemsListVM(
        val activity: AppCompatActivity,
        private val mOnItemsListModelChangeListener: OnItemsListModelChangeListener,
        private val many: Boolean
) : DocumentListVMInterface {

    /**
     * Set only by onStart when many is true; loadReport and the multi-select branch of load read
     * it, so neither may run before onStart or without many.
     */
    lateinit var report: ReportBalance

    /**
     * Warehouse whose balance loadReport requests; stays 0 until the launching intent supplies a
     * nonzero warehouse_id.
     */
    var sk_warehouse: Int = 0
    /**
     * Its sk_id filters the items load reads, and it becomes the type of the item fastCreate
     * makes.
     */
    var currentTypeItem: TypeItem = TypeItem()
    var newItemName: String = ""

    fun onStart() {
        if (many) {
            val company = (activity.application as CustomApplication)
                    .company
            report = ReportBalance(company.sk_id, company.sk_user)
        }

        // The report is built before this first load because the multi-select branch of load reads
        // its rows.
        load()
    }

    fun onResume() {
        load()
    }

    /**
     * Loads balances for the chosen warehouse in the background and reloads the list on success so
     * the stock quantities appear.
     */
    fun loadReport() {

        // Missing extras throw and are ignored, and a warehouse_id of 0 is skipped; either way
        // sk_warehouse keeps its previous value.
        try {
            Log.d("Debug", "warehouse id " + activity.intent.extras!!.getInt("warehouse_id"))
            if (activity.intent.extras!!.getInt("warehouse_id") != 0) {
                sk_warehouse = activity.intent.extras!!.getInt("warehouse_id")
            }
        } catch (e: Exception) {
        }

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                report.warehouse.sk_id = sk_warehouse
                // The balance is requested as of the current time.
                report.dateEnd = MyDateTime(Date())
                val result = report.loadForItem(dbHelper.db)
                dbHelper.close()

                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, context.getString(R.string.error_server), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    /**
     * Runs synchronously on the caller's thread: it queries items, applies the intent filters and
     * pushes the results to the listener.
     */
    fun load() = with(activity) {

        val dbHelper = DBHelper(this)
        val list = Item.toList(
                dbHelper.db, (this.application as CustomApplication).company.sk_id,
                currentTypeItem.sk_id
        )

        // With type_item product, only items whose pg is true stay; this line needs the extras
        // bundle to exist.
        if (intent.extras!!.getString("type_item") == "product") {
            list.removeIf { !it.pg }
        }

        dbHelper.close()

        if (many) {
            val listGoods: ArrayList<GSOperation> = ArrayList()
            for (item in list) {
                val operation = GSOperation()
                operation.item = item

                // type_item sale takes the selling price; any other value, including product or an
                // absent key, takes the buying price.
                val price = if (intent.extras!!.getString("type_item") == "sale") {
                    item.priceSell
                } else {
                    item.priceBuy
                }

                operation.price = price
                // Quantity and sum start at zero, so a new selection begins empty.
                operation.quantity = 0f
                operation.sum = 0f
                listGoods.add(operation)
            }

            // Copies stock from the report onto each item by matching sk_id; for example, a row
            // with sk_id 7 and quantity 12 sets item 7's quantity to 12, while items with no row
            // keep what they had.
            for (opItem in listGoods) {
                val row = report.rowList.firstOrNull {
                    it.item.sk_id == opItem.item.sk_id
                }

                row?.let { rowValue ->
                    opItem.item.quantity = rowValue.quantity
                }
            }

            dbHelper.close()
            // list and listGoods hold the items in the same order, one operation per item.
            mOnItemsListModelChangeListener.refreshView(list, listGoods)
        } else {
            dbHelper.close()
            mOnItemsListModelChangeListener.refreshView(list, ArrayList())
        }
    }

    /**
     * Builds a QR document, deletes any earlier qr.pdf, then saves the new one under that name and
     * opens it for reading.
     */
    fun generateQR() {
        val doc = QRCodes.generateQR(activity)
        val pdf = PdfCreator()
        pdf.fileName = "qr.pdf"
        pdf.delete(activity)
        pdf.document = doc
        pdf.save(activity)
        pdf.openToRead(activity)
    }

    /**
     * Creates an item from newItemName and currentTypeItem with the company currency, then hands
     * its id back to the calling screen.
     */
    fun fastCreate() {
        // This helper is used on the calling thread to load the unit and in the background by
        // create, and it is closed only inside the background job.
        val dbHelper = DBHelper(activity)
        val item = Item()
        item.name = newItemName
        item.typeitem = currentTypeItem
        item.currency = (activity.application as CustomApplication).company.currency
        item.unit = UnitMeasure.load(dbHelper.db, 64)

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val result = item.create(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                )
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                // item_id is sent as a string and is read after create, so it carries whatever id
                // create left on the item.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("item_id", item.sk_id.toString()))
                activity.finish()
            }

            // On failure the screen stays open and only a toast reports the result.
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    /**
     * Pulls items for the company and user in the background and reloads on success; errors only
     * show a toast and leave the list as it was.
     */
    override fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = Sync.syncItems(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user,
                )

                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    /**
     * Deletes the item's production group and only then the item itself through delete; if the
     * group delete fails, the item is kept and the list is reloaded.
     */
    fun deletePGFirst(item: Item) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val pg = ProductionGroup.loadByItem(dbHelper.db, item.sk_id)
                val result = pg.delete(dbHelper.db, (activity.application as CustomApplication).company.sk_user)
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                delete(item)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                load()
            }
        }.executeContext(activity)
    }

    /**
     * Deletes the item in the background; on success it shows a message and reloads the list.
     */
    fun delete(item: Item) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = item.delete(dbHelper.db, (activity.application as CustomApplication).company.sk_user)
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(
                    context,
                    activity.getString(R.string.success_delete),
                    Toast.LENGTH_LONG
                ).show()
                load()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {

                // ERROR_DELETE_DIR lists the local documents, products and primary data that use
                // the item in a dialog that stays until dismissed; when nothing local uses it, the
                // message is shown instead. Other errors get a toast.
                when (result) {

                    ContextResult.ERROR_DELETE_DIR -> {
                        val dbHelper = DBHelper(activity)
                        val gsList = item.isUsedInGS(dbHelper.db)
                        val idList = item.isUsedInID(dbHelper.db)
                        val pdList = item.isUsedInPD(dbHelper.db)
                        val productList = item.isUsedInProduct(dbHelper.db)
                        val primary = item.isUsedInPrimaryData(dbHelper.db)
                        dbHelper.close()
                        if (gsList.isEmpty() && idList.isEmpty() && pdList.isEmpty() && productList.isEmpty() && !primary) {
                            InfoDialog(
                                    result.toString()
                            ).show(
                                    activity.supportFragmentManager, ""
                            )
                        } else {
                            // Only Sale and Buy goods documents and Transfer and WriteOff
                            // inventory documents reach the dialog; entries of other types in
                            // gsList or idList are not shown.
                            MADB_DocumentUsed(
                                    gsList.filter { it.sk_type == GSDocument.Types.Sale.id },
                                    gsList.filter { it.sk_type == GSDocument.Types.Buy.id },
                                    idList.filter { it.sk_type == IDDocument.Types.Transfer.id },
                                    idList.filter { it.sk_type == IDDocument.Types.WriteOff.id },
                                    pdList,
                                    productList,
                                    primary
                            ).show(
                                    activity.supportFragmentManager, ""
                            )
                        }
                    }

                    else -> {
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                }

                // The reload runs after either error branch, so the list shows whatever state the
                // failed delete left.
                load()
            }
        }.executeContext(activity)
    }

    /**
     * Receives the items and operations from load; opList is empty unless many is set.
     */
    interface OnItemsListModelChangeListener {
        fun refreshView(list: ArrayList<Item>, opList: ArrayList<GSOperation>)
        fun performSearch(search: String)
    }
}
