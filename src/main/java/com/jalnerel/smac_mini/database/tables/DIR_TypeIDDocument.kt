/*
 * Declares DIR_TypeIDDocument: autoincrement _id key, required text name and nullable integer
 * sk_id_typedocument.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeIDDocument : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,
        this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    /**
     * Named sk_id_typedocument here, not sk_type.
     */
    var sk_id_typedocument = Column("sk_id_typedocument", " INTEGER", null, this)


    init {
        TABLE_NAME = "DIR_TypeIDDocument"
    }
}
