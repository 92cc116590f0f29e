/*
 * Declares division columns on this table, with TABLE_NAME set in init after the properties are
 * built.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Division : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    /**
     * type is INTEGER NOT NULL with no default, so every insert must supply it, unlike the
     * nullable sk_ columns.
     */
    var type: Column<*> = Column("type", " INTEGER NOT NULL", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_Division"
    }
}
