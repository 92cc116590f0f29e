/*
 * Declares tax columns on this table, mixing required text, nullable integer links and numeric
 * fields, with TABLE_NAME assigned after them in init.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_CorporateTax : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    /**
     * rate, value and apply are NOT NULL DEFAULT 0, so a row inserted without them holds 0 instead
     * of failing, and rate and value are stored as REAL floating point.
     */
    var rate: Column<*> = Column("rate", " REAL NOT NULL DEFAULT 0", null, this)
    var value: Column<*> = Column("value", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_base: Column<*> = Column("sk_base", " INTEGER", null, this)
    var sk_period: Column<*> = Column("sk_period", " INTEGER", null, this)
    var apply: Column<*> = Column("apply", " INTEGER NOT NULL DEFAULT 0", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_CorporateTax"
    }
}
