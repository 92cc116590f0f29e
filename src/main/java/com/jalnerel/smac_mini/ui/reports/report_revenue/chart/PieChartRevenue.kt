/*
 * Turns report totals into MPAndroidChart pie data sets for revenue, expenses and sales by firm.
 * Every method follows the same pattern. An empty report yields a single zero-valued entry with a
 * blank label. Otherwise each item whose share of the total exceeds the inherited minValue gets
 * its own slice, and the rest are summed into one slice labelled with the "other" string. The
 * entries then go to the inherited dataSet together with the currency.
 */
package com.jalnerel.smac_mini.ui.reports.report_revenue.chart

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportRevenue
import com.jalnerel.smac_mini.context.reports.ReportSalesByFirm
import com.jalnerel.smac_mini.models.MyPieChart

class PieChartRevenue(chart: PieChart):MyPieChart(chart) {


    /**
     * The share k is item.sum divided by totalRevenue. For example, a total of 200 and an item sum
     * of 10 give k = 0.05, so that item gets its own slice only if 0.05 exceeds minValue.
     */
    fun dataSetRevenue(report: ReportRevenue, currency: Currency):PieDataSet{
        val items= arrayListOf<PieEntry>()
        if(report.revList.isEmpty()) items.add(PieEntry(0f,""))
        else {
            var other=0f
            report.items.forEach {item->
                val k=item.sum/report.totalRevenue
                if(k>minValue)
                    items.add(PieEntry(item.sum,item.item.name))
                else other+=item.sum
            }
            // The "other" slice is added only when some non-zero amount was folded into it.
            if(other!=0f) {
                val title=CustomApplication.resources.getString(R.string.other)
                items.add(PieEntry(other,title))
            }
        }
        return(dataSet(items,currency))
    }

    /**
     * Same grouping over expList, measured against totalExpense and labelled by each item's name.
     */
    fun dataSetExpense(report: ReportRevenue, currency: Currency): PieDataSet {
        val items= arrayListOf<PieEntry>()
        if(report.expList.isEmpty()) items.add(PieEntry(0f,""))
        else {
            var other=0f
            report.expList.forEach {item->
                val k=item.sum/report.totalExpense
                if(k>minValue)
                    items.add(PieEntry(item.sum,item.name))
                else other+=item.sum
            }
            if(other!=0f) {
                val title=CustomApplication.resources.getString(R.string.other)
                items.add(PieEntry(other,title))
            }
        }
        return(dataSet(items,currency))
    }

    /**
     * Same grouping over per-firm revenue, measured against report.totalRevenue and labelled by
     * firmName.
     */
    fun dataSetSales(report: ReportSalesByFirm, currency: Currency): PieDataSet {
        val items= arrayListOf<PieEntry>()
        if(report.list.isEmpty()) items.add(PieEntry(0f,""))
        else {
            var other=0f
            report.list.forEach {item->
                val k=item.revenue/report.totalRevenue
                if(k>minValue)
                    items.add(PieEntry(item.revenue,item.firmName))
                else other+=item.revenue
            }
            if(other!=0f) {
                val title=CustomApplication.resources.getString(R.string.other)
                items.add(PieEntry(other,title))
            }
        }
        return(dataSet(items,currency))
    }



}
