/*
 * Keeps app settings as a SettingsData object stored as Gson JSON in a private internal file named
 * by filename. getData reads the file into data, and if reading fails it writes the current data
 * and reads it back. load and setData both overwrite the file with data. setGetChange reloads from
 * disk before changing one flag.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStreamReader

class SettingsApp {
    var gson = Gson()
    var data: SettingsData = SettingsData()
    var filename : String ="settings"

    /**
     * Despite its name, this writes data out; MODE_PRIVATE replaces any earlier file content.
     */
    fun load(context: Context){
        // Записываем JSON в файл
        val jsonData = gson.toJson(data)
        val fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        fileOutputStream.write(jsonData.toByteArray())
        fileOutputStream.close()

    }
    fun getData(context: Context){
        try {

            // Читаем JSON из файла
            var fileInputStream = context.openFileInput(filename)
            try {
                var inputStreamReader = InputStreamReader(fileInputStream)
                data = gson.fromJson(inputStreamReader, SettingsApp.SettingsData::class.java)
            } finally {
                fileInputStream.close()
            }
        } catch (e: Exception) {
            load(context)
            getData(context)
        }
    }

    @Throws(IOException::class)
    fun setGetChange(context: Context, getChange : Boolean){
        // Читаем JSON из файла
        var fileInputStream = context.openFileInput(filename)
        var inputStreamReader = InputStreamReader(fileInputStream)
        data = gson.fromJson(inputStreamReader, SettingsApp.SettingsData::class.java)
        fileInputStream.close()

        // When the flag already matches, the file is left untouched.
        if(data.getChange != getChange){
            data.getChange = getChange
            val jsonData = gson.toJson(data)
            val fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
            fileOutputStream.write(jsonData.toByteArray())
            fileOutputStream.close()
        }
    }

    fun setData(context: Context){
        try {
            // Записываем JSON в файл
            val jsonData = gson.toJson(data)
            val fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
            fileOutputStream.write(jsonData.toByteArray())
            fileOutputStream.close()
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Every property has a default, so SettingsData() is what gets written when no settings file
     * exists yet.
     */
    @kotlinx.serialization.Serializable
    data class SettingsData(
        var getChange : Boolean = false,
        var staff : Boolean = false,
        var fixedAsset : Boolean = false,
        var bank : Boolean = true,
        var production : Boolean = true,
        var currency : Boolean = false,
        var pay_controll : Boolean = true,
        var onlyService : Boolean = false,
        var taxes : Boolean = true
    )
}
