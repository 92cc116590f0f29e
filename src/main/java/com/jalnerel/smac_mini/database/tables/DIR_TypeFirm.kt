/*
 * Declares DIR_TypeFirm columns: autoincrement _id key, required text name and nullable integer
 * sk_type, each given this table.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

// Таблица типов фирм
class DIR_TypeFirm : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_type = Column("sk_type", " INTEGER", null, this)



    /**
     * Runs after the three columns exist.
     */
    init {
        TABLE_NAME = "DIR_TypeFirm"
    }
}
