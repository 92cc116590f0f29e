/*
 * Holds a ReportSales for the manager sales report screen and ties it to the activity's lifecycle.
 * Construction builds the report, picks a default user, and sets a period that ends now and starts
 * one month earlier. The secondary constructor rebuilds the report for a given user id. onStart
 * checks the period, loads the report through AsyncInterface and pushes it to the listener. The
 * user picker is filled from userAdapter and read back by position through setUser.
 */
package com.jalnerel.smac_mini.ui.reports.report_manag_sales.viewmodel

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.reports.ReportSales
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class ManagSalesReportVM(
    activity: AppCompatActivity,
    var reportModelChangeListener: OnReportModelChangeListener
) : BaseVM(activity), ActivityVMInterface, ReportVMInterface {

    private lateinit var report: ReportSales

    lateinit var userList: List<User>

    /**
     * Kotlin runs this block before the body of any secondary constructor, so the report is always
     * created and given defaults first.
     */
    init {
        createReport()

        setDefault()
    }

    constructor(
        activity: AppCompatActivity,
        reportModelChangeListener: OnReportModelChangeListener,
        userId: Int
    ) : this(activity, reportModelChangeListener) {
        // This replaces the report that setDefault has just filled with a new one, so the dates
        // and user set below apply to a fresh report.
        createReport()

        val dateStart: MyDateTime = MyDateTime(Date())
        dateStart.addMonth(-1)
        report.dateStart = dateStart

        val dateEnd: MyDateTime = MyDateTime(Date())
        report.dateEnd = dateEnd

        val db = DBHelper(this.activity)
        report.user.load(db.db, userId)
        db.close()
        // onStart loads the report: a second load here ran beside it into the same report and
        // could list each sale twice.
    }

    /**
     * Each read queries the database again and replaces userList. A position later given to
     * setUser therefore refers to the list from the most recent read. Only users with sk_type 7
     * are kept.
     */
    val userAdapter: ArrayAdapter<User> get() {
        val db = DBHelper(activity)

        userList = User.toList(db.db, report.sk_company).filter { it.sk_type == 7 }

        db.close()

        return ArrayAdapter(activity, R.layout.dropdown_madb_stock_document_item, userList)
    }

    /**
     * When the position is invalid, this returns false and leaves the report's user unchanged.
     */
    fun setUser(position: Int): Boolean {
        val itemModel: User
        // Catches an out-of-range position and also a userList not yet set by userAdapter,
        // whose lateinit access throws.
        try {
            itemModel = userList[position]
        } catch (ex: Exception) {
            return false
        }

        report.user = itemModel

        return true
    }

    val user: User
        get() = report.user

    private fun setDefault() {
        val db = DBHelper(activity)
        // An empty user list makes index 0 throw, and the catch turns that into a blank User, so
        // construction does not fail.
        val user: User =
            try {
                User.toList(db.db, report.sk_company)[0]
            } catch (ex: Exception) {
                User()
            }
        report.user = user
        db.close()

        val dateStart: MyDateTime = MyDateTime(Date())
        dateStart.addMonth(-1)
        report.dateStart = dateStart

        val dateEnd: MyDateTime = MyDateTime(Date())
        report.dateEnd = dateEnd
    }

    var dateStart: MyDateTime
        get() = report.dateStart
        set(itemModel) {
            report.dateStart = itemModel
        }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(itemModel) {
            report.dateEnd = itemModel
        }

    override fun onCreate() {
    }

    /**
     * refreshView here shows the report as it stands when this line runs. onSuccess calls the
     * listener again once report.load returns.
     */
    override fun onStart() {
        loadReport()

        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun createReport() {
        val sk_company = (activity.application as CustomApplication).company.sk_id
        val sk_user = (activity.application as CustomApplication).company.sk_user

        this.report = ReportSales(sk_company, sk_user)
    }

    /**
     * When dateBigger says the start lies after the end, the load stops and a toast is shown.
     */
    private fun validationSucceed(): Boolean {

        if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG
            ).show()

            return false
        }

        return true
    }

    /**
     * When validation fails, nothing is loaded and the listener is not called, so the view keeps
     * its previous data.
     */
    override fun loadReport() {
        if (!validationSucceed())
            return

        // report.load runs in onBackgroundContext with its own DBHelper, which is closed
        // afterwards. The result goes to the listener in onSuccess, or is shown as a toast of the
        // result's text in onError.
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(activity)

                val result: ContextResult = report.load(db.db)

                db.close()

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
