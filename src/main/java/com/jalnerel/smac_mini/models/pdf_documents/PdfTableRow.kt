/*
 * Builds one cell per column at a shared top and draws every cell down to the tallest cell's
 * bottom, so borders line up.
 */
package com.jalnerel.smac_mini.models.pdf_documents

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

class PdfTableRow(startY: Int, columnXYList: ArrayList<PdfTableColumnXY>, dataList: Array<String>, cellPaint: Paint, textPaint: TextPaint) {
    private val cellList = ArrayList<PdfTableCell>()

    var endY: Int = 0

    init {
        // If the counts differ, no cells are built and endY stays 0. With zero columns and no
        // data, first() throws.
        if(columnXYList.size == dataList.size) {
            for(i in dataList.indices) {
                cellList.add(PdfTableCell(columnXYList[i].startX, startY, columnXYList[i].endX, cellPaint, textPaint, dataList[i]))
            }

            endY = cellList.first().endY
            cellList.forEach { cell ->
                if(endY < cell.endY) endY = cell.endY
            }
        }
    }

    fun onDraw(canvas: Canvas) {
        cellList.forEach { c -> c.onDraw(canvas, endY) }
    }
}
