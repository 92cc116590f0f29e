/*
 * Keeps a local SQLite table of positions for a company in step with a remote HTTPS "positions"
 * endpoint. The instance methods create, edit and delete call the server first. They change the
 * local table only when the server returns the expected code: 200 for create, 204 for edit and
 * delete. Any other code throws UnknownResponseCodeException before the database is touched. The
 * companion reads rows back into Position objects, and it can also replace the whole table with a
 * list received from the server.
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
import com.jalnerel.smac_mini.database.tables.DIR_Position
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Position : Directory(), DocumentInterface {
    @Serializable
    data class Create(val name: String, val companyId: Int, val userId: Int, val salary: Float)

    @Serializable
    data class Edit(val name: String, val userId: Int, val salary: Float)

    @Serializable
    data class Sync(val positionId: Int, val name: String, val salary: Float)

    companion object {
        var table: DIR_Position = DIR_Position()

        /**
         * Builds one Position per row whose company column equals sk_company, casting each value
         * by column name. An empty result gives an empty list. A missing column, or a column of
         * another type, makes the cast fail.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<Position> {
            val query = SQL_SelectList(table, table.sk_company + " = " + sk_company)
            query.execute(db)

            val toReturn = arrayListOf<Position>()
            if (query.result.isEmpty()) return toReturn

            for (result in query.result) {
                // Maps column name to value, so the lookups below do not depend on column order.
                val values = result.associate { Pair(it.name, it.value) }

                toReturn.add(Position().apply {
                    name = values[Companion.table.name] as String
                    sk_id = values[Companion.table.sk_id] as Int
                    salary = values[Companion.table.salary] as Float
                    this.sk_company = values[Companion.table.sk_company] as Int
                })
            }
            return toReturn
        }

        /**
         * Deletes every row in the table, not only those for sk_company, and then inserts one row
         * per entry, each tagged with sk_company. An empty list therefore leaves the table empty.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")

            if (list.size == 0) return

            list.forEach {
                val values = ContentValues()
                values.put(table.sk_id.toString(), it.positionId)
                values.put(table.name.toString(), it.name)
                values.put(table.salary.toString(), it.salary)
                values.put(table.sk_company.toString(), sk_company)
                db.insert(table.TABLE_NAME, null, values)
            }
        }
    }

    /**
     * Create, edit and delete build their column names and SQL through this per-instance table.
     * The read methods use Companion.table instead.
     */
    var table = DIR_Position()
    var sk_company = 0
    var salary = 0f

    private val endpoint: String = "positions"

    /**
     * Posts the name, company, user and salary as JSON. On 200 the response body is parsed as the
     * new server id and stored in sk_id. A non-numeric body throws NumberFormatException before
     * the insert runs.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        val request = Json.encodeToString(Create(name = this.name, companyId = sk_company, userId = sk_user, salary = this.salary))
        val httpClientAnswer = connection.post(body = request)

        when(httpClientAnswer.responseCode) {
            200 -> {
                val values = ContentValues()
                sk_id = httpClientAnswer.data.toInt()
                values.put(table.name.toString(), name)
                values.put(table.sk_id.toString(), sk_id)
                values.put(table.sk_company.toString(), sk_company)
                values.put(table.salary.toString(), salary)

                // SQLiteDatabase.insert returns the local row id, or -1 on failure, and that value
                // becomes id.
                id = db.insert(table.TABLE_NAME, null, values).toInt()
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(httpClientAnswer.responseCode, this::class.simpleName ?: "")
        }
    }

    /**
     * Sends a PUT to positions/{sk_id}, so sk_id must already hold the server id from create, load
     * or toList. On 204 the local row with that sk_id gets the new name and salary.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val httpsConnection = HTTPSConnection()
        httpsConnection.appendQuery(endpoint).appendQuery(sk_id)
        val request = Json.encodeToString(Edit(name = this.name, userId = sk_user, salary = this.salary))
        val httpClientAnswer = httpsConnection.put(body = request)

        when(httpClientAnswer.responseCode) {
            204 -> {
                // The name is bound as a placeholder argument, while the salary and sk_id numbers
                // are written straight into the SQL text.
                db.execSQL("UPDATE ${table.TABLE_NAME} SET " +
                        "${table.name} = ?, " +
                        "${table.salary} = $salary " +
                        "WHERE ${table.sk_id} = $sk_id", arrayOf(name))
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(httpClientAnswer.responseCode, this::class.simpleName ?: "")
        }
    }

    /**
     * The request path is positions/{sk_id}/user/{sk_user}. On 204 the matching local row is
     * removed.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val httpsConnection = HTTPSConnection()
        httpsConnection.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val httpClientAnswer = httpsConnection.delete()

        when(httpClientAnswer.responseCode) {
            204 -> {
                db.execSQL("Delete FROM ${table.TABLE_NAME} " +
                        "WHERE ${table.sk_id} = $sk_id")
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(httpClientAnswer.responseCode, this::class.simpleName ?: "")
        }
    }

    /**
     * Fills this object from the row whose server id is sk_id. If no row matches, the fields keep
     * their previous values.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val query = SQL_SelectObject(Companion.table, Companion.table.sk_id + " = " + sk_id)
        query.execute(db)
        val values = query.result.associate { Pair(it.name, it.value) }
        if (query.result.isEmpty()) return

        name = values[Companion.table.name] as String
        this.sk_id = values[Companion.table.sk_id] as Int
        salary = values[Companion.table.salary] as Float
        sk_company = values[Companion.table.sk_company] as Int
    }
}
