/*
 * Keeps bitmaps as files named by key in an items folder under the app cache directory. Writes
 * encode to PNG, reads decode the file back, and removal deletes either one file or the whole
 * folder. Every failure is printed and swallowed, so callers see only a null image or no effect.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileOutputStream

class FilesImageCache : ImageCache {

    override fun image(context: Context, key: String): Bitmap? {
        try {
            val dir = context.cacheDir.path + "/items/"
            // decodeFile yields null when the file is absent or is not an image, so a cache miss
            // also returns null.
            return BitmapFactory.decodeFile(dir + key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun setImage(context: Context, bitmap: Bitmap, key: String) {
        val root = File(context.cacheDir.path + "/items/")
        root.mkdir()

        val file = File(root, key)
        try {
            val out: FileOutputStream?
            out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun removeImage(context: Context, key: String) {
        try {
            val dir = context.cacheDir.path +  "/items/"
            val delete = File(dir, key)
            delete.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clear(context: Context) {
        try {
            val dir = context.cacheDir.path +  "/items/"
            File(dir).deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
