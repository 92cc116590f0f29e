package com.jalnerel.smac_mini.models.pdf_documents

import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint
import android.util.LruCache

/**
 * Cache for StaticLayout text render instances
 * */
private object StaticLayoutCache {
    private const val MAX_SIZE = 50
    /**
     * Holds up to 50 layouts, each counting as 1 whatever its size, and evicts the least recently
     * used. Because create returns null, a miss returns null instead of building a layout.
     */
    private val cache = object : LruCache<String, StaticLayout>(MAX_SIZE) {
        override fun sizeOf(key: String, value: StaticLayout): Int = 1
        override fun create(key: String): StaticLayout? = null
        override fun entryRemoved(evicted: Boolean, key: String?, oldValue: StaticLayout, newValue: StaticLayout?) {}
    }

    fun set(key: String, staticLayout: StaticLayout) {
        cache.put(key, staticLayout)
    }

    fun get(key: String): StaticLayout? {
        return cache.get(key)
    }
}

/**
 * The text wrapped to the width, built once for each text, paint size and width.
 */
fun staticLayout(text: String, paint: TextPaint, width: Int): StaticLayout {
    val key = "$text|${paint.textSize}|${paint.typeface}|$width"
    return StaticLayoutCache.get(key)
        ?: StaticLayout.Builder.obtain(text, 0, text.length, paint, width).build()
            .also { StaticLayoutCache.set(key, it) }
}

/**
 * Draws the layout with its top left corner at (x, y).
 */
fun drawMultilineText(canvas: Canvas, layout: StaticLayout, x: Float, y: Float) {
    canvas.save()
    canvas.translate(x, y)
    layout.draw(canvas)
    canvas.restore()
}
