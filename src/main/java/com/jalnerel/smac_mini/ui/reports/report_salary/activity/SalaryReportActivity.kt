/*
 * Shows the salary report as a list and lets the user pick the start and end of the report period.
 * The activity builds a SalaryReportVM with itself as the change listener and fills the two date
 * fields from the view model. It reloads the report whenever a date is picked or the load menu
 * item is chosen. The view model answers through refreshView, which hands the rows to
 * SalaryReportAdapter. The rewrite menu item passes the company's sk_id and sk_user from
 * CustomApplication to rewrite.
 */
package com.jalnerel.smac_mini.ui.reports.report_salary.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportSalary
import com.jalnerel.smac_mini.databinding.ActivitySalaryReportBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_salary.adapter.SalaryReportAdapter
import com.jalnerel.smac_mini.ui.reports.report_salary.viewmodel.SalaryReportVM
import com.jalnerel.smac_mini.view_model.rewrite
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener

class SalaryReportActivity : AppCompatActivity(), SalaryReportAdapter.OnNoteListener, OnReportModelChangeListener  {
    private lateinit var binding: ActivitySalaryReportBinding
    private lateinit var salaryReportAdapter: SalaryReportAdapter
    /**
     * Set in onCreate before the menu provider and the date fields are wired, because both read or
     * call it straight away or from their callbacks.
     */
    lateinit var viewModel: SalaryReportVM
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySalaryReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_salary_report)

        // The activity goes in twice: once as the Android context and once as the
        // OnReportModelChangeListener that receives refreshView.
        viewModel = SalaryReportVM(this, this)

        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning true marks the item as handled; any other id returns false so the menu
                // system can pass it on.
                return when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        return true
                    }
                    R.id.navigation_rewrite -> {
                        rewrite(
                            viewModel,
                            this@SalaryReportActivity,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user)
                        return true
                    }
                    else -> false
                }
            }
        })

        // The field shows the view model's start date at creation; afterwards it changes only
        // through the picker below.
        val etDateStart: TextInputEditText = findViewById<TextInputEditText>(R.id.et_dateStart)
        val dateStart: MyDateTime = viewModel.dateStart
        etDateStart.setText(dateStart.toString())
        etDateStart.setOnClickListener(
            View.OnClickListener { v: View? ->
                val currentDate: MyDateTime = MyDateTime()
                // The text now in the field is parsed back, so the dialog opens on the date the
                // user currently sees rather than on today.
                currentDate.setDate(
                    etDateStart.getText().toString()
                )
                // DatePickerDialog counts months from zero, so the stored month is lowered by one
                // when opening and converted back through setFromDatePicker when a date is chosen.
                DatePickerDialog(
                    this, { datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                        val choosedDate: MyDateTime = MyDateTime()
                        choosedDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))

                        // The view model is updated before loadReport runs, so the reload uses the
                        // newly picked start date; the field is refreshed from the view model so
                        // it shows the same value the report uses.
                        viewModel.dateStart = choosedDate
                        etDateStart.setText(viewModel.dateStart.toString())
                        viewModel.loadReport()
                    },
                    currentDate.year,
                    currentDate.month - 1,
                    currentDate.day
                ).show()
            })

        // Same flow as the start date, but it writes dateEnd; the code does not compare it with
        // dateStart.
        val etDateEnd: TextInputEditText = findViewById<TextInputEditText>(R.id.et_dateEnd)
        val dateEnd: MyDateTime = viewModel.dateEnd
        etDateEnd.setText(dateEnd.toString())
        etDateEnd.setOnClickListener(
            View.OnClickListener { v: View? ->
                val currentDate: MyDateTime = MyDateTime()
                currentDate.setDate(
                    etDateEnd.getText().toString()
                )
                DatePickerDialog(
                    this, { datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                        val choosedDate: MyDateTime = MyDateTime()
                        choosedDate.setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth))

                        viewModel.dateEnd = choosedDate
                        etDateEnd.setText(viewModel.dateEnd.toString())
                        viewModel.loadReport()
                    },
                    currentDate.year,
                    currentDate.month - 1,
                    currentDate.day
                ).show()
            })

        // The adapter must exist before viewModel.onCreate, since refreshView uses the lateinit
        // salaryReportAdapter and would fail if called earlier.
        initRecyclerView()

        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()

        viewModel.onStart()
    }


    private fun initRecyclerView() {
        binding.rvReport.layoutManager = LinearLayoutManager(this)
        // The company's currency is fixed when the adapter is built and is used to format every
        // money column.
        salaryReportAdapter = SalaryReportAdapter(this, (application as CustomApplication).company.currency)
        binding.rvReport.adapter = salaryReportAdapter
    }

    /**
     * Expects a ReportSalary; any other Report type makes the cast throw a ClassCastException.
     */
    override fun refreshView(report: Report) {
        report as ReportSalary
        salaryReportAdapter.submitList(report.list)
        // submitList only swaps the list reference, so the full refresh here is what makes the
        // RecyclerView redraw the new rows.
        salaryReportAdapter.notifyDataSetChanged()
    }
}
