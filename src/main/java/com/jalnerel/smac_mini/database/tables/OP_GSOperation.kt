/*
 * Declares five typed columns, an auto-increment _id plus four others, for the table the init
 * block names OP_SalesOperation.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_GSOperation : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_item = Column<Int>("sk_item", " INTEGER", null, this)
    /**
     * quantity and price default to 0 when an insert omits them.
     */
    var quantity = Column<Float>("quantity", " REAL NOT NULL DEFAULT 0", null, this)
    var price = Column<Float>("price", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_op_salesdocument = Column<Int>("sk_op_salesdocument", " INTEGER", null, this)

    init {
        TABLE_NAME = "OP_SalesOperation"
    }
}
