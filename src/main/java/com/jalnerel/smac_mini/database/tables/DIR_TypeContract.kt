/*
 * Declares DIR_TypeContract: a NOT NULL autoincrement _id primary key, a NOT NULL text name and a
 * nullable integer sk_type.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeContract : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,
        this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_type = Column("sk_type", " INTEGER", null, this)


    /**
     * Assigned after the columns above are created.
     */
    init {
        TABLE_NAME = "DIR_TypeContract"
    }
}
