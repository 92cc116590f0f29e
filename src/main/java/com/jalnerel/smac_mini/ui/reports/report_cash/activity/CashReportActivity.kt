/*
 * Shows the cash report for one cash register over a date range, split into two tabs. The view
 * model holds the chosen register and the start and end dates. The register dropdown, both date
 * fields and the load menu item write to it and then call loadReport. The view model reports back
 * through refreshView, which rebuilds the pager. The activity's onCreate, onStart and onResume are
 * each forwarded to the view model.
 */
package com.jalnerel.smac_mini.ui.reports.report_cash.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.reports.ReportCash
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_cash.adapter.CashReportAdapter
import com.jalnerel.smac_mini.ui.reports.report_cash.fragments.CashListFragment
import com.jalnerel.smac_mini.ui.reports.report_cash.fragments.CashStructureFragment
import com.jalnerel.smac_mini.ui.reports.report_cash.tab_adapter.CashReportTabAdapter
import com.jalnerel.smac_mini.ui.reports.report_cash.viewmodel.CashReportVM
import com.jalnerel.smac_mini.view_model.rewrite
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

class CashReportActivity : AppCompatActivity(),CashReportAdapter.OnNoteListener,OnReportModelChangeListener {


    override fun onNoteClick(position: Int) {

    }

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    /**
     * Set at the end of the view setup in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel:CashReportVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_report)

        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabs)

        title = getString(R.string.menu_cash_report)
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
              // Returning true marks the item as handled; false leaves other items to other
              // handlers.
              return  when (menuItem.itemId) {
                  R.id.navigation_load -> {
                      viewModel.loadReport()
                      true
                  }
                  R.id.navigation_rewrite -> {
                      // rewrite is an extension imported from the view_model package; it receives
                      // the activity and the company's sk_id and sk_user held by the application
                      // object.
                      viewModel.rewrite(
                          this@CashReportActivity,
                          (application as CustomApplication).company.sk_id,
                          (application as CustomApplication).company.sk_user,

                          )
                      true }

                  else->{
                      false
                  }
              }
            }
        })


        // Must be built before the dropdown and date fields below, since they read its adapter,
        // register and dates for their first values.
        viewModel = CashReportVM(this,this@CashReportActivity)

        val cb_account = findViewById<AutoCompleteTextView>(R.id.cb_account)
        cb_account.setAdapter(viewModel.cashRegisterAdapter)
        cb_account.setText( viewModel.cashRegister.name,false)
        // The click position counts in the dropdown as filtered, so the clicked register is looked
        // up in the view model's list.
        cb_account.setOnItemClickListener { _, _, position, _ ->
            if (!viewModel.setCashRegister(viewModel.cashList.indexOf(cb_account.adapter.getItem(position) as CashRegister))){
                // When setCashRegister returns false, the text falls back to the adapter's first
                // item, or to an empty string if getItem throws; the report reloads either way.
                cb_account.setText(try{cb_account.adapter.getItem(0).toString()}catch (e:Exception){""})
            }
            viewModel.loadReport()
        }

        val et_dateStart=findViewById<TextInputEditText>(R.id.et_dateStart)
        et_dateStart.setText(viewModel.dateStart.toString())
        et_dateStart.setOnClickListener {
            val mDateTime = MyDateTime()
            // The dialog starts from the date now in the field; its month is passed minus one
            // because DatePickerDialog counts months from zero, so March (3) opens as 2.
            mDateTime.setDate(et_dateStart.text.toString())
            val d = DatePickerDialog(this,
                { _, year, monthOfYear, dayOfMonth ->
                    val newDate = MyDateTime()
                    // The picker's zero-based month goes to setFromDatePicker unchanged.
                    newDate.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.dateStart = newDate
                    et_dateStart.setText( viewModel.dateStart.toString())
                    viewModel.loadReport()
                }, mDateTime.year, mDateTime.month-1, mDateTime.day)
            d.show()
        }

        val et_dateEnd=findViewById<TextInputEditText>(R.id.et_dateEnd)
        et_dateEnd.setText(viewModel.dateEnd.toString())
        et_dateEnd.setOnClickListener {
            val mDateTime = MyDateTime()
            // Same flow as the start date, but it writes dateEnd.
            mDateTime.setDate(et_dateEnd.text.toString())
            val d = DatePickerDialog(this,
                { _, year, monthOfYear, dayOfMonth ->
                    val newDate = MyDateTime()
                    newDate.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                    viewModel.dateEnd = newDate
                    et_dateEnd.setText(viewModel.dateEnd.toString())
                    viewModel.loadReport()
                }, mDateTime.year, mDateTime.month-1, mDateTime.day)
            d.show()
        }
        // Initialisation runs before the first load, so the first report uses the register and
        // dates already set up.
        viewModel.onCreate()
        viewModel.loadReport()
    }
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * The cast throws ClassCastException for any report other than ReportCash. Each call builds a
     * new tab adapter and new fragments, so every reload replaces both pages.
     */
    override fun refreshView( report: Report) {

        val adapter = CashReportTabAdapter(supportFragmentManager)
        adapter.addFragment(CashListFragment(report as ReportCash), getString(R.string.by_type))
        adapter.addFragment(CashStructureFragment(report), getString(R.string.structure_by_type))
        viewPager.adapter = adapter
        viewPager.adapter!!.notifyDataSetChanged()
        // Re-linking rebuilds the tabs from the new adapter's page titles.
        tabLayout.setupWithViewPager(viewPager)
    }
}
