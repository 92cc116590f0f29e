// Stand-in for MPAndroidChart's IPieDataSet (library not served here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

/** What PieChart needs to draw a data set, plus the index lookup the app calls. */
interface IPieDataSet {
    val entries: List<PieEntry>
    val valueTextSize: Float
    val valueTextColor: Int
    val valueFormatter: ValueFormatter?
    fun getColor(index: Int): Int
    fun getEntryIndex(e: PieEntry): Int
}
