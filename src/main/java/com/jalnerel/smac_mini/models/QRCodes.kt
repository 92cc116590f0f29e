/*
 * Builds a PDF of QR code labels for items of the current company. Items from three Item.toList
 * queries are laid out twelve to a page, each with its name above its code and a green frame
 * around them. The item list is read once and then used up page by page. Each full page removes
 * its twelve items from the front, so the next page starts at the first item not yet drawn.
 */
package com.jalnerel.smac_mini.models

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.DBHelper
import net.glxn.qrgen.android.QRCode

class QRCodes {
    companion object{
        fun generateQR(context: Activity): PdfDocument{
            val db = DBHelper(context)
            val positions = Item.toList(db.db, (context.application as CustomApplication).company.sk_id, 1)
            positions.addAll(Item.toList(db.db, (context.application as CustomApplication).company.sk_id, 3))
            positions.addAll(Item.toList(db.db, (context.application as CustomApplication).company.sk_id, 8))
            // The database is closed once the items are in memory, and from here on only the list
            // is used.
            db.close()
            val pdfDocument = PdfDocument()
            val paint = Paint()

            paint.textSize = 24f
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.textAlign = Paint.Align.CENTER
            var pageNumber = 1
            // Twelve codes per page, rounded up: 25 items give 3 pages.
            val countPages = maxOf(1, (positions.count() + 11) / 12)
            while (pageNumber <= countPages){
                // Every page is 1240 by 1754 units and is numbered from 1.
                var pageInfo = PdfDocument.PageInfo.Builder(1240, 1754, pageNumber).create()
                var page = pdfDocument.startPage(pageInfo)
                // 3 columns x 4 rows of codes per page
                var col = 1
                var row = 1
                for (pos in positions){
                    val writer = QRCode.from(pos.generateQR())
                    writer.withCharset("UTF-8")
                    val bitmap = writer.withSize(300, 300).bitmap()
                    val painter = Paint()
                    painter.textSize = 26f
                    painter.style = Paint.Style.FILL_AND_STROKE
                    painter.textAlign = Paint.Align.LEFT
                    // long names are wrapped into lines of 19 characters
                    if(pos.name.count() > 19) {
                        // Text starts 25 units right of the cell edge, giving x 75 in column 1 and
                        // 455 in column 2. In row 1 the lines sit at y 100, 124 and 146.
                        page.canvas.drawText(
                            pos.name,
                            0,
                            19,
                            50f + ((col - 1) * 350f) + ((col - 1) * 30f) + 20f + 5f,
                            80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 20f,
                            painter
                        )
                        if(pos.name.count() > 38){
                            page.canvas.drawText(
                                pos.name,
                                19,
                                38,
                                50f + ((col - 1) * 350f) + ((col - 1) * 30f) + 20f + 5f,
                                80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 44f,
                                painter
                            )

                            page.canvas.drawText(
                                pos.name,
                                38,
                                pos.name.count(),
                                50f + ((col - 1) * 350f) + ((col - 1) * 30f) + 20f + 5f,
                                80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 66f,
                                painter
                            )
                        } else {
                            page.canvas.drawText(
                                pos.name,
                                19,
                                pos.name.count(),
                                50f + ((col - 1) * 350f) + ((col - 1) * 30f) + 20f + 5f,
                                80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 44f,
                                painter
                            )
                        }
                    }
                    else {
                        page.canvas.drawText(
                            pos.name,
                            0,
                            pos.name.count(),
                            50f + ((col - 1) * 350f) + ((col - 1) * 30f) + 20f + 5f,
                            80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 20f ,
                            painter
                        )
                    }
                    // The 300-pixel code goes at x 50 plus 370 per column and y 150 plus 380 per
                    // row, below the name lines.
                    page.canvas.drawBitmap(bitmap, 50f + ((col - 1) * 350f) + ((col - 1) * 20f), 80f + ((row - 1) * 350f) + ((row - 1) * 30f) + 70f, Paint())
                    val paint = Paint()
                    paint.setColor(Color.GREEN)
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = 10f
                    // The frame spans x from 380·col−350 to 380·col and y from 380·row−310 to
                    // 380·row+50, so the first cell's frame runs from (30, 70) to (380, 430).
                    page.canvas.drawRoundRect(30f + ((col - 1) * 380f), (70f + ((row - 1) * 380f)), (col * 380f) + ((col - 1) * 0f), (10f + ((row - 1) * -40f) + (row * 420f)), 10f, 10f, paint)
                    // Cells fill down a column first: after row 4 comes row 1 of the next column,
                    // so the fifth item lands in column 2, row 1.
                    if(row < 4){
                        row++
                    } else if(row == 4) {
                        if(col != 3){
                            col++
                            row = 1
                        } else {
                            // page is full: drop the items already drawn
                            positions?.let {
                                // This is reached only once twelve items are drawn, so the list
                                // holds at least twelve to remove. The break that follows leaves
                                // the loop before it reads the changed list again.
                                for (i in 1..12){
                                    it.removeAt(0)
                                }
                            }
                            break
                        }
                    }
                }
                // A page that is not full ends here when the list runs out, which only happens on
                // the last page.
                pdfDocument.finishPage(page)
                if(pageNumber == countPages)break
                else pageNumber++
            }
            return pdfDocument
        }
    }
}
