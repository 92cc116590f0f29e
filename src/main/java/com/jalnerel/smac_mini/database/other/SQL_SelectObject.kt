/*
 * Runs a SELECT over every column of a table but keeps only the first matching row, turning each
 * column into one Field in result. The SELECT lists the table's columnCollection in order, so each
 * column's cursor index is its position in that list. If no row matches, result stays empty.
 */
package com.jalnerel.smac_mini.database.other

import android.database.sqlite.SQLiteDatabase

class SQL_SelectObject(var table: Table, var condition: String)
{
    var fields: ArrayList<Column<*>> = table.columnCollection
    var result = ArrayList<Field>() // имя, значение

    init {
        fields = table.columnCollection
    }

    fun execute(db: SQLiteDatabase)
    {
        var sqlStatement = "SELECT "
        // добавление полей
        for (st in fields)
            sqlStatement += if (fields.indexOf(st) + 1 != fields.size) "${st.name}, " else "${st.name} "
        sqlStatement += "FROM ${table.TABLE_NAME} "
        if (condition != "")
            sqlStatement += "WHERE $condition "
        sqlStatement += ";"
        val cursor = db.rawQuery(sqlStatement, null)
        // Only this first row is read, and any further matching rows are ignored.
        cursor.moveToFirst()
        if (cursor.count == 0)
        {
            cursor.close()
            return
        }
        for (st in this.fields)
        {
            if (cursor.count == 0)
                continue
            if (st.type == SQL_Types.TEXT || st.type == SQL_Types.TEXTNULL)
            {
                // A NULL in a text column becomes an empty string.
                val str = cursor.getString(fields.indexOf(st))
                if (str != null)
                    result.add(Field(st, str))
                else
                    result.add(Field(st, ""))
            }
            else
            {
                when (st.type)
                {
                    // These types share the " INTEGER" string or contain it with constraints, and
                    // all are read as Int.
                    SQL_Types.INT, SQL_Types.INTNULL, SQL_Types.ID, SQL_Types.FKEY, SQL_Types.SKEY ->
                    {
                        val integer = cursor.getInt(fields.indexOf(st))
                        result.add(Field(st, integer))
                    }
                    SQL_Types.REAL ->
                    {
                        val float = cursor.getFloat(fields.indexOf(st))
                        result.add(Field(st, float))
                    }
                    SQL_Types.BOOL ->
                    {
                        // Only a stored 1 counts as true.
                        val bool = cursor.getInt(fields.indexOf(st)) == 1
                        result.add(Field(st, bool))
                    }
                }
            }
        }
        cursor.close()
    }

    inner class Field(val name: Column<*>, val value: Any)
}
