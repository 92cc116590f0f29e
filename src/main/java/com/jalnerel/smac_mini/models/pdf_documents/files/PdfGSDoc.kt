/*
 * Lays out a GSDocument as a PDF using the page size, paints and document inherited from
 * PdfCreator. init sets the output file name and page size, and createPage starts a page and draws
 * the title, number line, seller and buyer blocks with signature lines, and the total sum. It then
 * passes the operation list to drawTable. drawTable draws a header through drawTableHeader and
 * fills a PdfTable row by row; when a row does not fit, it draws and finishes the current page and
 * recurses onto a new page with the rows still left. Every page that is started is finished before
 * createPage returns.
 */
package com.jalnerel.smac_mini.models.pdf_documents.files

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.models.pdf_documents.PdfTable

/**
 * fileNamePrefix is used only to build fileName; titleStringId is a string resource id that is
 * resolved each time createPage draws.
 */
class PdfGSDoc(fileNamePrefix: String,
               private val titleStringId: Int,
                private val seller: String,
                private val sellerCode: String,
                private val sellerAddress: String,
                private val buyer: String,
                private val buyerCode: String,
                private val buyerAddress: String,
                private val doc: GSDocument
): PdfCreator() {

    /**
     * xBasic is the left margin for all text and the table; xSign is where the signature captions
     * and lines begin.
     */
    private var xBasic: Int = 50
    private var xSign: Int = 1000

    private var yTitleName: Int = 60
    private var yName: Int = yTitleName + 40

    /**
     * Seller rows land at 180, 210 and 240; yCompanyName is also reused as the table top on
     * continuation pages.
     */
    private var yCompanyName: Int = yName + 80
    private var yCompanyCode: Int = yCompanyName + 30
    private var yCompanyAddress: Int = yCompanyCode + 30

    /**
     * Buyer rows land at 340, 370 and 400.
     */
    private var yFirmName: Int = yCompanyAddress + 100
    private var yFirmCode: Int = yFirmName + 30
    private var yFirmAddress: Int = yFirmCode + 30

    /**
     * The sum sits at 500 and the table header at 550.
     */
    private var yDocumentSum: Int = yFirmAddress + 100
    private var yTableTitle: Int = yDocumentSum + 50

    /**
     * Height of the header row; the first data row starts this far below the header top.
     */
    private var columnHeight: Int = 50

    /**
     * Widths add up to 1100, so a table starting at x 50 ends at 1150 within the 1240-wide page.
     */
    private var column1Width = 100
    private var xColumn1 = xBasic
    private var column1Name = "№"
    private var column2Width = 400
    private var xColumn2 = xColumn1 + column1Width
    /**
     * Header labels are read from resources when the object is built, in the locale active at that
     * moment.
     */
    private var column2Name = CustomApplication.resources.getString(R.string.name)
    private var column3Width = 150
    private var xColumn3 = xColumn2 + column2Width
    private var column3Name = CustomApplication.resources.getString(R.string.quantity)
    private var column4Width = 150
    private var xColumn4 = xColumn3 + column3Width
    private var column4Name = CustomApplication.resources.getString(R.string.unit)
    private var column5Width = 150
    private var xColumn5 = xColumn4 + column4Width
    private var column5Name = CustomApplication.resources.getString(R.string.price)
    private var column6Width = 150
    private var xColumn6 = xColumn5 + column5Width
    private var column6Name = CustomApplication.resources.getString(R.string.sum)


    init {
        // For example, prefix "a" and doc.name "7" give "a_doc_№7_date_" followed by doc.date and
        // ".pdf".
        fileName = fileNamePrefix +
                "_doc_№" + doc.name +
                "_date_" + doc.date + ".pdf"
        pageWidth = 1240
        pageHeight = 1754
    }

    fun createPage() {
        // The page number is the count of pages already in the document plus one, so each new page
        // follows the existing ones.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
        val page = document.startPage(pageInfo)

        // Text title
        page.canvas.drawText(
            CustomApplication.resources.getString(titleStringId) + " ",
            xBasic + 300.0F,
            yTitleName.toFloat(),
            paintTitle
        )
        // Text № document
        page.canvas.drawText(
            "№ ${doc.name} від ${doc.date} р.",
            xBasic + 450.0F,
            yName.toFloat(),
            paintTitle
        )

        // seller info

        page.canvas.drawText(""+
            "Продавець: $seller",
            xBasic.toFloat(),
            yCompanyName.toFloat(),
            paintInfo
        )
        page.canvas.drawText(
            "Реєстраційний код: $sellerCode",
            xBasic.toFloat(),
            yCompanyCode.toFloat(),
            paintInfo
        )
        // The signature line is drawn 20 below the address baseline, at 260, with the caption
        // under it at 280, spanning x 1000 to 1170.
        page.canvas.drawText(
            "Підпис продавця",
            xSign.toFloat(),
            yCompanyAddress + 40.0F,
            paintInfo
        )
        page.canvas.drawLine(
            xSign.toFloat(),
            yCompanyAddress + 20f,
            xSign + 170f,
            yCompanyAddress + 20f,
            paintCell
        )
        page.canvas.drawText(
            "Адреса продавця: $sellerAddress",
            xBasic.toFloat(),
            yCompanyAddress.toFloat(),
            paintInfo
        )

        // buyer info

        page.canvas.drawText(
            "Покупець: $buyer",
            xBasic.toFloat(),
            yFirmName.toFloat(),
            paintInfo
        )
        page.canvas.drawText(
            "Реєстраційний код: $buyerCode",
            xBasic.toFloat(),
            yFirmCode.toFloat(),
            paintInfo
        )
        // Same layout as the seller's signature: line at 420, caption at 440.
        page.canvas.drawText(
            "Підпис покупця",
            xSign.toFloat(),
            yFirmAddress + 40f,
            paintInfo
        )
        page.canvas.drawLine(
            xSign.toFloat(),
            yFirmAddress + 20f,
            xSign + 170f,
            yFirmAddress + 20f,
            paintCell
        )
        page.canvas.drawText(
            "Адреса покупця: $buyerAddress",
            xBasic.toFloat(),
            yFirmAddress.toFloat(),
            paintInfo
        )

        // sum info
        page.canvas.drawText(
            "Загальна вартість: ${MyVF.toMoneyFormat(doc.sum)} грн",
            xBasic.toFloat(),
            yDocumentSum.toFloat(),
            paintSum
        )

        // The first page gives the table 1754 - 50 - 550 = 1154 units of height.
        drawTable(document, page, 1, xBasic, yTableTitle, pageHeight - 50 - yTableTitle, arrayOf(
            column1Width,column2Width,column3Width,column4Width,column5Width,column6Width
        ), doc.operationlist, "")
    }


    /**
     * Recurses once per page break, so every page drawn adds one call to the stack.
     */
    private fun drawTable(
        document: PdfDocument, page: PdfDocument.Page, pageNumber: Int,
        xStart: Int, yStart: Int, maxTableHeight: Int, array: Array<Int>,
        data: ArrayList<GSOperation>, sign: String
    ) {
        val canvas = page.canvas

        // The header is redrawn at yStart on every page, including continuation pages.
        drawTableHeader(canvas, yStart.toFloat())

        val table = PdfTable(xStart, yStart + columnHeight, paintCell, tableTextPaint, maxTableHeight, pageHeight)
        table.pageNumber = pageNumber
        table.setColumnXYList(array)
        table.sign = ""

        // dataNew starts as a copy of all rows, and each row that fits is removed by number. If
        // operations share a number, all of them leave dataNew once the first one fits.
        val dataNew = ArrayList<GSOperation>(data)
        for(op in data) {
            // When addRowList returns false, the row that did not fit stays in dataNew and is
            // tried first on the next page.
            if (table.addRowList(op.toStringArray())) {
                dataNew.removeIf {
                    it.number == op.number
                }
            } else {
                val canvasNew = page.canvas
                table.onDraw(canvasNew)
                document.finishPage(page)
                val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size + 1).create()
                val newPage = document.startPage(pageInfo)
                // Continuation pages put the header at 180 and give the table 1754 - 180 = 1574
                // units, with no bottom margin subtracted.
                drawTable(document, newPage, pageNumber + 1, xBasic, yCompanyName, pageHeight - yCompanyName,
                    array, dataNew, sign)
                // Stops the loop over the old list; the recursive call draws and finishes its own
                // page.
                return
            }
        }
        // Reached when every row fits. An empty list still produces a page with only the header.
        val canvasNew = page.canvas
        table.onDraw(canvasNew)
        document.finishPage(page)
    }


    /**
     * Each header cell spans from its column's x to the next column's x.
     */
    private fun drawTableHeader(
        canvas: Canvas,
        yStart: Float
    ) {
        // Text sits 10 in from the cell's left edge, with its baseline 30 into the 50-high cell.
        val paddingText = 10F

        canvas.drawRect(
            xColumn1.toFloat(),
            yStart,
            xColumn2.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column1Name, xColumn1 + paddingText, yStart + 30f, tableTextPaint
        )


        canvas.drawRect(
            xColumn2.toFloat(),
            yStart,
            xColumn3.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column2Name, xColumn2 + paddingText, yStart + 30f, tableTextPaint
        )

        canvas.drawRect(
            xColumn3.toFloat(),
            yStart,
            xColumn4.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column3Name, xColumn3 + paddingText, yStart + 30f, tableTextPaint
        )

        canvas.drawRect(
            xColumn4.toFloat(),
            yStart,
            xColumn5.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column4Name, xColumn4 + paddingText, yStart + 30f, tableTextPaint
        )

        canvas.drawRect(
            xColumn5.toFloat(),
            yStart,
            xColumn6.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column5Name, xColumn5 + paddingText, yStart + 30f, tableTextPaint
        )

        // There is no column after the sixth, so its right edge comes from the width: 1000 + 150 =
        // 1150.
        canvas.drawRect(
            xColumn6.toFloat(),
            yStart,
            xColumn6 + column6Width.toFloat(),
            yStart + columnHeight,
            paintCell
        )
        canvas.drawText(
            column6Name, xColumn6 + paddingText, yStart + 30f, tableTextPaint
        )
    }
}
