/*
 * Reads the tax-period directory table into TaxPeriod records through one shared table descriptor.
 * That descriptor gives both the queried table and the column names for name and sk_id. load
 * resolves a single key to one record, and toList maps each returned row to its own record.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TaxPeriod

class TaxPeriod():Directory() {

        companion object {
            private var table = DIR_TaxPeriod()

            fun getTable(): DIR_TaxPeriod {
                return table
            }

            fun setTable(period: DIR_TaxPeriod) {
                table = period
            }

            /**
             * The condition embeds the Int key directly, so a key of 2 gives "<sk_id column> = 2".
             * The matched row's fields are collected into a map keyed by column name.
             */
            fun load(db: SQLiteDatabase, sk_id: Int): TaxPeriod {
                val query = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
                query.execute(db)
                val r = query.result
                val map = mutableMapOf<String, Any>()
                for (f in r) {
                    map[f.name] = f.value
                }
                val record = TaxPeriod()
                // When no row matches, an unfilled TaxPeriod comes back; name and sk_id are
                // assigned only when a row is found.
                if (query.result.size == 0) {return record}

                record.name = map[table.name] as String
                record.sk_id = map[table.sk_id] as Int
                return record
            }

            fun toList(db: SQLiteDatabase): ArrayList<TaxPeriod> {
                val query = SQL_SelectList(table, "")
                query.execute(db)

                val list = ArrayList<TaxPeriod>()
                if (query.result.size == 0) {return list}

                // A new map is built for each row, so one row's values never carry into the next.
                // A missing column or a wrong type makes the casts below throw.
                for (r in query.result) {
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = TaxPeriod()
                    record.name = map[table.name] as String
                    record.sk_id = map[table.sk_id] as Int
                    list += record
                }
                return list
            }
    }
}
