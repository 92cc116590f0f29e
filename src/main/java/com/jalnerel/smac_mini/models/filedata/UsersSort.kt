/*
 * Stores one sort choice per activity name (a SortedFilters and SortType pair, kept by enum name)
 * as Gson JSON in a private app file. getData reads the file into data, while getObject and
 * getType only search that in-memory list, so a read must happen before they can return stored
 * values. setValue rereads the file, inserts or replaces the activity's entry, then rewrites the
 * whole file.
 */
package com.jalnerel.smac_mini.models.filedata

import android.content.Context
import com.google.gson.Gson
import com.jalnerel.smac_mini.objects.SortType
import com.jalnerel.smac_mini.objects.SortedFilters
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlinx.serialization.Serializable

class UsersSort() {
    @Serializable
    data class SortData(
        val sortObject: String,
        val sortType : String
    )

    @Serializable
    data class UsersSortData(

        val activityName: String,

        val data: SortData

    )

    @Serializable
    data class UsersSortListData(
        val listSort : ArrayList<UsersSortData> = arrayListOf()
    )

    var gson = Gson()
    /**
     * In-memory copy that is replaced wholesale by every read; setValue keeps at most one entry
     * per activity name.
     */
    var data : UsersSortListData = UsersSortListData()
    var filename: String = "sorts"

    fun getData(context: Context) {
        try {
            val files = context.openFileInput(filename)
            files.use {
                val streamReader = InputStreamReader(files)
                data = gson.fromJson(
                    streamReader,
                    UsersSortListData::class.java
                )
            }
        }catch (e:Exception){
            // Missing or unreadable file: write the current data out and read it again
            load(context)
            getData(context)
        }
    }

    /**
     * Overwrites the file with the current data in private mode, so an empty default list becomes
     * an empty JSON list on disk.
     */
    fun load(context: Context) {
        val json = gson.toJson(data)
        val fileOutputStream: FileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        fileOutputStream.write(json.toByteArray())
        fileOutputStream.close()
    }

    fun getObject(activityName: String): SortedFilters? {
        return data.listSort.firstOrNull {
            it.activityName == activityName
        }?.let {
            // valueOf throws IllegalArgumentException when the stored name matches no
            // SortedFilters constant.
            SortedFilters.valueOf(it.data.sortObject)
        }
    }

    fun getType(activityName: String): SortType? {
        return data.listSort.firstOrNull {
            it.activityName == activityName
        }?.let {
            SortType.valueOf(it.data.sortType)
        }
    }

    fun setValue(context: Context, activityName: String, sortObject: SortedFilters, sortType: SortType) {
        val files = context.openFileInput(filename)
        val streamReader = InputStreamReader(files)
        data = gson.fromJson(
            streamReader,
            UsersSortListData::class.java
        )
        files.close()
        data.listSort.firstOrNull {
            it.activityName == activityName
        }.also {
            // A null result means no entry exists for this activity yet, so a new one is appended.
            if (it === null) {
                data.listSort.add(UsersSortData(activityName, SortData(sortObject.name, sortType.name)))
            } else {
                // The entry is replaced rather than edited because its fields are vals.
                data.listSort[data.listSort.indexOf(it)] = UsersSortData(activityName, SortData(sortObject.name, sortType.name))
            }
        }
        val json = gson.toJson(data)
        val fileOutputStream: FileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)
        fileOutputStream.write(json.toByteArray())
        fileOutputStream.close()
    }
}
