/*
 * Loads contract-type directory rows as TypeContract records. The lookup key is the sk_type
 * column, but its value is stored in the inherited sk_id field. A single shared table descriptor
 * supplies the table and column names. load finds one row by type key, and toList converts every
 * returned row.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeContract

class TypeContract():Directory() {


        companion object {
            private var table = DIR_TypeContract()

            fun getTable(): DIR_TypeContract {
                return table
            }

            fun setTable(contract: DIR_TypeContract) {
                table = contract
            }

            /**
             * Matches on the sk_type column rather than sk_id; a key of 4 gives "<sk_type column>
             * = 4".
             */
            fun load(db: SQLiteDatabase, sk_type: Int): TypeContract {
                val query = SQL_SelectObject(table, "${table.sk_type} = $sk_type")
                query.execute(db)
                val r = query.result
                val map = mutableMapOf<String, Any>()
                for (f in r) {
                    map[f.name] = f.value
                }
                val record = TypeContract()
                // No match returns a TypeContract with name and sk_id left unassigned.
                if (query.result.size == 0) {return record}

                record.name = map[table.name] as String
                // The type key ends up in sk_id, so callers read it back through the same field as
                // in the other directories.
                record.sk_id = map[table.sk_type] as Int
                return record
            }

            fun toList(db: SQLiteDatabase): ArrayList<TypeContract> {
                val query = SQL_SelectList(table, "")
                query.execute(db)

                val list = ArrayList<TypeContract>()
                if (query.result.size == 0) {return list}

                for (r in query.result) {
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = TypeContract()
                    record.name = map[table.name] as String
                    // Each row maps sk_type into sk_id, the same way load does. A missing column
                    // or mismatched type makes the cast throw.
                    record.sk_id = map[table.sk_type] as Int
                    list += record
                }
                return list
            }
    }
}
