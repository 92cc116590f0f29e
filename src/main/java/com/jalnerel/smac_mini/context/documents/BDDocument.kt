/*
 * Keeps documents of the types listed in Types in a local SQLite table and mirrors each change to
 * the remote "bdDocs" endpoint. The companion reads rows for a company, a type or a linked
 * document, and turns each row into a BDDocument by loading every referenced account, contract,
 * tax, worker and user. sync rebuilds a company's local rows from server records, and getMaxNumber
 * proposes the next number. create, edit and delete call the server first and touch SQLite only
 * after the expected status code, so a failed request leaves the local table unchanged.
 */
package com.jalnerel.smac_mini.context.documents

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_TypeBDDocument
import com.jalnerel.smac_mini.database.tables.OP_BDDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * One document. sk_type picks which of the referenced objects matter; the others stay
 * default-constructed and are sent to the server as null when not valid.
 */
class BDDocument(): Document(),
    DocumentInterface {
    /**
     * Base path segment for every HTTPS call; edit and delete append sk_id and further segments to
     * it.
     */
    private val endpoint = "bdDocs"
    var comment: String? = null
    var rate = 0f
    /**
     * Zero means no linked document: create and edit then send gsDocumentId as null, but the local
     * row still stores 0.
     */
    var sk_gsdocument = 0
    var sum = 0f
    /**
     * Nested objects start as fresh defaults and are filled only by load or by the companion list
     * readers.
     */
    var date = MyDateTime()
    var account = CompanyAccount()
    var currencyAccount = CompanyAccount()
    var contract = Contract()
    var corporateTax = CorporateTax()
    var salaryTax = SalaryTax()
    var firm = Firm()
    var worker = Worker()
    var user = User()
    /**
     * Instance table definition used by create, edit and delete; load reads through the
     * companion's table instead.
     */
    var table = OP_BDDocument()
    /**
     * Compared against Types ids, so it must hold one of the ids 1 to 9 for getCurrency to pick a
     * specific account or contract.
     */
    var sk_type = 0


    /**
     * The id values are what is stored in sk_type and sent as typeId, so changing a number breaks
     * matching with existing rows and server data.
     */
    enum class Types(var id: Int) {
        Income(1),
        Outcome(2),
        Salary(3),
        SalaryTax(4),
        BankService(5),
        BuyCurrency(6),
        SellCurrency(7),
        WithinAccounts(8),
        CorporateTax(9)
    }

    /**
     * Lets the list readers fix the type before filling the other fields.
     */
    constructor(sk_type: Int) : this() {
        this.sk_type = sk_type
    }

    /**
     * Income and Outcome take the contract's currency, buy and sell currency take the currency
     * account's, and every other type falls back to the main account; for example sk_type 3
     * (Salary) returns account.currency.
     */
    fun getCurrency(): Currency {
        return when (sk_type) {
            Types.Income.id -> contract.currency
            Types.Outcome.id -> contract.currency
            Types.BuyCurrency.id -> currencyAccount.currency
            Types.SellCurrency.id -> currencyAccount.currency
            else -> account.currency
        }
    }

    /**
     * Row-to-object readers and bulk writers shared by all documents; their table definition is
     * separate from the instance one.
     */
    companion object {
        var table = OP_BDDocument()
        /**
         * Documents linked to one sk_gsdocument, oldest first. Each row costs one extra load per
         * referenced object, and every "as Int" or "as Float" cast throws if that column comes
         * back null or with another type.
         */
        fun loadByGS(db: SQLiteDatabase, sk_gsdocument: Int): ArrayList<BDDocument> {
            val selectList = SQL_SelectList(table, "${table.sk_gsdocument} = ${sk_gsdocument}")
            selectList.execute(db)
            val result = ArrayList<BDDocument>()
            for (row in selectList.result) {
                // Maps column name to value for lookup by the table's column names; if two columns
                // share a name, the later one wins.
                val resultRow = row.associate { it.name to it.value }
                val doc = BDDocument(resultRow[table.sk_type] as Int)
                doc.name = resultRow[table.name] as String
                doc.currencyAccount.load(db, resultRow[table.sk_currency_company_account] as Int)
                doc.account.load(db, resultRow[table.sk_company_account] as Int)
                doc.worker.load(db, resultRow[table.sk_worker] as Int)
                doc.rate = resultRow[table.rate] as Float
                doc.sum = resultRow[table.sum] as Float
                doc.date.setDate(resultRow[table.date] as String)
                doc.salaryTax.load(db, resultRow[table.sk_salarytax] as Int)
                doc.corporateTax.load(db, resultRow[table.sk_tax] as Int)
                doc.sk_gsdocument = resultRow[table.sk_gsdocument] as Int
                doc.contract.load(db, resultRow[table.sk_contract] as Int)
                doc.sk_id = resultRow[table.sk_id] as Int
                // Must stay after contract.load, because the firm is taken from the loaded
                // contract rather than from its own column.
                doc.firm = doc.contract.firm
                doc.user.load(db, resultRow[table.sk_user] as Int)
                doc.comment = resultRow[table.comment] as String?
                result.add(doc)
            }
            // Sorts on the date's text form in ascending order, the reverse of the toList readers.
            if (result.size > 1) result.sortBy { it.date.toString() }
            return result
        }

        /**
         * Every document of the company, newest first by the date's text form; the row mapping
         * matches loadByGS step for step.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<BDDocument> {
            val selectList = SQL_SelectList(table, "${table.sk_company} = ${sk_company}")
            selectList.execute(db)
            val result = ArrayList<BDDocument>()
            for (row in selectList.result) {
                val resultRow = row.associate { it.name to it.value }
                val doc = BDDocument(resultRow[table.sk_type] as Int)
                doc.name = resultRow[table.name] as String
                doc.currencyAccount.load(db, resultRow[table.sk_currency_company_account] as Int)
                doc.account.load(db, resultRow[table.sk_company_account] as Int)
                doc.worker.load(db, resultRow[table.sk_worker] as Int)
                doc.rate = resultRow[table.rate] as Float
                doc.sum = resultRow[table.sum] as Float
                doc.date.setDate(resultRow[table.date] as String)
                doc.salaryTax.load(db, resultRow[table.sk_salarytax] as Int)
                doc.corporateTax.load(db, resultRow[table.sk_tax] as Int)
                doc.sk_gsdocument = resultRow[table.sk_gsdocument] as Int
                doc.contract.load(db, resultRow[table.sk_contract] as Int)
                doc.sk_id = resultRow[table.sk_id] as Int
                doc.firm = doc.contract.firm
                doc.user.load(db, resultRow[table.sk_user] as Int)
                doc.comment = resultRow[table.comment] as String?
                result.add(doc)
            }
            result.sortByDescending { it.date.toString() }
            return result
        }

        /**
         * Same as the company list but also filtered on sk_type, so passing a Types id gives only
         * that kind of document.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int, sk_type: Int): ArrayList<BDDocument> {
            val selectList = SQL_SelectList(
                table,
                "${table.sk_company} = ${sk_company} AND ${table.sk_type} = ${sk_type}"
            )
            selectList.execute(db)
            val result = ArrayList<BDDocument>()
            for (row in selectList.result) {
                val resultRow = row.associate { it.name to it.value }
                val doc = BDDocument(resultRow[table.sk_type] as Int)
                doc.name = resultRow[table.name] as String
                doc.currencyAccount.load(db, resultRow[table.sk_currency_company_account] as Int)
                doc.account.load(db, resultRow[table.sk_company_account] as Int)
                doc.worker.load(db, resultRow[table.sk_worker] as Int)
                doc.rate = resultRow[table.rate] as Float
                doc.sum = resultRow[table.sum] as Float
                doc.date.setDate(resultRow[table.date] as String)
                doc.salaryTax.load(db, resultRow[table.sk_salarytax] as Int)
                doc.corporateTax.load(db, resultRow[table.sk_tax] as Int)
                doc.sk_gsdocument = resultRow[table.sk_gsdocument] as Int
                doc.contract.load(db, resultRow[table.sk_contract] as Int)
                doc.sk_id = resultRow[table.sk_id] as Int
                doc.firm = doc.contract.firm
                doc.user.load(db, resultRow[table.sk_user] as Int)
                doc.comment = resultRow[table.comment] as String?
                result.add(doc)
            }
            result.sortByDescending { it.date.toString() }
            return result
        }

        /**
         * The local table variable shadows the companion's document table, so sk_type here is read
         * from the type directory rows; the ids come back in the order the select returns them.
         */
        fun typeList(db: SQLiteDatabase): ArrayList<Int> {
            val table = DIR_TypeBDDocument()
            val selectList = SQL_SelectList(table, "")
            selectList.execute(db)
            val result = ArrayList<Int>()
            for (row in selectList.result) {
                val resultRow = row.associate { it.name to it.value }
                result.add(resultRow[table.sk_type] as Int)
            }
            return result
        }

        /**
         * Replaces rather than merges: all local rows of the company are deleted first and each
         * server record is inserted again. An empty list therefore just clears the company. The
         * deletes and inserts are not wrapped in a transaction.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${table.TABLE_NAME} " +
                "WHERE ${table.sk_company} = ${sk_company}")
            if (!list.isEmpty()) {
                list.forEach { doc ->
                    val contentValues = ContentValues()
                    // Field names differ between the server record and the table: number becomes
                    // name, documentId becomes sk_id, gsId becomes sk_gsdocument and taxId becomes
                    // sk_tax.
                    contentValues.put(table.name.toString(), doc.number)
                    contentValues.put(table.date.toString(), doc.date)
                    contentValues.put(table.sum.toString(), doc.sum)
                    contentValues.put(table.sk_id.toString(), doc.documentId)
                    contentValues.put(table.rate.toString(), doc.rate)
                    contentValues.put(table.sk_contract.toString(), doc.contractId)
                    contentValues.put(table.sk_gsdocument.toString(), doc.gsId)
                    contentValues.put(table.sk_type.toString(), doc.typeId)
                    contentValues.put(table.sk_worker.toString(), doc.workerId)
                    contentValues.put(table.sk_user.toString(), doc.userId)
                    // The company comes from the parameter, not from the server record, which
                    // carries no company field.
                    contentValues.put(table.sk_company.toString(), sk_company)
                    contentValues.put(table.sk_company_account.toString(), doc.accountId)
                    contentValues.put(
                        table.sk_currency_company_account.toString(),
                        doc.currencyAccountId
                    )
                    contentValues.put(table.sk_tax.toString(), doc.taxId)
                    contentValues.put(table.sk_salarytax.toString(), doc.salaryTaxId)
                    contentValues.put(table.comment.toString(), doc.comment)
                    Log.d("SQLite", contentValues.toString())
                    // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing,
                    // and that value is ignored here, so a rejected row is skipped without notice.
                    db.insert(table.TABLE_NAME, null, contentValues)
                }
            }
        }

        // Next document number for the type: above the highest numeric name, at least the row count
        fun getMaxNumber(db: SQLiteDatabase, sk_typeDoc: Int): Int {
            // Filters by type only, so rows of every company count toward both the total and the
            // highest number.
            val selectList = SQL_SelectList(table,
                "${table.sk_type} = ${sk_typeDoc} ")
            selectList.execute(db)
            var result = selectList.result.size
            var maxNumber = 1
            for (item in selectList.result) {
                val resultRow = item.associate { it.name to it.value }
                // A name that does not parse as an integer counts as maxNumber + 1, so the check
                // below then raises maxNumber by two.
                val num = try {
                    (resultRow[table.name] as String).toInt()
                } catch (e: Exception) {
                    maxNumber + 1
                }
                // A name sets maxNumber to one past itself when it is at least the current value.
                // A name equal to the current maxNumber also raises it.
                if (num >= maxNumber) maxNumber = num + 1
            }
            // Worked example: names "3", "7" and "abc" give a count of 3 while maxNumber goes 1,
            // 4, 8, 10, so 10 is returned; an empty table gives a count of 0 and maxNumber 1, so 1
            // is returned.
            if (result <= maxNumber) result = maxNumber
            return result
        }
    }

    /**
     * Posts the document, and only on HTTP 200 inserts the local row keyed by the id the server
     * returns in answer.data. Any other code throws before SQLite is touched.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        val answer = connection.post(
            Json.encodeToString(
                CreateUpdate(
                    sk_user,
                    sk_company,
                    sk_type,
                    account.sk_id,
                    if (currencyAccount.isValid()) currencyAccount.sk_id else null,
                    if (sk_gsdocument != 0) sk_gsdocument else null,
                    if (contract.isValid()) contract.sk_id else null,
                    if (worker.isValid()) worker.sk_id else null,
                    if (corporateTax.isValid()) corporateTax.sk_id else null,
                    if (salaryTax.isValid()) salaryTax.sk_id else null,
                    name,
                    date.toString(),
                    rate,
                    sum,
                    comment ?: ""
                )
            )
        )
        // The exception carries the response code and the class name so callers can report which
        // save failed.
        if (answer.responseCode != 200) throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        else {
            val contentValues = ContentValues()
            // Loads the user first so that the stored sk_user comes from the loaded user object
            // rather than straight from the parameter.
            user.load(db, sk_user)
            //Пишем
            contentValues.put(table.name.toString(), name)
            contentValues.put(table.date.toString(), date.toString())
            contentValues.put(table.sum.toString(), sum)
            contentValues.put(table.sk_type.toString(), sk_type)
            contentValues.put(table.rate.toString(), rate)
            // Unlike the request, the local row stores each reference's sk_id whether or not
            // isValid() passed.
            contentValues.put(table.sk_contract.toString(), contract.sk_id)
            contentValues.put(table.sk_gsdocument.toString(), sk_gsdocument)
            contentValues.put(table.sk_user.toString(), user.sk_id)
            contentValues.put(table.sk_company.toString(), sk_company)
            // answer.data must parse as an integer, otherwise toInt throws after the server has
            // already accepted the document.
            contentValues.put(table.sk_id.toString(), answer.data.toInt())
            contentValues.put(table.sk_company_account.toString(), account.sk_id)
            contentValues.put(table.sk_currency_company_account.toString(), currencyAccount.sk_id)
            contentValues.put(table.sk_tax.toString(), corporateTax.sk_id)
            contentValues.put(table.sk_salarytax.toString(), salaryTax.sk_id)
            contentValues.put(table.sk_worker.toString(), worker.sk_id)
            contentValues.put(table.comment.toString(), comment)
            // id keeps the local SQLite row id, while sk_id below holds the server's id; the two
            // are not the same value.
            id = db.insert(table.TABLE_NAME, null, contentValues).toInt()
            sk_id = answer.data.toInt()
            return ContextResult.SUCCESS_SAVE
        }
    }

    /**
     * Needs sk_id from an earlier create or load, because it is both the URL segment and the key
     * of the local update. Type, company and user columns are not rewritten locally.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery(sk_id)
        val answer = connection.put(
            Json.encodeToString(
                CreateUpdate(
                    sk_user,
                    sk_company,
                    sk_type,
                    account.sk_id,
                    if (currencyAccount.isValid()) currencyAccount.sk_id else null,
                    if (sk_gsdocument != 0) sk_gsdocument else null,
                    if (contract.isValid()) contract.sk_id else null,
                    if (worker.isValid()) worker.sk_id else null,
                    if (corporateTax.isValid()) corporateTax.sk_id else null,
                    if (salaryTax.isValid()) salaryTax.sk_id else null,
                    name,
                    date.toString(),
                    rate,
                    sum,
                    comment ?: ""
                )
            )
        )
        if (answer.responseCode != 200) throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        else {
            val contentValues = ContentValues()
            user.load(db, sk_user)
            //Пишем
            contentValues.put(table.name.toString(), name)
            contentValues.put(table.date.toString(), date.toString())
            contentValues.put(table.sum.toString(), sum)
            contentValues.put(table.rate.toString(), rate)
            contentValues.put(table.sk_contract.toString(), contract.sk_id)
            contentValues.put(table.sk_gsdocument.toString(), sk_gsdocument)
            contentValues.put(table.sk_id.toString(), answer.data.toInt())
            contentValues.put(table.sk_company_account.toString(), account.sk_id)
            contentValues.put(table.sk_currency_company_account.toString(), currencyAccount.sk_id)
            contentValues.put(table.sk_tax.toString(), corporateTax.sk_id)
            contentValues.put(table.sk_salarytax.toString(), salaryTax.sk_id)
            contentValues.put(table.sk_worker.toString(), worker.sk_id)
            contentValues.put(table.comment.toString(), comment)
            // Matches the row by the current sk_id before it is replaced, while the row's sk_id
            // column is set to the id returned by the server.
            db.update(table.TABLE_NAME, contentValues, "${table.sk_id} = ?", arrayOf(sk_id.toString()))
            sk_id = answer.data.toInt()
            return ContextResult.SUCCESS_SAVE
        }
    }

    /**
     * The request path is endpoint/sk_id/user/sk_user, and success here is 204, not 200; only then
     * is the local row with this sk_id removed.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val answer = connection.delete()
        if (answer.responseCode != 204) throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        else {
            db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${sk_id}")
            return ContextResult.SUCCESS_SAVE
        }
    }

    /**
     * Reads a single row by server id and fills this object in place; the casts throw if the
     * select finds no row, because each lookup then yields null.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Reads through the shared table definition of the companion
        val table = BDDocument.table
        val selectObject = SQL_SelectObject(table, "${table.sk_id} = ${sk_id}")
        selectObject.execute(db)
        val resultRow = selectObject.result.associate { it.name to it.value }
        name = resultRow[table.name] as String
        sk_type = resultRow[table.sk_type] as Int
        currencyAccount.load(db, resultRow[table.sk_currency_company_account] as Int)
        account.load(db, resultRow[table.sk_company_account] as Int)
        worker.load(db, resultRow[table.sk_worker] as Int)
        rate = resultRow[table.rate] as Float
        sum = resultRow[table.sum] as Float
        date.setDate(resultRow[table.date] as String)
        salaryTax.load(db, resultRow[table.sk_salarytax] as Int)
        corporateTax.load(db, resultRow[table.sk_tax] as Int)
        sk_gsdocument = resultRow[table.sk_gsdocument] as Int
        contract.load(db, resultRow[table.sk_contract] as Int)
        this.sk_id = resultRow[table.sk_id] as Int
        // Depends on contract being loaded just above, as in the list readers.
        firm = contract.firm
        comment = resultRow[table.comment] as String?
        user.load(db, resultRow[table.sk_user] as Int)
    }


    /**
     * JSON body shared by create's POST and edit's PUT. The property names are the JSON keys, and
     * the nullable ids are where invalid or empty references go as null.
     */
    @Serializable
    data class CreateUpdate(
        val userId: Int,
        val companyId: Int,
        val typeId: Int,
        val accountId: Int,
        val currencyAccountId: Int?,
        val gsDocumentId: Int?,
        val contractId: Int?,
        val workerId: Int?,
        val taxId: Int?,
        val salaryTaxId: Int?,
        val number: String,
        val date: String,
        val rate: Float,
        val sum: Float,
        val comment: String
    )

    /**
     * One server record as consumed by sync; only comment and the optional reference ids may be
     * null.
     */
    @Serializable
    data class Sync(
        val documentId: Int,
        val typeId: Int,
        val number: String,
        val date: String,
        val userId: Int,
        val accountId:Int,
        val sum: Float,
        val currencyAccountId:Int?,
        val salaryTaxId: Int?,
        val taxId:Int?,
        val workerId:Int?,
        val contractId:Int?,
        val gsId:Int?,
        val rate: Float,
        val comment:String?
    )

    /**
     * Envelope around a batch of records; its docs list is the input that sync expects, and status
     * and message travel alongside it.
     */
    @Serializable
    data class SyncBD(
        val docs: ArrayList<Sync>,
        val status: Int,
        val message: String?
    )
}
