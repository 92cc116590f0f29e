/*
 * Declares DIR_TypeSalary: autoincrement _id key, required text name and nullable integer sk_id,
 * each Column given this table.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeSalary : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,
        this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_id = Column("sk_id", " INTEGER", null, this)


    /**
     * Set after the columns are created.
     */
    init {
        TABLE_NAME = "DIR_TypeSalary"
    }
}
