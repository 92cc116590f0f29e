/*
 * Declares DIR_TypeCDDocument: autoincrement _id key, required text name, optional integer
 * sk_type.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeCDDocument : Table() {
    /**
     * Only the key passes -1; the other columns pass null.
     */
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_type = Column("sk_type", " INTEGER", null, this)


    init {
        TABLE_NAME = "DIR_TypeCDDocument"
    }
}
