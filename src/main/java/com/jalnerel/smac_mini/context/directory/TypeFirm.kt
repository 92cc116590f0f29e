/*
 * Converts firm-type directory rows into TypeFirm records. The key comes from the sk_type column
 * and is kept in the inherited sk_id field. One table descriptor, shared by every call and
 * replaceable through setTable, names the table and columns. load returns the record for one type
 * key, and toList returns one record per row.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeFirm

class TypeFirm():Directory() {

        companion object {
            private var table = DIR_TypeFirm()

            fun getTable(): DIR_TypeFirm {
                return table
            }

            fun setTable(firm: DIR_TypeFirm) {
                table = firm
            }

            /**
             * The Int key is interpolated against the sk_type column, so a key of 1 gives
             * "<sk_type column> = 1".
             */
            fun load(db: SQLiteDatabase, sk_type: Int): TypeFirm {
                val query = SQL_SelectObject(table, "${table.sk_type} = $sk_type")
                query.execute(db)
                val r = query.result
                val map = mutableMapOf<String, Any>()
                for (f in r) {
                    map[f.name] = f.value
                }
                val record = TypeFirm()
                // With no matching row, the caller gets a TypeFirm whose name and sk_id were never
                // assigned.
                if (query.result.size == 0) {return record}

                record.name = map[table.name] as String
                record.sk_id = map[table.sk_type] as Int
                return record
            }

            fun toList(db: SQLiteDatabase): ArrayList<TypeFirm> {
                val query = SQL_SelectList(table, "")
                query.execute(db)

                val list = ArrayList<TypeFirm>()
                if (query.result.size == 0) {return list}

                // Each row gets its own map. Its sk_type value becomes sk_id, and the casts throw
                // on a missing column or a wrong type.
                for (r in query.result) {
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = TypeFirm()
                    record.name = map[table.name] as String
                    record.sk_id = map[table.sk_type] as Int
                    list += record
                }
                return list
            }

    }
}
