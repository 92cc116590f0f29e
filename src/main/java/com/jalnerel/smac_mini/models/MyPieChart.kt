/*
 * Wraps an MPAndroidChart PieChart and gives it a fixed look in the constructor. It also builds
 * styled data sets whose labels MyVF formats with a currency. The chart is passed in at
 * construction and get returns it unchanged. setOnClickListener forwards a selection listener to
 * it, and dataSet reads the chart's resources for the value text color.
 */
package com.jalnerel.smac_mini.models

import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Currency

open class MyPieChart(var chart: PieChart) {
    var minValue = 0.03f

    init {
        chart?.let {
            it.description.isEnabled = false
            it.holeRadius = 40f
            it.legend.isEnabled = true
            it.transparentCircleRadius = 40f
            // Entry label size 0 hides slice names on the chart, so the enabled legend is what
            // names the slices.
            it.setEntryLabelTextSize(0f)
            it.setEntryLabelColor(Color.BLACK)
            it.animate()
        }
    }

    fun setOnClickListener(listener: OnChartValueSelectedListener){
        chart?.let {
            it.setOnChartValueSelectedListener(listener)
        }
    }

    fun get(): PieChart{
        return chart
    }

    fun dataSet(entry: ArrayList<PieEntry>, currency: Currency): PieDataSet{
        val pieDataSet = PieDataSet(entry,"")
        pieDataSet?.let {
            it.setSliceSpace(1f)
            it.setValueTextColor(chart.resources.getColor(R.color.colorOnBackground))
            // Value text size is 0 too, so the MyVF labels set below are not visible on the
            // slices.
            it.setValueTextSize(0f)
            it.setValueFormatter(MyVF(currency))
            // A tapped slice is pushed 18 units outward.
            it.setSelectionShift(18f)
            it.setValueLinePart1Length(0.45f)
            it.setValueLinePart2Length(0.1f)
            it.setValueLineColor(Color.TRANSPARENT)
            it.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE)
            it.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            // The nine colors are listed twice, and the data set cycles colors by entry index, so
            // the tenth entry gets the first color again.
            it.setColors(
                listOf(
                    Color.rgb(64, 89, 128),
                    Color.rgb(149, 165, 124),
                    Color.rgb(217, 80, 138),
                    Color.rgb(179, 48, 80),
                    Color.rgb(106, 167, 134),
                    Color.rgb(53, 194, 209),
                    Color.rgb(254, 149, 7),
                    Color.rgb(217, 184, 162),
                    Color.rgb(191, 134, 134),
                    Color.rgb(64, 89, 128),
                    Color.rgb(149, 165, 124),
                    Color.rgb(217, 80, 138),
                    Color.rgb(179, 48, 80),
                    Color.rgb(106, 167, 134),
                    Color.rgb(53, 194, 209),
                    Color.rgb(254, 149, 7),
                    Color.rgb(217, 184, 162),
                    Color.rgb(191, 134, 134)
                )
            )
        }

        return pieDataSet
    }
}
