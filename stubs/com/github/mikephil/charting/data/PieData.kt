// Stand-in for MPAndroidChart's PieData (library not served here): only the members this app calls.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet

class PieData(val dataSet: IPieDataSet) {
    /** The colour of each entry, by entry index, as the chart draws it. */
    val colors: List<Int> get() = dataSet.entries.indices.map(dataSet::getColor)
}
