/*
 * Declares the OP_IDDocument columns as typed fields; init sets TABLE_NAME after all of them are
 * constructed.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_IDDocument : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name = Column<String>("name", " TEXT NOT NULL", null, this)
    /**
     * Unlike name, date is nullable here, so a row may lack a date.
     */
    var date = Column<String>("date", " TEXT", null, this)
    /**
     * No sk_ column carries a REFERENCES clause, so the schema enforces no relation on them.
     */
    var sk_id = Column<Int>("sk_id", " INTEGER", null, this)
    var sk_company = Column<Int>("sk_company", " INTEGER", null, this)
    var sk_warehouse = Column<Int>("sk_warehouse", " INTEGER", null, this)
    var sk_user = Column<Int>("sk_user", " INTEGER", null, this)
    var sk_id_typedocument = Column<Int>("sk_id_typedocument", " INTEGER", null, this)
    var sk_warehouse_new = Column<Int>("sk_warehouse_new", " INTEGER", null, this)
    var sum = Column<Float>("sum", " REAL NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "OP_IDDocument"
    }
}
