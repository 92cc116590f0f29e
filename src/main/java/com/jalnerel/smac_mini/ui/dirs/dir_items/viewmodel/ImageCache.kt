/*
 * Contract for storing, reading, removing and wiping bitmaps by string key, with a Context giving
 * storage.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel

import android.content.Context
import android.graphics.Bitmap

interface ImageCache {
    fun image(context: Context, key: String): Bitmap?
    fun setImage(context: Context, bitmap: Bitmap, key: String)
    fun removeImage(context: Context, key: String)
    fun clear(context: Context)
}
