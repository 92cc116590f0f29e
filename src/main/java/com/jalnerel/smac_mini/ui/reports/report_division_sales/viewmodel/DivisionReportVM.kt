/*
 * Keeps one ReportDivision and exposes its division, date range and totals to the activity. The
 * constructor creates the report from the application's company and user ids, then fills in
 * defaults: the company's first division and a range from one month back to now. loadReport checks
 * the range, runs the database load in the background through AsyncInterface, and on success
 * passes the report to the change listener. onStart and onResume resend the same report so the
 * screen can redraw without a new query. getDivisionAdapter must run before setDivision, because
 * it fills divisionList.
 */
package com.jalnerel.smac_mini.ui.reports.report_division_sales.viewmodel

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.reports.ReportDivision
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class DivisionReportVM(
    activity: AppCompatActivity,
    var reportModelChangeListener: OnReportModelChangeListener
): BaseVM(activity),
    ActivityVMInterface,
    ReportVMInterface {
    /**
     * The report is assigned in createReport from init, so every getter can read it once the
     * object is built.
     */
    private lateinit var report: ReportDivision
    /**
     * The list is filled only by getDivisionAdapter. Until then, reading it inside setDivision's
     * try block throws, and setDivision returns false.
     */
    lateinit var divisionList: List<Division>

    init {
        // createReport must come first, because setDefault reads report.sk_company and writes the
        // division and dates into the report.
        createReport()
        setDefault()
    }

    //====================================================================================================================================Division
    fun getDivisionAdapter(): ArrayAdapter<Division> {
        val dbHelper = DBHelper(activity)
        // The database is opened only for this read. The adapter gets the same list object that
        // setDivision indexes into.
        divisionList = Division.toList(dbHelper.db, report.sk_company)
        dbHelper.close()

        return ArrayAdapter(
            activity,
            R.layout.dropdown_madb_stock_document_item,
            divisionList
        )
    }

    /**
     * Any position outside the list, such as -1 or the list size, throws inside the try block. The
     * method then returns false and leaves the current division as it was.
     */
    fun setDivision(position: Int): Boolean {
        val newDivision: Division
        try{
            newDivision = divisionList[position]
        }
        catch (e: Exception){
            return false
        }
        report.division = newDivision
        return true
    }

    val division: Division
        get() { return report.division }

    //====================================================================================================================================
    val sum: Float
        get() { return report.sum }

    val profit: Float
        get() { return report.profit }

    //====================================================================================================================================
    private fun setDefault() {
        val dbHelper = DBHelper(activity)
        var department: Division
        try {
            // An empty division list makes index 0 throw, and the code falls back to a blank
            // Division so the report always has one.
            department = Division.toList(
                dbHelper.db,
                report.sk_company
            )[0]
        }
        catch (e: java.lang.Exception){
            department = Division()
        }
        report.division = department
        dbHelper.close()

        // Start and end are separate objects, so moving the start back with addMonth(-1) does not
        // shift the end.
        val dateStart = MyDateTime(Date())
        dateStart.addMonth(-1)
        report.dateStart = dateStart
        report.dateEnd = MyDateTime(Date())
    }

    fun setDateStart(date: MyDateTime) {
        report.dateStart = date
    }
    val dateStart: MyDateTime
        get() { return report.dateStart }

    fun setDateEnd(date: MyDateTime) {
        report.dateEnd = date
    }
    val dateEnd: MyDateTime
        get() { return report.dateEnd }

    //====================================================================================================================================

    override fun onCreate() {
        loadReport()
    }

    override fun onStart() {
        // This pushes the report as it stands, even if the first load has not finished yet.
        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun createReport() {
        this.report = ReportDivision(
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user)
    }

    private fun validationSucceed(): Boolean {
        val dateStart = report.dateStart
        val dateEnd = report.dateEnd

        // If dateBigger returns true for the start against the end, a long toast with the
        // date_start_bigger text is shown and false is returned, so loadReport stops.
        var b = dateStart.dateBigger(dateEnd)

        if (b){
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.date_start_bigger), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun loadReport() {
        if (!validationSucceed()) return

        object: AsyncInterface{
            /**
             * The helper is opened and closed around the single report.load call, and the
             * ContextResult from that call is returned to AsyncInterface.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                var resContext: ContextResult?
                val dbHelper = DBHelper(activity)
                resContext = report.load(dbHelper.db)
                dbHelper.close()
                return resContext
            }

            override fun onSuccess(context: AppCompatActivity) {
                // The listener gets the same report object, now filled by load, so the activity
                // reads the new sales and totals from it.
                reportModelChangeListener.refreshView(report)
            }

            override fun onError(context: AppCompatActivity, resContext: ContextResult) {
                // The error shown to the user is the string form of the ContextResult.
                Toast.makeText(context, resContext.toString(), Toast.LENGTH_LONG).show()
            }

        }.executeContext(activity)
    }

    //====================================================================================================================================

    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
