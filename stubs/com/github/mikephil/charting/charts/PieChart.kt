// Stand-in for MPAndroidChart's PieChart (library not served here): only the members this app calls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * Draws one ring slice per entry, clockwise from the top, sized by its share of the total. A tap
 * on a slice reports it to the listener; a tap elsewhere reports nothing selected.
 */
class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Never drawn, whatever isEnabled holds, unlike MPAndroidChart, which draws the description
     * and legend when they are enabled.
     */
    val description = Description()
    val legend = Legend()
    /** Hole radius in percent of the pie radius. */
    var holeRadius = 50f
        set(value) { field = value; invalidate() }
    /**
     * Only stored: no transparent circle is drawn round the hole, unlike MPAndroidChart.
     */
    var transparentCircleRadius = 55f
    private var labelTextSize = 13f
    private var labelColor = Color.WHITE
    private var listener: OnChartValueSelectedListener? = null
    private var pieData: PieData? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    /** Fails when no data has been set yet. The setter is renamed on the JVM so setData() can exist too. */
    var data: PieData
        get() = checkNotNull(pieData) { "PieChart has no data" }
        @JvmName("assignData") set(value) = setData(value)

    fun setData(data: PieData?) {
        pieData = data
        invalidate()
    }

    fun notifyDataSetChanged() = invalidate()

    /**
     * Entry labels are never drawn, so this and setEntryLabelColor only store a value, unlike
     * MPAndroidChart, which draws each PieEntry's label.
     */
    fun setEntryLabelTextSize(size: Float) { labelTextSize = size }

    fun setEntryLabelColor(color: Int) { labelColor = color }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { listener = l }

    private val radius get() = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f
    private val centerX get() = paddingLeft + (width - paddingLeft - paddingRight) / 2f
    private val centerY get() = paddingTop + (height - paddingTop - paddingBottom) / 2f

    /** Sweep angle of each entry in degrees; empty when there is nothing positive to draw. */
    private fun sweeps(set: IPieDataSet): List<Float> {
        val values = set.entries.map { it.value.coerceAtLeast(0f) }
        val total = values.sum()
        return if (total > 0f) values.map { it / total * 360f } else emptyList()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = pieData?.dataSet ?: return
        val hole = radius * holeRadius / 100f
        val mid = (radius + hole) / 2f
        oval.set(centerX - mid, centerY - mid, centerX + mid, centerY + mid)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius - hole
        val sweeps = sweeps(set)
        var angle = START_ANGLE
        sweeps.forEachIndexed { i, sweep ->
            paint.color = set.getColor(i)
            canvas.drawArc(oval, angle, sweep, false, paint)
            angle += sweep
        }
        if (set.valueTextSize <= 0f) return
        paint.style = Paint.Style.FILL
        paint.color = set.valueTextColor
        paint.textSize = set.valueTextSize * resources.displayMetrics.density
        angle = START_ANGLE
        sweeps.forEachIndexed { i, sweep ->
            val entry = set.entries[i]
            val a = (angle + sweep / 2f) * PI.toFloat() / 180f
            val text = set.valueFormatter?.getPieLabel(entry.value, entry) ?: entry.value.toString()
            if (sweep > 0f) canvas.drawText(text, centerX + mid * cos(a), centerY + mid * sin(a), paint)
            angle += sweep
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val l = listener ?: return super.onTouchEvent(event)
        // Nothing is drawn highlighted, and a repeat tap on a slice selects it again, unlike
        // MPAndroidChart, which shifts the chosen slice out and deselects it on a repeat tap.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            val set = pieData?.dataSet
            val index = set?.let { sliceAt(it, event.x, event.y) }
            if (set == null || index == null) l.onNothingSelected()
            else set.entries[index].let { l.onValueSelected(it, Highlight(index.toFloat(), it.value)) }
        }
        return true
    }

    private fun sliceAt(set: IPieDataSet, x: Float, y: Float): Int? {
        val dx = x - centerX
        val dy = y - centerY
        val distance = hypot(dx, dy)
        if (distance > radius || distance < radius * holeRadius / 100f) return null
        var angle = (atan2(dy, dx) * 180f / PI.toFloat() - START_ANGLE + 720f) % 360f
        sweeps(set).forEachIndexed { i, sweep ->
            if (angle < sweep) return i
            angle -= sweep
        }
        return null
    }

    private companion object {
        const val START_ANGLE = -90f
    }
}
