/*
 * Declares contract columns on this table, where each Column receives its name, SQL definition, a
 * default and the owning table, and TABLE_NAME follows in init.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Contract : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_type: Column<*> = Column("sk_type", " INTEGER", null, this)
    /**
     * SQLite has no date type, so dates are kept as required text and sort or compare by character
     * order.
     */
    var date: Column<*> = Column("date", " TEXT NOT NULL", null, this)
    var sk_firm: Column<*> = Column("sk_firm", " INTEGER", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_Contract"
    }
}
