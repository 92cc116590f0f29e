/*
 * Drives a sales summary report screen. Construction builds the report for the current company's
 * ids and sets its range from one month back up to now. The date properties read and write
 * straight through to that report. Loading first checks the range, then runs the report's load
 * against a freshly opened database in a background context. On success it hands the filled report
 * to the listener. The listener also gets the report on start and resume, so it may see the report
 * before any load finishes.
 */
package com.jalnerel.smac_mini.ui.reports.report_manag_sales.viewmodel

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportSalesSummary
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import java.util.Date

class TotalSalesReportVM(activity: AppCompatActivity, reportModelChangeListener: OnReportModelChangeListener) : BaseVM(activity), ActivityVMInterface, ReportVMInterface {
    /**
     * Set only in the init block below; every view refresh, before or after a load, goes through
     * it.
     */
    var reportModelChangeListener: OnReportModelChangeListener
    /**
     * Created by createReport during init, so the date accessors and lifecycle calls find it set
     * once construction completes.
     */
    private lateinit var report: ReportSalesSummary
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) {
            report.dateStart = date
        }
    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) {
            report.dateEnd = date
        }

    override fun onCreate() {
        loadReport()
    }

    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun createReport() {
        // Both ids come from the company held by the application object; calling this again
        // replaces the report object, so dates set on the old one no longer apply.
        report = ReportSalesSummary((activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
    }

    override fun loadReport() {
        // An inverted range shows a toast and skips the load entirely, leaving the listener's last
        // view as it was.
        if (!validationSucceed()) {
            return
        }
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // A new helper is opened for each load and closed right after report.load, so the
                // database is held only for the background step.
                val dbh = DBHelper(activity)
                report.load(dbh.db)
                dbh.close()
                return ContextResult.SUCCESS_REPORT_LOAD
            }

            override fun onSuccess(activity: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)
            }

            override fun onError(activity: AppCompatActivity, result: ContextResult) {
                // The error toast shows the result's toString, not a localized message.
                Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity)
    }

    private fun validationSucceed(): Boolean {
        var status = true
        val tmp = report.dateStart
        // The range is rejected when dateBigger reports the start as later than the end; the
        // string resource names that case.
        if (tmp.dateBigger(report.dateEnd)) {
            status = false
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.date_start_bigger), Toast.LENGTH_LONG).show()
        }
        return status
    }

    private fun setDefault() {
        val dbh = DBHelper(activity)
        val dateS = MyDateTime(Date())
        // Start is the current moment moved back one month, and end is a fresh current moment,
        // giving a one-month default window.
        dateS.addMonth(-1)
        report.dateStart = dateS
        report.dateEnd = MyDateTime(Date())
        dbh.close()
    }

    init {
        this.reportModelChangeListener = reportModelChangeListener
        // createReport must run before setDefault, because setDefault writes the dates into the
        // report.
        createReport()
        setDefault()
    }
}
