package com.jalnerel.smac_mini.models

import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import java.io.ByteArrayOutputStream

/**
 * Hands the wrapped detector only the centre box of each camera frame (boxWidth x boxHeight pixels,
 * clipped to the frame), so a code is read only when it is held in the middle of the view.
 */
class BoxDetector(
    private val delegate: Detector<Barcode>,
    private val boxWidth: Int,
    private val boxHeight: Int
) : Detector<Barcode>() {

    override fun detect(frame: Frame): SparseArray<Barcode> {
        val width = frame.metadata.width
        val height = frame.metadata.height
        val left = ((width - boxWidth) / 2).coerceAtLeast(0)
        val top = ((height - boxHeight) / 2).coerceAtLeast(0)
        val right = (left + boxWidth).coerceAtMost(width)
        val bottom = (top + boxHeight).coerceAtMost(height)

        // Camera frames arrive as NV21; the box is cut out as a JPEG and decoded back to a bitmap.
        val yuvImage = YuvImage(frame.grayscaleImageData.array(), ImageFormat.NV21, width, height, null)
        val stream = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(left, top, right, bottom), 100, stream)
        val bytes = stream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        val croppedFrame = Frame.Builder()
            .setBitmap(bitmap)
            .setRotation(frame.metadata.rotation)
            .build()
        return delegate.detect(croppedFrame)
    }

    override fun isOperational(): Boolean = delegate.isOperational

    override fun setFocus(id: Int): Boolean = delegate.setFocus(id)

    override fun release() {
        delegate.release()
        super.release()
    }
}
