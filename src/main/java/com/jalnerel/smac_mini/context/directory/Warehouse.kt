/*
 * Keeps warehouse records in step between a remote HTTPS service and a local SQLite table. create
 * and edit send a JSON body to the service first, and write to SQLite only after the expected
 * status code, so a rejected call throws before any local change. load, toList and loadByDivision
 * turn rows from the select helpers into Warehouse objects, and sync replaces the local table with
 * the server's list. The instance and the companion each build their own DIR_Warehouse for table
 * and column names.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Warehouse
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import java.net.HttpURLConnection

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Warehouse : Directory(), DocumentInterface {
    @Suppress("unused")
    var sk_company = 0
    @Suppress("unused")
    var sk_division = 0
    @Suppress("unused")
    var type = 0
    /**
     * Path segment for every request; edit appends sk_id after it to address one warehouse.
     */
    private val endpoint = "wares"
    var table = DIR_Warehouse()

    override fun toString(): String {
        return name
    }

    /**
     * Posts a Create body and reads the response data as the new server id. It then inserts the
     * local row and stores the row id that SQLite returns in id. The sk_company argument, not the
     * field, is sent and stored.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(this.endpoint)

        val data = Create(
            this.name,
            sk_company,
            this.type,
            sk_user,
            this.sk_division
        )

        var response = connection.post(
            Json.encodeToString(data)
        )

        // Only HTTP 200 counts as success; any other code throws with the class name, or an empty
        // string if it has none.
        if(response.responseCode != HttpURLConnection.HTTP_OK) {
            throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
        }
        else {
            val values = ContentValues()
            // sk_id must be set here, before it is copied into values below.
            this.sk_id = response.data.toInt()
            values.put(table.name.toString(), this.name)
            values.put(table.type.toString(), this.type)
            values.put(table.sk_id.toString(), this.sk_id)
            values.put(table.sk_company.toString(), sk_company)
            values.put(table.sk_division.toString(), this.sk_division)
            this.id = db.insert(table.TABLE_NAME, null, values).toInt()

            return ContextResult.SUCCESS_SAVE
        }
    }

    /**
     * Sends PUT to wares/{sk_id} and expects 204. The Edit body carries only name, user and
     * division, so type and company stay as they are, both on the server and locally.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {
        val connection = HTTPSConnection()
        connection
            .appendQuery(this.endpoint)
            .appendQuery(this.sk_id)

        val edit = Edit(
            this.name,
            sk_user,
            this.sk_division
        )

        var response = connection.put(
            Json.encodeToString(edit)
        )

        if(response.responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
            throw UnknownResponseCodeException(response.responseCode, this::class.simpleName ?: "")
        }
        else {
            // The name is bound through the ? placeholder. The two ints are joined into the SQL
            // text, and the row is matched by server id, not by the local id.
            db.execSQL(
                "UPDATE " +
                        table.TABLE_NAME +
                        " SET " +
                        table.name +
                        " = ?, " +
                        table.sk_division +
                        " = " +
                        this.sk_division +
                        " WHERE " +
                        table.sk_id +
                        " = " +
                        this.sk_id,
                arrayOf<Any>(this.name)
            )

            return ContextResult.SUCCESS_SAVE
        }
    }

    /**
     * Reads the row whose sk_id matches. When nothing matches, it returns early and the fields
     * keep their previous values.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val select = SQL_SelectObject(table, table.sk_id + " = " + sk_id)
        select.execute(db)

        // Maps each column name to its value, and the casts below rely on that map. A missing or
        // differently typed column makes a cast throw.
        val e = select.result.associate {
            it.name to it.value
        }

        if(select.result.isEmpty()) {
            return
        }

        this.name = e[table.name] as String
        this.sk_id = e[table.sk_id] as Int
        this.type = e[table.type] as Int
        this.sk_company = e[table.sk_company] as Int
        this.sk_division = e[table.sk_division] as Int
    }

    companion object {
        val table = DIR_Warehouse()

        /**
         * Builds one Warehouse per row of the given company and returns an empty list when there
         * are none. sk_company comes from the argument, not from the row.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int) : ArrayList<Warehouse> {
            val list = SQL_SelectList(table, table.sk_company + " = " + sk_company)
            list.execute(db)

            val warehouses = ArrayList<Warehouse>()

            if(list.result.isEmpty()) {
                return warehouses
            }

            list.result.forEach { row ->
                val e = row.associate {
                    it.name to it.value
                }

                val warehouse = Warehouse()
                warehouse.name = e[table.name] as String
                warehouse.sk_id = e[table.sk_id] as Int
                warehouse.type = e[table.type] as Int
                warehouse.sk_company = sk_company
                warehouse.sk_division = e[table.sk_division] as Int

                warehouses.add(warehouse)
            }

            return warehouses
        }

        /**
         * When no row has this division, a new default Warehouse is returned instead of null, so
         * callers must check its fields to tell it apart.
         */
        fun loadByDivision(db: SQLiteDatabase, sk_division: Int) : Warehouse {
            val select = SQL_SelectObject(table, table.sk_division + " = " + sk_division)
            select.execute(db)

            val e = select.result.associate {
                it.name to it.value
            }

            val warehouse = Warehouse()

            if(select.result.isEmpty()) {
                return warehouse
            }

            warehouse.name = e[table.name] as String
            warehouse.sk_id = e[table.sk_id] as Int
            warehouse.type = e[table.type] as Int
            warehouse.sk_company = e[table.sk_company] as Int
            warehouse.sk_division = e[table.sk_division] as Int

            return warehouse
        }

        /**
         * Deletes every row in the table, whatever its company, then inserts each item stamped
         * with the given sk_company. An empty list therefore leaves the table empty.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, warehouses: ArrayList<Sync>) {
            db.execSQL("DELETE FROM " + table.TABLE_NAME + ";")

            if(warehouses.size != 0) {
                warehouses.forEach { item ->
                    val values = ContentValues()
                    values.put(table.name.toString(), item.name)
                    values.put(table.sk_id.toString(), item.warehouseId)
                    values.put(table.sk_company.toString(), sk_company)
                    values.put(table.sk_division.toString(), item.divisionId)
                    values.put(table.type.toString(), item.typeId)

                    db.insert(table.TABLE_NAME, null, values)
                }
            }
        }
    }

    /**
     * JSON body for create. Property names become the JSON keys, so renaming one changes the
     * request.
     */
    @Serializable
    data class Create(
        val name: String,
        val companyId: Int,
        val typeId: Int,
        val userId: Int,
        val divisionId: Int
    )

    /**
     * JSON body for edit, sent with the warehouse's sk_id in the path.
     */
    @Serializable
    data class Edit(
        val name: String,
        val userId: Int,
        val divisionId: Int
    )

    /**
     * Item shape for sync, where warehouseId becomes the local sk_id and typeId becomes the type
     * column.
     */
    @Serializable
    data class Sync(
        val warehouseId: Int,
        val name: String,
        val typeId: Int,
        val divisionId: Int
    )
}
