/*
 * Turns unit-of-measure rows from SQLite into UnitMeasure objects: all rows through toList, or one
 * row by its sk_unit key through load. The fields of each row go into a map keyed by column name.
 * Only name and sk_unit are read back from it, into name and sk_id.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Unit

class UnitMeasure: Directory() {
    /**
     * Neither toList nor load fills this field, so it stays empty on loaded units.
     */
    var fullname: String = ""

    /**
     * Returns name alone, so fullname never appears in the string form.
     */
    override fun toString(): String {
        return this.name
    }

    companion object {
        var table: DIR_Unit = DIR_Unit()

        fun toList(db: SQLiteDatabase): ArrayList<UnitMeasure>{
            val s = SQL_SelectList(table, "")
            s.execute(db)
            val data: ArrayList<UnitMeasure> = ArrayList()
            if (s.result.isEmpty()) return data
            for(row in s.result){
                val data1: MutableMap<String, Any> = mutableMapOf()
                row.forEach(){ f -> data1[f.name.toString()] = f.value }
                val obj = UnitMeasure()
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_unit] as Int
                data.add(obj)
            }
            return data
        }
        fun load(db: SQLiteDatabase, sk_unit: Int): UnitMeasure{
            val s = SQL_SelectObject(table, table.sk_unit+" = "+sk_unit)
            s.execute(db)
            val data1: MutableMap<String, Any> = mutableMapOf()
            s.result.forEach(){ f -> data1[f.name.toString()] = f.value }
            val obj = UnitMeasure()
            // With no result, the map stays empty and goes unused.
            if (s.result.isEmpty()) return obj
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_unit] as Int
            return obj
        }
    }
}
