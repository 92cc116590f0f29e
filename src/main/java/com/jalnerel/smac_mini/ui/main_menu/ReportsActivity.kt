/*
 * Builds the reports menu screen. It replaces the parent's frame content with the reports layout,
 * wires each report card to its report activity, and hides cards based on stored app settings and
 * the company's utype. Most cards start their activity and finish this one. The bank card first
 * checks for stored company accounts, and the manager sales card may run a background division
 * sync before choosing between two sales activities. The special card opens a MADB_PdfReport
 * dialog, which calls back through getDivisionList, shareReport and openReport; the last two share
 * createReport, which loads the report in the background and then builds, saves and opens or
 * shares its PDF.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.context.reports.ReportSpecialGoods
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfSpecialReport
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.reports.report_bank.activity.BankReportActivity
import com.jalnerel.smac_mini.ui.reports.report_cash.activity.CashReportActivity
import com.jalnerel.smac_mini.ui.reports.report_division_sales.activity.DivisionSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.ManagerSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity.TotalSalesActivity
import com.jalnerel.smac_mini.ui.reports.report_production.activity.ProductionActivity
import com.jalnerel.smac_mini.ui.reports.report_relations.activity.RelationsReportActivity
import com.jalnerel.smac_mini.ui.reports.report_revenue.activity.RevenueActivity
import com.jalnerel.smac_mini.ui.reports.report_salary.activity.SalaryReportActivity
import com.jalnerel.smac_mini.ui.reports.report_taxes.activity.TaxesReportActivity
import com.jalnerel.smac_mini.ui.settings.MainSettingsActivity
import java.util.Date

/**
 * Implements MADB_PdfReport.NoticeDialogListener so the dialog shown from the special card can ask
 * this activity for divisions and return the chosen division and address texts.
 */
class ReportsActivity : MainActivity(), MADB_PdfReport.NoticeDialogListener {

    /**
     * The toolbar and cards are bound in onCreate after the layout is inflated; they are lateinit,
     * so reading them before that throws.
     */
    lateinit var toolbar_top: MaterialToolbar
    lateinit var b_goods: MaterialCardView
    lateinit var b_incExp: MaterialCardView
    lateinit var b_manag_sales: MaterialCardView
    lateinit var b_division_sales: MaterialCardView
    lateinit var b_special: MaterialCardView
    lateinit var b_bank: MaterialCardView
    lateinit var b_cash: MaterialCardView
    lateinit var b_relations: MaterialCardView
    lateinit var b_salary: MaterialCardView
    lateinit var b_taxes: MaterialCardView
    lateinit var b_productions: MaterialCardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parent's frameLayout is cleared before inflating so only the reports layout fills
        // the content area; every findViewById below depends on this inflation having already
        // happened.
        frameLayout.removeAllViews()
        layoutInflater.inflate(R.layout.activity_reports, frameLayout)

        toolbar_top = findViewById(R.id.toolbar_top)
        b_goods = findViewById(R.id.b_goods)
        b_incExp = findViewById(R.id.b_incExp)
        b_manag_sales = findViewById(R.id.b_manag_sales)
        b_division_sales = findViewById(R.id.b_division_sales)
        b_productions = findViewById(R.id.b_productions)
        b_special = findViewById(R.id.b_special)
        b_bank = findViewById(R.id.b_bank)
        b_cash = findViewById(R.id.b_cash)
        b_relations = findViewById(R.id.b_relations)
        b_salary = findViewById(R.id.b_salary)
        b_taxes = findViewById(R.id.b_taxes)

        // Only the settings item does anything, but every item, including search, is reported as
        // handled by returning true.
        toolbar_top.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.navigation_settings -> {
                    startActivity(Intent(this, MainSettingsActivity::class.java))
                    finish()
                }
            }

            return@setOnMenuItemClickListener true
        }

        // The search action view is hidden because this screen has nothing to filter; the cast
        // assumes the item's action view is an appcompat SearchView.
        val searchItem: MenuItem = toolbar_top.menu.findItem(R.id.navigation_search)
        val searchView = searchItem.actionView as SearchView
        searchView.visibility = View.GONE

        b_goods.setOnClickListener {
            startActivity(Intent(this, GoodsActivity::class.java))
            finish()
        }

        b_incExp.setOnClickListener {
            startActivity(Intent(this, RevenueActivity::class.java))
            finish()
        }

        b_manag_sales.setOnClickListener {
            // A new DBHelper is opened on each click and closed on every branch: directly in the
            // else path, in onError, or in onSuccess after the second user check.
            val db = DBHelper(this)
            // No users stored yet: sync divisions first, then open the report
            if(User.toList(db.db, (application as CustomApplication).company.sk_id).isEmpty()){
                object : AsyncInterface {
                    override suspend fun onBackgroundContext(): ContextResult {
                        return Sync.syncDivisions(
                            db.db,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user
                        )
                    }
                    override fun onError(context: AppCompatActivity, result: ContextResult) {
                        db.close()
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                    override fun onSuccess(context: AppCompatActivity) {
                        // Users are read again after the sync because the sync can succeed and
                        // still store none; in that case the no-users message is shown instead of
                        // a report.
                        if(User.toList(db.db, (context.application as CustomApplication).company.sk_id).isEmpty()){
                            Toast.makeText(context, CustomApplication.resources.getString(R.string.error_no_users), Toast.LENGTH_LONG).show()
                            db.close()
                        }
                        else{
                            db.close()
                            // This uses the same utype test as the synchronous path: a utype of 6
                            // opens TotalSalesActivity, and any other value opens
                            // ManagerSalesActivity. Unlike most cards, this one does not finish
                            // the menu.
                            if((application as CustomApplication).company.utype==6){
                                startActivity(Intent(context, TotalSalesActivity::class.java))
                            }
                            else{
                                startActivity(Intent(context, ManagerSalesActivity::class.java))
                            }
                        }
                    }
                }.executeContext(this)
            }
            else{
                db.close()
                if((application as CustomApplication).company.utype==6){
                    startActivity(Intent(this, TotalSalesActivity::class.java))
                }
                else{
                    startActivity(Intent(this, ManagerSalesActivity::class.java))
                }
            }

        }

        b_division_sales.setOnClickListener {
            startActivity(Intent(this, DivisionSalesActivity::class.java))
            finish()
        }
        b_productions.setOnClickListener {
            startActivity(Intent(this, ProductionActivity::class.java))
            finish()
        }
        b_special.setOnClickListener {
            // The dialog drives the rest of this flow through the listener methods below; it is
            // shown with an empty tag.
            MADB_PdfReport().show(supportFragmentManager, "")
        }
        b_bank.setOnClickListener {
            val db = DBHelper(this)
            // When no company accounts are stored, the bank report is not opened; a toast is shown
            // and the user stays on this menu.
            if(CompanyAccount.toList(db.db, (application as CustomApplication).company.sk_id).isEmpty()){
                Toast.makeText(this, CustomApplication.resources.getString(R.string.no_accounts), Toast.LENGTH_LONG).show()
                db.close()
            }
            else{
                db.close()
                startActivity(Intent(this, BankReportActivity::class.java))
                finish()
            }
        }
        b_cash.setOnClickListener {
            startActivity(Intent(this, CashReportActivity::class.java))
            finish()
        }
        b_relations.setOnClickListener {
            startActivity(Intent(this, RelationsReportActivity::class.java))
            finish()
        }
        b_salary.setOnClickListener {
            startActivity(Intent(this, SalaryReportActivity::class.java))
            finish()
        }
        b_taxes.setOnClickListener {
            startActivity(Intent(this, TaxesReportActivity::class.java))
            finish()
        }

        // Cards for disabled features are hidden after their listeners are set, and hidden cards
        // cannot be clicked. SettingsApp.getData fills sett.data each time onCreate runs.
        val sett = SettingsApp()
        sett.getData(this)
        if (!sett.data.production) {
            b_productions.visibility = View.GONE
        }
        if (!sett.data.bank) {
            b_bank.visibility = View.GONE
        }
        if (!sett.data.staff) {
            b_salary.visibility = View.GONE
        }

        // For utype 7 the heading text changes and four more cards are hidden. b_salary may
        // already be hidden by the staff setting, and hiding it again has no further effect.
        if((application as CustomApplication).company.utype == 7){
            findViewById<TextView>(R.id.tv_report).text = CustomApplication.resources.getString(R.string.main_sales)
            b_incExp.visibility = View.GONE
            b_salary.visibility = View.GONE
            b_division_sales.visibility = View.GONE
            b_special.visibility = View.GONE
        }

        val navView: BottomNavigationView = findViewById(R.id.bottom_navigation)
        navView.setOnItemSelectedListener(bottom_click)
        // For the manager user type the chat tab is hidden; bottom_click, set just above, handles
        // selection of the remaining tabs.
        if((application as CustomApplication).company.utype==UserType.TYPES.MANAGER.id){
            navView.menu.findItem(R.id.navigation_chat).isVisible = false
        }
    }

    /**
     * shareReport and openReport differ only in the open flag they pass to createReport: false
     * shares the saved PDF and true opens it for reading.
     */
    override fun shareReport(code: String, companyAddress: String, divisionAddress: String, division: Division) {
        createReport(code, companyAddress, divisionAddress, division, false)
    }
    override fun openReport(code: String, companyAddress: String, divisionAddress: String, division: Division) {
        createReport(code, companyAddress, divisionAddress, division, true)
    }
    fun createReport(code: String, companyAddress: String, divisionAddress: String, division: Division, open: Boolean){
        // The report runs from a fixed start date to the current moment and covers the chosen
        // division's main warehouse. All its fields are set here, before the background load reads
        // them.
        val report = ReportSpecialGoods((application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user)
        report.dateStart = MyDateTime("01.01.2021")
        report.dateEnd = MyDateTime(Date())
        report.warehouse = division.mainWarehouse
        report.companyName = (application as CustomApplication).company.name
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // The background step opens and closes its own DBHelper, so no database handle
                // outlives the load, and it returns the load's ContextResult unchanged.
                val db = DBHelper(this@ReportsActivity)
                val res = report.load(db.db)
                db.close()
                return res
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
            override fun onSuccess(context: AppCompatActivity) {
                // The PDF is built from the loaded report plus the dialog's code and address
                // texts. It is paged with createPage and saved to the context before being opened
                // or shared.
                val pdf = PdfSpecialReport(report, code, companyAddress, divisionAddress)
                pdf.createPage()
                pdf.save(context)
                if(open){
                    pdf.openToRead(context)
                }
                else{
                    pdf.openToShare(context)
                }
            }
        }.executeContext(this)
    }

    /**
     * Supplies the dialog with the divisions Division.toList returns for the current company's
     * sk_id, using a short-lived DBHelper that is closed before the list is returned.
     */
    override fun getDivisionList(): ArrayList<Division> {
        val db = DBHelper(this)
        val list = Division.toList(db.db, (application as CustomApplication).company.sk_id)
        db.close()
        return list
    }
}
