/*
 * Builds TypeExpense records from the expense-type directory table through a single shared table
 * descriptor. Rows are keyed by the sk_type column, whose value is placed in the inherited sk_id
 * field alongside name. load resolves one key, toList converts every returned row in order, and
 * setTable changes which table and columns both of them use.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeExpense

class TypeExpense():Directory() {

            companion object {
                private var table = DIR_TypeExpense()

                fun getTable(): DIR_TypeExpense {
                    return table
                }

                fun setTable(expense: DIR_TypeExpense) {
                    table = expense
                }

                /**
                 * The sk_typeitem argument is compared against the sk_type column. For example, 3
                 * produces "<sk_type column> = 3", and the matched row's fields are mapped by
                 * column name.
                 */
                fun load(db: SQLiteDatabase, sk_typeitem: Int): TypeExpense {
                    val query = SQL_SelectObject(table, "${table.sk_type} = $sk_typeitem")
                    query.execute(db)
                    val r = query.result
                    val map = mutableMapOf<String, Any>()
                    for (f in r) {
                        map[f.name] = f.value
                    }
                    val record = TypeExpense()
                    // A key with no row returns a TypeExpense whose name and sk_id are not set
                    // here, never null.
                    if (query.result.size == 0) {return record}

                    record.name = map[table.name] as String
                    // The sk_type value is stored as sk_id. If the column is missing or has
                    // another type, the cast throws.
                    record.sk_id = map[table.sk_type] as Int
                    return record
                }

                fun toList(db: SQLiteDatabase): ArrayList<TypeExpense> {
                    val query = SQL_SelectList(table, "")
                    query.execute(db)

                    val list = ArrayList<TypeExpense>()
                    // An empty result skips the loop and returns an empty list.
                    if (query.result.size == 0) {return list}

                    for (r in query.result) {
                        val map = mutableMapOf<String, Any>()
                        for (f in r) {
                            map[f.name] = f.value
                        }
                        val record = TypeExpense()
                        record.name = map[table.name] as String
                        record.sk_id = map[table.sk_type] as Int
                        list += record
                    }
                    return list
                }
            }
}
