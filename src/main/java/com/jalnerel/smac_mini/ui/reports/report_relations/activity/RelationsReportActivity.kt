/*
 * Shows the relations report screen, where each row gives a contract's firm, its currency and its
 * end balance for a period set by two date fields. Menu actions and date picks call into
 * RelationsReportVM. RelationsReportVM reports back through refreshView, which hands the row list
 * to RelationsReportAdapter and forces a full redraw. The adapter must exist before the view model
 * is started, so initRecyclerView runs before viewModel.onCreate.
 */
package com.jalnerel.smac_mini.ui.reports.report_relations.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportRelations
import com.jalnerel.smac_mini.databinding.ActivityRelationsReportBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_relations.adapter.RelationsReportAdapter
import com.jalnerel.smac_mini.ui.reports.report_relations.viewmodel.RelationsReportVM
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

class RelationsReportActivity: AppCompatActivity(), RelationsReportAdapter.OnNoteListener, OnReportModelChangeListener {

    lateinit var viewModel: RelationsReportVM
    private lateinit var binding: ActivityRelationsReportBinding
    private lateinit var relationsReportAdapter: RelationsReportAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRelationsReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_relations_report)

        // The activity fills both constructor arguments. It implements
        // OnReportModelChangeListener, whose refreshView below redraws the list.
        viewModel = RelationsReportVM(this, this)

        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        true
                    }
                    R.id.navigation_rewrite -> {
                        // The company id and user come from the application object, so this cast
                        // needs the app's Application class to be CustomApplication, or it throws
                        // ClassCastException.
                        rewrite(viewModel, this@RelationsReportActivity, (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user)
                        true
                    }
                    else -> false
                }
            }
        })

        // The field starts with the view model's current start date. Tapping it opens a picker
        // seeded from the text it shows.
        val et = findViewById<TextInputEditText>(R.id.et_dateStart)

        et.setText(viewModel.dateStart.toString())

        et.setOnClickListener {
            val date = MyDateTime()
            // Parses the displayed text back into a date, so the picker opens on the date the
            // field currently shows.
            date.setDate(et.text.toString())

            // DatePickerDialog counts months from zero, while MyDateTime's month is passed reduced
            // by one. For example, month 3 opens the picker on index 2.
            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    viewModel.dateStart = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                    // A picked date replaces the view model's start date and is echoed into the
                    // field. It then reloads the report at once, so no menu tap is needed.
                    et.setText(viewModel.dateStart.toString())
                    viewModel.loadReport()
                },
                date.year, date.month - 1, date.day
            )
            datePickerDialog.show()
        }

        val etEnd = findViewById<TextInputEditText>(R.id.et_dateEnd)

        etEnd.setText(viewModel.dateEnd.toString())

        // Works the same way as the start field, but reads and writes the view model's end date.
        etEnd.setOnClickListener {
            val date = MyDateTime()
            date.setDate(etEnd.text.toString())

            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    viewModel.dateEnd = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                    etEnd.setText(viewModel.dateEnd.toString())
                    viewModel.loadReport()
                },
                date.year, date.month - 1, date.day
            )
            datePickerDialog.show()
        }

        // relationsReportAdapter is lateinit and used by refreshView. If the view model reports
        // during onCreate before this call, it would throw UninitializedPropertyAccessException.
        initRecyclerView()
        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        binding.rvReport.layoutManager = LinearLayoutManager(this)
        relationsReportAdapter = RelationsReportAdapter(this)
        binding.rvReport.adapter = relationsReportAdapter
    }

    /**
     * The cast throws ClassCastException if any Report other than ReportRelations arrives.
     */
    override fun refreshView(report: Report) {
        report as ReportRelations
        relationsReportAdapter.submitList(report.list)
        // submitList only swaps the list reference, so this full notify is what makes the
        // RecyclerView rebind every row.
        relationsReportAdapter.notifyDataSetChanged()
    }
}
