/*
 * Keeps a local SQLite table of documents, each with a number, date, sum, tax and user, in step
 * with a remote HTTPS endpoint. The instance methods create, edit and delete send the change to
 * the server first. They write the local table only after the expected response code, and throw
 * UnknownResponseCodeException on any other code. The companion functions read rows back into
 * objects, replace a company's rows with a server list, and suggest the next document number. The
 * server-assigned id is kept in sk_id and is the key for later edits, deletes and loads.
 */
package com.jalnerel.smac_mini.context.documents

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.OP_CTDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

public class TDDocument : Document(), DocumentInterface {
    /**
     * Request body for both POST (create) and PUT (edit); date is sent as MyDateTime.toString().
     */
    @Serializable public data class CreateUpdate(val userId :Int, val companyId:Int, val taxId:Int, val number:String, val date:String, val sum:Float)
    /**
     * One server-side row consumed by sync; documentId becomes the local sk_id.
     */
    @Serializable public data class Sync(val documentId:Int, val number:String, val date: String, val userId:Int, val taxId:Int, val sum: Float)

    companion object {
        /**
         * Shared table descriptor used by the companion functions and by load; create, edit and
         * delete use the per-instance table field instead.
         */
        public var table = OP_CTDocument()

        public fun toList(db:SQLiteDatabase, sk_company:Int): ArrayList<TDDocument>
        {
            val result = SQL_SelectList(table, "${table.sk_company} = ${sk_company}")
            result.execute(db)
            val final = arrayListOf<TDDocument>()
            for (i in result.result)
            {
                // Each row is a list of name/value pairs keyed by column; the casts below throw if
                // a column is missing or holds another type.
                val map = i.associate { it.name to it.value }
                val check = TDDocument()
                check.name = map[table.name] as String
                check.date.setDate(map[table.date] as String)
                check.value = map[table.sum] as Float
                check.sk_id = map[table.sk_id] as Int
                // Every row triggers two further lookups, one for its tax and one for its user.
                check.tax.load(db, map[table.sk_tax] as Int)
                check.user.load(db, map[table.sk_user] as Int)
                final.add(check)
            }
            // Orders by server id, highest first.
            final.sortByDescending { it.sk_id }
            return final
        }

        public fun sync(db:SQLiteDatabase, sk_company:Int, list:ArrayList<Sync>)
        {
            // Removes every local row of the company before inserting, so sync is a full
            // replacement and an empty list leaves the company with no rows.
            db.execSQL(
                "DELETE FROM ${Companion.table.TABLE_NAME} WHERE ${
                    Companion.table.sk_company
                } = ${sk_company}"
            )
            if (list.isEmpty()) return;
            for (i in list)
            {
                val data = ContentValues()
                data.put(Companion.table.name.toString(), i.number)
                data.put(Companion.table.date.toString(), i.date)
                data.put(Companion.table.sum.toString(), i.sum)
                data.put(Companion.table.sk_id.toString(), i.documentId)
                data.put(Companion.table.sk_tax.toString(), i.taxId)
                data.put(Companion.table.sk_user.toString(), i.userId)
                data.put(Companion.table.sk_company.toString(), sk_company)
                db.insert(Companion.table.TABLE_NAME, null, data)
            }
        }

        public fun getMaxNumber(db:SQLiteDatabase):Int
        {
            // The empty filter scans rows of all companies, not one.
            val result = SQL_SelectList(table, "")
            result.execute(db)
            var number = 1
            val size = result.result.size
            for (i in result.result)
            {
                val map = i.associate { it.name to it.value }
                // Names that are not numbers count as one past the current maximum
                val current = try {(map[table.name] as String).toInt()} catch (_:Exception) {number + 1}
                // Example: names "3", "7", "abc" give number 4, then 8; "abc" yields 9, so number
                // becomes 10.
                if (current >= number) number = current + 1
            }
            // Returns the larger of row count and highest number plus one; e.g. 12 rows named "1"
            // and "2" among others still return at least 12, and an empty table returns 1.
            return if (size > number) size else number

        }
    }
    private val endpoint = "tdDocs"

    public var value = 0f
    public var date = MyDateTime()
    public var tax = CorporateTax()
    public var user = User()
    public var table = OP_CTDocument()

    /**
     * Explicitly selects DocumentInterface's implementation of the action logging.
     */
    override fun writeCreateAction(sk_user:Int, sk_company:Int, action: String) {
        super<DocumentInterface>.writeCreateAction(sk_user, sk_company, action)
    }
    override fun writeEditAction(sk_user:Int, sk_company:Int, action: String) {
        super<DocumentInterface>.writeEditAction(sk_user, sk_company, action)
    }

    public fun create(db:SQLiteDatabase, sk_company: Int, sk_user:Int):ContextResult
    {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        // tax must already hold its server sk_id, since only that id is sent.
        val request = CreateUpdate(sk_user, sk_company, tax.sk_id, name, date.toString(), value)
        val answer = connection.post(Json.encodeToString(request))
        when(answer.responseCode)
        {
            200 -> {
                val data = ContentValues()
                data.put(table.name.toString(), this.name)
                data.put(table.date.toString(), date.toString())
                data.put(table.sum.toString(), value)
                data.put(table.sk_tax.toString(), tax.sk_id)
                // The response body is parsed as the new server id; toInt throws
                // NumberFormatException if it is not numeric.
                data.put(table.sk_id.toString(), answer.data.toInt())
                data.put(table.sk_company.toString(), sk_company)
                data.put(table.sk_user.toString(), sk_user)
                // id receives the local row id returned by insert, while sk_id below receives the
                // server id.
                this.id = db.insert(table.TABLE_NAME, null, data).toInt()
                this.sk_id = answer.data.toInt()
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?:"")
        }
    }

    public fun edit(db:SQLiteDatabase, sk_company: Int, sk_user:Int):ContextResult
    {
        val connection = HTTPSConnection()
        // The URL is endpoint/sk_id, so sk_id must already be the server id from create or load.
        connection.appendQuery(endpoint).appendQuery(sk_id)
        val request = CreateUpdate(sk_user, sk_company, tax.sk_id, name, date.toString(), value)
        val answer = connection.put(Json.encodeToString(request))
        when(answer.responseCode)
        {
            200 -> {
                val query = StringBuilder()
                // name and date are bound as parameters; the numeric sum, tax id and new server id
                // are appended into the SQL text.
                query.append("UPDATE ").append(table.TABLE_NAME).append(" SET ")
                    .append(table.name).append(" = ?, ")
                    .append(table.date).append(" = ?, ")
                    .append(table.sum).append(" = ").append(value).append(" , ")
                    .append(table.sk_tax).append(" = ").append(tax.sk_id).append(" , ")
                    .append(table.sk_id).append(" = ").append(answer.data.toInt())
                    .append(" WHERE ").append(table.sk_id).append(" = ").append(this.sk_id)
                // The WHERE clause still uses the old sk_id, so the field is updated only after
                // this statement runs.
                db.execSQL(query.toString(), arrayOf<Any?>(name, date.toString()))
                sk_id = answer.data.toInt()
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?:"")
        }
    }

    public fun delete(db:SQLiteDatabase, sk_user: Int):ContextResult
    {
        val connection = HTTPSConnection()
        // The URL is endpoint/sk_id/user/sk_user.
        connection.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val answer = connection.delete()
        when (answer.responseCode) {
            // Delete succeeds only on 204, unlike create and edit, which expect 200.
            204 -> {
                db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${sk_id}")
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(
                    answer.responseCode,
                    this::class.simpleName?:""
            )
        }
    }

    /**
     * Fills this object from the local row whose sk_id matches, then loads its tax and user; the
     * casts throw if no such row exists.
     */
    public fun load(db: SQLiteDatabase, sk_id:Int)
    {
        val result = SQL_SelectObject(Companion.table, "${Companion.table.sk_id} = ${sk_id}")
        result.execute(db)
        val map = result.result.associate { it.name to it.value }

        this.name = map[Companion.table.name] as String
        this.date.setDate(map[Companion.table.date] as String)
        this.value = map[Companion.table.sum] as Float
        this.sk_id = map[Companion.table.sk_id] as Int
        tax.load(db, map[Companion.table.sk_tax] as Int)
        user.load(db, map[Companion.table.sk_user] as Int)
    }
}
