// Stand-in for QRGen's android QRCode (library not served here): only the members this app calls, drawn by zxing core.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

class QRCode private constructor(private val text: String) {
    private val hints = mutableMapOf<EncodeHintType, Any>()
    private var width = 125
    private var height = 125

    fun withCharset(charset: String) = apply { hints[EncodeHintType.CHARACTER_SET] = charset }

    fun withSize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    /** Black modules on white, one pixel per matrix cell. */
    fun bitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix[i % matrix.width, i / matrix.width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun from(text: String) = QRCode(text)
    }
}
