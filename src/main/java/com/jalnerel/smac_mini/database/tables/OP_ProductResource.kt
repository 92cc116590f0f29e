/*
 * Declares five typed columns for OP_ProductResource, id first with -1 as its third Column
 * argument.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_ProductResource : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    /**
     * fk_op_product is a plain nullable INTEGER with no REFERENCES clause.
     */
    var fk_op_product = Column<Int>("fk_op_product", " INTEGER", null, this)
    var sk_doc = Column<Int>("sk_doc", " INTEGER", null, this)
    var sk_item = Column<Int>("sk_item", " INTEGER", null, this)
    var quantity = Column<Float>("quantity", " REAL NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "OP_ProductResource"
    }
}
