/*
 * Stores one integer type per list name in a private JSON file, using Gson. getData reads the file
 * into data; if anything fails, it writes the current data to the file and reads it again.
 * setValue rereads the file, inserts or replaces the entry for one list, then rewrites the whole
 * file. getValue consults only the in-memory data, so getData or setValue must run first for
 * stored values to show.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlinx.serialization.Serializable

class LastListType {

    enum class ListName{
        Items,
        Firms,
        CDDocs,
        BDDocs
    }

    @Serializable
    data class ListTypeData(val listName:String, var type:Int)

    @Serializable
    data class LastListTypeData(
        val listSort: ArrayList<ListTypeData> = ArrayList()
    )

    var gson: Gson = Gson()
    var data: LastListTypeData = LastListTypeData()
    var filename: String = "listtype"

    /**
     * Despite its name, this writes the current data as JSON, replacing the file's previous
     * content.
     */
    fun load(context: Context) {
        val json = gson.toJson(data)
        val output = context.openFileOutput(filename, Context.MODE_PRIVATE)
        val filedata = json.toByteArray()
        output.write(filedata)
        output.close()
    }

    fun getData(context: Context){
        try {
            val file = context.openFileInput(filename)
            try {
                val isr = InputStreamReader(file)
                data = gson.fromJson(isr,LastListTypeData::class.java)
            } finally {
                file.close()
            }
        }
        catch (e: Exception){
            // todo: Что делать в случае ошибки работы с файлом?
            load(context)
            getData(context)
        }
    }

    fun setValue(context:Context,listName: ListName,type: Int){
        val file = context.openFileInput(filename)
        val isr = InputStreamReader(file)
        data = gson.fromJson(isr,LastListTypeData::class.java)
        file.close()
        // Entries are matched by the enum's name, e.g. ListName.Firms matches "Firms".
        val list = data.listSort.find { it.listName == listName.toString() }
        if(list == null){
            data.listSort.add(ListTypeData(listName.toString(),type))
        }
        else{
            // Replacing in place means setValue never adds a second entry for a name already
            // present.
            data.listSort[data.listSort.indexOf(list)] = ListTypeData(listName.toString(),type)
        }
        val jsondata = gson.toJson(data)
        val output = context.openFileOutput(filename, Context.MODE_PRIVATE)
        val filedata = jsondata.toByteArray()
        output.write(filedata)
        output.close()

    }
    /**
     * Null when the name has no entry.
     */
    fun getValue(listName: ListName): Int? {
        return data.listSort.find { it.listName == listName.toString() }?.type
    }

}
