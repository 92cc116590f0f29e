/*
 * Holds the state and loading logic for a production report screen. Construction builds a
 * ReportProduction for the company's sk_id and sk_user and sets its period to the last month.
 * onCreate loads the report, and onStart and onResume pass the current report to the listener's
 * refreshView. loadReport first checks the period, then runs report.load on a background context
 * with a DBHelper it closes afterwards. On success it refreshes the view, showing a toast if there
 * are no rows, and any error is shown as a toast. getSum and getResourceList read a row by
 * position and fall back to 0 or an empty list if the lookup throws.
 */
package com.jalnerel.smac_mini.ui.reports.report_production.viewmodel

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.reports.ReportProduction
import com.jalnerel.smac_mini.context.reports.ReportProduction.RowItemReport
import com.jalnerel.smac_mini.context.reports.ReportProduction.RowItemReport.RowResReport
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class ProductionReportVM(
    activity: AppCompatActivity,
    var reportModelChangeListener: OnReportModelChangeListener,
) : BaseVM(activity), ActivityVMInterface, ReportVMInterface {

    /**
     * Assigned in createReport, which init calls first, so setDefault and every accessor below can
     * use it.
     */
    private lateinit var report: ReportProduction
    private lateinit var productionList: List<RowItemReport>

    /**
     * Order matters: setDefault writes into report, so createReport has to run before it.
     */
    init {
        createReport()
        setDefault()
    }

    /**
     * Each read builds a new ArrayAdapter over report.rowList, so it reflects the rows from the
     * latest load; it also re-syncs productionList as a side effect.
     */
    val productionAdapter: ArrayAdapter<RowItemReport> get() {
        productionList = report.rowList
        return ArrayAdapter(
            activity,
            R.layout.dropdown_madb_stock_document_item,
            productionList
        )
    }

    /**
     * Any exception, such as a position past the end before rows are loaded, leaves the 0 default
     * in place.
     */
    fun getSum(position: Int): Float {
        var sum = 0F
        try {
            sum = report.rowList[position].value
        } catch (ignored: Exception) {

        }
        return sum
    }

    /**
     * An out-of-range position or any other exception returns the new empty list made above.
     */
    fun getResourceList(position: Int): ArrayList<RowResReport> {
        var resList: ArrayList<RowResReport> = arrayListOf()

        try {
            resList = report.rowList[position].resList
        } catch (ignored: Exception) {

        }
        return resList
    }


    // Default period: from one month ago until now
    private fun setDefault() {
        // The start is the current moment moved back by addMonth(-1), and the end is a separate
        // MyDateTime for now.
        val dateMonthAgo = MyDateTime(Date())
        dateMonthAgo.addMonth(-1)
        report.dateStart = dateMonthAgo
        report.dateEnd = MyDateTime(Date())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onBackPressed() {}


    override fun onCreate() {
        loadReport()
    }

    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }

    /**
     * Both properties forward to the report, so a change here is what validationSucceed checks on
     * the next loadReport.
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) { report.dateStart = date }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) { report.dateEnd = date }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun createReport() {
        val application = activity.application as CustomApplication
        val sk_id = application.company.sk_id
        val sk_user = application.company.sk_user
        report = ReportProduction(sk_id, sk_user)
    }

    override fun loadReport() {
        // An invalid period stops the load before any database work; validationSucceed has already
        // shown the toast.
        if (!validationSucceed()) {
            return
        }

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = report.load(dbHelper.db)
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                // Re-reads the rows after loading so that productionList matches the report that
                // was just filled.
                productionList = report.rowList
                if (productionList.isEmpty()) {
                    Toast.makeText(
                        activity,
                        CustomApplication.resources.getString(R.string.no_pd_docs),
                        Toast.LENGTH_LONG
                    ).show()
                }
                reportModelChangeListener.refreshView(report)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    private fun validationSucceed(): Boolean {
        // The load is rejected when dateStart.dateBigger(dateEnd) is true.
        if (dateStart.dateBigger(dateEnd)) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }
}
