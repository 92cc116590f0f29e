/*
 * Keeps the parameters for six document and directory lists in one SettingsData object and
 * persists it as JSON in an app-private file. setData or load serialize data with Gson and
 * overwrite the file, getData parses the file back into data, and getString returns the raw text.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import java.io.InputStreamReader
import kotlinx.serialization.Serializable

class ListSettings {
    /**
     * One Gson instance does both the reads and the writes, so the stored JSON follows
     * SettingsData's field names.
     */
    var gson = Gson()
    var data = SettingsData()
    /**
     * Every read and write uses this internal-storage file name.
     */
    var filename = "listSettings"

    // Writes the current settings to the file
    fun load(context: Context){
        val jsonString = gson.toJson(data)
        // MODE_PRIVATE replaces any earlier contents instead of appending.
        val stream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        stream.write(
            jsonString.toByteArray()
        )
        stream.close()
    }

    fun getString(context: Context): String {
        var string:String
        // openFileInput throws if the file has never been written, and this method does not catch
        // it.
        val stream = context.openFileInput(filename)
        string = InputStreamReader(stream).readText()
        stream.close()
        return string
    }

    // Reads the settings; if the file is missing or unreadable, writes the current settings and reads again
    fun getData(context: Context){
        try{
            val stream = context.openFileInput(filename)
            stream.use {
                val reader = InputStreamReader(stream)
                val settingsData: SettingsData = gson.fromJson(reader, SettingsData::class.java)
                // data changes only after parsing succeeds; on an exception it keeps its previous
                // value.
                this.data = settingsData
            }
        }
        catch (e:Exception){
            // Rewriting the file from the in-memory data gives the retried read something to
            // parse.
            load(context)
            getData(context)
        }
    }
    fun setData(context: Context){
        // Produces the same JSON and file as load.
        val jsonString = gson.toJson(data)

        val stream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        stream.write(
            jsonString.toByteArray()
        )
        stream.close()
    }


    @Serializable
    data class SettingsData(
        var salesList: GSDocument.ListParameters = GSDocument.ListParameters(),
        var costsList: GSDocument.ListParameters = GSDocument.ListParameters(),
        var firmsList: Firm.ListParameters = Firm.ListParameters(),
        var writeOffList: IDDocument.ListParameters = IDDocument.ListParameters(),
        var transferList: IDDocument.ListParameters = IDDocument.ListParameters(),
        var pdList: PDDocument.ListParameters = PDDocument.ListParameters()
    )
}
