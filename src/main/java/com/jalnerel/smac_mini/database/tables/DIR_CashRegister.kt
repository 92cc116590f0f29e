/*
 * Describes a table's schema as Column objects, each given a column name, a SQL type definition, a
 * default value and this table, and then sets TABLE_NAME in the init block, because Kotlin runs
 * property initializers and init blocks in declaration order.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_CashRegister : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_division: Column<*> = Column("sk_division", " INTEGER", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_CashRegister"
    }
}
