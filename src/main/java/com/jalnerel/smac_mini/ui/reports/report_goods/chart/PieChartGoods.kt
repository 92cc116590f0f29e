/*
 * Builds the pie chart data for a goods balance report. Each row whose share of the report total
 * is above the inherited minValue gets its own slice, and the smaller rows are summed into one
 * slice labelled with the "other" string. The slices are sorted from largest to smallest and then
 * passed, with the currency, to the inherited dataSet.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.chart

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportBalance
import com.jalnerel.smac_mini.models.MyPieChart

class PieChartGoods(chart: PieChart) : MyPieChart(chart) {

    fun dataSetBalance(report: ReportBalance, currency: Currency): PieDataSet {
        val yVals = ArrayList<PieEntry>()
        if (report.rowList.isEmpty()) {
            // An empty report gets one zero-valued slice with an empty label, so the chart still
            // has an entry.
            yVals.add(PieEntry(0f, ""))
        } else {
            // Rows whose share does not exceed the minimum are merged into one "other" slice
            var sumOther = 0f
            for (item in report.rowList) {
                val share = item.sum / report.total
                if (share > minValue)
                    yVals.add(PieEntry(item.sum, item.item.name))
                else
                    sumOther += item.sum
            }
            if (sumOther != 0f)
                yVals.add(PieEntry(sumOther, CustomApplication.resources.getString(R.string.other)))
        }
        // Sorting runs after the "other" slice is added, so that slice is placed by its value
        // rather than always last.
        yVals.sortByDescending { it.value }

        return dataSet(yVals, currency)
    }

}
