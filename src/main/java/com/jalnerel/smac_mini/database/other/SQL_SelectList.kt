/*
 * Runs a SELECT over every column of a table and collects each returned row as a list of Field
 * pairs. The column list is the same list object as the table's columnCollection, so the SELECT
 * names columns in that order and each value is read back at the same cursor position. Calling
 * execute again appends further rows to result.
 */
package com.jalnerel.smac_mini.database.other

import android.database.sqlite.SQLiteDatabase
import android.util.Log

class SQL_SelectList(var table: Table, var condition: String)
{
    var fields: ArrayList<Column<*>> = table.columnCollection
    /**
     * One inner list per row, in cursor order; it stays empty when the query returns no rows.
     */
    var result : ArrayList<ArrayList<Field>> = ArrayList() // имя, значение

    init {
        fields = table.columnCollection
    }

    fun execute(db: SQLiteDatabase)
    {
        var sqlStatement = "SELECT "
        // добавление полей
        for (st in fields)
            // A comma follows every column but the last, e.g. columns id and name give "SELECT id,
            // name FROM ...".
            sqlStatement += if (fields.indexOf(st) + 1 != fields.size) "${st.name}, " else "${st.name} "
        sqlStatement += "FROM ${table.TABLE_NAME} "
        if (condition != "")
            sqlStatement += "WHERE $condition"
        sqlStatement += ";"
        Log.d("SQLite debug", "SQL Script $sqlStatement")
        val cursor = db.rawQuery(sqlStatement, null)
        Log.d("SQLite debug", "SQL Result ${cursor.count}")
        cursor.moveToFirst()
        // With no rows, execute returns early and result is left untouched.
        if (cursor.count == 0)
        {
            cursor.close()
            return
        }
        for (i in 0 until cursor.count)
        {
            val newList = ArrayList<Field>()
            for (st in fields)
            {
                // A NULL text value is stored as an empty string, so Field.value is never null.
                if (st.type == SQL_Types.TEXT || st.type == SQL_Types.TEXTNULL)
                {
                    val str = cursor.getString(fields.indexOf(st))
                    if (str != null)
                        newList.add(Field(st, str))
                    else
                        newList.add(Field(st, ""))
                }
                else
                {
                    when (st.type)
                    {
                        // Types are compared by their SQL_Types strings, and INTNULL, FKEY and
                        // SKEY all equal " INTEGER", so any of them takes this branch.
                        SQL_Types.INT, SQL_Types.INTNULL, SQL_Types.ID, SQL_Types.FKEY, SQL_Types.SKEY ->
                        {
                            val integer = cursor.getInt(fields.indexOf(st))
                            newList.add(Field(st, integer))
                        }
                        SQL_Types.REAL ->
                        {
                            val float = cursor.getFloat(fields.indexOf(st))
                            newList.add(Field(st, float))
                        }
                        SQL_Types.BOOL ->
                        {
                            // BOOL columns hold 0 or 1, and only 1 reads as true.
                            val bool = cursor.getInt(fields.indexOf(st)) == 1
                            newList.add(Field(st, bool))
                        }
                    }
                }
            }
            result.add(newList)
            // The loop runs count times, so the cursor stops on the last row.
            cursor.moveToNext()
        }
        cursor.close()
    }

    inner class Field(val name: Column<*>, val value: Any)
}
