/*
 * Declares the DIR_ProductionGroup table schema, whose rows hold two item references,
 * sk_item_product and sk_item_resource, together with a quantity and an optional name.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_ProductionGroup : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_item_product: Column<*> = Column("sk_item_product", " INTEGER", null, this)
    var sk_item_resource: Column<*> = Column("sk_item_resource", " INTEGER", null, this)
    var quantity: Column<*> = Column("quantity", " REAL NOT NULL DEFAULT 0", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var name: Column<*> = Column("name", " TEXT", null, this)
    /**
     * Both convert and quantity are NOT NULL with a default, so inserts may omit them but cannot
     * set them to NULL.
     */
    var convert: Column<*> = Column("convert", " INTEGER NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "DIR_ProductionGroup"
    }
}
