/*
 * Renders a write-off document into the PDF held by PdfCreator. createPage starts the first page,
 * draws the title, company details, signature line and total, then hands the operation list to
 * drawTable. drawTable prints a header row and fills a PdfTable row by row. When a row no longer
 * fits, it draws and finishes the page, opens the next one and recurses with the rows still left.
 * drawTable finishes every page it opens, including the first one started by createPage.
 */
package com.jalnerel.smac_mini.models.pdf_documents.files

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.models.pdf_documents.PdfTable

class PdfWriteOffDoc(
    var doc: IDDocument,
    var company: Company
) : PdfCreator() {
    var Xbasic = 50
    var Xsign = 1000
    var YtitleName = Xbasic + 10
    var Yname = YtitleName + 40
    var YcompanyName = Yname + 80
    var YcompanyCode = YcompanyName + 30
    var YcompanyAddress = YcompanyCode + 30
    var YdvisionName = YcompanyAddress + 30
    var YdocumentSum = YdvisionName + 100
    var YtableTitle = YdocumentSum + 50

    var columnHeight = 50
    var column1Width = 100
    /**
     * Columns sit side by side from x 50, starting at 50, 150, 750 and 900, with the last ending
     * at 1050 inside the 1240-wide page.
     */
    var Xcolumn1 = Xbasic
    var column1Name = "№"

    var column2Width = 600
    var Xcolumn2 = Xcolumn1 + column1Width
    var column2Name = CustomApplication.resources.getString(R.string.name)

    var column3Width = 150
    var Xcolumn3 = Xcolumn2 + column2Width
    var column3Name = CustomApplication.resources.getString(R.string.quantity)

    var column4Width = 150
    var Xcolumn4 = Xcolumn3 + column3Width
    var column4Name = CustomApplication.resources.getString(R.string.unit)
    init {
        fileName = "writeoff_doc_№${doc.name}_date_${doc.date}.pdf"
        pageWidth = 1240
        pageHeight = 1754
    }

    fun createPage() {
        // стартуємо сторінку
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
        val page: PdfDocument.PageInfo = pageInfo
        val startedPage = document.startPage(page)
        var canvas = startedPage.canvas

        //title name
        var name = CustomApplication.resources.getString(R.string.print_doc_writeoff) + " "
        canvas.drawText(name, Xbasic + 300f, YtitleName.toFloat(), paintTitle)
        //title name
        canvas = startedPage.canvas
        name = "№ ${doc.name} від ${doc.date} р."
        canvas.drawText(name, Xbasic + 300f, Yname.toFloat(), paintTitle)
        // підприємство
        canvas = startedPage.canvas
        name = "Підприємство:  ${company.fullname}"
        canvas.drawText(name, Xbasic.toFloat(), YcompanyName.toFloat(), paintInfo)
        // реєстраційний код
        canvas = startedPage.canvas
        name = "Реєстраційний код:  ${company.code}"
        canvas.drawText(name, Xbasic.toFloat(), YcompanyCode.toFloat(), paintInfo)
        // підпис керiвника
        canvas = startedPage.canvas
        name = "Підпис керівника"
        // The signature label and its line sit on the right at x 1000, between the address row (y
        // 240) and the division row (y 270). The line is at y 260 and spans 170 units, with the
        // label below it at 280.
        canvas.drawText(name, Xsign.toFloat(), YcompanyAddress + 40f, paintInfo)
        // підпис керiвника риска
        canvas = startedPage.canvas
        canvas.drawLine(Xsign.toFloat(), YcompanyAddress + 20f, Xsign + 170f, YcompanyAddress + 20f, paintCell)
        //company Address
        canvas = startedPage.canvas
        name = "Адреса підприємства:  ${company.address}"
        canvas.drawText(name, Xbasic.toFloat(), YcompanyAddress.toFloat(), paintInfo)
        // Відділення
        canvas = startedPage.canvas
        name = "Підрозділ:  ${doc.warehouse.name}"
        canvas.drawText(name, Xbasic.toFloat(), YdvisionName.toFloat(), paintInfo)
        //sum
        canvas = startedPage.canvas
        name = "Загальна вартість:  ${MyVF.toMoneyFormat(doc.sum)} грн"
        canvas.drawText(name, Xbasic.toFloat(), YdocumentSum.toFloat(), paintSum)

        // заголовок таблици
        drawTable(
            document = document,
            page = startedPage,
            pageNumber = 1,
            x = Xbasic,
            y = (YtableTitle),
            maxTableHeight = (pageHeight - 50 - YtableTitle),
            array = arrayOf(column1Width, column2Width, column3Width, column4Width),
            data = doc.oplist,
            sign = ""
        )

    }

    /**
     * Draws four bordered header cells, each columnHeight tall from y, with each label inset 10 to
     * the right and 30 down. The last cell's right edge is Xcolumn4 + column4Width, since there is
     * no fifth column start.
     */
    fun drawTableHeader(canvas: Canvas, y: Float) {

        canvas.drawRect(
            Xcolumn1.toFloat(),
            y,
            Xcolumn2.toFloat(),
            y + columnHeight,
            paintCell
        )
        canvas.drawText(column1Name, Xcolumn1.toFloat() + 10, y + 30, tableTextPaint)

        canvas.drawRect(
            Xcolumn2.toFloat(),
            y,
            Xcolumn3.toFloat(),
            y + columnHeight,
            paintCell
        )
        canvas.drawText(column2Name, Xcolumn2 + 10f, y + 30, tableTextPaint)

        canvas.drawRect(
            Xcolumn3.toFloat(),
            y,
            Xcolumn4.toFloat(),
            y + columnHeight,
            paintCell
        )
        canvas.drawText(column3Name, Xcolumn3 + 10f, y + 30, tableTextPaint)

        canvas.drawRect(
            Xcolumn4.toFloat(),
            y,
            (Xcolumn4 + column4Width).toFloat(),
            y + columnHeight,
            paintCell
        )
        canvas.drawText(column4Name, Xcolumn4 + 10f, y + 30, tableTextPaint)
    }

    /**
     * Fills one page and recurses once for each overflow. From createPage the first call gets 1284
     * units of height (1754 - 50 - 420). Continuation pages put the header at y 180 and get 1574
     * units.
     */
    fun drawTable(
        document: PdfDocument,
        page: PdfDocument.Page,
        pageNumber: Int,
        x: Int,
        y: Int,
        maxTableHeight: Int,
        array: Array<Int>,
        data: ArrayList<IDOperation>,
        sign: String
    ) {
        var canvas = page.canvas
        drawTableHeader(canvas, y.toFloat())
        // Rows start one header height below y, so they do not overwrite the header.
        var table = PdfTable(x, y + columnHeight, paintCell, tableTextPaint, maxTableHeight, pageHeight)
        table.pageNumber = pageNumber
        table.setColumnXYList(array)
        table.sign = ""

        // The copy holds the rows not yet placed and is what the next page receives. Removing from
        // data itself inside its forEach would break the iteration.
        val list = ArrayList(data)
        data.forEach { row ->

            if (!table.addRowList(row.toStringArray())) {

                // addRowList returned false because the row does not fit. The page is drawn and
                // finished before a new one starts, since PdfDocument allows only one open page at
                // a time.
                canvas = page.canvas
                table.onDraw(canvas)
                document.finishPage(page)
                val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
                val page: PdfDocument.PageInfo = pageInfo
                val startedPage = document.startPage(page)

                drawTable(
                    document = document,
                    page = startedPage,
                    pageNumber = pageNumber + 1,
                    x = Xbasic,
                    y = (YcompanyName),
                    maxTableHeight = (pageHeight - YcompanyName),
                    array = array,
                    data = list,
                    sign = sign
                )
                // Once the recursive call has placed the remaining rows, this level stops, so
                // nothing more is drawn onto the finished page.
                return
            }
            // A row leaves the copy by its number once it has been added, so the copy passed on
            // starts with the row that did not fit.
            list.removeIf { it.number == row.number }
        }

        // Reached only when every remaining row fit, so it draws the last table and closes the
        // page.
        canvas = page.canvas
        table.onDraw(canvas)
        document.finishPage(page)
    }
}
