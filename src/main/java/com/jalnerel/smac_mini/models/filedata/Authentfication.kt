/*
 * Keeps one login and password as JSON in the app-private file "authentification", with Gson doing
 * the conversion. Call getData first: if reading fails, it creates the file from the in-memory
 * values. setData and resetData read the file before rewriting it, and they throw if it is absent.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context

import com.google.gson.Gson

import java.io.InputStreamReader

import kotlinx.serialization.Serializable

class Authentfication(){
    @Serializable
    data class AuthData(
        var login:String = "",
        var password:String = "",
    )
    var gson = Gson()
    var data:AuthData
    var filename:String

    init{
        data = AuthData()
        filename = "authentification"

    }

    /**
     * Despite its name, this writes the in-memory data to the file and replaces any previous
     * contents.
     */
    fun load(context: Context){
        val string = gson.toJson(data)
        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(string.toByteArray())
        }
    }

    /**
     * Returns the raw stored JSON, and throws if the file does not exist.
     */
    fun getString(context: Context):String {
        var string = ""
        context.openFileInput(filename).use {
            string = InputStreamReader(it).readText()
        }
        return string
    }

    fun getData(context: Context){
        try {
        context.openFileInput(filename).use {
            data = gson.fromJson(InputStreamReader(it), AuthData::class.java)
            }
        }
        catch (e: Exception) {
            // On any read or parse failure, such as a missing file, the current data is saved
            // first so that the retry has a file to read.
            load(context)
            getData(context)
            }
    }

    fun setData(context: Context, login:String, password:String){
        context.openFileInput(filename).use {
            data = gson.fromJson(InputStreamReader(it), AuthData::class.java)
        }
        data.login=login
        data.password=password
        val string = gson.toJson(data)
        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(string.toByteArray())
        }
    }

    fun resetData(context: Context){
        context.openFileInput(filename).use {
            data = gson.fromJson(InputStreamReader(it), AuthData::class.java)
        }
        data.login=""
        data.password=""
        val string = gson.toJson(data)
        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(string.toByteArray())
        }
    }

}
