/*
 * Describes the OP_CDDocument SQLite table in the same Column-per-field form: each Column takes a
 * name, SQL type text, a default and this table, and init builds them all before setting
 * TABLE_NAME. Compared with OP_BDDocument it adds sk_cash_register and sk_currency_cash_register,
 * keeps sk_company_account, and lacks sk_currency_company_account.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_CDDocument: Table()
{
    lateinit var id: Column<*>
    lateinit var name: Column<*>
    lateinit var date: Column<*>
    lateinit var sk_id: Column<*>
    lateinit var sk_company: Column<*>

    lateinit var sk_cash_register: Column<*>
    lateinit var rate: Column<*>
    lateinit var sk_currency_cash_register: Column<*>
    lateinit var sk_contract: Column<*>
    lateinit var sum: Column<*>

    lateinit var sk_user: Column<*>
    lateinit var sk_gsdocument: Column<*>
    lateinit var sk_type: Column<*>
    lateinit var sk_tax: Column<*>
    lateinit var sk_salarytax: Column<*>

    lateinit var sk_worker: Column<*>
    lateinit var sk_company_account: Column<*>
    lateinit var comment: Column<*>

    init
    {
        // Only _id is the autoincrementing primary key with -1 as its default; all other columns
        // default to null here.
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

        sk_cash_register = Column("sk_cash_register", " INTEGER",
            null, this)
        // rate and sum default to 0 in SQL and may not be NULL, so a row built without them still
        // inserts with 0.
        rate = Column("rate", " REAL NOT NULL DEFAULT 0",
            null, this)
        sk_currency_cash_register = Column("sk_currency_cash_register", " INTEGER",
            null, this)
        sk_contract = Column("sk_contract", " INTEGER",
            null, this)
        sum = Column("sum", " REAL NOT NULL DEFAULT 0",
            null, this)

        // These sk_ INTEGER columns have no NOT NULL or REFERENCES clause, so any integer or NULL
        // is accepted.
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
        sk_company_account = Column("sk_company_account", " INTEGER",
            null, this)
        comment = Column("comment", " TEXT",
            null, this)

        TABLE_NAME = "OP_CDDocument"
    }
}
