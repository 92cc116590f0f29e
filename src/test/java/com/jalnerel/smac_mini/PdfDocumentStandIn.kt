package com.jalnerel.smac_mini

import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the device's PDF engine (Skia's PDF backend behind android.graphics.pdf.PdfDocument), which
 * neither of Robolectric's graphics modes has: PdfDocument's own Java code runs, its native half here keeps the
 * finished pages' sizes and writes them as a plain PDF file (blank pages of those sizes). Registered for every test
 * in robolectric.properties.
 */
@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private val pages = ArrayList<Pair<Int, Int>>()

    @Implementation
    fun nativeCreateDocument(): Long = 1L

    @Implementation
    fun nativeFinishPage(document: Long) { pages += started.get() }

    @Implementation
    fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        val objects = ArrayList<String>()
        objects += "<< /Type /Catalog /Pages 2 0 R >>"
        objects += "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${it + 3} 0 R" }}] /Count ${pages.size} >>"
        pages.forEach { (w, h) -> objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] >>" }
        val text = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> text.length.also { text.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = text.length
        text.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { text.append("%010d 00000 n \n".format(it)) }
        text.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(text.toString().toByteArray(Charsets.US_ASCII))
    }

    @Implementation
    fun nativeClose(document: Long) {}

    companion object {
        private val started = ThreadLocal<Pair<Int, Int>>()
        private val canvas = ThreadLocal<android.graphics.Canvas>() // held while its page is drawn

        @JvmStatic
        @Implementation
        fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            started.set(width to height)
            // The page's canvas needs a native canvas the graphics shadows know: a plain one's
            canvas.set(android.graphics.Canvas())
            return ReflectionHelpers.callInstanceMethod<Long>(canvas.get(), "getNativeCanvasWrapper")
        }
    }
}
