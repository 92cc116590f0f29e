/*
 * Contract every report implements: load reads from a SQLite database and returns a ContextResult,
 * and reset takes no arguments.
 */
package com.jalnerel.smac_mini.context.basic.interfaces

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult

interface ReportInterface {
    fun load(db: SQLiteDatabase) : ContextResult

    fun reset()
}
