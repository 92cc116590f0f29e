/*
 * Keeps cash register records in step between a remote HTTPS API and a local SQLite table. create
 * and edit send a JSON body first and write locally only after the server answers with the
 * expected status, so a rejected call throws before any local change. load, loadByDivision and
 * toList read rows back and fill the nested Division and Currency through further lookups on the
 * same database. sync writes a server-supplied list of cash registers into the table.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.database.other.SQL_Delete
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_CashRegister
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CashRegister : Directory() {
    /**
     * This is the request path segment; edit appends sk_id after it to address a single register.
     */
    private var endpoint = "cashRegisters"
    var sk_company: Int = 0
    var currency: Currency = Currency()
    var division: Division = Division()
    /**
     * create and edit read column names from this per-object table, while load and the companion
     * methods use the companion's table.
     */
    var table = DIR_CashRegister()


    override fun toString(): String {
        return "$name, ${currency.name}"
    }

    /**
     * The sk_company argument, not the field, goes into both the request and the new row, and the
     * field itself is left unchanged. The server's data is parsed as the new id and stored as
     * sk_id, while id receives the local row id returned by insert.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {
        val API_CALL = HTTPSConnection()
        API_CALL.appendQuery(endpoint)

        val createCash = CreateCash(this.name, sk_company, sk_user, this.division.sk_id, this.currency.sk_id)

        val httpResult = API_CALL.post(Json.encodeToString(createCash))

        if (httpResult.responseCode != 200)
            // Any status other than 200 throws here, so no row is inserted and sk_id keeps its old
            // value.
            throw UnknownResponseCodeException(httpResult.responseCode, this::class.simpleName ?: "")

        val values = ContentValues().apply {
            put(table.name.toString(), this@CashRegister.name)
            put(table.sk_id.toString(), httpResult.data.toInt())
            put(table.sk_company.toString(), sk_company)
            put(table.sk_currency.toString(), currency.sk_id)
            put(table.sk_division.toString(), division.sk_id)
        }


        this.sk_id = httpResult.data.toInt()
        this.id = db.insert(table.TABLE_NAME, null, values).toInt()

        return ContextResult.SUCCESS_SAVE

    }

    /**
     * The server signals success with 204 rather than 200. Locally only name, division and
     * currency are rewritten, in the row matched by sk_id, so the company column keeps its stored
     * value.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {
        val API_CALL = HTTPSConnection()
        API_CALL.appendQuery(endpoint).appendQuery(this.sk_id)

        val editCash = EditCash(this.name, sk_user, this.division.sk_id, this.currency.sk_id)

        val httpResult = API_CALL.put(Json.encodeToString(editCash))

        if (httpResult.responseCode != 204)
            throw UnknownResponseCodeException(httpResult.responseCode, this::class.simpleName ?: "")

        // sk_id is placed directly in the SQL text, while the three new values are passed as bound
        // arguments in that order.
        db.execSQL("UPDATE ${table.TABLE_NAME} SET ${table.name} = ?, ${table.sk_division} = ?, ${table.sk_currency} = ? WHERE ${table.sk_id} = ${this.sk_id}", arrayOf<Any?>(this.name, this.division.sk_id, this.currency.sk_id))

        return ContextResult.SUCCESS_SAVE

    }

    /**
     * If no row matches sk_id, the method returns and leaves every field as it was. The casts
     * expect the id columns to come back as Int and the name as String.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val SQL = SQL_SelectObject(CashRegister.table, "${CashRegister.table.sk_id} = $sk_id")
        SQL.execute(db)
        val result = SQL.result.associate { it.name to it.value }
        if (result.isEmpty())
            return

        this.sk_id = result[CashRegister.table.sk_id] as Int
        this.name = result[CashRegister.table.name] as String
        // division is filled in place, while currency is replaced by the object that Currency.load
        // returns.
        this.division.load(db, result[CashRegister.table.sk_division] as Int)
        this.currency = Currency.load(db, result[CashRegister.table.sk_currency] as Int)
        this.sk_company = result[CashRegister.table.sk_company] as Int
    }

    /**
     * These property names become the JSON keys of the POST body built in create.
     */
    @Serializable
    data class CreateCash(
        val name: String,
        val companyId: Int,
        val userId: Int,
        val divisionId: Int,
        val currencyId: Int
    )

    /**
     * This is the PUT body for edit. It has no company field, which matches edit leaving the
     * company unchanged.
     */
    @Serializable
    data class EditCash(
        val name: String,
        val userId: Int,
        val divisionId: Int,
        val currencyId: Int
    )

    /**
     * This is the shape of each item that sync writes, with cashRegisterId used as the stored
     * sk_id.
     */
    @Serializable
    data class Sync(
        val cashRegisterId: Int,
        val name: String,
        val currencyId: Int,
        val divisionId: Int
    )

    companion object {
        var table = DIR_CashRegister()

        /**
         * Each matching row becomes a new CashRegister with its own division and currency lookups.
         * No matches give an empty list, not null.
         */
        fun loadByDivision(
            db: SQLiteDatabase,
            sk_division: Int
        ): ArrayList<CashRegister> {
            val select = SQL_SelectList(table, "${table.sk_division} = $sk_division")
            select.execute(db)
            val SQL = select.result

            val list = ArrayList<CashRegister>()

            if (SQL.count() == 0)
                return list

            SQL.forEach { item ->
                val result = item.associate { it.name to it.value }

                list.add(CashRegister().apply {
                    this.name = result[CashRegister.table.name] as String
                    this.division.load(db, result[CashRegister.table.sk_division] as Int)
                    this.currency = Currency.load(db, result[CashRegister.table.sk_currency] as Int)
                    this.sk_id = result[CashRegister.table.sk_id] as Int
                    this.sk_company = result[CashRegister.table.sk_company] as Int
                })
            }

            return list
        }

        /**
         * The row mapping is the same as in loadByDivision, but rows are filtered by company
         * instead of division.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): java.util.ArrayList<CashRegister> {
            val select = SQL_SelectList(table, "${table.sk_company} = $sk_company")
            select.execute(db)
            val SQL = select.result

            var list = ArrayList<CashRegister>()

            if (SQL.count() == 0)
                return list

            SQL.forEach { item ->
                val result = item.associate { it.name to it.value }

                list.add(CashRegister().apply {
                    this.name = result[CashRegister.table.name] as String
                    this.division.load(db, result[CashRegister.table.sk_division] as Int)
                    this.currency = Currency.load(db, result[CashRegister.table.sk_currency] as Int)
                    this.sk_id = result[CashRegister.table.sk_id] as Int
                    this.sk_company = result[CashRegister.table.sk_company] as Int
                })
            }


            return list
        }

        /**
         * SQL_Delete runs before any insert and before the empty check, so an empty list still
         * runs the delete and then inserts nothing. Every inserted row is tagged with the single
         * sk_company argument.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, cash_registers: ArrayList<Sync>) {
            SQL_Delete().execute(db, table, null)

            if (cash_registers.count() == 0)
                return

            cash_registers.forEach { cashRegister ->
                val values = ContentValues().apply {
                    put(table.sk_id.toString(), cashRegister.cashRegisterId)
                    put(table.sk_company.toString(), sk_company)
                    put(table.name.toString(), cashRegister.name)
                    put(table.sk_division.toString(), cashRegister.divisionId)
                    put(table.sk_currency.toString(), cashRegister.currencyId)
                }

                // The returned row id is not kept, because rows are identified by the server id
                // written to sk_id.
                db.insert(table.TABLE_NAME, null, values)
            }


        }
    }
}
