/*
 * Shows an analytics report for a date range. onCreate reads the period and both dates from the
 * intent, builds an AnalyticReportVM with this activity as its change listener, then wires a top
 * menu, a period dropdown and two date pickers to that view model. Choosing a period recalculates
 * both dates and reloads the report. The load menu item also reloads, and the rewrite item passes
 * the company's sk_id and sk_user to the rewrite extension. When the view model delivers a Report,
 * refreshView fills the cards, and the lifecycle calls onCreate, onStart and onResume are passed
 * on to the view model.
 */
package com.jalnerel.smac_mini.ui.reports.report_revenue.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import com.google.android.material.card.MaterialCardView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.reports.ReportIndicators
import com.jalnerel.smac_mini.databinding.ActivityAnalyticsBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.reports.report_revenue.viewmodel.AnalyticReportVM
import com.jalnerel.smac_mini.view_model.rewrite
import com.jalnerel.smac_mini.view_model.listeners.OnReportModelChangeListener
import java.util.Date

/**
 * Receives report updates through OnReportModelChangeListener, whose refreshView is the only entry
 * point for filling the result cards.
 */
class AnalyticsActivity : AppCompatActivity(), OnReportModelChangeListener {

    lateinit var viewModel: AnalyticReportVM

    private lateinit var binding: ActivityAnalyticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnalyticsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = CustomApplication.resources.getString(R.string.menu_analytics)


        val activity = this
        // A missing period extra falls back to 0, the first entry of R.array.periods.
        val period = intent.getIntExtra("period", 0)
        // The intent must carry both dates as Date extras, because a missing extra makes the
        // non-null cast throw before the screen is built.
        val dateStart = intent.getSerializableExtra("startDate") as Date
        val dateEnd = intent.getSerializableExtra("endDate") as Date
        val listener: OnReportModelChangeListener = this

        // The view model is built before the menu and the dropdown are wired, since their handlers
        // read and change it.
        viewModel = AnalyticReportVM(activity, period, dateStart, dateEnd, listener)

        addMenuProvider(object : MenuProvider{
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_top_report, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.navigation_load -> {
                        viewModel.loadReport()
                    }
                    R.id.navigation_rewrite -> {
                        viewModel.rewrite(
                            this@AnalyticsActivity,
                            (application as CustomApplication).company.sk_id,
                            (application as CustomApplication).company.sk_user
                        )
                    }
                    else -> return false
                }

                return true
            }
        })

        binding.cbPeriod.setAdapter(ArrayAdapter(
            this,
            R.layout.dropdown_item,
            resources.getStringArray(R.array.periods))
        )
        // The period value is the clicked item's index in R.array.periods, so the order of the
        // array must match the period numbers the view model expects. The click position counts
        // in the dropdown as filtered, so the clicked item is looked up in the full array.
        binding.cbPeriod.setOnItemClickListener { _, _, position, _ ->
            viewModel.period = resources.getStringArray(R.array.periods).indexOf(binding.cbPeriod.adapter.getItem(position) as String)
            setDateByPeriod()
            viewModel.loadReport()
        }
        // Shows the label for the current period with filtering off (false). The adapter is still
        // unfiltered here, so the period number works directly as an adapter position.
        binding.cbPeriod.setText(binding.cbPeriod.adapter.getItem(viewModel.period).toString(), false)

        // Opens a picker seeded from the date now in the field. The month is lowered by one
        // because DatePickerDialog counts months from zero, and the picker's month goes back
        // through setFromDatePicker. Picking a date only updates the view model and the field and
        // does not reload the report.
        binding.etDateStart.setOnClickListener {
            val myDate = MyDateTime()
            myDate.setDate(binding.etDateStart.text.toString())
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    viewModel.dateStart =  MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, day)) }
                    binding.etDateStart.setText(viewModel.dateStart.toString())
                },
                myDate.year,
                myDate.month - 1,
                myDate.day
            )
                .show()
        }
        binding.etDateEnd.setOnClickListener {
            val myDate = MyDateTime()
            myDate.setDate(binding.etDateEnd.text.toString())
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    viewModel.dateEnd =  MyDateTime().apply { setDate(MyDateTime.setFromDatePicker(year, month, day)) }
                    binding.etDateEnd.setText(viewModel.dateEnd.toString())
                },
                myDate.year,
                myDate.month - 1,
                myDate.day
            )
                .show()
        }

        // The period-based dates are set first, then setPassedDates runs, so the fields show
        // whatever dates the view model holds after that second call.
        setDateByPeriod()
        setPassedDates()

        // The view model's onCreate runs last, after every view and handler it may touch is ready.
        viewModel.onCreate()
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
     * Lets the view model derive both dates from the period, then copies them into the two fields
     * so the screen matches the dates the next load will use.
     */
    private fun setDateByPeriod(){
        viewModel.setDateByPeriod(viewModel.period)
        binding.etDateStart.setText(viewModel.dateStart.toString())
        binding.etDateEnd.setText(viewModel.dateEnd.toString())
    }

    private fun setPassedDates(){
        viewModel.setPassedDates()
        binding.etDateStart.setText(viewModel.dateStart.toString())
        binding.etDateEnd.setText(viewModel.dateEnd.toString())
    }

    /**
     * Looks up each figure as the first entry with a given name or type. A missing ratio or sum
     * shows as zero and a missing item shows "-". Ratios are multiplied by 100, so 0.1234 displays
     * as "12.34 %".
     */
    private fun indicatorsDataSet(report: ReportIndicators){
        // The range and sales cards become visible only once a report has arrived.
        findViewById<MaterialCardView>(R.id.cv_range).visibility = View.VISIBLE
        findViewById<MaterialCardView>(R.id.cv_sales).visibility = View.VISIBLE

        var salesValue = report.indexes.firstOrNull{it.name == "SalesProfitability"}
        binding.tvSalesProfitability.text = "${format((salesValue?.value ?: 0.0f) * 100)} %"

        var grossValue = report.indexes.firstOrNull{it.name == "GeneralOverprice"}
        binding.tvGrossProfitability.text = "${format((grossValue?.value ?: 0.0f) * 100)} %"

        var bestItemValue = report.items.firstOrNull{it.type == "BestItem"}
        binding.tvMostPopularName.text = bestItemValue?.item?.name ?: "-"
        binding.tvMostPopularValue.text = bestItemValue?.value ?: "-"

        var worstItemValue = report.items.firstOrNull{it.type == "WorstItem"}
        binding.tvLessPopularName.text = worstItemValue?.item?.name ?: "-"
        binding.tvLessPopularValue.text = worstItemValue?.value ?: "-"

        var bestProfitItemValue = report.items.firstOrNull{it.type == "BestProfitItem"}
        binding.tvMostIncomeName.text = bestProfitItemValue?.item?.name ?: "-"
        binding.tvMostIncomeValue.text = formatWithCurrency(bestProfitItemValue?.data?.volume ?: 0.0f)

        var worstProfitItemValue = report.items.firstOrNull{it.type == "WorstProfitItem"}
        binding.tvLessIncomeName.text = worstProfitItemValue?.item?.name ?: "-"
        binding.tvLessIncomeValue.text = formatWithCurrency(worstProfitItemValue?.data?.volume ?: 0.0f)

        var maxSaleValue = report.sales.firstOrNull { it.name == "MaxDocSum" }
        binding.tvHighestSale.text = formatWithCurrency(maxSaleValue?.sum ?: 0.0f)

        var averageSaleValue = report.sales.firstOrNull { it.name == "AverageDocSum" }
        binding.tvAverageSale.text = formatWithCurrency(averageSaleValue?.sum ?: 0.0f)

        var minSaleValue = report.sales.firstOrNull { it.name == "MinDocSum" }
        binding.tvLowestSale.text = formatWithCurrency(minSaleValue?.sum ?: 0.0f)

        var goodsValue = report.utilization.firstOrNull{it.name == "Items"}
        // If no utilization entry is named Items, the safe call gives null and toString puts the
        // text "null" in the field, and the same holds for Services below.
        binding.tvGoodsTotal.text = (goodsValue?.count).toString()
        binding.tvGoodsSales.text = (goodsValue?.countByPeriod).toString()
        binding.tvGoodsUse.text = (goodsValue?.countAllTime).toString()

        var servicesValue = report.utilization.firstOrNull{it.name == "Services"}
        binding.tvServiceTotal.text = (servicesValue?.count).toString()
        binding.tvServiceSales.text = (servicesValue?.countByPeriod).toString()
        binding.tvServiceUse.text = (servicesValue?.countAllTime).toString()
    }

    override fun refreshView(report: Report) {
        // Assumes every Report passed here is a ReportIndicators, because any other subtype makes
        // the cast throw.
        indicatorsDataSet(report as ReportIndicators)
    }

    /**
     * Rounds to two decimals using the device's default locale, so 1234.5 appears as "1234.50" or
     * "1234,50" depending on that locale.
     */
    private fun format(value: Float)
        = String.format("%.2f", value)

    /**
     * Adds the company's currency after a space, so 1500 becomes "1500.00" followed by that
     * currency text.
     */
    private fun formatWithCurrency(value: Float)
        = "${format(value)} ${(application as CustomApplication).company.currency}"

}
