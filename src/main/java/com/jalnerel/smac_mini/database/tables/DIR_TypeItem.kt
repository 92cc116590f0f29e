/*
 * Declares DIR_TypeItem columns: autoincrement _id key, required text name and nullable integer
 * sk_typeitem.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

// Таблица типа товара
class DIR_TypeItem : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_typeitem = Column("sk_typeitem", " INTEGER", null, this)

    /**
     * Kotlin runs this init after the column properties.
     */
    init {
        TABLE_NAME = "DIR_TypeItem"
    }
}
