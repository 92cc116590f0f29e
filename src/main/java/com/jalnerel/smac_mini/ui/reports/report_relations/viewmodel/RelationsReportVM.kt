/*
 * Shows the relations report for the current company, keeping its date range and data in one
 * ReportRelations object that is built from the application's company sk_id and sk_user when this
 * view model is constructed. The range starts at one month back through today. onCreate syncs
 * firms in the background when none are stored locally, then loads the report. onStart also loads
 * it, so on that path the report can be loaded twice. Every load first checks the date range, runs
 * report.load on a background context and, on success, hands the report to the listener to redraw.
 */
package com.jalnerel.smac_mini.ui.reports.report_relations.viewmodel

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.context.reports.ReportRelations
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class RelationsReportVM(activity: AppCompatActivity,
                        var reportModelChangeListener: OnReportModelChangeListener):
    BaseVM(activity), ActivityVMInterface, ReportVMInterface {

    /**
     * Assigned by createReport in init; reading it before that would throw, because it is
     * lateinit.
     */
    private lateinit var report:ReportRelations

    /**
     * createReport must run before setDefault, since setDefault writes the dates into report.
     */
    init {
        createReport()
        setDefault()
    }

    /**
     * The start is the current date passed through addMonth(-1), and the end is the current
     * moment.
     */
    private fun setDefault() {
        val dateStart=MyDateTime(Date())
        dateStart.addMonth(-1)
        report.dateStart=dateStart
        report.dateEnd=MyDateTime(Date())
    }

    /**
     * Pass-through properties, so the view edits the report's dates directly; the range is only
     * checked when loadReport runs.
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) { report.dateStart = date }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) { report.dateEnd = date }

    override fun onCreate() {
        val helper= DBHelper(activity)
        val db=helper.db
        val sk_id=(activity.application as CustomApplication).company.sk_id
        // No firms stored locally yet: sync them first, then load the report
        if(Firm.toList(db,sk_id).isEmpty()) {
            // The sync runs in the background with the outer helper's db, so that helper stays
            // open until one of the callbacks closes it.
            object :AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    val db=helper.db
                    val sk_id=(activity.application as CustomApplication)
                        .company.sk_id
                    val sk_user=(activity.application as CustomApplication)
                        .company.sk_user
                    return(Sync.syncFirms(db, sk_id,sk_user))
                }
                override fun onSuccess(context: AppCompatActivity) {
                    // On the sync path the helper is closed in the result callbacks, after the sync
                    // has finished using its db.
                    helper.close()
                    loadReport()
                }
                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    helper.close()
                    Toast.makeText(activity,result.toString(),
                        Toast.LENGTH_LONG).show()
                }
            }.executeContext(activity)
        } else {
            // Firms already exist, so nothing is synced; the report itself is loaded from onStart.
            helper.close()
        }
    }
    override fun onStart() {
        loadReport()
        // This refresh runs right after the asynchronous load is started, so it shows the report's
        // current contents; onSuccess refreshes again once the load finishes.
        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun createReport() {
        val sk_id=(activity.application as CustomApplication).company.sk_id
        val sk_user=(activity.application as CustomApplication).company.sk_user
        report= ReportRelations(sk_id,sk_user)
    }

    override fun onBackPressed() {
    }
    /**
     * Shows a toast and returns false when dateBigger reports the start after the end.
     */
    private fun validationSucceed():Boolean{
        var succeed=true
        val dateStart=report.dateStart
        if(dateStart.dateBigger(report.dateEnd)){
            Toast.makeText(activity,
                CustomApplication.resources.getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG).show()
            succeed=false
        }
        return(succeed)
    }

    override fun loadReport() {
        // On an invalid range nothing is loaded, and the view keeps whatever it last showed.
        if(!validationSucceed()) return
        object :AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // Each load opens and closes its own DBHelper inside the background block,
                // separate from the one used in onCreate.
                val helper= DBHelper(activity)
                val result=report.load(helper.db)
                helper.close()
                return(result)
            }
            override fun onSuccess(context: AppCompatActivity) {
                reportModelChangeListener.refreshView(report)
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context,result.toString(),
                    Toast.LENGTH_LONG).show() }
        }.executeContext(activity)
    }

}
