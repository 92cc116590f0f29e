/*
 * Describes the DIR_Worker SQLite table as a Table subclass whose fields each hold one Column,
 * built from a column name, its SQL type text, a default value and this table. The init block
 * creates every Column and then sets TABLE_NAME, so all fields are usable once construction ends.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Worker: Table()
{
    lateinit var id: Column<*>
    lateinit var sk_id: Column<*>
    lateinit var sk_user: Column<*>
    lateinit var sk_position: Column<*>

    lateinit var firstname: Column<*>
    lateinit var secondname: Column<*>
    lateinit var thirdname: Column<*>
    lateinit var date_start: Column<*>
    lateinit var date_end: Column<*>

    lateinit var sk_gender: Column<*>
    lateinit var sk_division: Column<*>
    lateinit var sk_company: Column<*>


    init
    {
        // Only _id gets -1 as its default; every other column here gets null.
        id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            -1, this)
        sk_id = Column("sk_id", " INTEGER",
            null, this)
        sk_user = Column("sk_user", " INTEGER",
            null, this)
        sk_position = Column("sk_position", " INTEGER",
            null, this)

        firstname = Column("firstname", " TEXT NOT NULL",
            null, this)
        secondname = Column("secondname", " TEXT NOT NULL",
            null, this)
        thirdname = Column("thirdname", " TEXT NOT NULL",
            null, this)
        // Dates are kept as TEXT; date_start is required, while date_end may stay NULL.
        date_start = Column("date_start", " TEXT NOT NULL",
            null, this)
        date_end = Column("date_end", " TEXT",
            null, this)

        sk_gender = Column("sk_gender", " INTEGER",
            null, this)
        sk_division = Column("sk_division", " INTEGER",
            null, this)
        sk_company = Column("sk_company", " INTEGER",
            null, this)

        TABLE_NAME = "DIR_Worker"
    }
}
