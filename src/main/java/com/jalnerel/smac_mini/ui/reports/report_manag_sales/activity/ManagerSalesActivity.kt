/*
 * Shows one user's sales report for a chosen date range, with a total, a profit line and a list of
 * sales. The view model is built from the optional "user_id" extra. It reports back through
 * refreshView, which fills the summary fields and the adapter. Picking a user or either date
 * writes the new value into the view model and then calls loadReport. The menu can also reload or
 * call rewrite. The recycler adapter has to exist before viewModel.onCreate runs, because
 * refreshView uses it.
 */
package com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.reports.ReportSales
import com.jalnerel.smac_mini.databinding.ActivityReportManagerSalesBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.adapter.ManagerSalesAdapter
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.viewmodel.ManagSalesReportVM
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

/**
 * Acts as both the row click listener for ManagerSalesAdapter and the listener that receives
 * finished reports from the view model.
 */
class ManagerSalesActivity : AppCompatActivity(), ManagerSalesAdapter.OnNoteListener, OnReportModelChangeListener {
    private lateinit var binding: ActivityReportManagerSalesBinding
    private lateinit var managerSalesAdapter: ManagerSalesAdapter

    /**
     * Assigned in onCreate after the menu provider is registered; the menu handlers read it only
     * when an item is selected, which happens after onCreate, so the lateinit is set by then.
     */
    lateinit var viewModel: ManagSalesReportVM

    /**
     * Only forwards to the interface's default, so tapping a sales row here opens nothing.
     */
    override fun onNoteClick(position: Int) {
        super.onNoteClick(position)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportManagerSalesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A company utype of exactly 7 gets the manager_my_report title; any other value gets
        // menu_report.
        title = if ((application as CustomApplication).company.utype == 7) getString(R.string.manager_my_report)
                else getString(R.string.menu_report)

        //### Menu -------------------------------------------------------------------------------------------------------------------------
        val menuHost: MenuHost = this
        // Both menu items act through the view model: rewrite receives it together with the
        // company's sk_id and sk_user, and load just refetches the report.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    R.id.navigation_rewrite -> {
                        rewrite(viewModel, this@ManagerSalesActivity,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user)
                        true
                    }
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        true
                    }
                    else -> false
                }
            }
        })

        // Without extras, the !! throws and the catch builds the view model with no user. Any
        // exception from the user-id constructor also falls back to it. If extras exist but lack
        // "user_id", Bundle.getInt returns 0, which is passed on.
        viewModel = try {
            ManagSalesReportVM(this, this, intent.extras!!.getInt("user_id"))
        } catch (e: Exception) {
                ManagSalesReportVM(this, this)
        }

        //## TOP BLOCK >>>>>>>>>>>>>>>
        // Список пользователей

        val userAdapter = viewModel.userAdapter
        val cb_user = findViewById<AutoCompleteTextView>(R.id.cb_user)
        cb_user.setAdapter(userAdapter)
        // setUser must run before loadReport, so the report is fetched for the selected user. The
        // click position counts in the dropdown as filtered, so the clicked user is looked up in
        // that list.
        cb_user.setOnItemClickListener { _, _, i, _ ->
            viewModel.setUser(viewModel.userList.indexOf(cb_user.adapter.getItem(i) as User))
            viewModel.loadReport()
        }
        // Passing false as the filter argument sets the text without filtering the adapter or
        // popping up the dropdown.
        cb_user.setText(viewModel.user.name, false)

        // Начало периода ---------------------------------------------------------------------------------------------------
        val et_dateStart = findViewById<TextInputEditText>(R.id.et_dateStart)
        // The field shows dateStart.toString(), and the click handler parses this same text back
        // with setDate, so both formats must stay compatible.
        et_dateStart.setText(viewModel.dateStart.toString())
        et_dateStart.setOnClickListener(View.OnClickListener {
            val time = MyDateTime()
            time.setDate(et_dateStart.text.toString())

            // DatePickerDialog months are 0-based, so MyDateTime's month is passed minus one; a
            // month value of 3 in MyDateTime preselects picker month 2.
            val datePickerDialog = DatePickerDialog(this,
                { _, year_s, month_s, day_s ->
                    val time_pc = MyDateTime()
                    // The picker's month arrives still 0-based, and setFromDatePicker receives it
                    // unchanged.
                    time_pc.setDate(MyDateTime.setFromDatePicker(year_s, month_s, day_s))

                    // The new date is stored before the text is updated and the report reloaded,
                    // so loadReport queries with it.
                    viewModel.dateStart = time_pc
                    et_dateStart.setText(viewModel.dateStart.toString())
                    viewModel.loadReport()
                }
                , time.year, time.month - 1, time.day
            )

            datePickerDialog.show()
        })
        // Конец периода  ---------------------------------------------------------------------------------------------------
        val et_dateEnd = findViewById<TextInputEditText>(R.id.et_dateEnd)
        // Mirrors the start-date block but reads and writes dateEnd.
        et_dateEnd.setText(viewModel.dateEnd.toString())
        et_dateEnd.setOnClickListener(View.OnClickListener {
            val time = MyDateTime()
            time.setDate(et_dateEnd.text.toString())

            val datePickerDialog = DatePickerDialog(this,
                { _, year_s, month_s, day_s ->
                    val time_pc = MyDateTime()
                    time_pc.setDate(MyDateTime.setFromDatePicker(year_s, month_s, day_s))

                    viewModel.dateEnd = time_pc
                    et_dateEnd.setText(viewModel.dateEnd.toString())
                    viewModel.loadReport()
                }
                , time.year, time.month - 1, time.day
            )

            datePickerDialog.show()
        })

        // Must run before viewModel.onCreate: if refreshView were called first, the lateinit
        // managerSalesAdapter would throw UninitializedPropertyAccessException.
        initRecyclerView()

        viewModel.onCreate()

    }

    override fun onStart(){
        super.onStart()
        // Forwards the lifecycle step so the view model can act each time the screen becomes
        // visible.
        viewModel.onStart()
    }

    //====================================================================================================================================================================
    //== Common functions ================================================================================================================================================
    //====================================================================================================================================================================
    private fun initRecyclerView(){
        val recyclerView = binding.rvReport
        recyclerView.layoutManager = LinearLayoutManager(this)
        managerSalesAdapter = ManagerSalesAdapter(this)
        recyclerView.adapter = managerSalesAdapter
    }

    /**
     * The report is cast to ReportSales; any other Report subtype throws ClassCastException here.
     * Sum and profit are both formatted in the company's currency.
     */
    override fun refreshView(report: Report){
        findViewById<TextView>(R.id.block_summary).text = CustomApplication.resources.getString(R.string.manager_result) +
                ": " + MyVF.toMoneyFormat((report as ReportSales).sum, (application as CustomApplication).company.currency)
        findViewById<TextView>(R.id.block_profit).text = CustomApplication.resources.getString(R.string.managers_profit) +
                ": " + MyVF.toMoneyFormat((report as ReportSales).profit, (application as CustomApplication).company.currency)

        // Загружаем данные
        managerSalesAdapter.submitList(report.sales)
        // Forces every row to rebind, whatever submitList itself dispatched.
        managerSalesAdapter.notifyDataSetChanged()
    }
}
