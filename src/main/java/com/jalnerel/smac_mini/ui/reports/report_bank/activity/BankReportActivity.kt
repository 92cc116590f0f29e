/*
 * Hosts the bank report screen, which pairs a BankReportVM with a tabbed pager. The view model is
 * created after the menu provider is registered but before the account and date fields are wired,
 * because those fields read its adapter, account list and dates. Each way of changing the input
 * calls loadReport on the view model: a menu item, an account pick, or a start or end date. The
 * activity acts as the view model's report listener, so refreshView receives each report and
 * rebuilds both tabs from it.
 */
package com.jalnerel.smac_mini.ui.reports.report_bank.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AutoCompleteTextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_bank.adapter.BankReportAdapter
import com.jalnerel.smac_mini.ui.reports.report_bank.fragments.BankListFragment
import com.jalnerel.smac_mini.ui.reports.report_bank.fragments.BankStructureFragment
import com.jalnerel.smac_mini.ui.reports.report_bank.tab_adapter.BankReportTabAdapter
import com.jalnerel.smac_mini.ui.reports.report_bank.viewmodel.BankReportVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.rewrite
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

/**
 * refreshView, the OnReportModelChangeListener callback, expects every report passed to it to be a
 * ReportBank.
 */
class BankReportActivity : AppCompatActivity(), BankReportAdapter.OnNoteListener, OnReportModelChangeListener{

    /**
     * The menu callbacks read this only when an item is selected, which happens after onCreate has
     * assigned it.
     */
    lateinit var viewModel : BankReportVM
    lateinit var viewPager:ViewPager
    lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_report)

        viewPager= findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);

       title = getString(R.string.menu_bank_report)

        this.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        true
                    }
                    R.id.navigation_rewrite -> {
                        // The view model goes through its ReportVMInterface type, together with
                        // the company's sk_id and sk_user taken from the CustomApplication
                        // instance.
                        rewrite(viewModel as ReportVMInterface, this@BankReportActivity, (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user)
                        true
                    }

                    else -> false
                }
            }
        })

        // The activity is passed in both constructor slots.
        viewModel = BankReportVM(this, this)

        val account = findViewById<AutoCompleteTextView>(R.id.cb_account)
        account.setAdapter(viewModel.companyAccountAdapter)
        // Passing false to setText stops the AutoCompleteTextView from filtering on the initial
        // text, so the dropdown does not pop open.
        account.setText(viewModel.companyAccount.toString(), false)
        // The click position counts in the dropdown as filtered, so the clicked account is looked
        // up in the view model's list.
        account.setOnItemClickListener { parent, view, position, id ->
            if(!viewModel.setCompanyAccount(viewModel.accountList.indexOf(account.adapter.getItem(position) as CompanyAccount))) {
                // When setCompanyAccount rejects the position, the field falls back to the
                // adapter's first item, or to empty text if reading it throws.
                var def=""
                try {
                    def=account.adapter.getItem(0).toString()
                }catch (e:Exception){ }
                account.setText(def)
            }
            // The report reloads for the account chosen, as the cash report does for its register.
            viewModel.loadReport()
        }

        //region Dates
        val dateStart = findViewById<TextInputEditText>(R.id.et_dateStart)
        dateStart.setText(viewModel.dateStart.toString())
        dateStart.setOnClickListener{v ->
            val date = MyDateTime()
            // The picker opens on the date the field currently shows, parsed from its text.
            date.setDate(dateStart!!.text.toString())
            val dpd = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                viewModel.dateStart= MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                dateStart.setText(viewModel.dateStart.toString())
                viewModel.loadReport()
            }, date.year, date.month - 1, date.day)

            dpd.show()
        }

        val dateEnd = findViewById<TextInputEditText>(R.id.et_dateEnd)
        dateEnd.setText(viewModel.dateEnd.toString())
        dateEnd.setOnClickListener{v ->
            val date = MyDateTime()
            date.setDate(dateEnd!!.text.toString())
            // The end date follows the same parse, replace and reload steps as the start date.
            val dpd = DatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
                viewModel.dateEnd=MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                dateEnd.setText(viewModel.dateEnd.toString())
                viewModel.loadReport()
            }, date.year, date.month - 1, date.day)

            dpd.show()
        }
        //endregion

        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle step is forwarded to the view model after the framework's own handling.
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun refreshView(report: Report) {
        // A new adapter on the support fragment manager is built on each refresh and replaces the
        // pager's previous one.
        val adapter= BankReportTabAdapter(getSupportFragmentManager());
        // The cast throws ClassCastException if the report is not a ReportBank.
        var fragment: Fragment = BankListFragment(report as ReportBank)
        var header= getString(R.string.by_type)
        adapter.addFragment(fragment, header)

        // Both fragments share the same report instance, so the two tabs show one report's data.
        fragment = BankStructureFragment(report)
        header= getString(R.string.structure_by_type)
        adapter.addFragment(fragment, header)

        viewPager.setAdapter(adapter);
        // The tabs are rebuilt from the adapter just set, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
