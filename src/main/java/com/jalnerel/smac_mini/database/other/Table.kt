/*
 * Holds a table name and its columns, and builds the CREATE TABLE statement from them. Each Column
 * adds itself to columnCollection when it is constructed, so column order in the statement follows
 * construction order.
 */
package com.jalnerel.smac_mini.database.other

import android.provider.BaseColumns

open class Table : BaseColumns
{
    constructor()

    constructor(name: String)
    {
        TABLE_NAME = name
    }

    var TABLE_NAME: String = ""
    var columnCollection: ArrayList<Column<*>> = ArrayList() // класс имя, тип, значение

    fun SQL_Create(): String
    {
        var str = "CREATE TABLE $TABLE_NAME ("
        for (st in columnCollection)
            str = if (columnCollection.indexOf(st) != columnCollection.size - 1) "$str${st.name} ${st.type}, " else "$str${st.name} ${st.type}); "
        return str
    }
}
