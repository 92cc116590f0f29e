/*
 * Holds one PdfDocument with shared paints and page size, writes it into the app's private files
 * directory under the current file name, and hands that file to other apps through a FileProvider
 * URI to share or view. Pages must be finished on document before save writes and closes it.
 * openToShare, openToRead and delete then find the file by that same name. The paints read colors
 * through CustomApplication.getInstance(), so the application instance must exist before
 * construction.
 */
package com.jalnerel.smac_mini.models.pdf_documents

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.TextPaint
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import java.io.File

open class PdfCreator {
    private var filename = "test.pdf"
    var fileName: String
        get() = filename
        /**
         * The setter gets its own JVM name because the default one would clash with the explicit
         * setFileName(String) below.
         */
        @JvmName("fileNameValue") set(value) { filename = value }
    internal var document = PdfDocument()
    /**
     * Width exceeds height, so a page built from these sizes is landscape.
     */
    var pageWidth = 1754
    var pageHeight = 1240

    val paintCell = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.5f
        color = ContextCompat.getColor(CustomApplication.getInstance(), R.color.colorDark)
    }

    val paintTitle = Paint().apply {
        color = ContextCompat.getColor(CustomApplication.getInstance(), R.color.colorOnBackground)
        typeface = Typeface.DEFAULT_BOLD
        textSize = 26f
    }

    val paintSum = Paint().apply {
        color = ContextCompat.getColor(CustomApplication.getInstance(), R.color.colorOnBackground)
        typeface = Typeface.DEFAULT_BOLD
        textSize = 22f
    }

    val paintInfo = Paint().apply {
        color = ContextCompat.getColor(CustomApplication.getInstance(), R.color.colorOnBackground)
        typeface = Typeface.DEFAULT
        textSize = 22f
    }

    val tableTextPaint = TextPaint().apply {
        color = ContextCompat.getColor(CustomApplication.getInstance(), R.color.colorOnBackground)
        typeface = Typeface.DEFAULT
        textSize = 18f
    }

    fun setFileName(name: String) {
        filename = name
    }

    fun save(context: Context) {
        val fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)

        document.writeTo(fileOutputStream)

        // Closing the document means save works once per document; writing again needs a new
        // PdfDocument.
        document.close()
        fileOutputStream.close()
    }

    fun delete(context: Context) {
        context.deleteFile(filename)
    }

    fun openToShare(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_STREAM, getUrl(context))

        intent.type = "application/pdf"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context.startActivity(
            Intent.createChooser(
                intent,
                CustomApplication.resources.getString(R.string.company_stocks_report)
            )
        )
    }

    fun openToRead(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(getUrl(context), "application/pdf")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context.startActivity(Intent.createChooser(intent, CustomApplication.resources.getString(R.string.print_file_title)))
    }

    private fun getUrl(context: Context): Uri? {
        // This is the same directory openFileOutput writes to, so it finds the file that save
        // produced.
        val file = File(context.filesDir, filename)

        return try {
            // The authority must match a FileProvider declared with it. On any failure the error
            // is logged, a toast is shown and null goes into the caller's intent.
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } catch (e: Exception) {
            Log.e("dbg", e.stackTraceToString())
            Toast.makeText(context, CustomApplication.resources.getString(R.string.error_file_not_found), Toast.LENGTH_LONG).show()
            null
        }
    }
}
