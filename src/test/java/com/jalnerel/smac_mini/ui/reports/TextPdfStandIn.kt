package com.jalnerel.smac_mini.ui.reports

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Stand-in for the device's PDF writer (Robolectric has none behind [PdfDocument]): each page is drawn on a bitmap
 * canvas of its size, and the texts drawn on it (kept by the legacy graphics canvas) are written as that page's
 * lines of a plain PDF, in the order drawn (UTF-8 in the strings), so a test can read what the page shows.
 * Tests name it in `@Config(shadows = [...])` under `@GraphicsMode(LEGACY)`.
 */
@Implements(PdfDocument::class)
class TextPdfStandIn {
    private val pages = ArrayList<PdfDocument.PageInfo>()
    private val lines = ArrayList<List<String>>()
    private var current: PdfDocument.Page? = null

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(current == null) { "current page not finished!" }
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas), ClassParameter.from(PdfDocument.PageInfo::class.java, info))
            .also { current = it }
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        require(page === current) { "invalid page" }
        val drawn = Shadow.extract<ShadowLegacyCanvas>(page.canvas)
        lines += (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it).text }
        pages += page.info
        current = null
    }

    @Implementation
    protected fun getPages(): List<PdfDocument.PageInfo> = pages.toList()

    @Implementation
    protected fun writeTo(out: OutputStream) {
        val objects = arrayListOf("<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 2 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, info ->
            val text = lines[i].joinToString("", "BT 20 ${info.pageHeight - 20} Td 12 TL\n", "ET") {
                "(${it.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj T*\n"
            }
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${info.pageWidth} ${info.pageHeight}] /Contents ${4 + 2 * i} 0 R >>"
            objects += "<< /Length ${text.toByteArray().size} >>\nstream\n$text\nendstream"
        }
        val pdf = ByteArrayOutputStream()
        pdf.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { i, body -> pdf.size().also { pdf.write("${i + 1} 0 obj\n$body\nendobj\n".toByteArray()) } }
        val xref = pdf.size()
        pdf.write(("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        out.write(pdf.toByteArray())
    }

    @Implementation
    protected fun close() { current = null }
}
