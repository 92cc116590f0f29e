package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Warehouse : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_id = Column("sk_id", " INTEGER", null, this) // внутренний id
    var sk_company = Column("sk_company", " INTEGER", null, this) // Связь с owner. Таблица DIR_Owner. Введенный нами id
    /**
     * No CHECK constraint limits type to 0 or 1, and the column accepts NULL.
     */
    var type = Column("type", " INTEGER", null, this) // Если 0, то складской учет, если 1, то регистр учета
    /**
     * sk_division carries no REFERENCES clause, so SQLite leaves the link unchecked.
     */
    var sk_division = Column("sk_division", " INTEGER", null, this) // Связь с divisions

    init {
        TABLE_NAME = "DIR_Warehouse"
    }
}
