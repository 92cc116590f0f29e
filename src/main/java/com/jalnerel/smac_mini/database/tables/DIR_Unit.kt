/*
 * Declares DIR_Unit: autoincrement _id key, two required texts, name and fullname, and nullable
 * integer sk_unit.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Unit : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    /**
     * Like name, fullname is NOT NULL with no default, so inserts need both.
     */
    var fullname = Column("fullname", " TEXT NOT NULL", null, this)
    var sk_unit = Column("sk_unit", " INTEGER", null, this)


    init {
        TABLE_NAME = "DIR_Unit"
    }
}
