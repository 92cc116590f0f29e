/*
 * Declares the ten typed columns of OP_ProductDocument; Kotlin builds all of them before init sets
 * TABLE_NAME.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_ProductDocument : Table() {
    var id = Column<Int>("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name = Column<String>("name", " TEXT NOT NULL", null, this)
    /**
     * date is nullable here, while name must be given.
     */
    var date = Column<String>("date", " TEXT", null, this)
    var sk_company = Column<Int>("sk_company", " INTEGER", null, this)
    var sk_income_wh = Column<Int>("sk_income_wh", " INTEGER", null, this)
    var sk_outcome_wh = Column<Int>("sk_outcome_wh", " INTEGER", null, this)
    var sk_id = Column<Int>("sk_id", " INTEGER", null, this)
    var sk_gsdocument = Column<Int>("sk_gsdocument", " INTEGER", null, this)
    var sk_user = Column<Int>("sk_user", " INTEGER", null, this)
    /**
     * convert holds an Int and becomes 0 when an insert omits it, since the column is NOT NULL
     * DEFAULT 0.
     */
    var convert = Column<Int>("convert", " INTEGER NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "OP_ProductDocument"
    }
}
