/*
 * Lays out a table page by page. Column edges are fixed once from widths, and rows stack downward
 * from startY until one would pass the height limit. onDraw paints the accepted rows plus a footer
 * with the page number and sign. byWord groups a string's words into chunks of about a given
 * length.
 */
package com.jalnerel.smac_mini.models.pdf_documents

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

class PdfTable(
    private var startX: Int,
    private var startY: Int,
    private val cellPaint: Paint,
    private val textPaint: TextPaint,
    private var maxHeight: Int,
    private var pageHeight: Int
) {
    private var endY: Int = 0
    private val rowList = ArrayList<PdfTableRow>()
    private val columnXYList = ArrayList<PdfTableColumnXY>()

    var pageNumber = 1
    var sign = ""

    /**
     * Chains columns left to right from startX, each starting where the previous ends; startX 50
     * with widths [100, 200] gives 50–150 and 150–350. Call this before adding rows, since each
     * row reads this list.
     */
    fun setColumnXYList(array: Array<Int>) {
        for(i in array.indices) {
            if(i == 0) {
                columnXYList.add(PdfTableColumnXY(startX, array[i]))
            } else {
                columnXYList.add(PdfTableColumnXY(columnXYList[i-1].endX, array[i]))
            }
        }
    }

    fun addRowList(dataList: Array<String>): Boolean {
        val row = if(rowList.isEmpty()) {
            PdfTableRow(startY, columnXYList, dataList, cellPaint, textPaint)
        } else {
            PdfTableRow(endY, columnXYList, dataList, cellPaint, textPaint)
        }

        // Rejects a row whose bottom lies more than maxHeight - 150 below startY and leaves the
        // table unchanged; with startY 100 and maxHeight 1000, rows ending up to y 950 fit. A
        // false result means the page is full.
        return if(row.endY - startY > maxHeight - 150) {
            false
        } else {
            rowList.add(row)
            endY = rowList.last().endY

            true
        }
    }

    fun onDraw(canvas: Canvas) {
        rowList.forEach { t -> t.onDraw(canvas) }

        canvas.drawText("Сторінка №${pageNumber}", startX.toFloat(), pageHeight - 50f, textPaint)
        // Needs at least two columns; the sign starts at the second-to-last column's left edge, on
        // the page label's baseline.
        canvas.drawText(sign, columnXYList[columnXYList.lastIndex-1].startX.toFloat(), pageHeight - 50f, textPaint)
    }

    companion object {
        fun byWord(value: String, countSymbols: Int): ArrayList<String> {
            val list = ArrayList<String>()
            var start = 0

            // split into words, each keeping its trailing space
            value.forEachIndexed { index, c ->
                if(c.toString() == " " || index == value.lastIndex) {
                    if(start <= value.lastIndex && index <= value.lastIndex) {
                        list.add(value.substring(start, index+1))
                    }
                    start = index + 1
                }
            }

            val list1 = ArrayList<String>()
            var value1 = ""

            // A word is appended while the chunk is shorter than countSymbols, so a chunk can pass
            // that length by one word. "ab cd ef" with 3 gives "ab ", "cd ", "ef", and an empty
            // string gives one empty chunk.
            list.forEach { elem ->
                if(value1.length < countSymbols) {
                    value1 += elem
                } else {
                    list1.add(value1)
                    value1 = elem
                }
            }
            list1.add(value1)

            return list1
        }
    }
}
