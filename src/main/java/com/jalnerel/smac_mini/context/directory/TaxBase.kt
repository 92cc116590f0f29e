/*
 * Builds TaxBase records from the tax-base directory table, using a single shared table
 * descriptor. That descriptor supplies both the queried table and the column names for name and
 * sk_id. load returns one record for a key, and toList returns one record per row in the order the
 * query yields them.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TaxBase

class TaxBase():Directory() {

        companion object {
            /**
             * Every lookup reads this field, so replacing it through setTable redirects all later
             * lookups to the new descriptor's table and columns.
             */
            private var table = DIR_TaxBase()

            fun getTable(): DIR_TaxBase {
                return table
            }

            fun setTable(base: DIR_TaxBase) {
                table = base
            }

            /**
             * The Int key is interpolated into the condition, so a key of 7 becomes "<sk_id
             * column> = 7". The result holds that row's fields, which are gathered into a map by
             * column name.
             */
            fun load(db: SQLiteDatabase, sk_id: Int): TaxBase {
                val query = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
                query.execute(db)
                val r = query.result
                val map = mutableMapOf<String, Any>()
                for (f in r) {
                    map[f.name] = f.value
                }
                val record = TaxBase()
                // A missing row yields a TaxBase whose name and sk_id are left untouched, not
                // null.
                if (query.result.size == 0) {return record}

                record.name = map[table.name] as String
                record.sk_id = map[table.sk_id] as Int
                return record
            }

            fun toList(db: SQLiteDatabase): ArrayList<TaxBase> {
                val query = SQL_SelectList(table, "")
                query.execute(db)

                val list = ArrayList<TaxBase>()
                // An empty result returns the empty list straight away, before any per-row work.
                if (query.result.size == 0) {return list}

                for (r in query.result) {
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = TaxBase()
                    record.name = map[table.name] as String
                    record.sk_id = map[table.sk_id] as Int
                    list += record
                }
                return list
            }
        }
}
