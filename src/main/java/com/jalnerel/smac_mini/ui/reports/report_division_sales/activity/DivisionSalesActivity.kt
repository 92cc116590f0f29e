/*
 * Shows the division sales report: a division dropdown and two date fields feed DivisionReportVM,
 * and each change reloads the report. The view model calls back through refreshView, which writes
 * the sum and gross profit lines and hands the report's sales list to a ManagerSalesAdapter. The
 * top menu offers a manual reload and a call to rewrite with the company ids. The order of steps
 * in onCreate matters: the view model is built there, and its first load reports back into views
 * that must already exist.
 */
package com.jalnerel.smac_mini.ui.reports.report_division_sales.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.reports.ReportDivision
import com.jalnerel.smac_mini.databinding.ActivityDivisionSalesBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_division_sales.viewmodel.DivisionReportVM
import com.jalnerel.smac_mini.ui.reports.report_manag_sales.adapter.ManagerSalesAdapter
import com.jalnerel.smac_mini.view_model.rewrite
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

/**
 * The activity is both the note listener for the sales adapter and the report change listener
 * given to the view model. In the shown code, refreshView is the only place where report data
 * reaches the screen.
 */
class DivisionSalesActivity : AppCompatActivity(), ManagerSalesAdapter.OnNoteListener, OnReportModelChangeListener {
    private lateinit var binding: ActivityDivisionSalesBinding // Замена findViewById
    private lateinit var managerSalesAdapter: ManagerSalesAdapter   // Адаптер
    /**
     * Both text views are set in onCreate before the view model starts loading, and refreshView
     * writes the formatted totals into them.
     */
    lateinit var block_sumary: TextView
    lateinit var block_profit: TextView
    lateinit var viewModel: DivisionReportVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -----------------------------------------------
        binding = ActivityDivisionSalesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_division_sales)

        // The menu callback reads viewModel, which is assigned a few lines later. This works
        // because menu items can only be selected after onCreate has finished.
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                var result = false
                when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        result = true
                    }
                    R.id.navigation_rewrite -> {
                        rewrite(
                            viewModel,
                            this@DivisionSalesActivity,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user)
                        result = true
                    }
                }
                return result
            }
        })

        // Create ViewModel Instance
        viewModel = DivisionReportVM(this, this)

        block_sumary = findViewById(R.id.block_summary)
        block_profit = findViewById(R.id.block_profit)

        // -----------------------------------------------
        //Выбор подразделения
        val cb_division = findViewById<AutoCompleteTextView>(R.id.cb_user)
        // getDivisionAdapter also fills the list that setDivision indexes into, so it must run
        // before any item click. The click position counts in the dropdown as filtered, so the
        // clicked division is looked up in that list.
        cb_division.setAdapter(viewModel.getDivisionAdapter())
        cb_division.setOnItemClickListener { parent, view, position, l ->
            viewModel.setDivision(viewModel.divisionList.indexOf(cb_division.adapter.getItem(position) as Division))
            viewModel.loadReport()
        }
        // Passing false shows the default division name without filtering the dropdown list or
        // opening it.
        cb_division.setText(viewModel.division.name, false)

        //-------------------------------------------------
        val et_dateStart = findViewById<TextInputEditText>(R.id.et_dateStart)
        et_dateStart.setText(viewModel.dateStart.toString())                                        //Вывод даты изначально

        et_dateStart.setOnClickListener { view ->
            val myDate = MyDateTime()
            // Parsing the text in the field opens the picker on the date shown there rather than
            // on today.
            myDate.setDate(et_dateStart.text.toString())

            // DatePickerDialog counts months from zero, and the code subtracts 1 from
            // MyDateTime.month, treating it as counted from one. For example, a month of 3 opens
            // the picker at index 2. The callback passes the picker's zero-based month straight to
            // setFromDatePicker.
            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    val newDate = MyDateTime()
                    newDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))
                    // The field is refreshed from the view model rather than from the picker.
                    // loadReport then checks the range: if the start is after the end, it shows a
                    // warning and skips loading, but the new date stays set.
                    viewModel.setDateStart(newDate)
                    et_dateStart.setText(viewModel.dateStart.toString())
                    viewModel.loadReport()
                }, myDate.year, myDate.month - 1, myDate.day
            )

            datePickerDialog.show()
        }

        //-------------------------------------------------
        val et_dateEnd = findViewById<TextInputEditText>(R.id.et_dateEnd)
        et_dateEnd.setText(viewModel.dateEnd.toString())                                             //Вывод даты изначально

        et_dateEnd.setOnClickListener { view ->
            val myDate = MyDateTime()
            myDate.setDate(et_dateEnd.text.toString())

            val datePickerDialog = DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    val newDate = MyDateTime()
                    newDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))
                    // The end date follows the same flow as the start date: store it, redisplay
                    // it, then reload, with the range check inside loadReport.
                    viewModel.setDateEnd(newDate)

                    et_dateEnd.setText(viewModel.dateEnd.toString())
                    viewModel.loadReport()
                }, myDate.year, myDate.month - 1, myDate.day
            )

            datePickerDialog.show()
        }

        // The adapter must exist before viewModel.onCreate starts the first load, because
        // refreshView assigns to managerSalesAdapter.
        initRecyclerView()

        // This starts the first background load of the report with the default division and dates.
        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        // The view model pushes the current report to refreshView here and again in onResume, so
        // the screen shows the last loaded data when the activity comes back.
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    private fun initRecyclerView() {
        val rv = binding.rvReport
        rv.layoutManager = LinearLayoutManager(this)
        managerSalesAdapter = ManagerSalesAdapter(this)
        rv.adapter = managerSalesAdapter

        //Разделитель элементов
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        rv.addItemDecoration(dividerItemDecoration)
    }

    /**
     * The totals come from the view model's getters, which read the same report object. The cast
     * assumes the report is a ReportDivision and throws ClassCastException for any other Report
     * type.
     */
    override fun refreshView(report: Report) {
        val textSum =
            CustomApplication.resources.getString(R.string.division_summ_sales) + ": " + MyVF.toMoneyFormat( viewModel.sum, (application as CustomApplication).company.currency)
        block_sumary.text = textSum

        val textProfit =
            CustomApplication.resources.getString(R.string.gross_profit) + ": " + MyVF.toMoneyFormat( viewModel.profit, (application as CustomApplication).company.currency)
        block_profit.text = textProfit

        managerSalesAdapter.sales = (report as ReportDivision).sales
        // The whole list is redrawn because the sales list is replaced outright.
        managerSalesAdapter.notifyDataSetChanged()
    }
}
