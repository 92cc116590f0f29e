/*
 * Declares four typed columns for OP_IDOperation; id alone gets -1 as the third Column argument,
 * the rest null.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_IDOperation : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_item = Column<Int>("sk_item", " INTEGER", null, this)
    /**
     * An insert without quantity stores 0.
     */
    var quantity = Column<Float>("quantity", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_iddocument = Column<Int>("sk_iddocument", " INTEGER", null, this)

    init {
        TABLE_NAME = "OP_IDOperation"
    }
}
