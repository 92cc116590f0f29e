/*
 * Holds the bank report screen's state: a ReportBank for the current company, its chosen account
 * and its date range. It also loads the report from the database through AsyncInterface. The init
 * block builds the report before setting defaults, so report is set before any property reads it.
 * onCreate triggers a load, and onStart, onResume and every successful load push the report to the
 * OnReportModelChangeListener. The account is chosen by reading companyAccountAdapter, which fills
 * accountList, and then calling setCompanyAccount, which indexes into that list.
 */
package com.jalnerel.smac_mini.ui.reports.report_bank.viewmodel

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

import java.util.Date

class BankReportVM(
    activity: AppCompatActivity,
    var reportModelChangeListener: OnReportModelChangeListener
) : BaseVM(activity), ActivityVMInterface, ReportVMInterface{

    lateinit var report: ReportBank
    /**
     * This is set only when companyAccountAdapter is read. A setCompanyAccount call before that
     * fails inside its try and returns false.
     */
    lateinit var accountList: List<CompanyAccount>

    init {
        // createReport must come first, because setDefault writes the account and dates into
        // report.
        createReport()
        setDefault()
    }

    /**
     * Each read opens the database, queries the accounts of report's company again, and returns a
     * new adapter. An empty result shows a toast but still returns an empty adapter.
     */
    val companyAccountAdapter: ArrayAdapter<CompanyAccount> get() {
        val helper = DBHelper(activity)
        val db = helper.db
        accountList = CompanyAccount.toList(db, report.sk_company)
        helper.close()

        if(accountList.isEmpty()) {
            val text = CustomApplication.resources.getString(R.string.no_accounts)
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }

        return ArrayAdapter(
            activity, R.layout.dropdown_madb_stock_document_item, accountList
        )
    }

    fun setCompanyAccount(position: Int): Boolean {
        // An index outside accountList, or an unloaded accountList, returns false and leaves
        // report.account unchanged.
        return try {
            report.account = accountList[position]
            true
        } catch (e: Exception) {
            false
        }

    }

    val companyAccount: CompanyAccount get() {
        return report.account
    }

    private fun setDefault(){
        val helper = DBHelper(activity);
        // Takes the company's first account. When there are none, indexing [0] throws, and a toast
        // is followed by a new empty CompanyAccount.
        report.account = try {
            CompanyAccount.toList(helper.db, report.sk_company)[0]
        }catch (e: Exception){
            val text = CustomApplication.resources.getString(R.string.no_accounts)
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            CompanyAccount()
        }
        helper.close()

        // The default range starts one month before the current moment and ends at the current
        // moment.
        val time = MyDateTime(Date()).apply {
            addMonth(-1)
        }
        report.dateStart = time

        report.dateEnd = MyDateTime(Date())
    }

    /**
     * dateStart and dateEnd read and write report directly, so the view model keeps no separate
     * copy of the range.
     */
    var dateStart: MyDateTime
        get() = report.dateStart
        set(date) { report.dateStart = date }

    var dateEnd: MyDateTime
        get() = report.dateEnd
        set(date) { report.dateEnd = date }

    //ActivityVMInterface Override methods
    override fun onCreate() {
        loadReport()
    }

    override fun onStart() {
        // The listener redraws from report as it is, including one whose load has not finished
        // yet.
        reportModelChangeListener.refreshView(report)
    }

    override fun onResume() {
        reportModelChangeListener.refreshView(report)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onBackPressed() {}

    //ReportVMInterface Override methods
    override fun createReport() {
        val application = activity.application as CustomApplication
        val sk_id = application.company.sk_id
        val sk_user = application.company.sk_user
        // The report is tied to the company id and user held by CustomApplication at construction
        // time.
        report = ReportBank(sk_id, sk_user)
    }

    private fun validationSucceed(): Boolean {
        // Rejects the range only when dateBigger reports the start as later than the end.
        return if (report.dateStart.dateBigger(report.dateEnd)) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.date_start_bigger),
                Toast.LENGTH_LONG
            ).show()
            false
        } else {
            true
        }
    }

    override fun loadReport() {
        // An invalid range shows its toast and skips the load entirely, so the views keep the
        // previous data.
        if(!validationSucceed()) return

        val async = object : AsyncInterface {
            // Opens its own DBHelper and closes it after report.load fills report and returns the
            // result.
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val contextResult = report.load(helper.db)
                helper.close()
                return contextResult
            }
            override fun onSuccess(context: AppCompatActivity) {
                // The same report instance, now filled, is passed to the listener for redrawing.
                reportModelChangeListener.refreshView(report)
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // A failed load shows the ContextResult's text in a long toast and does not
                // refresh the views.
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }
        async.executeContext(activity)
    }
}
