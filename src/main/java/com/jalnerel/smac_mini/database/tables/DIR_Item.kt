/*
 * Declares the DIR_Item table schema, one Column field per column with its SQL type and
 * constraints.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Item : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var description: Column<*> = Column("description", " TEXT", null, this)
    var sk_typeitem: Column<*> = Column("sk_typeitem", " INTEGER", null, this)
    var sk_unit: Column<*> = Column("sk_unit", " INTEGER", null, this)
    /**
     * Both price columns are NOT NULL with DEFAULT 0, so an insert that omits them stores 0, while
     * an explicit NULL is rejected.
     */
    var price: Column<*> = Column("price", " REAL NOT NULL DEFAULT 0", null, this)
    var priceBuy: Column<*> = Column("priceBuy", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_item: Column<*> = Column("sk_item", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)

    /**
     * Kotlin runs this block after all the property initializers above, so every Column is built
     * before TABLE_NAME is assigned here.
     */
    init {
        TABLE_NAME = "DIR_Item"
    }
}
