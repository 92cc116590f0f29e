/*
 * Declares DIR_TypeExpense: integer _id primary key, required text name and optional integer
 * sk_type.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeExpense : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    /**
     * sk_type has no NOT NULL, so rows may leave it null.
     */
    var sk_type = Column("sk_type", " INTEGER", null, this)


    init {
        TABLE_NAME = "DIR_TypeExpense"
    }
}
