/*
 * Hosts the production report screen and acts as the view model's listener. It builds the view
 * model with itself and wires a top menu that reloads or rewrites the report. Date pickers let the
 * user choose the start and end dates, which are written into the view model. The resource list is
 * set up before the view model's onCreate runs. Each refresh rebinds the product dropdown, and
 * choosing a product fills the cost summary and the resource list from the view model by the
 * picked position.
 */
package com.jalnerel.smac_mini.ui.reports.report_production.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.AdapterView.OnItemClickListener
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.databinding.ActivityProductionsBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_production.adapter.ProductionAdapter
import com.jalnerel.smac_mini.ui.reports.report_production.viewmodel.ProductionReportVM
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

class ProductionActivity : AppCompatActivity(), ProductionAdapter.OnNoteListener, OnReportModelChangeListener {
    lateinit var viewModel: ProductionReportVM
    lateinit var block_sumary: TextView
    private lateinit var binding: ActivityProductionsBinding
    private lateinit var resourceAdapter: ProductionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.menu_productions))

        // The activity is passed twice: as the Android context and as the listener that receives
        // refreshView calls.
        viewModel = ProductionReportVM(this, this)

        addMenuProvider(object : MenuProvider {
            public override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            public override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                var status: Boolean

                // Only the load and rewrite items return true as handled; any other id returns
                // false so other menu handling can take it.
                when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        status = true
                    }
                    R.id.navigation_rewrite -> {
                        // rewrite is an extension on the view model and takes the company id and
                        // user from the application object.
                        viewModel.rewrite(
                            this@ProductionActivity,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user
                        )
                        status = true
                    }
                    else -> status = false
                }
                return status
            }
        })

        // Kept as a field because the dropdown's click listener writes the cost summary into it.
        block_sumary = findViewById(R.id.block_summary)

        val et_dateStart: TextInputEditText = findViewById(R.id.et_dateStart)
        et_dateStart.setText(viewModel.dateStart.toString())
        et_dateStart.setOnClickListener {
            // The picker opens on the date currently shown in the field, parsed back into a
            // MyDateTime.
            val dt = MyDateTime()
            dt.setDate(et_dateStart.text.toString())
            // DatePickerDialog counts months from zero, so the field's month is lowered by one
            // before the dialog opens; for example, month 3 is passed as 2. The chosen date is
            // stored in the view model first, and the field is then refilled from it.
            DatePickerDialog(
                this@ProductionActivity,
                { _, year, month, dayOfMonth ->
                    viewModel.dateStart = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth)) }
                    et_dateStart.setText(viewModel.dateStart.toString())
                }, dt.year, dt.month - 1, dt.day
            ).show()
        }

        val et_dateEnd: TextInputEditText = findViewById(R.id.et_dateEnd)
        et_dateEnd.setText(viewModel.dateEnd.toString())
        et_dateEnd.setOnClickListener {
            val dt = MyDateTime()
            dt.setDate(et_dateEnd.text.toString())
            // Same flow as the start field, writing dateEnd instead; the two dates are not
            // compared here.
            DatePickerDialog(
                this@ProductionActivity,
                { _, year, month, dayOfMonth ->
                    viewModel.dateEnd = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, dayOfMonth)) }
                    et_dateEnd.setText(viewModel.dateEnd.toString())
                }, dt.year, dt.month - 1, dt.day
            ).show()
        }

        // The adapter is created before viewModel.onCreate, so the lateinit resourceAdapter is
        // already set before any refresh the view model triggers can lead to its use.
        initRecyclerView()
        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun initRecyclerView() {
        val rvRO = binding.rvResources
        rvRO.layoutManager = LinearLayoutManager(this)
        resourceAdapter = ProductionAdapter(this)
        rvRO.adapter = resourceAdapter
    }

    /**
     * The report argument is not read; all data comes from the view model. Every call rebinds the
     * dropdown adapter and replaces its click listener.
     */
    public override fun refreshView(report: Report) {
        val acsv: AutoCompleteTextView = findViewById(R.id.cb_pg)
        acsv.setAdapter(viewModel.productionAdapter)
        acsv.onItemClickListener = OnItemClickListener { _, _, i, _ ->
            // выбор ID продукта для вывода ресурсов
            // получение суммы затрат на произведение
            val output_budget = CustomApplication.resources.getString(R.string.product_cost)
            // The same clicked position i indexes both the cost sum and the resource list, so both
            // must follow the order of productionAdapter.
            val sum_budget = viewModel.getSum(i)
            block_sumary.setText(
                output_budget + ": " + MyVF.toMoneyFormat(
                    sum_budget,
                    (application as CustomApplication).company.currency
                )
            )
            // получение ресурсов на конкретное производство
            val lc = viewModel.getResourceList(i)
            // After the new list is handed over, notifyDataSetChanged rebinds every row.
            resourceAdapter.submitList(lc)
            resourceAdapter.notifyDataSetChanged()
        }
    }
}
