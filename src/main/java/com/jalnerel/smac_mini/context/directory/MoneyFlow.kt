/*
 * Turns rows of the money-flow directory table into MoneyFlow records. The companion object holds
 * one table descriptor that every call shares. That descriptor names the table to query and the
 * columns that name and sk_id are read from. load fetches the single row matching a key, and
 * toList converts every returned row.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeMoneyFlow

class MoneyFlow():Directory() {



        companion object {
            /**
             * Every load and toList call reads this field afresh. Once setTable swaps it, all
             * later lookups use the new descriptor's table and column names.
             */
            private var table = DIR_TypeMoneyFlow()

            fun getTable(): DIR_TypeMoneyFlow {
                return table
            }

            fun setTable(flow: DIR_TypeMoneyFlow) {
                table = flow
            }

            /**
             * The condition text is built by interpolating the Int key, so an sk_id of 5 gives
             * "<sk_id column> = 5". The matched row's fields are copied into a name-to-value map
             * before being read.
             */
            fun load(db: SQLiteDatabase, sk_id: Int): MoneyFlow {
                val query = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
                query.execute(db)
                val r = query.result
                val map = mutableMapOf<String, Any>()
                for (f in r) {
                    map[f.name] = f.value
                }
                val record = MoneyFlow()
                // When no row matches, the result is a fresh MoneyFlow with neither name nor sk_id
                // set here; callers never get null.
                if (query.result.size == 0) {return record}

                // These casts throw if the column is absent from the result or holds a value of
                // another type.
                record.name = map[table.name] as String
                record.sk_id = map[table.sk_id] as Int
                return record
            }

            fun toList(db: SQLiteDatabase): ArrayList<MoneyFlow> {
                val query = SQL_SelectList(table, "")
                query.execute(db)

                val list = ArrayList<MoneyFlow>()
                if (query.result.size == 0) {return list}

                for (r in query.result) {
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = MoneyFlow()
                    record.name = map[table.name] as String
                    record.sk_id = map[table.sk_id] as Int
                    list += record
                }
                return list
            }

        }
}
