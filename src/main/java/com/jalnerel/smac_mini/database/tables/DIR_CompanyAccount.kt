/*
 * Lists account columns as Column objects on this table, with TABLE_NAME set only after every
 * property initializer above the init block has run.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_CompanyAccount : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var number: Column<*> = Column("number", " TEXT NOT NULL", null, this)
    /**
     * number, iban and swift are all TEXT NOT NULL with no default, so every row must supply each
     * of them, and text storage keeps any leading zeros intact.
     */
    var iban: Column<*> = Column("iban", " TEXT NOT NULL", null, this)
    var sk_firm: Column<*> = Column("sk_firm", " INTEGER", null, this)
    var swift: Column<*> = Column("swift", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_CompanyAccount"
    }
}
