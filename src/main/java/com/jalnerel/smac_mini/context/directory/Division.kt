/*
 * Keeps a local SQLite table of divisions in step with a remote HTTPS API, and reads divisions
 * back out of that table. Create, edit and delete contact the server first. They change the local
 * table only when the server returns the expected code: 200 for create, 204 for edit and delete.
 * Any other code throws UnknownResponseCodeException. The read functions query the local table,
 * and load and toList also fill each division's main warehouse and user list from Warehouse and
 * User. sync empties the table and refills it from a server list, so it replaces rows rather than
 * merging them.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Division
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Division: Directory(), DocumentInterface {
    /**
     * Defaults to 2 until load or toList replaces it from the row; create sends it to the server
     * as typeId.
     */
    var type: Int                           = 2
    var sk_company: Int                     = 0
    var mainWarehouse: Warehouse            = Warehouse()
    var usersList: List<User>?              = null
    private val endpoint: String            = "divisions"
    /**
     * This instance copy is used by create, edit and delete, while load and the companion
     * functions use the companion's own DIR_Division.
     */
    var table: DIR_Division                 = DIR_Division()
    companion object {

        var table = DIR_Division()

        // Matches the table's sk_id column against the given sk_id and returns that row's name, or
        // an empty string when no row matches.
        fun getNameByUser(db: SQLiteDatabase, sk_id: Int) : String {
            return SQL_SelectObject(table, "${table.sk_id} = $sk_id").let {
                it.execute(db)
                if (it.result.isNotEmpty()) {
                    // Turns the row's field list into a column-name to value map; if a name
                    // appears twice, the later value wins.
                    it.result.associate { field -> field.name to field.value }.let { output ->
                        return output[table.name] as String
                    }
                } else {
                    ""
                }
            }
        }
        // Builds one Division per row whose company matches; an empty result gives an empty list.
        // Each row also runs Warehouse.loadByDivision and User.toList, so three divisions cost the
        // list query plus six further lookups.
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<Division> {
            SQL_SelectList(table, "${table.sk_company} = $sk_company").let {
                it.execute(db)
                return ArrayList<Division>().also { list ->
                    if (it.result.isNotEmpty()) {
                        it.result.forEach { divisions ->
                            divisions.associate { field -> field.name to field.value }.let { output->
                                list.add(Division().apply {
                                    name                = output[Division.table.name] as String
                                    type                = output[Division.table.type] as Int
                                    sk_id               = output[Division.table.sk_id] as Int
                                    // Taken from the argument rather than the row, which matches
                                    // because the query filtered on this company.
                                    this.sk_company     = sk_company
                                    mainWarehouse       = Warehouse.loadByDivision(db, this.sk_id)
                                    usersList           = User.toList(db, sk_company, this.sk_id)
                                })
                            }
                        }
                    }
                }
            }
        }
        // The DELETE has no WHERE clause, so rows of every company are removed, not just
        // sk_company's; an empty list therefore leaves the table empty.
        fun sync(db: SQLiteDatabase, sk_company: Int, divisions: ArrayList<Sync>) {
            db.execSQL("DELETE FROM " + table.TABLE_NAME + ";")
            if (divisions.size != 0) {
                // Sync data to local DB
                divisions.forEach { item: Sync ->
                    val cv: ContentValues = ContentValues()
                    cv.put(table.sk_id.toString(), item.divisionId)
                    cv.put(table.sk_company.toString(), sk_company)
                    cv.put(table.type.toString(), item.typeId)
                    cv.put(table.name.toString(), item.name)
                    db.insert(table.TABLE_NAME, null, cv)

                }
            }
        }
    }

    /**
     * Shape of one division in the list passed to sync, mapped to columns as divisionId to sk_id
     * and typeId to type.
     */
    @Serializable
    data class Sync(
        var divisionId: Int,
        var name: String,
        var typeId: Int
    )

    override fun toString(): String {
        return name
    }

    /**
     * Posts the current name and type. On 200 the response body is read as the new server id, and
     * toInt throws if it is not numeric. The row is then stored locally, and id takes the local
     * row id returned by db.insert.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        HTTPSConnection().apply {
            appendQuery(endpoint)
            Create(
                name        = name,
                companyId   = sk_company,
                userId      = sk_user,
                typeId      = type
            ).let {
                post(Json.encodeToString(it)).let { response->
                    when (response.responseCode) {
                        200 -> {
                            ContentValues().apply {
                                // Resolves to this Division's sk_id, because ContentValues has no
                                // such member; it must be set before the put of sk_id below.
                                sk_id = response.data.toInt()
                                put(table.name.toString(),          name)
                                put(table.type.toString(),          type)
                                put(table.sk_id.toString(),         sk_id)
                                put(table.sk_company.toString(),    sk_company)
                            }.let { cv ->
                                id = db.insert(table.TABLE_NAME, null, cv).toInt()
                                return ContextResult.SUCCESS_SAVE
                            }
                        }
                        else -> throw UnknownResponseCodeException(response.responseCode, this@Division::class.simpleName?:"")
                    }
                }
            }


        }
    }

    /**
     * Sends a PUT to divisions/<sk_id> carrying only the name, so on 204 only the local name
     * column is updated and the type stays as it was.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        HTTPSConnection().apply {
            appendQuery(endpoint).appendQuery(sk_id)
            Edit(
                name    = name,
                userId  = sk_user
            ).let {
                put(Json.encodeToString(it)).let { response->
                    when (response.responseCode) {
                        204 -> {
                            // The name goes in as a bound argument, while sk_id, an Int, is
                            // concatenated into the statement.
                            db.execSQL("UPDATE " + table.TABLE_NAME +
                                " SET " + table.name + " = ?" +
                                    " WHERE " + table.sk_id + " = " + sk_id, arrayOf<Any>(name))
                            return ContextResult.SUCCESS_SAVE
                        }
                        else -> throw UnknownResponseCodeException(response.responseCode, this@Division::class.simpleName?:"")
                    }
                }
            }
        }
    }

    /**
     * Sends a DELETE to divisions/<sk_id>/user/<sk_user>; on 204 the matching local row is removed
     * and SUCCESS_SAVE is returned.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        HTTPSConnection().apply {
            appendQuery(endpoint)
                .appendQuery(sk_id)
                .appendQuery("user")
                .appendQuery(sk_user)
            delete().let { response ->
                when (response.responseCode) {
                    204 -> {
                        db.execSQL("Delete FROM " + table.TABLE_NAME + " WHERE " + table.sk_id + " = " + sk_id)
                        return ContextResult.SUCCESS_SAVE
                    }
                    else -> throw UnknownResponseCodeException(response.responseCode, this@Division::class.simpleName?:"")
                }
            }
        }

    }


    /**
     * Request body for create; companyId and userId come from the create arguments, not from the
     * division's fields.
     */
    @Serializable
    data class Create(
        var name: String,
        var companyId: Int,
        var userId: Int,
        var typeId: Int
    )

    /**
     * Leaves the object unchanged when no row matches. sk_company is not read from the row, so
     * callers must set it first or User.toList runs with the default 0.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        SQL_SelectObject(Division.table, "${Division.table.sk_id} = $sk_id").let {
            it.execute(db)
            if (it.result.isNotEmpty()) {
                it.result.associate { field -> field.name to field.value }.let { output ->
                    name            = output[Division.table.name] as String
                    type            = output[Division.table.type] as Int
                    this.sk_id      = output[Division.table.sk_id] as Int
                    mainWarehouse   = Warehouse.loadByDivision(db, this.sk_id)
                    usersList       = User.toList(db, sk_company, this.sk_id)
                }
            }
        }
    }

    /**
     * Request body for edit; it carries no type, company or id, because the id travels in the URL
     * path.
     */
    @Serializable
    data class Edit(
        var name: String,
        var userId: Int
    )

}
