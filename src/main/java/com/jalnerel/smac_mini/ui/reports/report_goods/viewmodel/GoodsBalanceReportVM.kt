/*
 * Holds the goods balance report for one screen and keeps it loaded and in step with the view. The
 * constructor builds the report and fills in defaults, the warehouse picker and date properties
 * edit it, and loadReport reloads it from the database in the background before handing it to the
 * listener's refreshView. Dates are written both to the balance report and to its reportFlow, so
 * the turnover rows found by getFlowByItem cover the same period.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.viewmodel

import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.context.reports.ReportCycling
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class GoodsBalanceReportVM :BaseVM,ReportVMInterface {

    constructor (activity: AppCompatActivity, reportModelChangeListener:OnReportModelChangeListener) : super(activity){
        this.reportModelChangeListener=reportModelChangeListener
        // createReport must run before setDefault, because setDefault writes into the lateinit
        // report.
        createReport()
        setDefault()
    }

    lateinit var report: ReportBalance
    var reportModelChangeListener:OnReportModelChangeListener
    lateinit var warehouseList: List<Warehouse>

    /**
     * Each read queries the database again and replaces warehouseList, the list setWarehouse
     * indexes into. This keeps positions from the adapter in line with setWarehouse.
     */
    val warehouseAdapter: ArrayAdapter<Warehouse>? get() {
        val dbHelper = DBHelper(activity)
        warehouseList = Warehouse.toList(dbHelper.db,report.sk_company!!)
        dbHelper.close()
        return ArrayAdapter(
            activity,
            R.layout.dropdown_madb_stock_document_item,
            warehouseList
        )
    }

    /**
     * Returns false, leaving the warehouse unchanged, when the position is out of range or the
     * list has not been loaded by warehouseAdapter yet.
     */
    fun setWarehouse(position: Int): Boolean {
        var warehouse = try {
            warehouseList.get(position)
        } catch (e: Exception) {
            return false
        }
        report.warehouse = warehouse!!
        return true
    }


    val warehouse: Warehouse get() {
        return report.warehouse
    }

    private fun setDefault() {
        val dbHelper = DBHelper(activity)
        // Falls back to an empty Warehouse when the company has no warehouses (index 0 throws) or
        // the query fails.
        val warehouse =
            try {
                Warehouse.toList(dbHelper.db,report.sk_company!!)[0]
            }catch (e:Exception) {
                Warehouse()
            }
        report.warehouse = warehouse!!
        dbHelper.close()

        // The default period runs from one month before now up to now, and is copied into
        // reportFlow as well.
        val dateStart = MyDateTime(Date())
        dateStart.addMonth(-1)
        report.dateStart =dateStart
        report.reportFlow.dateStart = report.dateStart

        report.dateEnd = MyDateTime(Date())
        report.reportFlow.dateEnd = report.dateEnd

    }

    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) {
            report.dateStart = date
            report.reportFlow.dateStart = date
        }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) {
            report.dateEnd = date
            report.reportFlow.dateEnd = date
        }

    /**
     * Links a balance row to its turnover row by item sk_id, using a linear search. When no
     * turnover row matches, it returns an empty RowReport rather than null. A position outside
     * rowList throws.
     */
    fun getFlowByItem(position: Int): ReportCycling.RowReport {
        val sk_item= report.rowList[position].item.sk_id
        var rowReport: ReportCycling.RowReport? =null
        for (row in report.reportFlow.rowList) {
            if (row.item.sk_id == sk_item){
                rowReport = row
                break
            }
        }
        return  rowReport?:ReportCycling.RowReport()
    }

    fun onCreate() {
        val dbHelper = DBHelper(activity)

        // With no local warehouses, divisions are first fetched through Sync.syncDivisions and the
        // report is reloaded on success. The helper stays open until one of the callbacks closes
        // it.
        if (Warehouse.toList(dbHelper.db,(activity.application as CustomApplication).company.sk_id!!).isEmpty()) {
            object : AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    val application = activity.application as CustomApplication
                    return Sync.syncDivisions(
                        dbHelper.db,
                        application.company.sk_id!!, application.company.sk_user!!
                    )
                }

                override fun onSuccess(context: AppCompatActivity) {
                    dbHelper.close()
                    loadReport()
                }

                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    dbHelper.close()
                    Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show()
                }
            }.executeContext(activity)

        } else {
            dbHelper.close()
        }
    }

    fun onStart() {
        loadReport()

        // This runs at once with the current report, since loadReport only starts the background
        // load. The view is refreshed again when the load succeeds.
        reportModelChangeListener.refreshView(report)
    }

    fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun createReport() {
        val sk_company = (activity.application as CustomApplication).company.sk_id
        val sk_user = (activity.application as CustomApplication).company.sk_user
        report =  ReportBalance(sk_company, sk_user)
    }

    private fun validationSucceed(): Boolean {
        // A start date after the end date stops the load and shows a message.
        if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.date_start_bigger), Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    override fun loadReport() {

        if (!validationSucceed()) return


        // The background step opens and closes its own DBHelper. The view is refreshed only on
        // success, and errors show the result as a toast.
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val contextResult=  report.load(dbHelper.db)
                dbHelper.close()
                return contextResult
            }

            override fun onSuccess(context: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }
}
