/*
 * Loads item-type directory entries from SQLite as TypeItem objects. toList returns one object per
 * table row, and load returns the row whose sk_typeitem equals the given key. The fields of a
 * result are copied into a map keyed by column name, and name and sk_typeitem are read from it
 * into name and sk_id.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeItem

class TypeItem: Directory(){

    companion object {
        var table: DIR_TypeItem = DIR_TypeItem()

        fun toList(db: SQLiteDatabase): ArrayList<TypeItem>{
            val s = SQL_SelectList(table, "")
            s.execute(db)
            val data: ArrayList<TypeItem> = ArrayList()
            // Returns the same empty list that the loop would produce.
            if (s.result.isEmpty()) return data
            for(row in s.result){
                val data1: MutableMap<String, Any> = mutableMapOf()
                row.forEach(){ f -> data1[f.name.toString()] = f.value }
                val obj = TypeItem()
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_typeitem] as Int
                data.add(obj)
            }
            return data
        }
        fun load(db: SQLiteDatabase, sk_typeitem: Int): TypeItem{
            // The condition is the sk_typeitem column name followed by " = " and the key, so a key
            // of 3 makes it end in " = 3".
            val s = SQL_SelectObject(table, table.sk_typeitem+" = "+sk_typeitem)
            s.execute(db)
            val data1: MutableMap<String, Any> = mutableMapOf()
            s.result.forEach(){ f -> data1[f.name.toString()] = f.value }
            val obj = TypeItem()
            if (s.result.isEmpty()) return obj
                obj.name = data1[table.name] as String
                obj.sk_id = data1[table.sk_typeitem] as Int
            return obj
        }
    }
}
