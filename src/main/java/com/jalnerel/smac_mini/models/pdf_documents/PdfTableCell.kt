/*
 * Wraps one value to its column width and draws it with 10 px padding inside a stroked border
 * whose bottom edge the row supplies.
 */
package com.jalnerel.smac_mini.models.pdf_documents

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

class PdfTableCell(private val startX: Int, private val startY: Int, private val endX: Int, private val cellPaint: Paint, textPaint: TextPaint, value: String) {
    private val staticLayout = staticLayout(value, textPaint, getWidth())
    /**
     * Adds 10 px padding above and below; startY 100 with 40 px of text gives 160.
     */
    val endY: Int = staticLayout.height + startY + 20

    private fun getWidth(): Int {
        return endX - startX - 20
    }

    fun onDraw(canvas: Canvas, endY: Int) {
        val textX = startX + 10f
        val textY = startY + 10f

        drawMultilineText(canvas, staticLayout, textX, textY)
        canvas.drawRect(rect(endY), cellPaint)
    }

    private fun rect(endY: Int): Rect {
        return Rect(startX, startY, endX, endY)
    }
}
