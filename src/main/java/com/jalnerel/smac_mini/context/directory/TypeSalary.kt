/*
 * Maps salary-type rows in SQLite to TypeSalary objects, either as a full list or as one entry
 * looked up by sk_id. Query results are turned into maps from column name to value before name and
 * sk_id are copied across. The secondary constructor lets a caller build an entry from an id
 * alone.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeSalary

class TypeSalary() : Directory(){

    /**
     * Sets only sk_id and leaves name as the base class initialises it.
     */
    constructor(id: Int) : this() {
        this.sk_id = id
    }

    companion object {
        var table: DIR_TypeSalary = DIR_TypeSalary()

        fun toList(db: SQLiteDatabase): ArrayList<TypeSalary>{
            val s = SQL_SelectList(table, "")
            s.execute(db)
            val data: ArrayList<TypeSalary> = ArrayList()
            if (s.result.isEmpty()) return data
            for(row in s.result){
                val data1: MutableMap<String, Any> = mutableMapOf()
                row.forEach(){ f -> data1[f.name.toString()] = f.value }
                val obj = TypeSalary()
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_id] as Int
                data.add(obj)
            }
            return data
        }
        fun load(db: SQLiteDatabase, sk_id: Int): TypeSalary{
            val s = SQL_SelectObject(table, table.sk_id+" = "+sk_id)
            s.execute(db)
            val data1: MutableMap<String, Any> = mutableMapOf()
            s.result.forEach(){ f -> data1[f.name.toString()] = f.value }
            val obj = TypeSalary()
            // An absent row gives an empty object rather than null, so a null check cannot tell a
            // miss from a found row.
            if (s.result.isEmpty()) return obj
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_id] as Int
            return obj
        }
    }
}
