/*
 * Builds the reports menu, where each card opens a report activity, or for one card a dialog, and
 * some cards first check or sync data in the local database. onViewCreated binds the cards,
 * decides the one-time visibility of the company-stocks card and attaches click handlers. onResume
 * runs after it on every return to the fragment and shows or hides cards from the saved settings
 * and the company's utype. It depends on the lateinit fields that onViewCreated sets, so it must
 * not run first.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.filedata.SettingsApp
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

import java.util.Locale

class ReportsFragment : Fragment(R.layout.fragment_reports) {
    /**
     * Set in onViewCreated; onResume and the click handlers read company data from it, so reading
     * it before onViewCreated throws.
     */
    lateinit var app: CustomApplication

    private lateinit var managerSales: MaterialCardView
    private lateinit var divisionSales: MaterialCardView
    private lateinit var bank: MaterialCardView
    private lateinit var production: MaterialCardView
    private lateinit var companyStocks: MaterialCardView
    private lateinit var goods: MaterialCardView
    private lateinit var salary: MaterialCardView
    private lateinit var revenue: MaterialCardView
    private lateinit var cash: MaterialCardView
    private lateinit var taxes: MaterialCardView
    private lateinit var relations: MaterialCardView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws when the fragment has no activity, because a null value cannot be cast
        // to a non-null type.
        app = (activity?.application as CustomApplication)

        goods = view.findViewById(R.id.b_goods)
        revenue = view.findViewById(R.id.b_incExp)
        managerSales = view.findViewById(R.id.b_manag_sales)
        divisionSales = view.findViewById(R.id.b_division_sales)
        production = view.findViewById(R.id.b_productions)
        companyStocks = view.findViewById(R.id.b_special)
        bank = view.findViewById(R.id.b_bank)
        cash = view.findViewById(R.id.b_cash)
        relations = view.findViewById(R.id.b_relations)
        salary = view.findViewById(R.id.b_salary)
        taxes = view.findViewById(R.id.b_taxes)

        // The stocks card stays only when the default locale's country is "UA" and utype is 6; for
        // example, country "UA" with utype 5 hides it. onResume can hide it again for utype 7 but
        // never shows it.
        if(!(Locale.getDefault().country.toString() == "UA" && app.company.utype == 6)) companyStocks.visibility = View.GONE

        goods.setOnClickListener {
            startActivity(Intent(activity, GoodsActivity::class.java))
        }

        revenue.setOnClickListener {
            startActivity(Intent(activity, RevenueActivity::class.java))
        }

        managerSales.setOnClickListener {
            // Each click opens its own helper, and every path below closes it exactly once, either
            // here or inside the async callbacks.
            val helper = DBHelper(requireActivity())
            val db = helper.db

            val users = User.toList(db, app.company.sk_id)
            // Without any user of sk_type 7, divisions are synced before opening the report
            if (users.none { it.sk_type == 7 }) {
                // Runs the division sync off the UI thread, then checks the users again before
                // opening the sales report.
                val o = object : AsyncInterface {
                    override suspend fun onBackgroundContext() : ContextResult {
                        // This runs in the background while helper is still open. helper is closed
                        // in onSuccess, once the users have been re-read, or in onError.
                        val db2 = helper.db
                        return Sync.syncDivisions(db2, app.company.sk_id, app.company.sk_user)
                    }
                    override fun onError(context: AppCompatActivity, result: ContextResult) {
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                        helper.close()
                    }
                    override fun onSuccess(context: AppCompatActivity) {
                        val db2 = helper.db
                        // Users are read again after the sync. Only an empty list blocks the
                        // report, so a synced list that still has no user of sk_type 7 opens it
                        // anyway.
                        val users2 = User.toList(db2, (context.application as CustomApplication).company.sk_id)
                        // With no users even after syncing, an error toast is shown and no
                        // activity starts.
                        if (users2.isEmpty()) {
                            Toast.makeText(context, CustomApplication.resources.getString(R.string.error_no_users), Toast.LENGTH_LONG).show()
                            helper.close()
                        }
                        else {
                            helper.close()
                            // utype 6 opens the total sales report, and any other utype opens the
                            // manager sales report. The branch at the end of this handler makes
                            // the same choice.
                            if (app.company.utype == 6)  startActivity(Intent(context, TotalSalesActivity::class.java))
                            else  startActivity(Intent(context, ManagerSalesActivity::class.java))
                        }
                    }
                }
                // Requires the host activity to be an AppCompatActivity, or the cast throws.
                o.executeContext(activity as AppCompatActivity)
            } else {
                // Users with sk_type 7 already exist, so no sync is needed and the helper can be
                // closed at once.
                helper.close()
                if (app.company.utype == 6)  startActivity(Intent(activity, TotalSalesActivity::class.java))
                else  startActivity(Intent(activity, ManagerSalesActivity::class.java))
            }
        }

        divisionSales.setOnClickListener {
            startActivity(Intent(activity, DivisionSalesActivity::class.java))
        }

        production.setOnClickListener {
            startActivity(Intent(activity, ProductionActivity::class.java))
        }

        companyStocks.setOnClickListener {
            // Shown through the parent fragment manager with no tag.
            val dialog = CompanyStocksReportDialog()
            dialog.show(parentFragmentManager, null)
        }

        bank.setOnClickListener {
            val helper = DBHelper(requireActivity())
            val db = helper.db

            // The bank report opens only when the company has at least one account; otherwise the
            // user sees the no-accounts toast.
            if (CompanyAccount.toList(db, app.company.sk_id).isEmpty()) {
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.no_accounts), Toast.LENGTH_LONG).show()
                helper.close()
            }
            else {
                helper.close()
                startActivity(Intent(activity, BankReportActivity::class.java))
            }
        }

        cash.setOnClickListener {
            startActivity(Intent(activity, CashReportActivity::class.java))
        }

        relations.setOnClickListener {
            startActivity(Intent(activity, RelationsReportActivity::class.java))
        }

        salary.setOnClickListener {
            startActivity(Intent(activity, SalaryReportActivity::class.java))
        }

        taxes.setOnClickListener {
            startActivity(Intent(activity, TaxesReportActivity::class.java))
        }

    }

    override fun onResume() {
        super.onResume()

        // Settings are reloaded on each resume, so changes made on another screen take effect when
        // the user comes back here.
        val settings = SettingsApp()
        settings.getData(requireContext())

        if(settings.data.production) production.visibility = View.VISIBLE else production.visibility = View.GONE
        if(settings.data.bank) bank.visibility = View.VISIBLE else bank.visibility = View.GONE
        if(settings.data.staff) salary.visibility = View.VISIBLE else salary.visibility = View.GONE
        // Written as a negation, but it has the same effect as the three lines above: visible when
        // taxes is enabled.
        if(!settings.data.taxes) taxes.visibility = View.GONE else taxes.visibility = View.VISIBLE

        // Runs after the settings checks, so utype 7 hides the salary card even when staff is
        // enabled. It also replaces the title text.
        if(app.company.utype == 7) {
            // The safe call skips the title change when the fragment has no view.
            val tvReport = view?.findViewById<TextView>(R.id.tv_report)
            tvReport?.text = CustomApplication.resources.getString(R.string.main_sales)
            revenue.visibility = View.GONE
            salary.visibility = View.GONE
            divisionSales.visibility = View.GONE
            companyStocks.visibility = View.GONE
        }
    }
}
