/*
 * Renders a goods-inventory report form to a PDF: a title block with company and division details,
 * a two-level header of nine numbered columns, and the ReportSpecial rows laid out by PdfTable
 * over as many pages as they need. createPage is the entry point. It starts the first page, calls
 * drawTitle to learn where the header begins, draws the header cells while filling in Xcolumn3 to
 * Xcolumn9, and passes the column widths to drawTable. drawTable fills a PdfTable row by row and,
 * when a row is refused, finishes the page and recurses on a new page with the rows not yet
 * placed. Every page started here is finished inside drawTable, so no page is left open when
 * createPage returns.
 */
package com.jalnerel.smac_mini.models.pdf_documents.files

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.TextPaint

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportSpecial
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.models.pdf_documents.PdfTable

/**
 * Holds the report data plus the code and the two address strings printed in the title block. The
 * layout values below are in the same page units as the pageWidth and pageHeight inherited from
 * PdfCreator.
 */
class PdfSpecialReport(
    var data: ReportSpecial,
    var code: String,
    var companyAddress: String,
    var divisionAddress: String
) :
    PdfCreator() {

    /**
     * Height of the full header cell. Columns 1, 2 and 9 span all of it. Columns 3 to 8 split it
     * into a group cell of cellSubTitleHeight on top and their own cell below.
     */
    var cellTitleHeight = 180
    var cellSubTitleHeight = 60
    /**
     * Height of the row of column numbers under the header.
     */
    var cellMinHeight = 25
    /**
     * Base spacing units: vertical offsets in the title block and horizontal text padding are
     * multiples of these two values.
     */
    var verticalAlignment = 3
    var horizontalAlignment = 3
    /**
     * Width unit for the grid. The nine columns take 1, 2, 3, 2, 2, 4, 4, 4 and 2 units, 24 in
     * all. The table therefore starts at x = 21 and spans pageWidth minus 42, less up to 23 more
     * lost to integer division, leaving at least 21 on the right.
     */
    var columnMinWidth = (pageWidth - horizontalAlignment * 14) / 24
    /**
     * Top of the table header, set in createPage from drawTitle's return value.
     */
    var Ytable = 0
    var Xcolumn1 = horizontalAlignment * 7
    var column1Width = columnMinWidth
    /**
     * Computed once at construction. Xcolumn3 to Xcolumn9 stay 0 until createPage assigns them
     * while drawing the header.
     */
    var Xcolumn2 = Xcolumn1 + column1Width
    var column2Width = columnMinWidth * 2
    var Xcolumn3 = 0
    var column3Width = columnMinWidth * 3
    var Xcolumn4 = 0
    var Xcolumn5 = 0
    var Xcolumn6 = 0
    var Xcolumn7 = 0
    var Xcolumn8 = 0
    var Xcolumn9 = 0
    /**
     * Title block baselines chain downward from one another. With verticalAlignment 3 they come to
     * 42, 48, 57 (9.6 truncated to 9), 78, 84 and 93.
     */
    var YcompanyName = verticalAlignment * 14
    var Yline = YcompanyName + verticalAlignment * 2
    var Ysubtitle = Yline + (verticalAlignment * 3.2).toInt()
    var Ydivision = Ysubtitle + verticalAlignment * 7
    var YdivisionLine = Ydivision + verticalAlignment * 2
    var YdivisionSubtitle = YdivisionLine + (verticalAlignment * 3.2).toInt()

    init {
        // Output name stored on the PdfCreator base.
        fileName = "goods_special_report.pdf"
    }


    /**
     * Starts the first page, draws the title and header, then hands the open page to drawTable,
     * which finishes it and any further pages.
     */
    fun createPage() {
        // Page numbers are 1-based and follow the count of pages already in the document.
        val pageInfo = PdfDocument.PageInfo.Builder(
            pageWidth,
            pageHeight,
            document.pages.size + 1
        ).create()
        // All header drawing below goes onto this page's canvas.
        val page = document.startPage(pageInfo)
        //first line of titles
        Ytable = drawTitle(page.canvas, verticalAlignment * 6)
        // Bottom of the header including the number row. With Ytable 108 this is 108 + 180 + 25 =
        // 313, where the data rows begin.
        val tableTitleHeight = Ytable + cellTitleHeight + cellMinHeight
        //column file 1
        page.canvas.drawRect(
            Rect(Xcolumn1, Ytable, Xcolumn1 + column1Width, Ytable + cellTitleHeight), paintCell
        )
        // A fresh Paint is built for each label. Labels start 15 units (verticalAlignment * 5)
        // below the top of their cell.
        page.canvas.drawText("№ з/п", Xcolumn1.toFloat() + horizontalAlignment * 4, (Ytable + verticalAlignment * 5).toFloat(), Paint().apply {
            this.color = CustomApplication.resources.getColor(R.color.colorDark)
            this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            this.textSize = 12f
        })
        page.canvas.drawRect(
            Rect(Xcolumn1, Ytable + cellTitleHeight, Xcolumn1 + column1Width, tableTitleHeight),
            paintCell
        )
        // The column number starts at the cell's horizontal midpoint, half a row down. With
        // Paint's default left alignment, x is where the text begins, so the text sits right of
        // centre.
        page.canvas.drawText(
            "1", Xcolumn1.toFloat() + column1Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 2
        page.canvas.drawRect(
            Rect(Xcolumn2, Ytable, Xcolumn2 + column2Width, Ytable + cellTitleHeight), paintCell
        )
        // drawTextLines wraps the label to fit column2Width.
        drawTextLines(
            page.canvas,
            "Дата внесення запису",
            Xcolumn2.toFloat() + horizontalAlignment * 3,
            (Ytable + verticalAlignment * 5).toFloat(),
            column2Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn2, Ytable + cellTitleHeight, Xcolumn2 + column2Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "2", Xcolumn2.toFloat() + column2Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 3
        Xcolumn3 = Xcolumn2 + column2Width
        // Columns 3 to 8 start their own cell cellSubTitleHeight below Ytable, so the group
        // captions drawn later can span the strip above.
        page.canvas.drawRect(
            Rect(
                Xcolumn3,
                Ytable + cellSubTitleHeight,
                Xcolumn3 + column3Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Вид",
            Xcolumn3.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column3Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn3, Ytable + cellTitleHeight, Xcolumn3 + column3Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "3", Xcolumn3.toFloat() + column3Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 4
        Xcolumn4 = Xcolumn3 + column3Width
        // Widths of columns 4 to 9 are locals, passed to drawTable with the first three. Each
        // Xcolumn field is the running sum of the widths before it.
        val column4Width = columnMinWidth * 2
        page.canvas.drawRect(
            Rect(
                Xcolumn4,
                Ytable + cellSubTitleHeight,
                Xcolumn4 + column4Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Дата",
            Xcolumn4.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column4Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn4, Ytable + cellTitleHeight, Xcolumn4 + column4Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "4", Xcolumn4.toFloat() + column4Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 5
        Xcolumn5 = Xcolumn4 + column4Width
        val column5Width = columnMinWidth * 2
        page.canvas.drawRect(
            Rect(
                Xcolumn5,
                Ytable + cellSubTitleHeight,
                Xcolumn5 + column5Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "N",
            Xcolumn5.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column5Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn5, Ytable + cellTitleHeight, Xcolumn5 + column5Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "5", Xcolumn5.toFloat() + column5Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 6
        Xcolumn6 = Xcolumn5 + column5Width
        // Columns 6 to 8 are the widest at 4 units each, since their labels are the longest and
        // wrap over several lines.
        val column6Width = columnMinWidth * 4
        page.canvas.drawRect(
            Rect(
                Xcolumn6,
                Ytable + cellSubTitleHeight,
                Xcolumn6 + column6Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Постачальник (продавець, виробник) або отримувач товару",
            Xcolumn6.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column6Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn6, Ytable + cellTitleHeight, Xcolumn6 + column6Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "6", Xcolumn6.toFloat() + column6Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 7
        Xcolumn7 = Xcolumn6 + column6Width
        val column7Width = columnMinWidth * 4
        page.canvas.drawRect(
            Rect(
                Xcolumn7,
                Ytable + cellSubTitleHeight,
                Xcolumn7 + column7Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Надходження товару (придбання, повернення товару від покупця, або внутрішнє переміщення)",
            Xcolumn7.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column7Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn7, Ytable + cellTitleHeight, Xcolumn7 + column7Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "7", Xcolumn7.toFloat() + column7Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 8
        Xcolumn8 = Xcolumn7 + column7Width
        val column8Width = columnMinWidth * 4
        page.canvas.drawRect(
            Rect(
                Xcolumn8,
                Ytable + cellSubTitleHeight,
                Xcolumn8 + column8Width,
                Ytable + cellTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Вибуття товару (продаж товарів в безготівковій формі, внутрішнє переміщення, зниження або втрата, повернення товару постачальнику, використання на власні потреби)",
            Xcolumn8.toFloat() + horizontalAlignment * 3,
            (Ytable + cellSubTitleHeight + verticalAlignment * 5).toFloat(),
            column8Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn8, Ytable + cellTitleHeight, Xcolumn8 + column8Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "8", Xcolumn8.toFloat() + column8Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )

        //column file 9
        Xcolumn9 = Xcolumn8 + column8Width
        val column9Width = columnMinWidth * 2
        // Column 9 spans the full header height, like columns 1 and 2.
        page.canvas.drawRect(
            Rect(Xcolumn9, Ytable, Xcolumn9 + column9Width, Ytable + cellTitleHeight),
            paintCell
        )
        drawTextLines(
            page.canvas,
            "Примітки",
            Xcolumn9.toFloat() + horizontalAlignment * 3,
            (Ytable + verticalAlignment * 5).toFloat(),
            column9Width
        )
        page.canvas.drawRect(
            Rect(Xcolumn9, Ytable + cellTitleHeight, Xcolumn9 + column9Width, tableTitleHeight),
            paintCell
        )
        page.canvas.drawText(
            "9", Xcolumn9.toFloat() + column9Width / 2,
            (Ytable + cellTitleHeight + cellMinHeight / 2).toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }
        )


        // Group cell over columns 3 to 6 in the top cellSubTitleHeight strip. Its width is the sum
        // of theirs, 11 units of columnMinWidth.
        page.canvas.drawRect(
            Rect(
                Xcolumn3,
                Ytable,
                Xcolumn3 + column3Width + column4Width + column5Width + column6Width,
                Ytable + cellSubTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Реквізити первинного документа, що підтверджує надходження або вибуття товару",
            Xcolumn3.toFloat() + horizontalAlignment * 3,
            (Ytable + verticalAlignment * 5).toFloat(),
            column3Width + column4Width + column5Width + column6Width
        )

        // Group cell over columns 7 and 8, 8 units wide.
        page.canvas.drawRect(
            Rect(
                Xcolumn7,
                Ytable,
                Xcolumn7 + column7Width + column8Width,
                Ytable + cellSubTitleHeight
            ), paintCell
        )
        drawTextLines(
            page.canvas,
            "Загальна вартість товарів за первинним документом, грн",
            Xcolumn7.toFloat() + horizontalAlignment * 3,
            (Ytable + verticalAlignment * 5).toFloat(),
            column7Width + column8Width
        )

        //draw table row list
        drawTable(
            document,
            page,
            1,
            Xcolumn1,
            tableTitleHeight,
            pageHeight - 50 - tableTitleHeight,
            arrayOf(
                column1Width,
                column2Width,
                column3Width,
                column4Width,
                column5Width,
                column6Width,
                column7Width,
                column8Width,
                column9Width
            ),
            data.list,
            data.companyName
        )
    }

    /**
     * Places rows into one PdfTable per page. A refused row ends the page: the table so far is
     * painted, the page finished, a new one started, and drawTable called again with the rows not
     * yet placed. The recursion goes one level deeper for each extra page. Empty data draws the
     * bare table and finishes the page.
     */
    fun drawTable(
        document: PdfDocument,
        page: PdfDocument.Page,
        pageNumber: Int,
        x: Int,
        y: Int,
        maxTableHeight: Int,
        array: Array<Int>,
        data: ArrayList<ReportSpecial.RowReport>,
        sign: String
    ) {
        // Cell text uses the same italic 13-unit style as the header's column numbers.
        // maxTableHeight is the room below y: pageHeight - 50 - 313 on the first page with the
        // example title, and pageHeight - 50 on later pages.
        val pdfTable =
            PdfTable(x, y, paintCell, TextPaint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 13f
            }, maxTableHeight, pageHeight)
        pdfTable.pageNumber = pageNumber
        // Column widths in order 1 to 9.
        pdfTable.setColumnXYList(array)
        // The signature caption is built from the company name passed in as sign.
        pdfTable.sign = "Підпис $sign"
        // copyList holds the rows still to place and is what the next page receives. Each placed
        // row is removed by rowNumber, so every entry sharing that rowNumber leaves the copy at
        // once.
        val copyList = ArrayList(data)
        // The loop iterates over data while only copyList is changed, so removing placed rows does
        // not disturb the iteration.
        data.forEach {
            // rows that don't fit go on to a new page
            if (!pdfTable.addRowList(it.toStringArray())) {
                // Paint and finish the full page before starting the next, since PdfDocument
                // allows only one open page at a time.
                pdfTable.onDraw(page.canvas)
                document.finishPage(page)
                // The new page's number is again the count of existing pages plus one.
                val pageInfoByList = PdfDocument.PageInfo.Builder(
                    pageWidth,
                    pageHeight,
                    document.pages.size + 1
                ).create()
                val pageByList = document.startPage(pageInfoByList)
                // Later pages get no title or header, so the table starts at y = 18
                // (verticalAlignment * 6) and may use pageHeight - 50. copyList still holds the
                // refused row, so it is tried first on the new page.
                drawTable(
                    document,
                    pageByList,
                    pageNumber + 1,
                    x,
                    verticalAlignment * 6,
                    pageHeight - 50,
                    array,
                    copyList,
                    sign
                )
                // Ends this level's loop, since the recursive call has already placed the
                // remaining rows and finished its pages.
                return

            } else copyList.removeIf { row -> row.rowNumber == it.rowNumber }

        }
        // Reached only when every remaining row fit on this page.
        pdfTable.onDraw(page.canvas)
        document.finishPage(page)
    }

    /**
     * Draws the title block and returns the y where the table header starts: YdivisionSubtitle
     * plus 15, which is 108 with verticalAlignment 3. Only the first title line uses the y
     * argument; the rest sit at the fixed baselines in the fields.
     */
    fun drawTitle(canvas: Canvas, y: Int): Int {
        canvas.drawText(
            "Форма ведення обліку товарних запасів",
            (pageWidth / 2.5).toFloat(), y.toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorOnBackground)
                this.typeface = Typeface.DEFAULT_BOLD
                this.textSize = 16f
            })
        //company data first line
        val companyAddressData = "${data.companyName}, $code, $companyAddress"
        // The company line joins name, code and address with commas and starts at pageWidth / 2.6.
        canvas.drawText(
            companyAddressData,
            (pageWidth / 2.6).toFloat(),
            YcompanyName.toFloat(),
            Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.SERIF
                this.textSize = 13f
            })
        // The underline length is estimated at 8 units per character, starting 10 units left of
        // the text; a 40-character line gets a 320-unit rule. The font's real text width is not
        // measured.
        canvas.drawLine(
            (pageWidth / 2.6).toFloat() - 10,
            Yline.toFloat(),
            (pageWidth / 2.6).toFloat() - 10 + companyAddressData.length * 8,
            Yline.toFloat(),
            Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
            })
        // The caption under the rule is shifted right to pageWidth / 2.4.
        canvas.drawText(
            "(дані ФОП, код, адреса)",
            (pageWidth / 2.4).toFloat(),
            Ysubtitle.toFloat(),
            Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 11f
            })
        //second line
        canvas.drawText(
            divisionAddress,
            (pageWidth / 2.5).toFloat(),
            Ydivision.toFloat(), Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.SERIF
                this.textSize = 13f
            })
        // The division address gets the same 8-units-per-character underline.
        canvas.drawLine(
            (pageWidth / 2.5).toFloat() - 10,
            YdivisionLine.toFloat(),
            (pageWidth / 2.5).toFloat() - 10 + divisionAddress.length * 8,
            YdivisionLine.toFloat(),
            Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
            })
        canvas.drawText(
            "(адреса підрозділу)",
            (pageWidth / 2.3).toFloat(),
            YdivisionSubtitle.toFloat(),
            Paint().apply {
                this.color = CustomApplication.resources.getColor(R.color.colorDark)
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
                this.textSize = 11f
            })
        return YdivisionSubtitle + verticalAlignment * 5
    }

    companion object {
        /**
         * Wraps text with PdfTable.byWord, using count / 8.5 as the per-line limit (count 100
         * gives 11). Each line is drawn from baseline y downward at 15-unit steps.
         */
        fun drawTextLines(canvas: Canvas, text: String, x: Float, y: Float, count: Int): Int {
            val textLines = PdfTable.byWord(text, (count / 8.5).toInt())
            textLines.forEach {
                // The offset is 15 times the index that indexOf finds for this line.
                val textTop = y + textLines.indexOf(it) * 5 * 3
                canvas.drawText(it, x, textTop, Paint().apply {
                    this.color = CustomApplication.resources.getColor(R.color.colorDark)
                    this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                    this.textSize = 12f
                })
            }
            // Returns how many count-character chunks the text splits into; 80 characters with
            // count 30 gives 3. This count is separate from the byWord lines drawn above.
            return text.chunked(count).size
        }

    }
}
