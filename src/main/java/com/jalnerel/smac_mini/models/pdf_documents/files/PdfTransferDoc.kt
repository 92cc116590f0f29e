/*
 * Renders a warehouse transfer document as a PDF. createPage starts the first page and draws the
 * title, company details, source and destination warehouses, total sum and a signature line, then
 * passes the operation list to drawTable. drawTable draws the column header and fills a PdfTable
 * row by row. When a row no longer fits, it finishes the page and recurses onto a new page with
 * the rows not yet placed. Every position comes from the layout fields, which build on one
 * another.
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

class PdfTransferDoc(
    var doc: IDDocument,
    var company: Company,
) : PdfCreator() {
    /**
     * The signature block starts at 1000 on a 1240-wide page, and its rule ends at 1170.
     */
    var Xbasic = 50
    var Xsign = 1000

    /**
     * Each Y is an offset from the one above, so moving one line shifts every line below it. With
     * these values YcompanyName is 180, YcompanyAddress is 240, YdocumentSum is 400 and
     * YtableTitle is 450.
     */
    var YtitleName = 60
    var Yname = YtitleName + 40

    var YcompanyName = Yname + 80

    var YcompanyCode = YcompanyName + 30
    var YcompanyAddress = YcompanyCode + 30
    var YdvisionName = YcompanyAddress + 30
    var YnewDvisionName = YdvisionName + 30
    var YdocumentSum = YnewDvisionName + 100
    var YtableTitle = YdocumentSum + 50

    var columnHeight = 50
    var column1Width = 100
    /**
     * Column X positions are cumulative (50, 150, 750 and 900), so the table's right edge is 1050.
     */
    var Xcolumn1 = 0 + Xbasic
    var column1Name = "№"
    var column2Width = 600
    var Xcolumn2 = Xcolumn1 + column1Width
    var column2Name = CustomApplication.resources.getString(R.string.name).toString()
    var column3Width = 150
    var Xcolumn3 = Xcolumn2 + column2Width
    var column3Name = CustomApplication.resources.getString(R.string.quantity).toString()
    var column4Width = 150
    var Xcolumn4 = Xcolumn3 + column3Width
    var column4Name = CustomApplication.resources.getString(R.string.unit).toString()


    /**
     * This runs after the field initializers, and the file name embeds the document name and date
     * as they stand.
     */
    init {
        fileName = "transfer_doc_№" + doc.name + "_date_" + doc.date + ".pdf"
        pageWidth = 1240
        pageHeight = 1754
    }

    fun createPage() {
        // Page numbers follow the count of pages already in document, so the first page gets 1.
        val pageInfo = PdfDocument.PageInfo.Builder(
            pageWidth,
            pageHeight,
            document.pages.size + 1
        ).create()
        val page = document.startPage(pageInfo)
        page.canvas.drawText(CustomApplication.resources.getString(R.string.print_doc_transfer) + " ", Xbasic + 300f, YtitleName.toFloat(), paintTitle)
        page.canvas.drawText("№ " + doc.name + " від " + doc.date + " р.", Xbasic + 300f, Yname.toFloat(), paintTitle)
        page.canvas.drawText("Підприємство:  " + company.fullname, Xbasic.toFloat(), YcompanyName.toFloat(), paintInfo)
        page.canvas.drawText("Реєстраційний код:  " + company.code, Xbasic.toFloat(), YcompanyCode.toFloat(), paintInfo)

        // The signature rule sits 20 below the address baseline and its label 40 below, at Xsign,
        // sharing that band with the address text.
        page.canvas.drawText("Підпис керівника", Xsign.toFloat(), (YcompanyAddress + 40f), paintInfo)
        page.canvas.drawLine(Xsign.toFloat(), (YcompanyAddress + 20f), (Xsign + 170f), (YcompanyAddress + 20f), paintCell)

        page.canvas.drawText("Адреса підприємства:  " + company.address, Xbasic.toFloat(), YcompanyAddress.toFloat(), paintInfo)
        page.canvas.drawText("Підрозділ з якого переміщено:  " + doc.warehouse.name, Xbasic.toFloat(), YdvisionName.toFloat(), paintInfo)
        // warehouseNew must be set, because the !! throws NullPointerException otherwise.
        page.canvas.drawText("Підрозділ на який переміщено:  " + doc.warehouseNew!!.name, Xbasic.toFloat(), YnewDvisionName.toFloat(), paintInfo)
        page.canvas.drawText("Загальна вартість:  " + MyVF.toMoneyFormat(doc.sum) + " грн", Xbasic.toFloat(), YdocumentSum.toFloat(), paintSum)

        // The table gets the space from YtableTitle down to 50 above the bottom edge: 1754 - 50 -
        // 450 = 1254.
        drawTable(document, page, 1, Xbasic, YtableTitle, pageHeight - 50 - YtableTitle, arrayOf(column1Width, column2Width, column3Width, column4Width), doc.oplist, "")
    }

    /**
     * Draws one 50-high header row of four bordered cells, with each label 10 in from its cell's
     * left edge and 30 below the row top. It is repeated on every page drawTable fills.
     */
    fun drawTableHeader(canvas: Canvas, Y: Float) {
        canvas.drawRect(Xcolumn1.toFloat(), Y, Xcolumn2.toFloat(), Y + columnHeight, paintCell)
        canvas.drawText(column1Name, Xcolumn1 + 10f, Y + 30, tableTextPaint)
        canvas.drawRect(Xcolumn2.toFloat(), Y, Xcolumn3.toFloat(), Y + columnHeight, paintCell)
        canvas.drawText(column2Name, Xcolumn2 + 10f, Y + 30, tableTextPaint)
        canvas.drawRect(Xcolumn3.toFloat(), Y, Xcolumn4.toFloat(), Y + columnHeight, paintCell)
        canvas.drawText(column3Name, Xcolumn3 + 10f, Y + 30, tableTextPaint)
        canvas.drawRect(Xcolumn4.toFloat(), Y, (Xcolumn4 + column4Width).toFloat(), Y + columnHeight, paintCell)
        canvas.drawText(column4Name, Xcolumn4 + 10f, Y + 30, tableTextPaint)
    }

    fun drawTable(
        document: PdfDocument,
        page: PdfDocument.Page,
        pageNumber: Int,
        X: Int,
        Y: Int,
        maxTableHeight: Int,
        array: Array<Int>,
        data: ArrayList<IDOperation>,
        sign: String
    ) {
        drawTableHeader(page.canvas, Y.toFloat())

        // Data rows start directly under the header row.
        val newY = Y + columnHeight
        val table = PdfTable(X, newY, paintCell, tableTextPaint, maxTableHeight, pageHeight)
        table.pageNumber = pageNumber
        table.setColumnXYList(array)
        table.sign = ""

        // remaining holds the rows not yet placed. It is a separate list, so data can be iterated
        // while rows are removed from remaining.
        val remaining = ArrayList(data)
        for (item in data) {
            if (table.addRowList(item.toStringArray())) {
                // Removes every remaining operation whose number matches the one just placed.
                remaining.removeIf { i -> i.number == item.number }
            } else {
                // The page is full: finish it and continue with the remaining rows on a new page
                table.onDraw(page.canvas)
                document.finishPage(page)
                val pageInfo2 = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
                // The continuation page starts its header at YcompanyName (180) with a height of
                // 1754 - 180 = 1574, since it carries no document details. The recursive call
                // finishes all later pages, so this call must return.
                drawTable(document, document.startPage(pageInfo2), pageNumber + 1, Xbasic, YcompanyName, pageHeight - YcompanyName, array, remaining, sign)
                return
            }
        }
        // This is reached only when every row fit, so the last table is drawn and its page closed.
        table.onDraw(page.canvas)
        document.finishPage(page)
    }

}
