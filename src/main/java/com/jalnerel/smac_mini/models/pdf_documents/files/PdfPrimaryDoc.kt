/*
 * Builds a paginated PDF that lists stock rows for one company and date. createPage starts the
 * first page, draws the title, date, company details, a signature line and the formatted total,
 * then hands the page to drawTable. drawTable draws the column header and fills a PdfTable until
 * it reports that it is full. It then finishes that page and continues on a new page with the rows
 * not yet placed. drawTable finishes every page it draws, including the one createPage started,
 * and all drawing uses the document and paints inherited from PdfCreator.
 */
package com.jalnerel.smac_mini.models.pdf_documents.files

import android.graphics.Canvas
import android.graphics.pdf.PdfDocument

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.pdf_documents.PdfCreator
import com.jalnerel.smac_mini.models.pdf_documents.PdfTable

/**
 * sum is printed as the document total exactly as given; it is not computed from list.
 */
class PdfPrimaryDoc(var list:ArrayList<PrimaryData.Stock>, var company:Company, var date:MyDateTime, var sum:Float) : PdfCreator(){
    var Xbasic = 50
    var Xsign = 1000
    /**
     * Vertical positions chain from Xbasic: title 60, date 100, company name 180, code 210,
     * address 240, total 340, table header 390.
     */
    var YtitleName = Xbasic + 10
    var Yname = YtitleName + 40
    var YcompanyName = Yname + 80
    var YcompanyCode = YcompanyName + 30
    var YcompanyAddress = YcompanyCode + 30
    var YdocumentSum = YcompanyAddress + 100
    var YtableTitle = YdocumentSum + 50

    var columnHeight = 50
    var column1Width = 100
    /**
     * Column left edges add up the widths: 50, 150, 550, 700, 850, 1000, so the last column ends
     * at 1150, inside the 1240 page width.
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
        fileName = "primary_doc_date_$date"+".pdf"
        pageWidth = 1240
        pageHeight = 1754
    }

    fun createPage(){
        // Page numbers are 1-based and come from the count of pages already added to the document.
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size+1).create()
        val page = document.startPage(pageInfo)
        page.canvas.drawText(CustomApplication.resources.getString(R.string.print_doc_primary_data)+" ", Xbasic.toFloat()+300, YtitleName.toFloat(), paintTitle)
        page.canvas.drawText("від $date р.", Xbasic.toFloat()+450, Yname.toFloat(), paintTitle)
        page.canvas.drawText("Підприємство:  ${company.fullname}", Xbasic.toFloat(), YcompanyName.toFloat(), paintInfo)
        page.canvas.drawText("Реєстраційний код:  ${company.code}", Xbasic.toFloat(), YcompanyCode.toFloat(), paintInfo)
        // The label sits at y 280, just below the signature line drawn at y 260 from x 1000 to
        // 1170.
        page.canvas.drawText("Підпис керівника", Xsign.toFloat(), YcompanyAddress.toFloat()+40, paintInfo)
        page.canvas.drawLine(Xsign.toFloat(), YcompanyAddress.toFloat()+20f, Xsign.toFloat()+170f, YcompanyAddress.toFloat()+20f, paintCell)
        page.canvas.drawText("Адреса підприємства:  ${company.address}", Xbasic.toFloat(), YcompanyAddress.toFloat(), paintInfo)
        page.canvas.drawText("Загальна вартість:  ${MyVF.toMoneyFormat(sum)} грн", Xbasic.toFloat(), YdocumentSum.toFloat(), paintSum)
        // The table may use the space from 390 down to 50 px above the bottom edge: 1754 - 50 -
        // 390 = 1314 px.
        drawTable(document, page,1,Xbasic,YtableTitle, pageHeight-50-YtableTitle, arrayOf(column1Width, column2Width, column3Width, column4Width, column5Width, column6Width), list,"")
    }

    /**
     * Each label is inset 10 px, with its baseline 30 px below top. The sixth cell's right edge
     * comes from column6Width because there is no seventh x position.
     */
    fun drawTableHeader(canvas: Canvas, top:Float){
        canvas.drawRect(Xcolumn1.toFloat(), top, Xcolumn2.toFloat(), top+columnHeight, paintCell)
        canvas.drawText(column1Name, Xcolumn1.toFloat()+ 10, top+30, tableTextPaint)
        canvas.drawRect(Xcolumn2.toFloat(), top, Xcolumn3.toFloat(), top+columnHeight, paintCell)
        canvas.drawText(column2Name, Xcolumn2.toFloat()+ 10, top+30, tableTextPaint)
        canvas.drawRect(Xcolumn3.toFloat(), top, Xcolumn4.toFloat(), top+columnHeight, paintCell)
        canvas.drawText(column3Name, Xcolumn3.toFloat()+ 10, top+30, tableTextPaint)
        canvas.drawRect(Xcolumn4.toFloat(), top, Xcolumn5.toFloat(), top+columnHeight, paintCell)
        canvas.drawText(column4Name, Xcolumn4.toFloat()+ 10, top+30, tableTextPaint)
        canvas.drawRect(Xcolumn5.toFloat(), top, Xcolumn6.toFloat(), top+columnHeight, paintCell)
        canvas.drawText(column5Name, Xcolumn5.toFloat()+ 10, top+30, tableTextPaint)
        canvas.drawRect(Xcolumn6.toFloat(), top, Xcolumn6.toFloat()+column6Width, top+columnHeight, paintCell)
        canvas.drawText(column6Name, Xcolumn6.toFloat()+ 10, top+30, tableTextPaint)
    }

    fun drawTable(document: PdfDocument, page: PdfDocument.Page, pageNumber:Int, x:Int, y:Int, maxTableHeight:Int, array: Array<Int>, data:ArrayList<PrimaryData.Stock>, sign:String){
        val canvas = page.canvas
        drawTableHeader(canvas, y.toFloat())
        // Data rows start one header height below y.
        val myTable = PdfTable(x, y+columnHeight, paintCell, tableTextPaint, maxTableHeight, pageHeight)
        myTable.pageNumber = pageNumber
        myTable.setColumnXYList(array)
        myTable.sign = ""
        // listStocks holds the rows not yet placed, so the loop can walk data unchanged while the
        // remainder shrinks.
        val listStocks = ArrayList(data)
        for (item in data){
            // A false result means the row did not fit in maxTableHeight. That row stays in
            // listStocks, so it becomes the first row on the next page.
            if(!myTable.addRowList(item.toStringArray())){
                // Table is full: finish this page and continue with the remaining rows on a new one
                val canvas = page.canvas
                myTable.onDraw(canvas)
                document.finishPage(page)
                val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, document.pages.size+1).create()
                val page = document.startPage(pageInfo)
                // Continuation pages have no title block, so the header starts at 180 and the
                // table may use 1754 - 180 = 1574 px. The return ends the loop because the
                // recursive call handles every remaining row.
                drawTable(document, page, pageNumber + 1, Xbasic, YcompanyName, pageHeight-YcompanyName,  array, listStocks, sign)
                return
            } else {
                // Drops the placed row from the remainder, matched by its number.
                listStocks.removeIf { it.number == item.number }
            }
        }
        val pageCanvas = page.canvas
        // Every row fit on this page. With empty data, the page shows only the header.
        myTable.onDraw(pageCanvas)
        document.finishPage(page)
    }

}
