/*
 * Declares the DIR_Position table schema as Column fields with their SQL types and constraints.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Position : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    /**
     * salary is a REAL that defaults to 0 when an insert leaves it out.
     */
    var salary: Column<*> = Column("salary", " REAL NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "DIR_Position"
    }
}
