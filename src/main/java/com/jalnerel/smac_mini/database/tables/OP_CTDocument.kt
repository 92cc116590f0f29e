/*
 * Describes the OP_CTDocument SQLite table, the smallest here with eight columns. Each column is
 * built in init from a name, SQL type text, a default and this table, before TABLE_NAME is set.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_CTDocument: Table()
{
    lateinit var id: Column<*>
    lateinit var name: Column<*>
    lateinit var sk_tax: Column<*>
    lateinit var sk_id: Column<*>
    lateinit var date: Column<*>

    lateinit var sum: Column<*>
    lateinit var sk_company: Column<*>
    lateinit var sk_user: Column<*>

    init
    {
        id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            -1, this)
        name = Column("name", " TEXT NOT NULL",
            null, this)
        sk_tax = Column("sk_tax", " INTEGER",
            null, this)
        sk_id = Column("sk_id", " INTEGER",
            null, this)
        date = Column("date", " TEXT",
            null, this)

        // sum may not be NULL and stores 0 when an insert omits it; besides _id, name is the only
        // other required column.
        sum = Column("sum", " REAL NOT NULL DEFAULT 0",
            null, this)
        sk_company = Column("sk_company", " INTEGER",
            null, this)
        sk_user = Column("sk_user", " INTEGER",
            null, this)


        TABLE_NAME = "OP_CTDocument"
    }
}
