/*
 * Backs a revenue report screen by keeping one ReportIndicators built from the application's
 * company ids, setting its date range, and loading it from the database in the background.
 * createReport runs in init, so every later call finds report already assigned. The range comes
 * either from the constructor dates (setPassedDates) or from today with a period offset
 * (setDateByPeriod). loadReport checks and loads whatever range report holds at that moment.
 * onStart, onResume and each successful load push the report to the listener so the view is
 * redrawn.
 */
package com.jalnerel.smac_mini.ui.reports.report_revenue.viewmodel

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.reports.ReportIndicators
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class AnalyticReportVM(activity: AppCompatActivity, var period: Int, startDate: Date, endDate: Date, var reportModelChangeListener: OnReportModelChangeListener)
    : BaseVM(activity), ActivityVMInterface, ReportVMInterface {

    val startDate:Date
    val endDate:Date

    private lateinit var report: ReportIndicators

    init {
        this.startDate = startDate
        this.endDate = endDate
        // The lateinit report is assigned here, so the getters and lifecycle methods never read it
        // unassigned.
        createReport()
    }

    // Period: 0 - last week, 1 - last month, 2 - last year, counted back from today
    fun setDateByPeriod(period: Int) {
        // Both ends start at the current time, so the range always ends now. Only start moves, for
        // example back seven days for period 0. Any other period value leaves start and end at the
        // same moment.
        val end = MyDateTime()
        end.setDate(Date())
        report.dateEnd = end
        val start = MyDateTime()
        start.setDate(Date())
        report.dateStart = start

        when (period) {
            0 -> {
                val dateStart = report.dateStart
                dateStart.addDay(-7)
                report.dateStart = dateStart
            }
            1 -> {
                val dateStart = report.dateStart
                dateStart.addMonth(-1)
                report.dateStart = dateStart
            }
            2 -> {
                val dateStart = report.dateStart
                dateStart.addYear(-1)
                report.dateStart = dateStart
            }
        }

    }

    fun setPassedDates() {
        // New MyDateTime objects replace whatever range setDateByPeriod or the setters left
        // behind.
        report.dateStart = MyDateTime(startDate)
        report.dateEnd = MyDateTime(endDate)
    }

    /**
     * Passes straight through to report, so the UI edits the exact range that loadReport will
     * check and load.
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) {
            report.dateStart  = date
        }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) {
            report.dateEnd = date
        }

    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onCreate() {
        loadReport()
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun createReport() {
        // Throws if BaseVM's activity is null, because of the !! operator.
        report = ReportIndicators((activity!!.application as CustomApplication).company.sk_id,(activity!!.application as CustomApplication).company.sk_user)
    }

    private fun validationSucceed(): Boolean {
        // If dateBigger reports that start is after end, a toast is shown and nothing is loaded.
        if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(activity, CustomApplication.getResources().getString(R.string.date_start_bigger), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun loadReport() {
        if (!validationSucceed()) return

        object:AsyncInterface{

            override suspend fun onBackgroundContext(): ContextResult {
                // A helper is opened for each load and closed after report.load fills the report.
                // The ContextResult it returns is handed back through AsyncInterface.
                val dbHelper = DBHelper(activity)
                val res = report.load((dbHelper.db))
                dbHelper.close()
                return res
            }
            override fun onSuccess(activity: AppCompatActivity) {
                // Sends the same report instance, now filled by load.
                reportModelChangeListener.refreshView(report)

            }
            override fun onError(activity: AppCompatActivity, result: ContextResult) {
                // Shows the failure to the user as the result's string form.
                Toast.makeText(activity,result.toString(),Toast.LENGTH_LONG).show()
            }
        }.executeContext(activity!!)
    }


    /**
     * These are empty bodies that satisfy ActivityVMInterface.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onBackPressed() {}

}
