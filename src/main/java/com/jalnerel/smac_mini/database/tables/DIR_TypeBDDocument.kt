/*
 * Declares the DIR_TypeBDDocument table as three columns, each handed this table instance when
 * created.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_TypeBDDocument : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_type = Column("sk_type", " INTEGER", null, this)


    /**
     * Kotlin runs this after the column initializers above.
     */
    init {
        TABLE_NAME = "DIR_TypeBDDocument"
    }
}
