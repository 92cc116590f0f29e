/*
 * Declares the DIR_Firm table schema as Column fields, each given its column name, an SQL type and
 * constraint clause, and this table as owner.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Firm : Table() {
    /**
     * The key is named "_id", the column name Android's CursorAdapter expects, and it is the only
     * column here given -1 instead of null.
     */
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var fullname: Column<*> = Column("fullname", " TEXT", null, this)
    var code: Column<*> = Column("code", " TEXT", null, this)
    var sk_type: Column<*> = Column("sk_type", " INTEGER", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var telephone: Column<*> = Column("telephone", " TEXT", null, this)
    var email: Column<*> = Column("email", " TEXT", null, this)
    var address: Column<*> = Column("address", " TEXT", null, this)

    init {
        TABLE_NAME = "DIR_Firm"
    }
}
