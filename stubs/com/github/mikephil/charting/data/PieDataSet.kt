// Stand-in for MPAndroidChart's PieDataSet (library not served here): only the members this app calls.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet

/**
 * Used when no colours are set, unlike MPAndroidChart, whose data sets start with one default
 * colour for every entry.
 */
private val FALLBACK_COLORS = listOf(
    Color.rgb(66, 133, 244), Color.rgb(219, 68, 55), Color.rgb(244, 180, 0),
    Color.rgb(15, 157, 88), Color.rgb(171, 71, 188), Color.rgb(0, 172, 193)
)

/** Settings that only shape the real library's rendering are just stored. */
class PieDataSet(entries: List<PieEntry>, val label: String) : IPieDataSet {
    enum class ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    // A copy, so later changes to the caller's list are not seen, unlike MPAndroidChart, which
    // keeps the list it is given.
    override val entries: List<PieEntry> = entries.toList()
    private var palette = emptyList<Int>()
    private var textSize = 13f
    private var textColor = Color.BLACK
    private var formatter: ValueFormatter? = null
    private var space = 0f
    private var shift = 0f
    private var line1 = 0f
    private var line2 = 0f
    private var lineColor = Color.BLACK
    private var xPosition = ValuePosition.INSIDE_SLICE
    private var yPosition = ValuePosition.INSIDE_SLICE

    override val valueTextSize get() = textSize
    override val valueTextColor get() = textColor
    override val valueFormatter get() = formatter

    /** Colours repeat by index modulo the list; with none set a fallback palette is used. */
    override fun getColor(index: Int): Int = palette.ifEmpty { FALLBACK_COLORS }.let { it[index % it.size] }

    override fun getEntryIndex(e: PieEntry) = entries.indexOf(e)

    fun setColors(colors: List<Int>) { palette = colors.toList() }
    fun setValueTextSize(size: Float) { textSize = size }
    fun setValueTextColor(color: Int) { textColor = color }
    fun setValueFormatter(f: ValueFormatter?) { formatter = f }
    fun setSliceSpace(space: Float) { this.space = space }
    fun setSelectionShift(shift: Float) { this.shift = shift }
    fun setValueLinePart1Length(length: Float) { line1 = length }
    fun setValueLinePart2Length(length: Float) { line2 = length }
    fun setValueLineColor(color: Int) { lineColor = color }
    fun setXValuePosition(position: ValuePosition) { xPosition = position }
    fun setYValuePosition(position: ValuePosition) { yPosition = position }
}
