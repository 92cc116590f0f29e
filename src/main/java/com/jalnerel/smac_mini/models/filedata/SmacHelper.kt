/*
 * Keeps a set of boolean progress flags as JSON in an app-private file, using Gson to read and
 * write it. getData reads the file into the shared data field and writes the current flags first
 * if reading fails. setValue reads the file again, sets one named flag and writes the whole object
 * back. getString returns the raw file text. setValue and getString open the file with no
 * fallback, so the file must already exist, for example after a call to getData.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlinx.serialization.Serializable

class SmacHelper {
    var gson = Gson()
    @Serializable
    data class FirstStepData(
        var start: Boolean = false,
        var item: Boolean = false,
        var additem: Boolean = false,
        var additemfinal: Boolean = false,
        var addbuy: Boolean = false,
        var addbuyfinal: Boolean = false,
        var addsale: Boolean = false,
        var addsalefinal: Boolean = false,
        var balance: Boolean = false,
        var balancefinal: Boolean = false,
        var success: Boolean = false,
        var successfinal: Boolean = false,
        var end: Boolean = false
    )

    /**
     * Shared state for the file: getData and setValue replace this whole object with what they
     * read.
     */
    var data: FirstStepData = FirstStepData()
    var filename: String = "first_step"

    // Writes the current data to the file as JSON.
    fun load(context: Context ){
        val input = gson.toJson(data)

        // MODE_PRIVATE replaces any existing content, so the file holds one JSON object at a time.
        val stream =  context.openFileOutput(filename, Context.MODE_PRIVATE);
        stream.write(input.toByteArray());
        stream.close();
    }
    fun getString(context: Context): String {
        val stream = context.openFileInput(filename);
        val char =  InputStreamReader(stream).readText()

        stream.close();
        return char.toString()
    }
    fun getData(context: Context) {
        try{

            context.openFileInput(filename).use { stream ->
                val char =  InputStreamReader(stream)
                data = gson.fromJson( char, FirstStepData::class.java)
            }
        }catch(e: Exception){
            // File missing or unreadable: write the current data, then read it again.
            load(context)
            // After load the file exists and holds the current data, so this second read works
            // from what was just written.
            getData(context)
        }
    }
    fun setValue(context: Context, dataName: String) {
        // Reads from the file rather than the field, so values already on disk are kept even if
        // data was never loaded.
        val stream = context.openFileInput(filename);
        val char =  InputStreamReader(stream)
        data = gson.fromJson( char, FirstStepData::class.java)
        stream.close()
        // A name that matches no branch changes nothing, but the file is still rewritten with the
        // data just read.
        when (dataName) {
           "start" ->  data.start =  true
           "item" ->  data.item =  true
           "additem" ->  data.additem =  true
           "additemfinal" ->  data.additemfinal =  true
           "addbuy" ->  data.addbuy =  true
           "addbuyfinal" ->  data.addbuyfinal =  true
           "addsale" ->  data.addsale =  true
           "addsalefinal" ->  data.addsalefinal =  true
           "balance" ->  data.balance =  true
           "balancefinal" ->  data.balancefinal =  true
           "success" ->  data.success =  true
           "successfinal" ->  data.successfinal =  true
           "end" ->  data.end =  true

        }

        val input = gson.toJson(data)
        val streamWrite =  context.openFileOutput(filename, Context.MODE_PRIVATE);
        streamWrite.write(input.toByteArray());
        streamWrite.close();
    }
}
