/*
 * Holds a salary report for the company stored on the application object, gives it a default date
 * window at construction, and loads it from the database on a background context. The activity
 * edits the range through dateStart and dateEnd and then calls loadReport. Each successful load,
 * as well as onStart and onResume, hands the report to reportModelChangeListener.refreshView.
 */
package com.jalnerel.smac_mini.ui.reports.report_salary.viewmodel

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportSalary
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import java.util.Date

class SalaryReportVM(activity: AppCompatActivity, var reportModelChangeListener: OnReportModelChangeListener
) : BaseVM(activity), ActivityVMInterface, ReportVMInterface
{
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    private lateinit var report: ReportSalary

    // createReport must run before setDefault, because report is lateinit and setDefault writes
    // its dates; reversing them throws UninitializedPropertyAccessException.
    init {
        createReport()
        setDefault()
    }

    private fun setDefault() {
        val dateStart = MyDateTime(Date())
        // The default range starts one month before now and ends at the current Date.
        dateStart.addMonth(-1)
        report.dateStart = dateStart
        report.dateEnd = MyDateTime(Date())
    }

    // Reads and writes go straight to report, so a newly set date takes effect at the next
    // loadReport.
    var dateStart: MyDateTime
        get() {return  report.dateStart}
        set(date){report.dateStart = date}

    var dateEnd: MyDateTime
        get() {return  report.dateEnd}
        set(date){report.dateEnd = date}

    override fun onCreate() {
        loadReport()
    }

    // onStart and onResume both show the report as it stands, which may be before any load has
    // finished.
    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onBackPressed() {

    }

    // The report is keyed by the company's sk_id and sk_user taken from the CustomApplication
    // instance.
    override fun createReport() {
        val globalSk_id = (activity.application as CustomApplication).company.sk_id
        val globalSk_user = (activity.application as CustomApplication).company.sk_user
        report = ReportSalary(globalSk_id, globalSk_user)
    }

    // Fails, with a long toast, only when dateStart.dateBigger(dateEnd) is true; no other field is
    // checked.
    private fun validationSucceed(): Boolean {
        var result = true

        if ( report.dateStart.dateBigger(report.dateEnd) ) {
            Toast.makeText(activity, CustomApplication.resources.getString( R.string.date_start_bigger), Toast.LENGTH_LONG).show()
            result = false
        }

        return  result
    }

    override fun loadReport() {
        // An invalid range stops here, so neither the database nor the listener is touched.
        if ( !validationSucceed()) return

        object : AsyncInterface {

            /**
             * Opens a DBHelper for this load and closes it once report.load returns its
             * ContextResult.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = report.load(dbHelper.db)
                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)
            }

            /**
             * The error is shown as the ContextResult's toString text, and the view is not
             * refreshed.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

        }.executeContext( activity )
    }

}
