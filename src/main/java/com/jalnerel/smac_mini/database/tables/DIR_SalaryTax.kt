/*
 * Declares the DIR_SalaryTax table schema as Column fields, each with its name, SQL type and
 * constraints.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_SalaryTax : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var rate: Column<*> = Column("rate", " REAL NOT NULL DEFAULT 0", null, this)
    var value: Column<*> = Column("value", " REAL NOT NULL DEFAULT 0", null, this)
    /**
     * oversalary and apply are INTEGER NOT NULL DEFAULT 0, so rows inserted without them read back
     * as 0, and an explicit NULL is rejected.
     */
    var oversalary: Column<*> = Column("oversalary", " INTEGER NOT NULL DEFAULT 0", null, this)
    var apply: Column<*> = Column("apply", " INTEGER NOT NULL DEFAULT 0", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)

    init {
        TABLE_NAME = "DIR_SalaryTax"
    }
}
