/*
 * Shows the goods balance as a pie chart: onCreateView inflates the view and wraps it in
 * PieChartGoods, then onActivityCreated fills the chart and the total line from the report.
 * Selecting a slice writes its label, amount and share of the report total into the text views
 * below the chart, and clearing the selection empties them. addDataSet writes to views bound in
 * onCreateView, so it can only run after that.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.reports.report_goods.activity.GoodsActivity
import com.jalnerel.smac_mini.ui.reports.report_goods.chart.PieChartGoods

/**
 * The report is given at construction (or, after a rotation or restore, taken from the screen) and
 * read both when the chart is filled and when a slice is selected.
 */
class GoodsStructureFragment(given: ReportBalance? = null) : Fragment() {
    /**
     * The first read happens in onActivityCreated or on a slice selection. Both come after the
     * fragment is attached, which requireActivity needs.
     */
    val report by lazy { given ?: (requireActivity() as GoodsActivity).viewModel.report }
    lateinit var total: MaterialTextView
    lateinit var pieChart: PieChart
    lateinit var goodsChart: PieChartGoods

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_goods_structure, container, false)

        total = view.findViewById(R.id.tv_total) as MaterialTextView
        pieChart = view.findViewById(R.id.c_stocks)
        goodsChart = PieChartGoods(pieChart)

        // The listener reads the report and chart data at the moment of selection, so it always
        // reflects what addDataSet last set.
        goodsChart.chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                view.findViewById<TextView>(R.id.tv_name).text = ""
                view.findViewById<TextView>(R.id.tv_value).text = ""
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {

                view.findViewById<TextView>(R.id.tv_name).text = (e as PieEntry).label
                // The entry's index in the single data set picks the matching slice color, so the
                // amount text is drawn in its slice's color.
                view.findViewById<TextView>(R.id.tv_value)
                    .setTextColor(goodsChart.chart.data.colors[goodsChart.chart.data.dataSet.getEntryIndex(e)])

                // Shows the amount in the company currency, then its share of the report total; a
                // 250 slice of a 1000 total shows 25 %.
                view.findViewById<TextView>(R.id.tv_value).text = MyVF.toMoneyFormat(
                    e.value,
                    ((context as GoodsActivity).application as CustomApplication).company.currency
                ) + " / " +
                        MyVF.toMoneyFormat(e.value / report.total * 100) + " %"
            }
        })
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addDataSet(report)
    }

    fun addDataSet(report: ReportBalance) {
        total.text = CustomApplication.resources.getString(R.string.total_cost_of_goods) + " " +
                MyVF.toMoneyFormat(
                    report.total,
                    ((context as GoodsActivity).application as CustomApplication).company.currency
                )

        pieChart.data = PieData(
            goodsChart.dataSetBalance(
                report, ((context as GoodsActivity).application as CustomApplication).company.currency
            )
        )

        // Setting the data alone does not redraw the chart. notifyDataSetChanged recomputes the
        // chart from the new data and invalidate repaints it.
        pieChart.notifyDataSetChanged()
        pieChart.invalidate()
    }
}
