/*
 * Declares the DIR_TypeSalesDocument table schema: an autoincrement integer key, a required text
 * name and a nullable integer column, each Column given this table instance.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeSalesDocument : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_iv_typedocument: Column<*> = Column("sk_iv_typedocument", " INTEGER", null, this)
    init{
        TABLE_NAME = "DIR_TypeSalesDocument"
    }
}
