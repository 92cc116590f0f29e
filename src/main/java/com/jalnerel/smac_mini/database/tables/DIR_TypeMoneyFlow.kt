/*
 * Declares DIR_TypeMoneyFlow: autoincrement _id key, required text name and nullable integer
 * sk_id.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeMoneyFlow : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    /**
     * No NOT NULL, so rows may leave sk_id null.
     */
    var sk_id = Column("sk_id", " INTEGER", null, this)

    init {
        TABLE_NAME = "DIR_TypeMoneyFlow"
    }
}
