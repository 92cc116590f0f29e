/*
 * Represents a directory user that is kept both on a remote HTTPS API and in a local SQLite table
 * described by DIR_User. Companion functions act on a user given by id. They encode JSON bodies
 * with kotlinx.serialization and send them to paths under "users", then map the HTTP status to a
 * ContextResult, throwing UnknownResponseCodeException for any status not handled. Instance
 * methods send a change for this user's sk_id and apply the same change to the local row only
 * after a 204 reply. syncUser replaces the local table with a server snapshot, and toList and load
 * read rows back into User objects.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_User
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A User extends Directory, which supplies the name and sk_id used below; the other fields are
 * filled from local rows by load or toList.
 */
class User: Directory() {
    var sk_type: Int = 0
    /**
     * Display name derived from sk_type through UserType; it is never read from the database
     * directly.
     */
    var typename: String = ""
    var enable: Boolean = true
    var sk_division: Int = 0
    /**
     * Only the first toList overload fills this; the division-filtered overload and load leave it
     * empty.
     */
    var divisionName: String = ""
    /**
     * Instance copy of the table descriptor; instance methods that write SQL resolve table to this
     * one, while companion functions use the companion's.
     */
    var table: DIR_User = DIR_User()
    companion object {
        private const val endpoint = "users"
        var table: DIR_User = DIR_User()

        // Posts the uid to users/{userId}/uid; only 204 counts as success, so any other status,
        // 200 included, throws.
        fun createUID(userId: Int, uid: String): ContextResult {
            val post = HTTPSConnection()
            post.appendQuery("users").appendQuery(userId).appendQuery("uid")
            val body = Json.encodeToString(CreateUID(uid))
            val httpAnswer = post.post(body)

            if(httpAnswer.responseCode == 204)
                return ContextResult.SUCCESS_SAVE
            else
                throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
        }

        // Sends the language code by PUT to users/{userId}/upgrade.
        fun updateToBoss(userId: Int, lang: String): ContextResult {
            val put = HTTPSConnection()
            put.appendQuery("users").appendQuery(userId).appendQuery("upgrade")
            val body = Json.encodeToString(UpdateToBoss(lang))
            val httpAnswer = put.put(body)

            when (httpAnswer.responseCode) {
                200 -> {
                    // Decoding checks that a 200 body matches UpdateToBossAnswer, and
                    // kotlinx.serialization throws if it does not; the decoded values are not
                    // kept.
                    Json.decodeFromString<UpdateToBossAnswer>(httpAnswer.data)
                    return ContextResult.SUCCESS_SAVE
                }
                else -> throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
            }
        }

        // Sends a company key by PUT to users/{userId}/downgrade; unlike the upgrade call, four
        // failure statuses become distinct ContextResult values that are returned rather than
        // thrown.
        fun updateToManager(userId: Int, companyKey: String): ContextResult {
            val put = HTTPSConnection()
            put.appendQuery("users").appendQuery(userId).appendQuery("downgrade")
            val body = Json.encodeToString(UpdateToManager(companyKey))
            val httpAnswer = put.put(body)

            when (httpAnswer.responseCode) {
                200 -> {
                    Json.decodeFromString<UpdateToManagerAnswer>(httpAnswer.data)
                    return ContextResult.SUCCESS_SAVE
                }
                404 -> return ContextResult.ERROR_COMPANY_NOT_FOUND
                400 -> return ContextResult.ERROR_COMPANY_ALREADY_LINKED
                409 -> return ContextResult.NO_MORE_USER
                402 -> return ContextResult.ERROR_PAYMENT_REQUIRED
                else -> throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
            }
        }

        // Replaces the local table with the given snapshot and stamps every inserted row with
        // sk_company.
        fun syncUser(db: SQLiteDatabase, sk_company: Int, users: ArrayList<Sync>) {
            // The DELETE has no WHERE clause, so rows of every company are cleared, not only
            // sk_company's; an empty list therefore leaves the table empty.
            db.execSQL("DELETE FROM ${table.TABLE_NAME} ;")

            if (users.size != 0) {
                for (g in users) {
                    val cv = ContentValues()
                    cv.put(table.name, g.name)
                    cv.put(table.sk_id, g.userId)
                    cv.put(table.sk_type, g.typeId)
                    cv.put(table.sk_division, g.divisionId)
                    cv.put(table.sk_company, sk_company)

                    // SQLite has no boolean column type, so the flag is written as 1 or 0.
                    if(g.isEnabled)
                        cv.put(table.enable, 1)
                    else
                        cv.put(table.enable, 0)

                    // db.insert reports a failed row by returning -1 instead of throwing; the loop
                    // goes on to the next user either way.
                    db.insert(table.TABLE_NAME, null, cv)
                }
            }
        }

        // Lists the company's users whose sk_type equals 7 and also looks up each user's division
        // name.
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<User> {
            val selectCommand: String = "${table.sk_company} = $sk_company AND ${table.sk_type} = 7"
            val selectGoods = SQL_SelectList(table, selectCommand)
            selectGoods.execute(db)

            val result = arrayListOf<User>()

            if (selectGoods.result.isEmpty())
                return result

            for (g in selectGoods.result) {
                // Each row arrives as a list of name/value items; copying them into a map lets
                // columns be fetched by the descriptor's column names.
                val data = mutableMapOf<String, Any>()
                for (item in g)
                    data[item.name] = item.value

                val item = User()
                // The casts expect the select layer to return String, Boolean and Int values; a
                // missing column yields null and the cast throws.
                item.name = data[table.name] as String
                item.enable = data[table.enable] as Boolean
                item.sk_division = data[table.sk_division] as Int
                item.sk_id = data[table.sk_id] as Int
                item.sk_type = data[table.sk_type] as Int
                item.typename = UserType(data[table.sk_type] as Int).name
                // Runs one extra lookup per row, so the cost grows with the number of users
                // returned.
                item.divisionName = Division.getNameByUser(db, item.sk_division)
                result.add(item)
            }
            return result
        }

        // Maps rows the same way as the overload above, but filters by division instead of type
        // and returns users of every type; divisionName stays empty.
        fun toList(db: SQLiteDatabase, sk_company: Int, sk_division: Int): ArrayList<User> {
            val selectCommand: String = "${table.sk_company} = $sk_company AND ${table.sk_division} = $sk_division"
            val selectGoods = SQL_SelectList(table, selectCommand)
            selectGoods.execute(db)

            val result = arrayListOf<User>()

            if (selectGoods.result.isEmpty())
                return result

            for (g in selectGoods.result) {
                val data = mutableMapOf<String, Any>()
                for (item in g)
                    data[item.name] = item.value

                val item = User()
                item.name = data[table.name] as String
                item.enable = data[table.enable] as Boolean
                item.sk_division = data[table.sk_division] as Int
                item.sk_id = data[table.sk_id] as Int
                item.sk_type = data[table.sk_type] as Int
                item.typename = UserType(data[table.sk_type] as Int).name
                result.add(item)
            }
            return result
        }
    }

    /**
     * Renames this user on the server, optionally sending an email, then copies the new name to
     * the local row.
     */
    fun updateName(db: SQLiteDatabase, sk_company: Int, name: String, userEmail: String?): ContextResult {
        val put = HTTPSConnection()
        put.appendQuery("users").appendQuery(this.sk_id)
        val body = Json.encodeToString(UpdateName(sk_company, name, userEmail))
        val httpAnswer = put.put(body)

        when (httpAnswer.responseCode) {
            204 -> {
                // The name is bound as a ? argument, while sk_id is an Int and is written into the
                // SQL directly.
                val updateCommand = "UPDATE ${table.TABLE_NAME} SET ${table.name} = ? WHERE ${table.sk_id} = $sk_id"
                db.execSQL(updateCommand, arrayOf<Any>(name))
                return ContextResult.SUCCESS_SAVE
            }
            // On 409 the local row is left unchanged and ERROR_409 is returned.
            409 -> return ContextResult.ERROR_409
            else -> throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
        }
    }


    /**
     * Sends the sk_division already set on this object, so the caller must assign the new division
     * first; for example, set sk_division = 5, call this, and after a 204 reply the local row
     * holds 5.
     */
    fun updateDivision(db: SQLiteDatabase, sk_company: Int): ContextResult {
        val put = HTTPSConnection()
        put.appendQuery("users").appendQuery(this.sk_id).appendQuery("division")
        val data = UpdateDivision(sk_company, this.sk_division)
        val body = Json.encodeToString(data)
        val httpAnswer = put.put(body)

        when (httpAnswer.responseCode) {
            204 -> {
                val updateCommand = "UPDATE ${table.TABLE_NAME} SET ${table.sk_division} = $sk_division WHERE ${table.sk_id} = $sk_id"
                db.execSQL(updateCommand)
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
        }
    }

    /**
     * isActive true stores enable 1 and false stores 0, the same encoding syncUser uses; this
     * object's enable field is not changed.
     */
    fun updateDeleteMark(db: SQLiteDatabase, isActive: Boolean, sk_company: Int): ContextResult {
        val put = HTTPSConnection()
        put.appendQuery("users").appendQuery(this.sk_id).appendQuery("enabled")
        val data = UpdateDeleteMark(sk_company, isActive)
        val body = Json.encodeToString(data)
        val httpAnswer = put.put(body)

        when (httpAnswer.responseCode) {
            204 -> {
                val updateCommand = "UPDATE ${table.TABLE_NAME} SET ${table.enable} = ${if(isActive) 1 else 0} WHERE ${table.sk_id} = $sk_id"
                db.execSQL(updateCommand)
                return ContextResult.SUCCESS_SAVE
            }
            else -> throw UnknownResponseCodeException(httpAnswer.responseCode, this::class.simpleName ?: "")
        }
    }

    /**
     * The sk_id parameter shadows the property, so the query uses the argument; when no row
     * matches, the method returns and the object keeps its earlier values.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        // reads through the shared companion table, not the instance one
        val selectCommand = "${Companion.table.sk_id} = $sk_id"
        val select = SQL_SelectObject(Companion.table, selectCommand)
        select.execute(db)

        if (select.result.isEmpty())
            return

        val data = mutableMapOf<String, Any>()
        for (item in select.result)
            data[item.name] = item.value

        this.name = data[Companion.table.name] as String
        this.enable = data[Companion.table.enable] as Boolean
        this.sk_division = data[Companion.table.sk_division] as Int
        this.sk_id = data[Companion.table.sk_id] as Int
        this.sk_type = data[Companion.table.sk_type] as Int
        this.typename = UserType(data[Companion.table.sk_type] as Int).name
    }

    /**
     * Returns a new Division loaded by this user's sk_division; on a User that was never loaded,
     * sk_division is still 0.
     */
    fun getDivision(db: SQLiteDatabase): Division {
        val division = Division()
        division.load(db, sk_division)
        return division
    }

    /**
     * Request and response bodies for the calls above; property names become JSON keys, so
     * UpdateDivision(3, 5) encodes as {"companyId":3,"divisionId":5}.
     */
    @Serializable data class CreateUID(val uid: String)
    @Serializable data class UpdateToBoss(val lang: String)
    @Serializable data class UpdateToBossAnswer(val userId: Int, val companyId: Int, val companyKey: String, val consultantId: Int, val warehouseId: Int)
    @Serializable data class UpdateToManager(val companyKey: String)
    @Serializable data class UpdateToManagerAnswer(val userId: Int, val warehouseId: Int)
    /**
     * One entry of the server snapshot that syncUser writes into the table.
     */
    @Serializable data class Sync(val userId: Int, val name: String, val typeId: Int, val divisionId: Int, val isEnabled: Boolean)
    @Serializable data class UpdateName(val companyId: Int, val name: String, val email: String?)
    @Serializable data class UpdateDivision(val companyId: Int, val divisionId: Int)
    @Serializable data class UpdateDeleteMark(val companyId: Int, val isActive: Boolean)
    @Serializable data class UpdatePassword(val companyId: Int, val oldPassword: String, val newPassword: String)
}
