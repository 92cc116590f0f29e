/*
 * Builds and runs a DELETE statement on a table, adding the caller's condition as a WHERE clause
 * only when one is given.
 */
package com.jalnerel.smac_mini.database.other

import android.database.sqlite.SQLiteDatabase

class SQL_Delete
{
    fun execute(db: SQLiteDatabase, table: Table, conditions: String?)
    {
        var sqlStatement = "DELETE FROM " + table.TABLE_NAME + " "
        if (conditions != null)
            sqlStatement += "WHERE $conditions"
        sqlStatement += ";"
        db.execSQL(sqlStatement)
    }
}
