/*
 * Declares four typed columns for OP_Product, each passed this Table as owner.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_Product : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_doc = Column<Int>("sk_doc", " INTEGER", null, this)
    var sk_prgroup = Column<Int>("sk_prgroup", " INTEGER", null, this)
    /**
     * quantity stores 0 when an insert omits it.
     */
    var quantity = Column<Float>("quantity", " REAL NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "OP_Product"
    }
}
