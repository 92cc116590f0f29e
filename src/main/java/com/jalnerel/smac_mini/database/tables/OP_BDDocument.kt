/*
 * Describes the OP_BDDocument SQLite table: each lateinit field holds a Column made from a name,
 * SQL type text, a default and this table. Kotlin runs Table's constructor before this init, so
 * the columns and TABLE_NAME exist only once the block below has run, and reading a field earlier
 * throws UninitializedPropertyAccessException.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_BDDocument: Table()
{
    lateinit var id: Column<*>
    lateinit var name: Column<*>
    lateinit var date: Column<*>
    lateinit var sk_id: Column<*>
    lateinit var sk_company: Column<*>

    lateinit var sk_currency_company_account: Column<*>
    lateinit var rate: Column<*>
    lateinit var sk_company_account: Column<*>
    lateinit var sk_contract: Column<*>
    lateinit var sum: Column<*>

    lateinit var sk_user: Column<*>
    lateinit var sk_gsdocument: Column<*>
    lateinit var sk_type: Column<*>
    lateinit var sk_tax: Column<*>
    lateinit var sk_salarytax: Column<*>

    lateinit var sk_worker: Column<*>
    lateinit var comment: Column<*>

    init
    {
        // The _id column is the autoincrementing primary key and is the only one given -1 as its
        // default; the rest get null.
        id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            -1, this)
        name = Column("name", " TEXT NOT NULL",
            null, this)
        date = Column("date", " TEXT",
            null, this)
        sk_id = Column("sk_id", " INTEGER",
            null, this)
        sk_company = Column("sk_company", " INTEGER",
            null, this)

        sk_currency_company_account = Column("sk_currency_company_account", " INTEGER",
            null, this)
        // rate and sum are REAL NOT NULL DEFAULT 0, so an insert that leaves them out stores 0
        // rather than failing; name is the only required TEXT column.
        rate = Column("rate", " REAL NOT NULL DEFAULT 0",
            null, this)
        sk_company_account = Column("sk_company_account", " INTEGER",
            null, this)
        sk_contract = Column("sk_contract", " INTEGER",
            null, this)
        sum = Column("sum", " REAL NOT NULL DEFAULT 0",
            null, this)

        // The sk_ columns are plain nullable INTEGER with no REFERENCES clause, so the schema
        // checks nothing about their values.
        sk_user = Column("sk_user", " INTEGER",
            null, this)
        sk_gsdocument = Column("sk_gsdocument", " INTEGER",
            null, this)
        sk_type = Column("sk_type", " INTEGER",
            null, this)
        sk_tax = Column("sk_tax", " INTEGER",
            null, this)
        sk_salarytax = Column("sk_salarytax", " INTEGER",
            null, this)

        sk_worker = Column("sk_worker", " INTEGER",
            null, this)
        comment = Column("comment", " TEXT",
            null, this)

        TABLE_NAME = "OP_BDDocument"
    }
}
