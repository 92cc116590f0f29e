/*
 * Maps one database table to typed Column fields, each given its SQL name, its definition and this
 * Table as owner. Kotlin runs these property initializers before the init block, so every column
 * is built before TABLE_NAME is set.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_GSDocument : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    /**
     * name and date have NOT NULL but no default, so an insert lacking either fails.
     */
    var name = Column<String>("name", " TEXT NOT NULL", null, this)
    var date = Column<String>("date", " TEXT NOT NULL", null, this)
    var sum = Column<Float>("sum", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_id = Column<Int>("sk_id", " INTEGER", null, this)
    var sk_type = Column<Int>("sk_type", " INTEGER", null, this)
    var sk_company = Column<Int>("sk_company", " INTEGER", null, this)
    var sk_user = Column<Int>("sk_user", " INTEGER", null, this)
    var sk_warehouse = Column<Int>("sk_warehouse", " INTEGER", null, this)
    var sk_contract = Column<Int>("sk_contract", " INTEGER", null, this)
    var service = Column<Int>("service", " INTEGER NOT NULL DEFAULT 0", null, this)
    var rate = Column<Float>("rate", " REAL NOT NULL DEFAULT 0", null, this)
    var comment = Column<String>("comment", " TEXT", null, this)

    init {
        TABLE_NAME = "OP_GSDocument"
    }
}
