/*
 * Keeps a revenue report and a sales-by-firm report on one shared date range and loads both for a
 * report screen. Construction builds both reports from the application's company ids and then sets
 * a default seven-day window. The date setters and setDateByPeriod copy each range change into
 * both reports, and none of them reloads anything. onCreate calls loadReport, which checks the
 * range, loads both reports off the main thread and then passes the revenue report to the
 * listener; onStart and onResume pass it again without reloading.
 */
package com.jalnerel.smac_mini.ui.reports.report_revenue.viewmodel

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.reports.ReportRevenue
import com.jalnerel.smac_mini.context.reports.ReportSalesByFirm
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class RevenueReportVM(
    activity: AppCompatActivity,
    var reportModelChangeListener: OnReportModelChangeListener
) : BaseVM(activity), ActivityVMInterface, ReportVMInterface {

    /**
     * Both are lateinit and are assigned in createReport, which runs from init, so they exist
     * before any other member can touch them.
     */
    private lateinit var report: ReportRevenue
    private lateinit var reportSales: ReportSalesByFirm


    /**
     * createReport must run before setDefault, because setDefault writes into both reports; in the
     * reverse order the lateinit access would throw.
     */
    init {
        createReport()
        setDefault()
    }


    private fun setDefault() {
        val dayObjectDateTimeUnit = MyDateTime(Date())
        dayObjectDateTimeUnit.addDay(-7)
        report.dateStart = dayObjectDateTimeUnit
        reportSales.dateStart = report.dateStart

        report.dateEnd = MyDateTime(Date())
        reportSales.dateEnd = report.dateEnd
    }


    /**
     * Period 0 means week, 1 month and 2 year; any other value leaves start equal to end and the
     * previous-period dates untouched. For a week ending today the previous range runs from
     * today-15 to today-8. For a month ending 10 May the current range starts 10 Apr and the
     * previous one runs 9 Mar to 9 Apr. The caller must call loadReport afterwards to see new
     * data.
     */
    fun setDateByPeriod(period: Int) {
        val day = MyDateTime()
        day.setDate(Date())
        report.dateEnd = day

        val dayStart = MyDateTime()
        dayStart.setDate(Date())
        report.dateStart = dayStart

        when (period) {
            0 -> { //week
                report.dateStart = report.dateStart.apply { addDay(-7) }
                report.dateEndPrev.setDate(Date())
                report.dateEndPrev.addDay(-8)
                report.dateStartPrev.setDate(Date())
                report.dateStartPrev.addDay(-15)


            }
            1 -> { // month
                report.dateStart = report.dateStart.apply { addMonth(-1) }
                report.dateEndPrev.setDate(Date())
                report.dateEndPrev.addDay(-1)
                report.dateEndPrev.addMonth(-1)
                report.dateStartPrev.setDate(Date())
                report.dateStartPrev.addDay(-1)
                report.dateStartPrev.addMonth(-2)

            }
            2 -> { // year
                report.dateStart = report.dateStart.apply { addYear(-1) }
                report.dateEndPrev.setDate(Date())
                report.dateEndPrev.addDay(-1)
                report.dateEndPrev.addYear(-1)
                report.dateStartPrev.setDate(Date())
                report.dateStartPrev.addDay(-1)
                report.dateStartPrev.addYear(-2)
            }
        }
        // Only the current range goes to the sales report; the previous-period dates are kept on
        // report alone.
        reportSales.dateStart = report.dateStart
        reportSales.dateEnd = report.dateEnd
    }

    /**
     * These totals hold whatever the last finished load produced and do not start a load.
     */
    val totalSales: Float
        get() = reportSales.totalRevenue

    val totalRevenue: Float
        get() = report.totalRevenue

    val totalExpense: Float
        get() = report.totalExpense

    /**
     * The setter writes both reports so that they keep one range.
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) {
            report.dateStart = date
            reportSales.dateStart = date
        }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) {
            report.dateEnd = date
            reportSales.dateEnd = date
        }

    /**
     * The listener gets the report as it stands, loaded or not.
     */
    override fun onStart() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onCreate() {
        loadReport()
    }


    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }


    val salesReport: ReportSalesByFirm get() {
        return reportSales
    }

    override fun createReport() {
        val customApplication = activity.application as CustomApplication
        val skId: Int = customApplication.company.sk_id
        val skUser: Int = customApplication.company.sk_user
        report = ReportRevenue(skId, skUser)
        reportSales = ReportSalesByFirm(skId, skUser)
    }

    private fun validationSucceed(): Boolean {
        // A start date after the end date shows a toast, and loadReport then stops before any
        // database work.
        if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    override fun loadReport() {

        if (!validationSucceed()) return
        // Both loads share one DBHelper, which is closed afterwards, and only the revenue report's
        // result chooses between onSuccess and onError.
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                val result = report.load(dbHelper.db)
                reportSales.load(dbHelper.db)
                dbHelper.close()

                return result
            }

            /**
             * Only the revenue report reaches the listener; sales figures are read through
             * salesReport or totalSales.
             */
            override fun onSuccess(context: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)

            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }


        }.executeContext(activity)

    }


    /**
     * Both callbacks are no-ops; this model reacts to neither.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onBackPressed() {}

}
