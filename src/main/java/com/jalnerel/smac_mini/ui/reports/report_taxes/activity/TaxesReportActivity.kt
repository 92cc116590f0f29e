/*
 * Shows the tax report in a list and lets the user pick its date range and start loads. onCreate
 * builds the layout and creates a TaxesReportVM with this activity as both host and change
 * listener. It then adds a top menu with load and rewrite actions, wires the two date fields to
 * date pickers, and sets up the list before calling the view model's onCreate. Results come back
 * through refreshView, which hands the report's list to the adapter.
 */
package com.jalnerel.smac_mini.ui.reports.report_taxes.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportTax
import com.jalnerel.smac_mini.databinding.ActivityRelationsReportBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_taxes.adapter.TaxesReportAdapter
import com.jalnerel.smac_mini.ui.reports.report_taxes.viewmodel.TaxesReportVM
import com.jalnerel.smac_mini.view_model.ReportVMInterface
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

class TaxesReportActivity : AppCompatActivity(),
    TaxesReportAdapter.OnNoteListener,
    OnReportModelChangeListener
{
    private lateinit var binding: ActivityRelationsReportBinding
    private lateinit var taxesReportAdapter : TaxesReportAdapter
    lateinit var viewModel: TaxesReportVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRelationsReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.menu_taxes_report)

        viewModel = TaxesReportVM( this, this)

        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            // Returning true marks the item as handled; unknown ids return false so other menu
            // providers can handle them.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        true
                    }
                    R.id.navigation_rewrite -> {
                        // Passes the view model with the company's sk_id and sk_user to the shared
                        // rewrite helper.
                        rewrite(
                            viewModel as ReportVMInterface, this@TaxesReportActivity,
                            (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user )
                        true
                    }
                    else -> false
                }
            }
        })

        // The field is filled from the view model's default start date, so it matches the report
        // before the first load.
        val editTextDateStart: TextInputEditText = findViewById(R.id.et_dateStart)
        editTextDateStart.setText(viewModel.dateStart.toString())
        editTextDateStart.setOnClickListener {
            // The picker opens on the date currently shown in the field, parsed back into a
            // MyDateTime.
            val date = MyDateTime()
            date.setDate(editTextDateStart.text.toString())
            val datePicker = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                val myDate = MyDateTime()
                // The callback's month is zero-based and is handed to setFromDatePicker unchanged.
                myDate.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                viewModel.dateStart = myDate

                // The text is rewritten from the view model rather than from the picker, and a
                // reload starts at once, so every pick validates the range and refreshes the list.
                editTextDateStart.setText(viewModel.dateStart.toString())
                viewModel.loadReport()
            }, date.year, date.month-1, date.day)

            datePicker.show()
        }

        // Same flow as the start date, but bound to dateEnd.
        val editTextDateEnd: TextInputEditText = findViewById(R.id.et_dateEnd)
        editTextDateEnd.setText(viewModel.dateEnd.toString())
        editTextDateEnd.setOnClickListener {
            val date = MyDateTime()
            date.setDate(editTextDateEnd.text.toString())
            val datePicker = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
                val myDate = MyDateTime()
                myDate.setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth))
                viewModel.dateEnd = myDate

                editTextDateEnd.setText(viewModel.dateEnd.toString())
                viewModel.loadReport()
            }, date.year, date.month-1, date.day)

            datePicker.show()
        }

        // refreshView writes to the lateinit adapter, so the list must be set up before
        // viewModel.onCreate can start a load.
        initRecyclerView()

        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        val recyclerView : RecyclerView = binding.rvReport
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the company's currency and this activity as its OnNoteListener.
        taxesReportAdapter = TaxesReportAdapter(this, (this.application as CustomApplication).company.currency)
        recyclerView.adapter = taxesReportAdapter
    }

    override fun refreshView(report: Report) {
        // The listener receives the base Report type, so it is cast to ReportTax to reach its
        // list; notifyDataSetChanged then redraws every row.
        taxesReportAdapter.submitList( (report as ReportTax).list)
        taxesReportAdapter.notifyDataSetChanged()
    }

}
