/*
 * Declares the DIR_TaxBase schema: the _id key, a required TEXT name and a nullable INTEGER sk_id,
 * with the table name set in init.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TaxBase : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)

    init {
        TABLE_NAME = "DIR_TaxBase"
    }
}
