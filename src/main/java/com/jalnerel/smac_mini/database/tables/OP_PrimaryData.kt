/*
 * Declares seven typed columns for OP_PrimaryData, set up before init assigns TABLE_NAME.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_PrimaryData : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    /**
     * date is TEXT NOT NULL without a default, so every insert must supply it.
     */
    var date = Column<String>("date", " TEXT NOT NULL", null, this)
    var sk_item = Column<Int>("sk_item", " INTEGER", null, this)
    /**
     * value and quantity fall back to 0 when omitted.
     */
    var value = Column<Float>("value", " REAL NOT NULL DEFAULT 0", null, this)
    var quantity = Column<Float>("quantity", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_account = Column<Int>("sk_account", " INTEGER", null, this)
    var sk_cash = Column<Int>("sk_cash", " INTEGER", null, this)

    init {
        TABLE_NAME = "OP_PrimaryData"
    }
}
