/*
 * Keeps a company's bank accounts in step between a remote HTTPS API and a local SQLite table.
 * create, edit and delete call the server first and change the local table only after the expected
 * response code; any other code throws, so no local write happens. The companion reads a company's
 * accounts into objects sorted by name, and replaces the whole table from a list of Sync records.
 * load fills one instance from its row. Create, Edit and Sync are the JSON and sync shapes,
 * encoded with kotlinx.serialization.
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
import com.jalnerel.smac_mini.database.tables.DIR_CompanyAccount
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CompanyAccount : Directory(), DocumentInterface {

    /**
     * Passed first to appendQuery in create, edit and delete.
     */
    private val endpoint = "accounts"

    var sk_company = 0
    var number = ""
    var iban = ""
    var firm = Firm()
    var swift = ""
    var currency = Currency()

    /**
     * Used by the write methods, while toList, sync and load use the companion's table.
     */
    var table = DIR_CompanyAccount()

    override fun toString(): String {
        // Gives an empty string when isValid is false, otherwise the name and currency name, e.g.
        // "Main, EUR".
        return if (isValid()) "$name, ${currency.name}" else ""
    }

    companion object {

        var table = DIR_CompanyAccount()

        /**
         * Returns every row whose sk_company matches. Each row also loads its firm and currency by
         * key, so each result costs further queries. No match gives an empty list.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<CompanyAccount> {
            val list = arrayListOf<CompanyAccount>()
            val query = SQL_SelectList(
                table,
                table.sk_company + " = " + sk_company
            )
            query.execute(db)
            query.result.forEach {
                // Turns the row's field list into a map keyed by column name. The casts below need
                // each column to be present and non-null.
                val item = it.associate { field -> field.name to field.value }
                val obj = CompanyAccount()
                obj.name = item[table.name] as String
                obj.number = item[table.number] as String
                obj.firm.load(db, item[table.sk_firm] as Int)
                obj.iban = item[table.iban] as String
                obj.swift = item[table.swift] as String
                obj.sk_id = item[table.sk_id] as Int
                obj.currency = Currency.load(db, item[table.sk_currency] as Int)
                list.add(obj)
            }
            if (list.size > 1) list.sortBy { it.name }
            return list
        }

        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>) {
            // Deletes every row of the table, whatever its company, before inserting. So an empty
            // list leaves the table empty.
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")
            if (list.size == 0) return
            list.forEach {
                val values = ContentValues()
                // The server's accountId becomes the local sk_id. sk_company comes from the
                // argument, not from the Sync record.
                values.put(table.sk_id.toString(), it.accountId)
                values.put(table.sk_company.toString(), sk_company)
                values.put(table.name.toString(), it.name)
                values.put(table.number.toString(), it.number)
                values.put(table.iban.toString(), it.iban)
                values.put(table.sk_firm.toString(), it.firmId)
                values.put(table.swift.toString(), it.swift)
                values.put(table.sk_currency.toString(), it.currencyId)
                db.insert(table.TABLE_NAME, null, values)
            }
        }

    }

    /**
     * Shape of one account as received for sync. iban and swift may be null.
     */
    @Serializable
    data class Sync(
        val accountId: Int,
        val name: String,
        val number: String,
        val firmId: Int,
        val currencyId: Int,
        val iban: String?,
        val swift: String?
    )

    /**
     * Body posted by create. The IBAN and SWIFT property names are used as the JSON keys as
     * written.
     */
    @Serializable
    data class Create(
        val name: String,
        val number: String,
        val userId: Int,
        val companyId: Int,
        val currencyId: Int,
        val firmId: Int,
        val IBAN: String,
        val SWIFT: String
    )

    /**
     * Has no companyId or currencyId. The local UPDATE in edit also leaves currency and company
     * unchanged.
     */
    @Serializable
    data class Edit(
        val name: String,
        val number: String,
        val userId: Int,
        val firmId: Int,
        val IBAN: String,
        val SWIFT: String
    )

    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        val response = connection
            .post(
                Json.encodeToString(
                    Create(
                        name,
                        number,
                        sk_user,
                        sk_company,
                        currency.sk_id,
                        firm.sk_id,
                        iban,
                        swift
                    )
                )
            )

        /**
         * Only 200 counts as success here. Any other code throws before any local row is written.
         */
        if (response.responseCode != 200)
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )

        val values = ContentValues()
        /**
         * The response body must be an integer id, or toInt throws. That id becomes sk_id and is
         * stored in the local row.
         */
        sk_id = response.data.toInt()
        values.put(table.name.toString(), name)
        values.put(table.number.toString(), number)
        values.put(table.iban.toString(), iban)
        values.put(table.sk_firm.toString(), firm.sk_id)
        values.put(table.swift.toString(), swift)
        values.put(table.sk_id.toString(), sk_id)
        values.put(table.sk_currency.toString(), currency.sk_id)
        values.put(table.sk_company.toString(), sk_company)
        /**
         * db.insert returns the new row id, or -1 if the insert fails, and that value is kept in
         * id.
         */
        id = db.insert(table.TABLE_NAME, null, values).toInt()

        return ContextResult.SUCCESS_SAVE
    }

    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
            .appendQuery(sk_id)
        val response = connection
            .put(
                Json.encodeToString(
                    Edit(
                        name,
                        number,
                        sk_user,
                        firm.sk_id,
                        iban,
                        swift
                    )
                )
            )

        // edit and delete expect 204, not 200.
        if (response.responseCode != 204)
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )

        val query = StringBuilder()
        query.append("UPDATE ")
            .append(table.TABLE_NAME)
            .append(" SET ").append(table.name).append(" = ?, ")
            .append(table.number).append(" = ?, ")
            .append(table.iban).append(" = ?, ")
            .append(table.sk_firm).append(" = ?, ")
            .append(table.swift).append(" = ? ")
            .append("WHERE ")
            .append(table.sk_id).append(" = ").append(sk_id)
        // Binds the values to the five placeholders in this order: name, number, iban, sk_firm,
        // swift. sk_id is written into the SQL text itself.
        db.execSQL(query.toString(), arrayOf<Any?>(name, number, iban, firm.sk_id.toString(), swift))

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Builds the request from endpoint, then sk_id, then "user", then sk_user, and sends it with
     * delete.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
            .appendQuery(sk_id)
            .appendQuery("user")
            .appendQuery(sk_user)
        val response = connection.delete()

        if (response.responseCode != 204)
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )

        // Removes the local row only after the server answered 204. The method returns
        // SUCCESS_SAVE, just as create and edit do.
        db.execSQL("Delete FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id")

        return ContextResult.SUCCESS_SAVE

    }

    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Reads use the shared table definition from the companion
        val table = Companion.table
        // Selects the single row whose sk_id matches the argument.
        val query = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
        query.execute(db)
        val item = query.result.associate { it.name to it.value }
        // An empty result returns here and leaves every field unchanged.
        if (query.result.isEmpty()) return
        name = item[table.name] as String
        number = item[table.number] as String
        firm.load(db, item[table.sk_firm] as Int)
        iban = item[table.iban] as String
        swift = item[table.swift] as String
        // Set from the stored row, which matches the sk_id argument used in the query.
        this.sk_id = item[table.sk_id] as Int
        currency = Currency.load(db, item[table.sk_currency] as Int)
    }

}
