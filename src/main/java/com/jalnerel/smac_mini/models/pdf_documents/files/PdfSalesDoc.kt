/*
 * Lays out one sales document as a multi-page PDF. The constructor builds the paints and sets the
 * inherited file name and page size. createPage then opens the first page on the inherited
 * document and draws the title, the seller and buyer blocks with signature lines, and the total.
 * It passes the operation list to drawTable, which draws a header and fills a PdfTable until the
 * table refuses a row. At that point it finishes the page, opens the next one and recurses with
 * the rows still unplaced. drawTable finishes every page it opens, so createPage must start with
 * no page open and callers must not finish the page themselves.
 */
package com.jalnerel.smac_mini.models.pdf_documents.files

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.models.pdf_documents.PdfTable

class PdfSalesDoc (var doc: GSDocument, var company: Company) : PdfCreator() {

    lateinit var paintCell: Paint
    lateinit var paintTitle: Paint
    lateinit var paintSum: Paint
    lateinit var paintInfo: Paint
    lateinit var paintTable: Paint

    /**
     * Xsign is the left edge of both signature labels and their underlines, on the right side of
     * the page.
     */
    var Xbasic = 50
    var Xsign = 1000

    /**
     * The vertical layout is a chain of offsets, so moving one block shifts every block below it.
     * YtitleName 60 gives Yname 100, YcompanyName 180, YcompanyCode 210, YcompanyAddress 240,
     * YfirmName 340, YfirmCode 370, YfirmAddress 400, YdocumentSum 500 and YtableTitle 550.
     */
    var YtitleName = 60
    var Yname = YtitleName +40

    var YcompanyName = Yname + 80
    var YcompanyCode = YcompanyName + 30
    var YcompanyAddress = YcompanyCode + 30

    var YfirmName = YcompanyAddress + 100
    var YfirmCode = YfirmName + 30
    var YfirmAddress = YfirmCode + 30

    var YdocumentSum = YfirmAddress + 100

    var YtableTitle = YdocumentSum + 50

    var columnHeight = 50

    var column1Width = 100
    /**
     * Column X positions accumulate from the widths: 50, 150, 550, 700, 850 and 1000. The last
     * column ends at 1150, inside the 1240 page width.
     */
    var Xcolumn1 = Xbasic
    var column1Name = "№"

    var column2Width = 400
    var Xcolumn2 = Xcolumn1 + column1Width
    var column2Name = CustomApplication.resources.getString(R.string.name)

    var column3Width = 150
    var Xcolumn3 = Xcolumn2 + column2Width
    var column3Name = CustomApplication.resources.getString(R.string.quantity)

    var column4Width = 150
    var Xcolumn4 = Xcolumn3 + column3Width
    var column4Name = CustomApplication.resources.getString(R.string.unit)

    var column5Width = 150
    var Xcolumn5 = Xcolumn4 + column4Width
    var column5Name = CustomApplication.resources.getString(R.string.price)

    var column6Width = 150
    var Xcolumn6 = Xcolumn5 + column5Width
    var column6Name = CustomApplication.resources.getString(R.string.sum)


    init {
        paintCell = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 0.5f
            color = CustomApplication.resources.getColor(R.color.colorDark)
        }
        paintTitle = Paint().apply {
            color = CustomApplication.resources.getColor(R.color.colorOnBackground)
            typeface = Typeface.DEFAULT_BOLD
            textSize = 26f
        }
        paintSum = Paint().apply {
            color = CustomApplication.resources.getColor(R.color.colorOnBackground)
            typeface = Typeface.DEFAULT_BOLD
            textSize = 22f
        }
        paintInfo = Paint().apply {
            color = CustomApplication.resources.getColor(R.color.colorOnBackground)
            typeface = Typeface.DEFAULT
            textSize = 22f
        }
        paintTable = Paint().apply {
            color = CustomApplication.resources.getColor(R.color.colorOnBackground)
            typeface = Typeface.DEFAULT
            textSize = 18f
        }

        // The document name and date go into the file name exactly as they are stored.
        this.fileName = "sale_doc_№${doc.name}_date_${doc.date}.pdf"
        this.pageWidth = 1240
        this.pageHeight = 1754
    }

    fun createPage() {
        // Pages are numbered from the count already added to the document, so this first page gets
        // number 1 on a new document.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
        val page = document.startPage(pageInfo)

        var title = CustomApplication.resources.getString(R.string.print_doc_sale) +" "
        page.canvas.drawText(title, Xbasic+300f, YtitleName.toFloat(), paintTitle)
        title = "№ " +doc.name + " від " + doc.date + " р."
        page.canvas.drawText(title, Xbasic+450f, Yname.toFloat(), paintTitle)


        page.canvas.drawText("Продавець:  ${company.fullname}", Xbasic.toFloat(), YcompanyName.toFloat(), paintInfo)
        page.canvas.drawText("Реєстраційни код:  ${company.code}", Xbasic.toFloat(), YcompanyCode.toFloat(), paintInfo)
        // The label's baseline sits 40 below the address line and its underline 20 below it. With
        // YcompanyAddress 240, the label is at 280 and the line at 260, spanning x 1000 to 1170.
        page.canvas.drawText("Підпис продавця", Xsign.toFloat(), YcompanyAddress+40f, paintInfo)
        page.canvas.drawLine(Xsign.toFloat(), YcompanyAddress+20f, Xsign + 170f, YcompanyAddress+20f, paintCell)
        page.canvas.drawText("Адреса продавця:  ${company.address}", Xbasic.toFloat(), YcompanyAddress.toFloat(), paintInfo)


        page.canvas.drawText("Покупець:  ${doc.firm.fullname}", Xbasic.toFloat(), YfirmName.toFloat(), paintInfo)
        page.canvas.drawText("Реєстраційни код:  ${doc.firm.code}", Xbasic.toFloat(), YfirmCode.toFloat(), paintInfo)
        page.canvas.drawText("Підпис покупця", Xsign.toFloat(), YfirmAddress+40f, paintInfo)
        page.canvas.drawLine(Xsign.toFloat(), YfirmAddress+20f, Xsign + 170f, YfirmAddress+20f, paintCell)
        page.canvas.drawText("Адреса покупця:  ${doc.firm.address}", Xbasic.toFloat(), YfirmAddress.toFloat(), paintInfo)

        title = "Загальна вартість:  ${MyVF.toMoneyFormat(doc.sum)} грн"
        page.canvas.drawText(title, Xbasic.toFloat(), YdocumentSum.toFloat(), paintSum)

        // The first page's table may use the height left below YtableTitle minus a 50 margin: 1754
        // − 50 − 550 = 1154.
        drawTable(document, page, 1, Xbasic, YtableTitle, pageHeight - 50 - YtableTitle,
            arrayOf(column1Width, column2Width, column3Width, column4Width, column5Width, column6Width), doc.operationlist, "")
    }

    /**
     * Each header cell is columnHeight (50) tall, and its text baseline sits 30 below the cell's
     * top edge.
     */
    fun drawTableHeader(canvas: Canvas, y: Float){
        canvas.drawRect(Xcolumn1.toFloat(), y, Xcolumn2.toFloat(), y + columnHeight, paintCell)
        canvas.drawText(column1Name, Xcolumn1 + 10f, 30f + y, paintTable)

        canvas.drawRect(Xcolumn2.toFloat(), y, Xcolumn3.toFloat(), y + columnHeight, paintCell)
        canvas.drawText(column2Name, Xcolumn2 + 10f, 30f + y, paintTable)

        canvas.drawRect(Xcolumn3.toFloat(), y, Xcolumn4.toFloat(), y + columnHeight, paintCell)
        canvas.drawText(column3Name, Xcolumn3 + 10f, 30f + y, paintTable)

        canvas.drawRect(Xcolumn4.toFloat(), y, Xcolumn5.toFloat(), y + columnHeight, paintCell)
        canvas.drawText(column4Name, Xcolumn4 + 10f, 30f + y, paintTable)

        canvas.drawRect(Xcolumn5.toFloat(), y, Xcolumn6.toFloat(), y + columnHeight, paintCell)
        canvas.drawText(column5Name, Xcolumn5 + 10f, 30f + y, paintTable)

        canvas.drawRect(Xcolumn6.toFloat(), y, Xcolumn6.toFloat() + column6Width, y + columnHeight, paintCell)
        canvas.drawText(column6Name, Xcolumn6 + 10f, 30f + y, paintTable)
    }

    fun drawTable(document: PdfDocument, page: PdfDocument.Page, pageNumber: Int,
                       X: Int, Y: Int, maxTableHeight: Int,
                       array: Array<Int>, data: ArrayList<GSOperation>, sign: String) {

        // rowList is a separate list, so placed rows can be removed from it while the loop still
        // walks data.
        var rowList = ArrayList(data)

        var canvas = page.canvas
        drawTableHeader(canvas, Y.toFloat())

        // Body rows start directly under the header, one columnHeight below Y.
        val table = PdfTable(X, Y + columnHeight, paintCell, paintTable, maxTableHeight, pageHeight)
        table.pageNumber = pageNumber
        table.setColumnXYList(array)
        table.sign = ""

        for (row in data) {
            // addRowList returning true means the row fit on this page. Removal is matched by
            // number, so every remaining row with that number is dropped at once.
            if(table.addRowList(row.toStringArray())){
                rowList.removeIf {item -> item.number == row.number}
                continue
            } else {
                // Page is full: finish it and continue the remaining rows on a new page
                canvas = page.canvas
                table.onDraw(canvas)
                document.finishPage(page)
                val nextPageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
                val nextPage = document.startPage(nextPageInfo)
                // Continuation pages have no title or party blocks, so the header starts at
                // YcompanyName (180). The height allowed is 1754 − 180 = 1574, with no bottom
                // margin subtracted.
                drawTable(document, nextPage, pageNumber +1, Xbasic, YcompanyName, pageHeight - YcompanyName,
                    array, rowList, sign)
                // Returning here stops this call from finishing the page a second time and from
                // drawing rows that the recursive call now owns.
                return
            }
        }

        // This point is reached only when every row fit, so this page is the last one.
        canvas = page.canvas
        table.onDraw(canvas)
        document.finishPage(page)
    }

}
