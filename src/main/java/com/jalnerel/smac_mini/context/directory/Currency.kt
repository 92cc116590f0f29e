/*
 * Currency directory entry with a code, plus companion helpers that read currencies from the
 * DIR_Currency table through SQL_SelectList and SQL_SelectObject. Each helper runs the select,
 * turns the returned column entries into a name-to-value map and copies name, code and sk_id into
 * a new Currency, leaving id at 0.
 */
package com.jalnerel.smac_mini.context.directory

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Currency

class Currency : Directory {
    var code: String = ""

    companion object {

        /**
         * Shared table descriptor whose column fields supply both the SQL column names and the map
         * keys.
         */
        var table = DIR_Currency()

        fun toList(db: SQLiteDatabase): ArrayList<Currency> {
            val select = SQL_SelectList(table, "")
            select.execute(db)
            val result = select.result

            val data = ArrayList<Currency>()

            // Each row is a list of column entries; if a column name repeats, associate keeps the
            // last value.
            result.forEach { row ->
                val map = row.associate { it.name to it.value }

                val item = Currency()
                // These casts throw if a column is missing or null, so every row must carry name,
                // code and sk_id.
                item.name = map[table.name] as String
                item.code = map[table.code] as String
                item.sk_id = map[table.sk_id] as Int

                data.add(item)
            }

            // Sorts by the plain, case-sensitive String order of name and returns a fresh
            // ArrayList.
            return ArrayList(data.sortedBy { it.name })
        }

        fun load(db: SQLiteDatabase, sk_id: Int): Currency {
            val select = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
            select.execute(db)
            val result = select.result

            // When no row matches, the map is empty and the casts below throw, unlike in
            // loadByName.
            val map = result.associate { it.name to it.value }

            val item = Currency()
            item.name = map[table.name] as String
            item.code = map[table.code] as String
            item.sk_id = map[table.sk_id] as Int

            return item
        }

        fun loadByName(db: SQLiteDatabase, name: String): Currency {
            // Quotes are doubled so the name stays a single SQL string literal
            val select = SQL_SelectObject(table, "${table.name} = '${name.replace("'", "''")}'")
            select.execute(db)
            val result = select.result

            val map = result.associate { it.name to it.value }

            // No match yields a blank Currency with sk_id 0, which isValid reports as false.
            if (map.isEmpty()) {
                return Currency()
            }

            val item = Currency()
            item.name = map[table.name] as String
            item.code = map[table.code] as String
            item.sk_id = map[table.sk_id] as Int

            return item
        }
    }

    constructor()

    constructor(id: Int, name: String, sk_id: Int, code: String) {
        this.id = id
        this.name = name
        this.sk_id = sk_id
        this.code = code
    }
}
