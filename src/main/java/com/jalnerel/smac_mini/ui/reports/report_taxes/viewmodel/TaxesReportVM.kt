/*
 * Drives the tax report screen: it builds a ReportTax for the current company and user, seeds a
 * one-month period ending now, and loads the report off the main thread. The activity forwards its
 * lifecycle calls here. onCreate starts a load, while onStart, onResume and a successful load each
 * pass the report to the change listener so the view redraws. Dates set through dateStart and
 * dateEnd go straight into the report and are checked only when a load is requested.
 */
package com.jalnerel.smac_mini.ui.reports.report_taxes.viewmodel

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.reports.ReportTax
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class TaxesReportVM(activity: AppCompatActivity, var reportModelChangeListener: OnReportModelChangeListener)
    : BaseVM(activity), ActivityVMInterface, ReportVMInterface {
    private lateinit var report: ReportTax

    /**
     * createReport must run first, because setDefault writes into the lateinit report and would
     * throw if it were not yet assigned.
     */
    init {
        createReport()
        setDefault()
    }

    // Default period: from one month ago until now
    private fun setDefault() {
        var date = MyDateTime(Date())
        date.addMonth(-1)
        report.setDateStart(date)

        // The end date is built from a new MyDateTime rather than reusing the object that was
        // shifted back a month.
        date = MyDateTime(Date())
        report.setDateEnd(date)
    }

    var dateStart: MyDateTime
        get() = report.getDateStart()
        set(date) {report.setDateStart(date)}
    var dateEnd: MyDateTime
        get() = report.getDateEnd()
        set(date) {report.setDateEnd(date)}

    override fun onCreate() {
        loadReport()
    }
    /**
     * Redraws with whatever the report currently holds, which may still be the unloaded defaults
     * if the background load has not finished.
     */
    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }
    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun createReport() {
        // The report is scoped to the company id and user read from the application's current
        // company.
        val sk_id = (activity.application as CustomApplication).company.sk_id
        val sk_user = (activity.application as CustomApplication).company.sk_user
        report = ReportTax(sk_id, sk_user)
    }

    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    private fun validationSucceed(): Boolean {
        var complete = true

        // When dateBigger reports the start as later than the end, a toast explains the problem
        // and loadReport stops; otherwise this returns true.
        if (report.getDateStart().dateBigger(report.getDateEnd())) {
            complete = false
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG).show()
        }
        return complete
    }

    override fun loadReport() {
        if (!validationSucceed()) return

        // The database is opened and closed inside the background step, and the returned
        // ContextResult decides whether onSuccess refreshes the view or onError shows the result
        // text.
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = report.load(dbHelper.db)
                dbHelper.close()
                return result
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
