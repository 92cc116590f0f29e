/*
 * Holds shared helpers for Gson parsing, snackbars, and bitmap encoding and shrinking.
 */
package com.jalnerel.smac_mini.shared.feature

import android.graphics.Bitmap
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream

/**
 * Uses the same Gson setup as TokenRefreshMapper, so dates must match that pattern.
 */
inline fun <reified T> defaultJsonMapper(json: String): T {
    return GsonBuilder()
        .serializeNulls()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
        .create()
        .fromJson(json, T::class.java)
}

fun showSnackBarOn(view: View, text: String) {
    Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        .show()
}

fun Bitmap.toByteArray(): ByteArray {
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so Android ignores the quality argument of 0.
    compress(Bitmap.CompressFormat.PNG, 0, stream)
    return stream.toByteArray()
}

// Scales the bitmap down by 10% per step until its in-memory size is below targetSize
fun Bitmap.resizeUntilSize(targetSize: Int): Bitmap {
    var bitmap = this

    // Example at 4 bytes per pixel: 1000x1000 is 4,000,000 bytes, and one step gives 900x900,
    // which is 3,240,000 bytes.
    while (sizeInBytes(bitmap) >= targetSize) {
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width*0.9).toInt(),
            (bitmap.height*0.9).toInt(),
            true
        )
    }

    return bitmap
}

fun sizeInBytes(bitmap: Bitmap): Int {
    // Measures the uncompressed pixel buffer, not the PNG size.
    return bitmap.rowBytes * bitmap.height
}
