/*
 * Keeps one kind of document in step between a remote HTTPS endpoint and a local SQLite table, and
 * rebuilds document objects from that table. create, edit and delete call the server first and
 * touch the local table only after the expected status code, so a failed request leaves the local
 * row as it was. The server's reply body is parsed as the document's server id and stored in sk_id
 * and in the sk_id column. The load and list functions turn each local row into an object and load
 * every referenced directory object from the same database. importDocument replaces a company's
 * local rows with a batch from the server, and getMaxNumber proposes the next number for a type.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeCDDocument
import com.jalnerel.smac_mini.database.tables.OP_CDDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A document object that holds a date, a type id, an amount and rate, and references to a user,
 * two cash registers, a contract, firm, worker and company account, with the server id in sk_id
 * and the local row id in id.
 */
class CDDocument() : Document(), DocumentInterface{
    /**
     * Base path segment for every request; edit and delete append the server id to it.
     */
    private val endpoint = "cdDocs"

    var date = MyDateTime()
        set
    /**
     * Type id matched against the Types ids; the default 1 equals Types.Income.
     */
    var sk_type = 1
        set
    var user = User()
        set
    var cash = CashRegister()
        set
    var currency_cash = CashRegister()
        set
    var rate : Float = 0f
    var contract = Contract()
        set
    var firm = Firm()
        set
    var worker = Worker()
        set
    var companyAccount = CompanyAccount()
        set

    var comment : String? = null

    /**
     * Column names used by create, edit and delete; load and the list functions use the
     * companion's table instead.
     */
    var table = OP_CDDocument()
        set
    /**
     * Sets the type id after the primary constructor has given every other field its default.
     */
    constructor(typeDoc : Int) : this() {
        this.sk_type = typeDoc
    }
    /**
     * Server id of a linked document; 0 means none and is sent to the server as null.
     */
    var sk_gs_document : Int = 0
    var sum : Float = 0f

    /**
     * Both overrides only pass their arguments to Document's versions.
     */
    override fun writeCreateAction(sk_company : Int, sk_user : Int, description :String){
        super.writeCreateAction(sk_company, sk_user, description)
    }

    override fun writeEditAction(sk_company : Int, sk_user : Int, description :String){
        super.writeEditAction(sk_company, sk_user, description)
    }

    /**
     * Income and Outcome take the contract's currency, BuyCurrency and SellCurrency the currency
     * register's, and every other id, including unknown ones, the main cash register's; for
     * example, type 4 (SalaryPay) returns cash.currency.
     */
    val currency : Currency
        get(){
            return if (sk_type == Types.Income.id) contract.currency
            else if (sk_type == Types.Outcome.id) contract.currency
            else if (sk_type == Types.BuyCurrency.id) currency_cash.currency
            else if (sk_type == Types.SellCurrency.id) currency_cash.currency
            else cash.currency
        }

    /**
     * POSTs the document, then inserts a local row keyed by the id the server returns; throws
     * UnknownResponseCodeException on any status other than 200, before the database is touched.
     */
    fun create(db: SQLiteDatabase, sk_company : Int, sk_user: Int): ContextResult {
        val api = HTTPSConnection()
        api.appendQuery(endpoint)

        // References that fail isValid are sent as null, a 0 linked-document id as null, and a
        // null comment as an empty string.
        val postData = Json.encodeToString(
            CreateUpdate(
                userId = sk_user,
                companyId = sk_company,
                typeId = sk_type,
                cashRegisterId = cash.sk_id,
                currencyCashRegisterId = if (!currency_cash.isValid()) null else currency_cash.sk_id,
                gsDocumentId = if (sk_gs_document == 0) null else sk_gs_document,
                contractId = if (contract.isValid()) contract.sk_id else null,
                accountId = if (!companyAccount.isValid()) null else companyAccount.sk_id,
                workerId = if (!worker.isValid()) null else worker.sk_id,
                number = name,
                date = date.toString(),
                rate = rate,
                sum = sum,
                comment = comment ?: ""
        )
        )

        val answer = api.post(postData)
        if (answer.responseCode != 200){throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?: "")}

        val values = ContentValues()

        // The user is loaded for sk_user before its sk_id is written to the row.
        user.load(db,sk_user)

        values.put(table.name.toString(), name)
        values.put(table.date.toString(), date.toString())
        values.put(table.sum.toString(), sum)
        values.put(table.sk_type.toString(), sk_type)
        values.put(table.rate.toString(), rate)
        // Unlike the request, the local row keeps every reference id as it is, even when that
        // reference failed isValid.
        values.put(table.sk_contract.toString(), contract.sk_id)
        values.put(table.sk_cash_register.toString(), cash.sk_id)
        values.put(table.sk_currency_cash_register.toString(), currency_cash.sk_id)
        values.put(table.sk_gsdocument.toString(), sk_gs_document)
        values.put(table.sk_user.toString(), user.sk_id)
        values.put(table.sk_company.toString(), sk_company)
        // The reply body must parse as an Int, or toInt throws after the server has already saved
        // the document.
        values.put(table.sk_id.toString(), answer.data.toInt())
        values.put(table.sk_company_account.toString(), companyAccount.sk_id)
        values.put(table.sk_worker.toString(), worker.sk_id)
        values.put(table.comment.toString(), comment)

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
        // is kept in id.
        id = db.insert(table.TABLE_NAME, null, values).toInt()
        sk_id = answer.data.toInt()
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * PUTs the same body to endpoint/sk_id, then rewrites the local row whose sk_id equals the
     * current value; throws on any status other than 200 before the database is touched.
     */
    fun edit(db: SQLiteDatabase, sk_company : Int, sk_user: Int): ContextResult {
        val api = HTTPSConnection()
        api.appendQuery(endpoint).appendQuery(sk_id)

        val postData = Json.encodeToString(
            CreateUpdate(
                userId = sk_user,
                companyId = sk_company,
                typeId = sk_type,
                cashRegisterId = cash.sk_id,
                currencyCashRegisterId = if (!currency_cash.isValid()) null else currency_cash.sk_id,
                gsDocumentId = if (sk_gs_document == 0) null else sk_gs_document,
                contractId = if (contract.isValid()) contract.sk_id else null,
                accountId = if (!companyAccount.isValid()) null else companyAccount.sk_id,
                workerId = if (!worker.isValid()) null else worker.sk_id,
                number = name,
                date = date.toString(),
                rate = rate,
                sum = sum,
                comment = comment ?: ""
            )
        )

        val answer = api.put(postData)
        if (answer.responseCode != 200){throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?: "")}

        // Text values are passed as bound arguments rather than spliced into the statement
        val bindArgs = arrayListOf<Any>(name, date.toString())
        val currentComment = comment

        // Numeric values are joined straight into the statement text, so a Float sum such as 12.5
        // appears as 12.5.
        var text = StringBuilder("")
        text.append("UPDATE ").append(table.TABLE_NAME)
            .append(" SET ").append(table.name).append(" = ?, ")
            .append(table.date).append(" = ?, ")
            .append(table.sk_contract).append(" = ").append(contract.sk_id).append(", ")
            .append(table.sum).append(" = ").append(sum).append(", ")
            .append(table.rate).append(" = ").append(rate).append(" , ")
        text.append(table.sk_cash_register).append(" = ").append(cash.sk_id).append(" , ")
            .append(table.sk_currency_cash_register).append(" = ").append(currency_cash.sk_id).append(" , ")
            .append(table.sk_worker).append(" = ").append(worker.sk_id).append(" , ")
            .append(table.sk_gsdocument).append(" = ").append(sk_gs_document).append(" , ")
            .append(table.sk_id).append(" = ").append(answer.data.toInt()).append(" , ")
            .append(table.sk_company_account).append(" = ").append(companyAccount.sk_id).append(if (currentComment != null) " , ${table.comment} = ?" else "")
        if (currentComment != null) bindArgs.add(currentComment)

        // The WHERE clause must use the old sk_id, which is why the field is replaced only after
        // execSQL; if the server answers 20 for a row stored as 15, the row's key becomes 20.
        text.append(" WHERE ").append(table.sk_id).append(" = ").append(sk_id)
        db.execSQL(text.toString(), bindArgs.toTypedArray())
        sk_id = answer.data.toInt()
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends DELETE to endpoint/sk_id/user/sk_user and, only on status 204, deletes the local rows
     * with that sk_id; any other status throws and keeps them.
     */
    fun delete(db: SQLiteDatabase, sk_user : Int): ContextResult {
        val api = HTTPSConnection()
        api.appendQuery(endpoint).appendQuery(sk_id)
            .appendQuery("user")
            .appendQuery(sk_user)

        val answer = api.delete()
        if (answer.responseCode != 204){throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName?: "")}

        db.execSQL("DELETE FROM " + table.TABLE_NAME + " WHERE " + table.sk_id + " = " + sk_id)
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Fills this object from the local row with the given server id; the local row id in id is not
     * set here.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Column names come from the shared companion table
        val table = Companion.table
        val sql = SQL_SelectObject(table, table.sk_id + " = " + sk_id)
        sql.execute(db)

        val document = sql.result.associate { it.name to it.value}

        // Each value is cast with as, so a missing or null value in a non-nullable column, or a
        // value of another type, throws.
        sk_type = document[table.sk_type] as Int
        name = document[table.name] as String
        worker.load(db, document[table.sk_worker] as Int)
        currency_cash.load(db, document[table.sk_currency_cash_register] as Int)
        rate  = document[table.rate] as Float
        contract.load(db, document[table.sk_contract] as Int)
        companyAccount.load(db, document[table.sk_company_account] as Int)
        cash.load(db, document[table.sk_cash_register] as Int)
        date.setDate(document[table.date] as String)
        // The firm comes from the contract, so this line must stay after contract.load.
        firm = contract.firm
        sum = document[table.sum] as Float
        this.sk_id = document[table.sk_id] as Int
        sk_gs_document = document[table.sk_gsdocument] as Int
        comment = document[table.comment] as String?

        user.load(db, document[table.sk_user] as Int)
    }

    /**
     * Shared column set plus the read, import and numbering helpers that work on the whole table.
     */
    companion object {
        var table = OP_CDDocument()
            set

        /**
         * Returns one document per local row of the given company and type, each with its
         * references loaded by separate database reads.
         */
        fun toList(db: SQLiteDatabase, sk_typeDoc: Int, sk_company: Int): ArrayList<CDDocument> {
            val sql = SQL_SelectList(table, table.sk_company + " = " + sk_company + " And " + table.sk_type + " = " + sk_typeDoc)
            sql.execute(db)

            var list = arrayListOf<CDDocument>()
            sql.result.forEach {
                val document = it.associate { it.name to it.value }
                // The row's type id goes through the secondary constructor; the other fields are
                // filled in the same order as in load.
                val bd = CDDocument(document[table.sk_type] as Int)
                bd.name = document[table.name] as String
                bd.worker.load(db, document[table.sk_worker] as Int)
                bd.currency_cash.load(db, document[table.sk_currency_cash_register] as Int)
                bd.rate = document[table.rate] as Float
                bd.contract.load(db, document[table.sk_contract] as Int)
                bd.companyAccount.load(db, document[table.sk_company_account] as Int)
                bd.cash.load(db, document[table.sk_cash_register] as Int)
                bd.date.setDate(document[table.date] as String)
                bd.firm = bd.contract.firm
                bd.sum = document[table.sum] as Float
                bd.sk_id = document[table.sk_id] as Int
                bd.sk_gs_document = document[table.sk_gsdocument] as Int
                bd.user.load(db, document[table.sk_user] as Int)
                bd.comment = document[table.comment] as String?
                list.add(bd)
            }

            list.sortedByDescending { it.sk_id }

            return list
        }

        /**
         * Same as the typed overload but with no type filter, so every type of the company is
         * returned.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<CDDocument> {
            val sql = SQL_SelectList(table, table.sk_company + " = " + sk_company)
            sql.execute(db)

            val list = arrayListOf<CDDocument>()
            sql.result.forEach {
                val document = it.associate { it.name to it.value }
                val bd = CDDocument(document[table.sk_type] as Int)
                bd.name = document[table.name] as String
                bd.worker.load(db, document[table.sk_worker] as Int)
                bd.currency_cash.load(db, document[table.sk_currency_cash_register] as Int)
                bd.rate = document[table.rate] as Float
                bd.contract.load(db, document[table.sk_contract] as Int)
                bd.companyAccount.load(db, document[table.sk_company_account] as Int)
                bd.cash.load(db, document[table.sk_cash_register] as Int)
                bd.date.setDate(document[table.date] as String)
                bd.firm = bd.contract.firm
                bd.sum = document[table.sum] as Float
                bd.sk_id = document[table.sk_id] as Int
                bd.sk_gs_document = document[table.sk_gsdocument] as Int
                bd.user.load(db, document[table.sk_user] as Int)
                bd.comment = document[table.comment] as String?
                list.add(bd)
            }

            list.sortedByDescending { it.sk_id }

            return list
        }

        /**
         * Reads the type table with an empty condition and returns the sk_type value of each row
         * it yields, in the order it yields them.
         */
        fun typeList(db: SQLiteDatabase) : ArrayList<Int> {
            val type = DIR_TypeCDDocument()
            val sql = SQL_SelectList(type, "")
            sql.execute(db)

            val typeList : ArrayList<Int> = arrayListOf()
            sql.result.forEach {
                val document = it.associate { it.name to it.value }
                typeList.add(document[type.sk_type] as Int)
            }

            return typeList
        }

        /**
         * Deletes every local row of the company, then inserts one row per Sync; an empty list
         * just clears the company's rows.
         */
        fun importDocument(db : SQLiteDatabase, sk_company: Int, docList : ArrayList<Sync>){
            db.execSQL("DELETE FROM " + table.TABLE_NAME + " WHERE " + table.sk_company + " = " + sk_company)

            docList.forEach {
                val values = ContentValues()

                values.put(table.name.toString(), it.number)
                values.put(table.date.toString(), it.date)
                values.put(table.sum.toString(), it.sum)
                values.put(table.sk_id.toString(), it.documentId)
                values.put(table.rate.toString(), it.rate)
                values.put(table.sk_company.toString(), sk_company)
                values.put(table.sk_cash_register.toString(), it.cashRegisterId)
                // Nullable ids from the server are put as null, so those columns are stored as
                // NULL.
                values.put(table.sk_currency_cash_register.toString(), it.currencyCashRegisterId)
                values.put(table.sk_contract.toString(), it.contractId)
                values.put(table.sk_company_account.toString(), it.accountId)
                values.put(table.sk_gsdocument.toString(), it.gsId)
                values.put(table.sk_type.toString(), it.typeId)
                values.put(table.sk_worker.toString(), it.workerId)
                values.put(table.sk_user.toString(), it.userId)
                values.put(table.comment.toString(), it.comment)

                db.insert(table.TABLE_NAME, null, values)
            }
        }

        /**
         * Returns the documents linked to one document id; a null id builds "= null", which SQL
         * never treats as true, so the list is empty.
         */
        fun loadByGS(db: SQLiteDatabase, sk_id: Int?): ArrayList<CDDocument> {
            val sql = SQL_SelectList(table, table.sk_gsdocument + " = " + sk_id)
            sql.execute(db)

            val list = arrayListOf<CDDocument>()
            sql.result.forEach {
                val document = it.associate { it.name to it.value }
                val bd = CDDocument(document[table.sk_type] as Int)
                bd.name = document[table.name] as String
                bd.worker.load(db, document[table.sk_worker] as Int)
                bd.currency_cash.load(db, document[table.sk_currency_cash_register] as Int)
                bd.rate = document[table.rate] as Float
                bd.contract.load(db, document[table.sk_contract] as Int)
                bd.companyAccount.load(db, document[table.sk_company_account] as Int)
                bd.cash.load(db, document[table.sk_cash_register] as Int)
                bd.date.setDate(document[table.date] as String)
                bd.firm = bd.contract.firm
                bd.sum = document[table.sum] as Float
                bd.sk_id = document[table.sk_id] as Int
                bd.comment = document[table.comment] as String?
                bd.sk_gs_document = document[table.sk_gsdocument] as Int
                bd.user.load(db, document[table.sk_user] as Int)
                list.add(bd)
            }

            list.sortedByDescending { it.sk_id }

            return list
        }

        /**
         * Returns the larger of the row count and the highest numeric name plus one. Example:
         * names "2" and "7" give 8; names "1" and "1" give 2, one past the highest name.
         */
        fun getMaxNumber(db: SQLiteDatabase, sk_typeDoc : Int) : Int
        {
            // Numbering looks at every document of the type, across all companies.
            val sql = SQL_SelectList(table, table.sk_type + " = " + sk_typeDoc + " ")
            sql.execute(db)

            var maxName = 1
            val const = sql.result.size

            sql.result.forEach{
                val document = it.associate { it.name to it.value }
                // A name that is not an integer counts as maxName + 1, so it raises the result by
                // two; a single name "A" gives 3.
                val number = try {
                    Integer.parseInt(document[table.name] as String)
                }
                catch (e: Exception) {
                    maxName + 1
                }
                if (number >= maxName) {
                    maxName = number + 1
                }
            }

            // The row count wins only when it is larger; three rows named "1", "1", "1" give 3
            // rather than 2.
            return if (const > maxName) const else maxName
        }
    }

    /**
     * Type ids as stored in sk_type and sent as typeId; the currency getter compares sk_type with
     * these ids.
     */
    enum class Types(var id: Int){
        Income(1),
        FromBank(2),
        Outcome(3),
        SalaryPay(4),
        ToBank(5),
        BuyCurrency(6),
        SellCurrency(7),
        WithinCash(8)
    }

    /**
     * One document as the server sends it for import; nullable ids become NULL columns, while
     * number, date and ids such as cashRegisterId are required.
     */
    @Serializable
    data class Sync(val documentId: Int,
                    val typeId: Int,
                    val number: String,
                    val date: String,
                    val userId: Int,
                    val cashRegisterId: Int,
                    val sum: Float,
                    val currencyCashRegisterId: Int?,
                    val accountId: Int?,
                    val workerId: Int?,
                    val contractId: Int?,
                    val gsId: Int?,
                    val rate: Float,
                    val comment: String?)

    /**
     * Request body shared by create and edit; unlike the local row, optional references are null
     * here and comment is never null.
     */
    @Serializable
    data class CreateUpdate(val userId: Int,
                            val companyId: Int,
                            val typeId: Int,
                            val cashRegisterId: Int,
                            val currencyCashRegisterId: Int?,
                            val gsDocumentId: Int?,
                            val contractId: Int?,
                            val accountId: Int?,
                            val workerId: Int?,
                            val number: String,
                            val date: String,
                            val rate: Float,
                            val sum: Float,
                            val comment: String)
}
