/*
 * Shows an income and expense report for a date range. A period dropdown or two date pickers set
 * the view model's start and end dates, and each of the three changes asks the view model to load
 * the report again. The activity is passed in both RevenueReportVM constructor arguments and
 * implements OnReportModelChangeListener, whose refreshView draws a ReportRevenue into the profit,
 * delta and total texts and into the income, expense and sales pie charts. Tapping a slice shows
 * its name, slice color, money amount and share of the matching total. Two icons load a bank
 * report for the same dates through AsyncInterface, then open its PDF for reading or for sharing.
 */
package com.jalnerel.smac_mini.ui.reports.report_revenue.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.MenuProvider

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.FinCard
import com.jalnerel.smac_mini.context.reports.ReportRevenue
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityReportRevenueBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.ui.reports.report_revenue.chart.PieChartRevenue
import com.jalnerel.smac_mini.ui.reports.report_revenue.viewmodel.RevenueReportVM
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import com.jalnerel.smac_mini.view_model.rewrite

import java.io.Serializable
import kotlin.math.abs

class RevenueActivity : AppCompatActivity(), OnReportModelChangeListener {

    /**
     * Created in onCreate before any handler that calls it is attached; the menu, period, date,
     * chart and bank report handlers all read it.
     */
    lateinit var viewModel: RevenueReportVM
    private lateinit var binding: ActivityReportRevenueBinding

    /**
     * Each wraps one PieChart from the layout; the slice listeners read colors and entries back
     * through its chart property, so they see whatever chartData or setSalesChart set last.
     */
    lateinit var revenueChart: PieChartRevenue
    lateinit var expenseChart: PieChartRevenue
    lateinit var salesChart: PieChartRevenue

    lateinit var cb_period: AutoCompleteTextView
    /**
     * Index into R.array.periods. Its start value of 0 matches the first entry that onCreate
     * writes into the dropdown, and it is also sent to AnalyticsActivity.
     */
    var period = 0

    /**
     * Built once from the company's sk_id and sk_user; loadBankReport overwrites its dateStart and
     * dateEnd from the view model before every load, so it follows the dates set at tap time.
     */
    lateinit var bank_report: FinCard

    /*------------------------------------------------------------------------------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding serves the date fields and value texts, while other views are looked up by
        // id; both reach the same layout set here.
        binding = ActivityReportRevenueBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = CustomApplication.getResources().getString(R.string.menu_incExp)

        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Handle the menu selection
                return when (menuItem.itemId) {
                    // Reloads for the dates already set. Returning true marks the item as handled,
                    // and any other id returns false so it stays unhandled here.
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                        true
                    }
                    R.id.navigation_rewrite -> {
                        // The company ids are read from the application at tap time rather than
                        // kept in a field.
                        val skId = (application as CustomApplication).company.sk_id
                        val skUser = (application as CustomApplication).company.sk_user
                        viewModel.rewrite(
                            this@RevenueActivity, skId, skUser
                        )
                        true
                    }
                    else -> false
                }
            }
        })

        /*-----------------------------------------------------------------------------------------------*/
        val sk_id = (application as CustomApplication).company.sk_id
        val sk_user = (application as CustomApplication).company.sk_user
        bank_report = FinCard(sk_id, sk_user)

        // refreshView further down is this activity's OnReportModelChangeListener callback.
        viewModel = RevenueReportVM(this, this)

        /*-----------------------------------------------------------------------------------------------*/
        cb_period = findViewById(R.id.cb_period)
        val items = resources.getStringArray(R.array.periods)
        // One dropdown row per entry of R.array.periods, using the dropdown_item layout.
        cb_period.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, items))
        // Order matters here: period is stored first, then the dates are rebuilt from it, and only
        // then is the report loaded for the new range. The click position counts in the dropdown
        // as filtered, so the clicked period is looked up in the full list.
        cb_period.setOnItemClickListener { _, _, position, _ ->
            period = items.indexOf(cb_period.adapter.getItem(position) as String)
            setDateByPeriod()
            viewModel.loadReport()
        }
        // Выбрать первый период из списка
        cb_period.setText(cb_period.adapter.getItem(0).toString(), false)

        // Both icons run the same load; the flag only picks whether the written PDF is opened for
        // reading (true) or for sharing (false).
        findViewById<AppCompatImageView>(R.id.img_review_bank_report).setOnClickListener { loadBankReport(true) }
        findViewById<AppCompatImageView>(R.id.img_share_bank_report).setOnClickListener { loadBankReport(false) }

        findViewById<MaterialButton>(R.id.b_indicators).setOnClickListener {
            // The current period and the view model's start and end dates travel as extras under
            // these keys, the dates cast to Serializable.
            val intent = Intent(this, AnalyticsActivity::class.java)
            intent.putExtra("period", period)
            intent.putExtra("startDate", viewModel.dateStart.date() as Serializable)
            intent.putExtra("endDate", viewModel.dateEnd.date() as Serializable)
            startActivity(intent)
        }

        // ****************************************************************************************
        // Обработчики для установки дат
        binding.etDateStart.setOnClickListener {
            // The picker opens on the date already in the field: MyDateTime parses the field text,
            // and its month is lowered by one because DatePickerDialog counts months from zero.
            val date = MyDateTime()
            date.setDate(binding.etDateStart.text.toString())
            val datePickerDialog =
                DatePickerDialog(this,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        viewModel.dateStart = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                        // The field is refreshed from the new dateStart before loadReport, so the
                        // text shows the range being loaded.
                        binding.etDateStart.setText(viewModel.dateStart.toString())
                        viewModel.loadReport()
                    }, date.year, date.month - 1, date.day
                )
            datePickerDialog.show()
        }

        binding.etDateEnd.setOnClickListener {
            // Same steps as the start picker, but only dateEnd changes; the start date and the
            // period dropdown keep their values, so the range can stop matching the selected
            // period name.
            val date = MyDateTime()
            date.setDate(binding.etDateEnd.text.toString())
            val datePickerDialog =
                DatePickerDialog(this,
                    DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                        viewModel.dateEnd = MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, monthOfYear, dayOfMonth)) }
                        binding.etDateEnd.setText(viewModel.dateEnd.toString())
                        viewModel.loadReport()
                    }, date.year, date.month - 1, date.day
                )
            datePickerDialog.show()
        }

        // ****************************************************************************************
        // Диаграммы
        revenueChart = PieChartRevenue(findViewById(R.id.c_incomes))
        // The entry is cast to PieEntry for its label. The label takes the slice color found at
        // the entry's index in the chart's data set, so it matches the slice drawn.
        revenueChart.setOnClickListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                findViewById<TextView>(R.id.tv_income_name).text = (e as PieEntry).label
                findViewById<TextView>(R.id.tv_income_name).setTextColor(revenueChart.chart.data.colors[revenueChart.chart.data.dataSet.getEntryIndex(e)])

                // The share is the slice value over the view model's total, times 100: a 30 slice
                // of a 120 total reads as 25.00 %.
                binding.tvIncomeValue.text = MyVF.toMoneyFormat(e.value, (application as CustomApplication).company.currency) +
                        " / " +
                        String.format("%.2f", (e.value / viewModel.totalRevenue * 100)) + " %"
            }

            // Deselecting clears both the name and the value text.
            override fun onNothingSelected() {
                findViewById<TextView>(R.id.tv_income_name).text = ""
                findViewById<TextView>(R.id.tv_income_value).text = ""
            }
        })

        expenseChart = PieChartRevenue(findViewById(R.id.c_expense))
        // Same handling as the income chart, with the share taken from totalExpense.
        expenseChart.setOnClickListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                findViewById<TextView>(R.id.tv_expense_name).text = (e as PieEntry).label
                findViewById<TextView>(R.id.tv_expense_name).setTextColor(expenseChart.chart.data.colors[expenseChart.chart.data.dataSet.getEntryIndex(e)])

                binding.tvExpenseValue.text = MyVF.toMoneyFormat(e.value, (application as CustomApplication).company.currency) +
                        " / " +
                        String.format("%.2f", (e.value / viewModel.totalExpense * 100)) + " %"
            }

            override fun onNothingSelected() {
                findViewById<TextView>(R.id.tv_expense_name).text = ""
                findViewById<TextView>(R.id.tv_expense_value).text = ""
            }
        })

        salesChart = PieChartRevenue(findViewById(R.id.c_sales))
        // Same handling as the income chart, with the share taken from totalSales.
        salesChart.setOnClickListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                findViewById<TextView>(R.id.tv_sales_name).text = (e as PieEntry).label
                findViewById<TextView>(R.id.tv_sales_name).setTextColor(salesChart.chart.data.colors[salesChart.chart.data.dataSet.getEntryIndex(e)])

                binding.tvSalesValue.text = MyVF.toMoneyFormat(e.value, (application as CustomApplication).company.currency) +
                        " / " +
                        String.format("%.2f", (e.value / viewModel.totalSales * 100)) + " %"
            }

            override fun onNothingSelected() {
                findViewById<TextView>(R.id.tv_sales_name).text = ""
                findViewById<TextView>(R.id.tv_sales_value).text = ""
            }
        })

        // The dates for the default period are set before viewModel.onCreate, and all three chart
        // fields are assigned by now, since refreshView and chartData read these lateinit fields.
        setDateByPeriod()
        viewModel.onCreate()
    }

    /**
     * Lifecycle calls are passed on to the view model after the superclass call.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * The view model turns the period index into start and end dates; the fields are then filled
     * from them, so the screen shows the range the next load uses.
     */
    private fun setDateByPeriod() {
        viewModel.setDateByPeriod(period)

        binding.etDateStart.setText(viewModel.dateStart.toString())
        binding.etDateEnd.setText(viewModel.dateEnd.toString())
    }

    /**
     * Each chart gets new PieData built from the report in the company currency;
     * notifyDataSetChanged and then invalidate make the chart recompute and redraw. The slice
     * listeners read colors from this data.
     */
    private fun chartData(revenueReport: ReportRevenue) {
        findViewById<PieChart>(R.id.c_incomes).setData(
            PieData(revenueChart.dataSetRevenue(revenueReport, (application as CustomApplication).company.currency) as IPieDataSet)
        )
        findViewById<PieChart>(R.id.c_incomes).notifyDataSetChanged()
        findViewById<PieChart>(R.id.c_incomes).invalidate()

        findViewById<PieChart>(R.id.c_expense).setData(
            PieData(expenseChart.dataSetExpense(revenueReport, (application as CustomApplication).company.currency) as IPieDataSet)
        )
        findViewById<PieChart>(R.id.c_expense).notifyDataSetChanged()
        findViewById<PieChart>(R.id.c_expense).invalidate()
    }

    private fun setSalesChart() {
        // Sales data comes from the view model's salesReport, not from the report given to
        // refreshView. The card is hidden when that list is empty, yet the chart is still filled.
        if (viewModel.salesReport.list.isEmpty())
            findViewById<MaterialCardView>(R.id.layout_sales_structure).visibility = View.GONE
        else
            findViewById<MaterialCardView>(R.id.layout_sales_structure).visibility = View.VISIBLE

        findViewById<PieChart>(R.id.c_sales).setData(
            PieData(salesChart.dataSetSales(viewModel.salesReport, (application as CustomApplication).company.currency) as IPieDataSet)
        )
        findViewById<PieChart>(R.id.c_sales).notifyDataSetChanged()
        findViewById<PieChart>(R.id.c_sales).invalidate()
    }


    private fun mainDataSet(revenueReport: ReportRevenue) {
        findViewById<TextView>(R.id.tv_profit).apply {
            // Only a positive profit counts as profit. Zero and negative values take the loss
            // branch and get a leading space. The label goes to tv_profit_name, beside the amount.
            if (revenueReport.profit > 0f) {
                this@RevenueActivity.findViewById<TextView>(R.id.tv_profit_name).text = getString(R.string.profit)
                text = MyVF.toMoneyFormat(revenueReport.profit, (application as CustomApplication).company.currency).toString()
            } else {
                this@RevenueActivity.findViewById<TextView>(R.id.tv_profit_name).text = getString(R.string.loss)
                text = " " + MyVF.toMoneyFormat(revenueReport.profit, (application as CustomApplication).company.currency)
            }
        }
        // Дельта
        findViewById<TextView>(R.id.tv_delta_income).apply {
            // Change against the previous period in percent: previous 200 and current 250 give
            // (250 - 200) / 200 * 100 = 25, shown as + 25.00 %. Only a rise gets the plus sign, no
            // change prints 0.00 %, and a previous value of zero shows - instead of dividing.
            text = if (revenueReport.totalRevenue_prev != 0f) {
                val delta = (revenueReport.totalRevenue - revenueReport.totalRevenue_prev) / revenueReport.totalRevenue_prev * 100
                if (delta > 0) {
                    val textDelta = String.format("%.2f", delta)
                    "+ $textDelta %"
                } else {
                    val textDelta = String.format("%.2f", delta)
                    "$textDelta %"
                }
            } else "-"
        }
        findViewById<TextView>(R.id.tv_delta_expense).apply {
            text = if (revenueReport.totalExpense_prev != 0f) {
                val delta = (revenueReport.totalExpense - revenueReport.totalExpense_prev) / revenueReport.totalExpense_prev * 100
                if (delta > 0) {
                    val textDelta = String.format("%.2f", delta)
                    "+ $textDelta %"
                } else {
                    val textDelta = String.format("%.2f", delta)
                    "$textDelta %"
                }
            } else "-"
        }
        findViewById<TextView>(R.id.tv_delta_profit).apply {
            text = if (revenueReport.profit_prev != 0f) {
                // Dividing by the absolute previous profit keeps the sign right when the previous
                // period was a loss: previous -100 and current 50 give (50 + 100) / 100 * 100 =
                // 150, shown as + 150.00 %, where dividing by -100 would show a fall.
                val delta = (revenueReport.profit - revenueReport.profit_prev) / abs(revenueReport.profit_prev) * 100
                if (delta > 0) {
                    val textDelta = String.format("%.2f", delta)
                    "+ $textDelta %"
                } else {
                    val textDelta = String.format("%.2f", delta)
                    "$textDelta %"
                }
            } else "-"
        }
        // ------------------------------------------------------------------------------------
        findViewById<TextView>(R.id.tv_total_income).apply {
            // Totals are formatted in the company currency as they are, without the profit's label
            // or leading space.
            text = MyVF.toMoneyFormat(revenueReport.totalRevenue, (application as CustomApplication).company.currency).toString()
        }
        findViewById<TextView>(R.id.tv_total_expense).apply {
            text = MyVF.toMoneyFormat(revenueReport.totalExpense, (application as CustomApplication).company.currency).toString()
        }
    }


    /**
     * The background step copies the view model's dates into bank_report, loads it from a DBHelper
     * that is closed right after, and returns that result. onSuccess writes the report before
     * opening it, because both open paths find the PDF by bank_report.pdf_name.
     */
    private fun loadBankReport(toView: Boolean) {
        object : AsyncInterface{
            override suspend fun onBackgroundContext() : ContextResult {
                val db = DBHelper(this@RevenueActivity)
                bank_report.dateStart = viewModel.dateStart
                bank_report.dateEnd = viewModel.dateEnd
                val result = bank_report.load(db.db)
                db.close()
                return result
            }

            /**
             * A failed load only shows the result text in a short toast; nothing is written or
             * opened.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                bank_report.write(context)
                if (toView) viewBankReport() else shareBankReport()
            }

        }.executeContext(this)
    }

    /**
     * Both open a PdfCreator by bank_report.pdf_name and differ only in share versus read mode;
     * they expect the file written in loadBankReport's onSuccess.
     */
    fun shareBankReport() {
        val pdf = PdfCreator()
        pdf.setFileName(bank_report.pdf_name)
        pdf.openToShare(this)
    }

    fun viewBankReport() {
        val pdf = PdfCreator()
        pdf.setFileName(bank_report.pdf_name)
        pdf.openToRead(this)
    }

    override fun refreshView(report: Report) {
        // The cast throws ClassCastException if the report passed in is another Report subtype.
        val revenueReport = report as ReportRevenue
        // Empty income or expense lists only hide their cards; the texts and charts are still
        // refreshed, so a card shown again later holds current data.
        if (revenueReport.revList.isEmpty())
            findViewById<MaterialCardView>(R.id.layout_income_structure).visibility = View.GONE
        else
            findViewById<MaterialCardView>(R.id.layout_income_structure).visibility = View.VISIBLE
        if (revenueReport.expList.isEmpty())
            findViewById<MaterialCardView>(R.id.layout_expense_structure).visibility = View.GONE
        else
            findViewById<MaterialCardView>(R.id.layout_expense_structure).visibility = View.VISIBLE

        // Totals and deltas first, then the income and expense charts, then the sales chart from
        // the view model.
        mainDataSet(revenueReport)
        chartData(revenueReport)
        setSalesChart()
    }

}
