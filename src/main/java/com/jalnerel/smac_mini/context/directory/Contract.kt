/*
 * Keeps contract records in step between a remote HTTPS API and a local SQLite table. create and
 * edit call the server first and throw UnknownResponseCodeException on any non-200 reply, so the
 * local table is written only after the server accepts the change. load and toList read rows
 * through SQL_SelectObject or SQL_SelectList and build the linked type, firm and currency with
 * further loads. sync empties the local table and refills it from server records. The instance
 * `table` property wraps a private DIR_Contract, while load and toList read column names from the
 * companion's shared `table`.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Contract
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Contract(): Directory(), DocumentInterface {

    /**
     * Path segment for every request; edit adds the contract's sk_id after it.
     */
    private var endpoint = "contracts"
    var sk_company = 0
    var date = MyDateTime()
    var type = TypeContract()
    var currency = Currency()
    var firm = Firm()

    private var contractTable = DIR_Contract()
    var table: DIR_Contract
        get() = contractTable
        set(value) {
            contractTable = value
        }

    /**
     * The server replies with the new id as text in answer.data, which toInt parses and which
     * throws if that text is not a number. The sk_company parameter shadows the property and is
     * the value used in both the payload and the local row.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)

        val answer = connection.post(Json.encodeToString(
            Create(name, date.toString(), type.sk_id, sk_company, sk_user, firm.sk_id, currency.sk_id)))
        if (answer.responseCode != 200)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        val contentValues = ContentValues()
        // Must be assigned before the ContentValues are filled, because the sk_id column is read
        // from this property.
        sk_id = answer.data.toInt()

        contentValues.put("${this.contractTable.name}", name)
        contentValues.put("${this.contractTable.sk_id}", sk_id)
        contentValues.put("${this.contractTable.sk_company}", sk_company)
        contentValues.put("${this.contractTable.sk_type}", this.type.sk_id)
        contentValues.put("${this.contractTable.sk_firm}", this.firm.sk_id)
        contentValues.put("${this.contractTable.date}", this.date.toString())
        contentValues.put("${this.contractTable.sk_currency}", this.currency.sk_id)
        // SQLiteDatabase.insert returns the new local row id, or -1 on failure, which is what ends
        // up in id.
        id = db.insert(DIR_Contract().TABLE_NAME, null, contentValues).toInt()

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Needs sk_id set by create or load, since it becomes the last segment of the URL. Only name,
     * date, type and firm are sent and updated locally, so the currency stays as it is on both
     * sides.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery(sk_id)

        val answer = connection.put(Json.encodeToString(
            Edit(name, date.toString(), type.sk_id, sk_user, firm.sk_id)))
        if (answer.responseCode != 200)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        // The name and date are bound as arguments. The ids are Ints, so interpolating them cannot break
        // the statement.
        db.execSQL("UPDATE ${contractTable.TABLE_NAME} SET ${contractTable.name} = ?, " +
                        "${contractTable.date} = ?, " +
                        "${contractTable.sk_type} = ${type.sk_id}, " +
                        "${contractTable.sk_firm} = ${firm.sk_id} " +
                        "WHERE ${contractTable.sk_id} = $sk_id", arrayOf<Any?>(name, date.toString()))

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Finds the row by server id. When no row matches, the method returns and leaves every field
     * as it was. Each cast expects the column value to be exactly a String or an Int and throws
     * ClassCastException otherwise.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val sql = SQL_SelectObject(Contract.table, "${Contract.table.sk_id} = $sk_id")
        sql.execute(db)

        val result = sql.result.associateBy( { it.name }, {it.value })
        if (result.isEmpty())
            return

        this.name = result[Contract.table.name] as String
        // type and currency are replaced with new objects, while date and firm are changed in
        // place.
        this.type = TypeContract.load(db, result[Contract.table.sk_type] as Int)
        this.date.setDate(result[Contract.table.date] as String)
        this.firm.load(db, result[Contract.table.sk_firm] as Int)
        this.sk_id = result[Contract.table.sk_id] as Int
        this.currency = Currency.load(db, result[Contract.table.sk_currency] as Int)
    }

    /**
     * Shape of one server record passed to sync; the property names are the JSON keys.
     */
    @Serializable
    data class Sync(
        val contractId: Int,
        val name: String,
        val date: String,
        val typeId: Int,
        val currencyId: Int,
        val firmId: Int
    )

    /**
     * Unlike Edit, this payload also carries companyId and currencyId.
     */
    @Serializable
    data class Create(
        val name: String,
        val date: String,
        val typeId: Int,
        val companyId: Int,
        val userId: Int,
        val firmId: Int,
        val currencyId: Int
    )

    @Serializable
    data class Edit(
        val name: String,
        val date: String,
        val typeId: Int,
        val userId: Int,
        val firmId: Int
    )

    companion object {
        var table = DIR_Contract()

        /**
         * Builds one Contract per row of the given firm. Each row runs its own type, firm and
         * currency loads, so 10 rows cause 30 further lookups.
         */
        fun toList(db: SQLiteDatabase, sk_firm: Int): ArrayList<Contract> {
            val sql = SQL_SelectList(table, "${table.sk_firm} = $sk_firm")
            sql.execute(db)
            val contractList = arrayListOf<Contract>()

            sql.result.forEach {
                val result = it.associateBy( { it.name }, {it.value })
                contractList.add( Contract().apply {
                    this.name = result[Contract.table.name] as String
                    this.type = TypeContract.load(db, result[Contract.table.sk_type] as Int)
                    this.date.setDate( result[Contract.table.date] as String)
                    // Uses the parameter rather than the row value; the WHERE clause makes the two
                    // equal.
                    this.firm.load(db, sk_firm)
                    this.sk_id = result[Contract.table.sk_id] as Int
                    this.currency = Currency.load(db, result[Contract.table.sk_currency] as Int)
                } )
            }

            return contractList
        }

        /**
         * Deletes every local row first, so the table ends up holding exactly the given list, or
         * nothing if the list is empty. Each insert runs on its own, with no enclosing
         * transaction.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, contracts: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${table.TABLE_NAME};")
            if (contracts.size == 0) return

            contracts.forEach {
                val cv = ContentValues().apply {
                    put("${table.sk_id}", it.contractId)
                    put("${table.sk_company}", sk_company)
                    put("${table.name}", it.name)
                    put("${table.date}", it.date)
                    put("${table.sk_firm}", it.firmId)
                    put("${table.sk_type}", it.typeId)
                    put("${table.sk_currency}", it.currencyId)
                }

                db.insert(table.TABLE_NAME, null, cv)
            }
        }

    }

    /**
     * id is declared var, so a change to it is seen by every user of that constant.
     */
    enum class Types(var id: Int) {
        Supplier(1),
        Client(2),
        Bank(7)
    }

}
