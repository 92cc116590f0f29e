package com.jalnerel.smac_mini.database.other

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
}
