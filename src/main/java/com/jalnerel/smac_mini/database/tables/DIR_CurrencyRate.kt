/*
 * Declares rate columns that pair two nullable currency links with a required numeric value and
 * date, then sets TABLE_NAME in init.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_CurrencyRate : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)
    var sk_currency_base: Column<*> = Column("sk_currency_base", " INTEGER", null, this)
    /**
     * REAL stores value as floating point, so exact decimal fractions may round.
     */
    var value: Column<*> = Column("value", " REAL NOT NULL DEFAULT 0", null, this)
    var date: Column<*> = Column("date", " TEXT NOT NULL", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_CurrencyRate"
    }
}
