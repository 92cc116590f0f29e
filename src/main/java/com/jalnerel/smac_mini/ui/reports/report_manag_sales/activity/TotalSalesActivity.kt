/*
 * Shows sales totals for all managers over a chosen date range. Tapping a manager's row opens
 * ManagerSalesActivity for that manager. Setup follows ManagerSalesActivity: reload and rewrite
 * menu items, start and end date pickers that each write into the view model and call loadReport,
 * and the adapter built before viewModel.onCreate. There is no user selector. refreshView expects
 * a ReportSalesSummary and shows only its total and list.
 */
package com.jalnerel.smac_mini.ui.reports.report_manag_sales.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportSalesSummary
import com.jalnerel.smac_mini.databinding.ActivitySalesReportBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.adapter.TotalSalesAdapter
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.viewmodel.TotalSalesReportVM
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

/**
 * Receives row taps from TotalSalesAdapter and finished reports from the view model.
 */
class TotalSalesActivity : AppCompatActivity(), TotalSalesAdapter.OnNoteListener, OnReportModelChangeListener {
    private lateinit var binding: ActivitySalesReportBinding
    /**
     * Despite the name, this holds a TotalSalesAdapter; onNoteClick reads its sales list to find
     * the tapped manager.
     */
    private lateinit var managerSalesAdapter: TotalSalesAdapter
    lateinit var viewModel: TotalSalesReportVM

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySalesReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A company utype of exactly 7 selects manager_my_report; any other value selects
        // menu_report.
        title = if ((application as CustomApplication).company.utype == 7) getString(R.string.manager_my_report)
        else getString(R.string.menu_report)

        //### Menu -------------------------------------------------------------------------------------------------------------------------
        val menuHost: MenuHost = this
        // Same menu as the per-manager report: rewrite gets the view model plus the company's
        // sk_id and sk_user, and load refetches.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    R.id.navigation_rewrite -> {
                        rewrite(viewModel, this@TotalSalesActivity,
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

        // Built with no user; it must exist before the date fields below read dateStart and
        // dateEnd.
        viewModel = TotalSalesReportVM(this, this)

        //## TOP BLOCK >>>>>>>>>>>>>>>

        // Начало периода ---------------------------------------------------------------------------------------------------
        val et_dateStart = findViewById<TextInputEditText>(R.id.et_dateStart)
        et_dateStart.setText(viewModel.dateStart.toString())
        // Parses the field's current text to preselect the picker, so the text must stay in the
        // format setDate accepts.
        et_dateStart.setOnClickListener(View.OnClickListener {
            val time = MyDateTime()
            time.setDate(et_dateStart.text.toString())

            // MyDateTime's month is lowered by one because DatePickerDialog counts months from 0;
            // for example, 12 becomes 11.
            val datePickerDialog = DatePickerDialog(this,
                { _, year_s, month_s, day_s ->
                    val time_pc = MyDateTime()
                    time_pc.setDate(MyDateTime.setFromDatePicker(year_s, month_s, day_s))

                    // Stored first so the reload below uses the new start date.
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
        et_dateEnd.setText(viewModel.dateEnd.toString())
        // Same flow as the start date, applied to dateEnd.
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

        // Must precede viewModel.onCreate so refreshView finds the adapter initialised.
        initRecyclerView()

        viewModel.onCreate()

    }

    override fun onStart(){
        super.onStart()
        viewModel.onStart()
    }

    //====================================================================================================================================================================
    //== Common functions ================================================================================================================================================
    //====================================================================================================================================================================
    private fun initRecyclerView(){
        val recyclerView = binding.rvReport
        recyclerView.layoutManager = LinearLayoutManager(this)
        managerSalesAdapter = TotalSalesAdapter(this)
        // The currency is copied into the adapter once, when it is created.
        managerSalesAdapter.currency = (application as CustomApplication).company.currency
        recyclerView.adapter = managerSalesAdapter
    }

    /**
     * Opens the per-manager report for the tapped row.
     */
    override fun onNoteClick(position: Int){
        super.onNoteClick(position)

        // Открытие активити детализации по менеджеру
        val intent = Intent(this, ManagerSalesActivity::class.java)
        // The position indexes the adapter's sales list, and the item is cast to ManagersResult.
        // ManagerSalesActivity reads this key with getInt.
        intent.putExtra("user_id", (managerSalesAdapter.sales[position]
                as ReportSalesSummary.ManagersResult).id)
        startActivity(intent)
    }

    /**
     * Casts to ReportSalesSummary, so any other Report subtype throws here. Only the total is
     * shown; unlike the per-manager screen, there is no profit line.
     */
    override fun refreshView(report: Report){
        findViewById<TextView>(R.id.block_summary).text = CustomApplication.resources.getString(R.string.total) +
                ": " + MyVF.toMoneyFormat((report as ReportSalesSummary).sum, (application as CustomApplication).company.currency)

        // Загружаем данные
        managerSalesAdapter.submitList(report.list)
        // Forces a full rebind of all rows after the new list is submitted.
        managerSalesAdapter.notifyDataSetChanged()
    }
}
