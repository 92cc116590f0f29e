package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Currency : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    /**
     * code is NOT NULL with no default, so a currency cannot be inserted without one.
     */
    var code: Column<*> = Column("code", " TEXT NOT NULL", null, this)
    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_Currency"
    }
}
