/*
 * Keeps an in-memory startup flag and saves it as JSON in an app-private file named achieves.
 * getData reads the file into data, and if reading or parsing throws, it writes the current data
 * first and then reads again. load and setData both overwrite the file from data, and getString
 * returns the file's raw text.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlinx.serialization.Serializable

/**
 * 達成チェック用ファイル
 */
class Achieves {
    var gson = Gson()
    var data = AchievesData()

    // 保存ファイル名
    var filename = "achieves"

    // アプリを起動しましたか？
    @Serializable
    data class AchievesData(
        var startup: Boolean = false
    )

    /**
     * ファイルシステムに新しく作成
     */
    fun load(context: Context) {
        /**
         * Saves whatever data holds right now, which is the default false flag unless it was
         * changed before this call.
         */
        val jsonStr = gson.toJson(data)
        val openFileOutput = context.openFileOutput(filename, Context.MODE_PRIVATE)
        openFileOutput.write(jsonStr.toByteArray())
        openFileOutput.close()
    }

    /**
     * ファイルシステムから、Stringを取得
     */
    fun getString(context: Context): String {
        val openFileInput = context.openFileInput(filename)
        val input = InputStreamReader(openFileInput)
        val output = input.readText()
        openFileInput.close()

        return output
    }

    /**
     * ファイルシステムから、DataClassを取得
     */
    fun getData(context: Context) {
        try {
            val openFileInput = context.openFileInput(filename)
            openFileInput.use {
                val gsonFile = InputStreamReader(openFileInput)
                data = gson.fromJson(gsonFile, AchievesData::class.java)
            }
        } catch (e: Exception) {
            // On any failure, such as a missing file on first run, the current data is written so
            // the repeated read finds a file.
            load(context)
            getData(context)
        }
    }

    /**
     * ファイルシステムへ、DataClassを格納
     */
    fun setData(context: Context) {
        val jsonStr = gson.toJson(data)
        // MODE_PRIVATE replaces the file's contents instead of appending, so the file holds only
        // the latest JSON.
        val openFileOutput = context.openFileOutput(filename,Context.MODE_PRIVATE)
        openFileOutput.write(jsonStr.toByteArray())
        openFileOutput.close()
    }
}
