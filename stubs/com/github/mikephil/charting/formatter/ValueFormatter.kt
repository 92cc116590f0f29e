// Stand-in for MPAndroidChart's ValueFormatter (library not served here): only the members this app calls.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.data.PieEntry

abstract class ValueFormatter {
    open fun getPieLabel(value: Float, pieEntry: PieEntry?): String = value.toString()
}
