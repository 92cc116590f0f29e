/*
 * Declares the DIR_FixedAsset table schema; each Column field pairs a column name with its SQL
 * type and constraints and registers this table as owner.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_FixedAsset : Table() {
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var sk_item: Column<*> = Column("sk_item", " INTEGER", null, this)
    var sk_id: Column<*> = Column("sk_id", " INTEGER", null, this)
    var terms: Column<*> = Column("terms", " INTEGER NOT NULL", null, this)
    var sk_division: Column<*> = Column("sk_division", " INTEGER", null, this)
    /**
     * Dates are stored as TEXT; date_income is required, while date_outcome may be null.
     */
    var date_income: Column<*> = Column("date_income", " TEXT NOT NULL", null, this)
    var date_outcome: Column<*> = Column("date_outcome", " TEXT", null, this)
    var initial_value: Column<*> = Column("initial_value", " REAL NOT NULL DEFAULT 0", null, this)
    var balance_value: Column<*> = Column("balance_value", " REAL DEFAULT 0", null, this)
    /**
     * The property is residual_value but the stored column is named "outcome_value", so raw SQL
     * must use the latter name.
     */
    var residual_value: Column<*> = Column("outcome_value", " REAL DEFAULT 0", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)

    init {
        TABLE_NAME = "DIR_FixedAsset"
    }
}
