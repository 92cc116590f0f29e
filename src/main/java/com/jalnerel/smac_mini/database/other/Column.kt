package com.jalnerel.smac_mini.database.other

import android.content.ContentValues

class Column<T> (var name: String, // Имя
                 var type: String, // тип (см. SQL_Types)
                 var value: T?, // значение
                 table: Table) { // таблица в которой находится данный столбец

    init {
        table.columnCollection.add(this)
    }

    override fun toString(): String {
        return name
    }

    // Older code builds SQL by adding strings to a column, as when columns were plain names
    operator fun plus(other: Any?): String = name + other
}

// The forms older code calls with a column where it used to pass the column's name
fun ContentValues.put(column: Column<*>, value: Any?) = when (value) {
    null -> putNull(column.name)
    is String -> put(column.name, value)
    is Int -> put(column.name, value)
    is Long -> put(column.name, value)
    is Float -> put(column.name, value)
    is Double -> put(column.name, value)
    is Boolean -> put(column.name, value)
    is ByteArray -> put(column.name, value)
    else -> put(column.name, value.toString())
}

operator fun <V> Map<String, V>.get(column: Column<*>): V? = this[column.name]

operator fun <V> MutableMap<String, V>.set(column: Column<*>, value: V) {
    this[column.name] = value
}
