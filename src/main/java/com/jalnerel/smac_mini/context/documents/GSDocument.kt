/*
 * Keeps purchase and sale documents in step between a remote server and a local SQLite store.
 * create, edit and delete call the server's gsDocs endpoint first and change the local tables only
 * after a success code, so a failed call leaves local data untouched. Reads go the other way: load
 * and the list methods fetch rows, turn each into a column-name-to-value map, cast the fields
 * back, then load the linked contract, user, warehouse and operations. sync replaces a company's
 * local documents with a server list, and getMaxNumber proposes the next document number from the
 * names already stored.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.OP_GSDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

//Документ Закупки и Продаж
class GSDocument() : Document(), DocumentInterface {

    /**
     * Filled in place by setDate when a row is read, and sent to the server and the table as its
     * toString form.
     */
    var date = MyDateTime()
    /**
     * Path segment for every server call; edit and delete append sk_id after it.
     */
    private val endpoint = "gsDocs"

    /**
     * Holds a Types id (1 for Buy, 2 for Sale) and is the filter used by the toList overloads and
     * getMaxNumber.
     */
    var sk_type: Int = 0

    var sum = 0f
    var rate = 0f

    var comment: String? = null
    /**
     * Written to the local row only by create; load and the list methods never read it back, so a
     * loaded document keeps false.
     */
    var service = false

    //Связи
    var operationlist = ArrayList<GSOperation>()
    /**
     * These linked objects are filled in place by their own load calls; firm is never loaded
     * itself but is taken from contract.firm once the contract is loaded.
     */
    var user = User()
    var warehouse = Warehouse()
    var contract = Contract()
    var firm = Firm()
    /**
     * Comma-joined item names, filled only by the toList overloads; load and toListMain leave it
     * empty.
     */
    var operations = ""

    /**
     * Set only by load, true when CDDocument.loadByGS finds at least one document linked to this
     * sk_id.
     */
    var isPaid = false

    /**
     * The id values are the ones stored in sk_type and passed as sk_typeDoc to the list methods.
     */
    enum class Types(var id: Int) {
        Sale(2),
        Buy(1)
    }

    /**
     * Starts a new, unsaved document of the given type; every other field keeps its default.
     */
    constructor(typeDoc: Int) : this() {
        this.sk_type = typeDoc
    }

    /**
     * Two documents are equal when name, date, contract id, sum, warehouse id, type, comment and
     * every operation at the same position match; sk_id, user, firm, isPaid and rate play no part,
     * so a loaded copy and an edited copy with the same content compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is GSDocument) {
            if (other.name != this.name) return false
            if (other.date != this.date) return false
            if (other.contract.sk_id != this.contract.sk_id) return false
            if (other.sum != this.sum) return false
            if (other.warehouse.sk_id != this.warehouse.sk_id) return false
            if (other.sk_type != this.sk_type) return false
            if (other.comment != this.comment) return false
            if (other.operationlist.size != this.operationlist.size) return false
            for ((index, i) in other.operationlist.withIndex()) {
                try {
                    // Each operation of other is compared with the operation of this at the same
                    // index. Lists of different sizes were already refused above.
                    if (i != this.operationlist[index]) return false
                } catch (e: Exception) {
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }

    // region Other

    fun getOperationString(): String {
        // Joins item names with ", " and no trailing separator, e.g. items Milk and Bread give
        // "Milk, Bread"; an empty list gives "".
        var returning = ""
        for ((index, i) in this.operationlist.withIndex()) {
            returning += if (index == operationlist.lastIndex) {
                i.item.name
            } else {
                i.item.name + ", "
            }
        }
        return returning
    }

    // endregion

    //region WEB

    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        // The user is loaded so that its sk_id, not only the parameter, goes into the local row
        // below.
        user.load(db, sk_user)
        val http = HTTPSConnection().appendQuery(endpoint)
        // The body is the CreateUpdate form of the current fields; a null comment is sent as an
        // empty string.
        val answer = http.post(
            Json.encodeToString(
                CreateUpdate(
                    userId = sk_user,
                    companyId = sk_company,
                    warehouseId = warehouse.sk_id,
                    contractId = contract.sk_id,
                    typeId = sk_type,
                    number = name,
                    comment = comment ?: "",
                    date = date.toString(),
                    sum = sum,
                    operations = operationlist.map { it.createOperationData() }
                )
            )
        )
        when (answer.responseCode) {
            // answer.data carries the server id; if it is not numeric, toInt throws before
            // anything is inserted locally.
            200 -> {
                val values = ContentValues()
                values.put(table.name, this.name)
                values.put(table.date, date.toString())
                values.put(table.sum, sum)
                values.put(table.sk_type, sk_type)
                values.put(table.sk_warehouse, warehouse.sk_id)
                values.put(table.sk_user, user.sk_id)
                values.put(table.sk_company, sk_company)
                values.put(table.sk_contract, this.contract.sk_id)
                values.put(table.sk_id, answer.data.toInt())
                values.put(table.service, service)
                values.put(table.comment, comment)

                // The local rowid from insert becomes super.id, while sk_id below holds the server
                // id; the two are separate numbers.
                super.id = (
                    db.insert(
                        table.TABLE_NAME,
                        null,
                        values
                    ).toInt()
                )

                // Each operation row is linked by the server id, the same key load later passes to
                // GSOperation.toList.
                for (operation in operationlist) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.sk_item, operation.item.sk_id)
                    operation_values.put(GSOperation.table.quantity, operation.quantity)
                    operation_values.put(GSOperation.table.price, operation.price)
                    operation_values.put(GSOperation.table.sk_op_salesdocument, answer.data.toInt())

                    operation.id =
                        db.insert(GSOperation.table.TABLE_NAME, null, operation_values)
                            .toInt()
                }

                // sk_id is set only after the inserts, which read answer.data directly.
                this.sk_id = answer.data.toInt()
                // The action text has the form "GSDocument:type:name:id", e.g.
                // "GSDocument:2:15:840" for sale 15 with server id 840.
                super.writeCreateAction(
                    sk_company,
                    sk_user,
                    "GSDocument:" + this.sk_type + ":" + this.name + ":" + this.sk_id
                )
                return ContextResult.SUCCESS_SAVE
            }

            // On 402 nothing is written locally; any code other than 200 or 402 throws.
            402 -> return ContextResult.OPERATION_LIMIT
            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Precondition: sk_id must already hold the server id from create, load or a list method,
     * because it forms the PUT path.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val http = HTTPSConnection().appendQuery(endpoint).appendQuery(sk_id)
        val answer = http.put(
            Json.encodeToString(
                CreateUpdate(
                    userId = sk_user,
                    companyId = sk_company,
                    warehouseId = warehouse.sk_id,
                    contractId = contract.sk_id,
                    typeId = sk_type,
                    number = name,
                    comment = comment ?: "",
                    date = date.toString(),
                    sum = sum,
                    operations = operationlist.map { it.createOperationData() }
                )
            )
        )
        when (answer.responseCode) {
            200 -> {
                // Type, user, company and service are not part of the update, so they keep their
                // stored values.
                val values = ContentValues()
                values.put(table.name, this.name)
                values.put(table.date, date.toString())
                values.put(table.sum, sum)
                values.put(table.sk_warehouse, warehouse.sk_id)
                values.put(table.sk_id, answer.data.toInt())
                values.put(table.sk_contract, this.contract.sk_id)
                values.put(table.comment, comment)

                // Rows are matched on the current sk_id, while the values set sk_id to the id the
                // server returned, so the row's key can change here.
                db.update(
                    table.TABLE_NAME,
                    values,
                    table.sk_id + " = ?;",
                    arrayOf(sk_id.toString())
                )

                // Old operation rows are removed by the previous sk_id before it is reassigned;
                // reassigning first would leave those rows behind under the old id.
                db.execSQL("delete from ${GSOperation.table.TABLE_NAME} where ${GSOperation.table.sk_op_salesdocument} = ${this.sk_id}")

                this.sk_id = answer.data.toInt()

                // Every current operation is inserted again, so the local operation rows end up
                // matching operationlist exactly.
                for (operation in operationlist) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.sk_item, operation.item.sk_id)
                    operation_values.put(GSOperation.table.quantity, operation.quantity)
                    operation_values.put(GSOperation.table.price, operation.price)
                    operation_values.put(GSOperation.table.sk_op_salesdocument, answer.data.toInt())

                    operation.id =
                        db.insert(GSOperation.table.TABLE_NAME, null, operation_values)
                            .toInt()
                }

                super.writeEditAction(
                    sk_company,
                    sk_user,
                    "GSDocument:" + this.sk_type + ":" + this.name + ":" + this.sk_id
                )
                return ContextResult.SUCCESS_SAVE
            }

            402 -> return ContextResult.OPERATION_LIMIT
            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    /**
     * Sends DELETE to gsDocs/sk_id/user/sk_user; only 204 counts as success and every other code,
     * including 402, throws.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val http = HTTPSConnection().appendQuery(endpoint).appendQuery(sk_id).appendQuery("user")
        http.appendQuery(sk_user)
        val answer = http.delete()
        when (answer.responseCode) {
            204 -> {
                // The document row and its operation rows are removed by server id only after the
                // server confirmed the delete.
                db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${this.sk_id}")
                db.execSQL("DELETE FROM ${GSOperation.table.TABLE_NAME} WHERE ${GSOperation.table.sk_op_salesdocument} = ${this.sk_id}")
                return ContextResult.SUCCESS_SAVE
            }

            else -> throw UnknownResponseCodeException(
                answer.responseCode,
                this::class.simpleName ?: ""
            )
        }
    }

    // endregion

    // region DB

    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Reads one row by server id and fills this object and its links; with no matching row the
        // object is left as it was.
        val selectQuery =
            SQL_SelectObject(table, "${table.sk_id} = $sk_id")
        selectQuery.execute(db)

        // Each column becomes a name-to-value entry; the casts below throw ClassCastException if a
        // stored value has a different type.
        val cn = selectQuery.result.associate { Pair(it.name, it.value) }

        // The early return comes after the map is built, so an empty result costs only the one
        // query.
        if (selectQuery.result.isEmpty()) return

        this.name = cn[table.name] as String
        this.contract.load(db, cn[table.sk_contract] as Int)
        this.firm = this.contract.firm
        this.date.setDate(cn[table.date] as String)
        this.sk_id = cn[table.sk_id] as Int
        this.sk_type = cn[table.sk_type] as Int
        this.sum = cn[table.sum] as Float
        this.user.load(db, cn[table.sk_user] as Int)
        this.comment = cn[table.comment] as String?
        this.warehouse.load(db, cn[table.sk_warehouse] as Int)
        // Operations are fetched by the server id just read from the row, not by the parameter.
        this.operationlist = GSOperation.toList(db, this.sk_id)
        this.isPaid = CDDocument.loadByGS(db, this.sk_id).isNotEmpty()
    }

    // endregion

    companion object {

        var table = OP_GSDocument()

        /**
         * Returns every document of one company and type, fully loaded with links, operations and
         * the operations string, newest first.
         */
        fun toList(
            db: SQLiteDatabase,
            sk_typeDoc: Int,
            sk_company: Int
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.sk_company} = $sk_company AND ${table.sk_type} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.result) {
                val cn = i.associate { Pair(it.name, it.value) }

                val document = GSDocument()
                document.name = cn[table.name] as String
                document.contract.load(db, cn[table.sk_contract] as Int)
                document.firm = document.contract.firm
                document.date.setDate(cn[table.date] as String)
                document.sk_id = cn[table.sk_id] as Int
                document.sk_type = cn[table.sk_type] as Int
                document.sum = cn[table.sum] as Float
                document.comment = cn[table.comment] as String?
                document.user.load(db, cn[table.sk_user] as Int)
                document.operationlist = GSOperation.toList(db, document.sk_id)
                document.warehouse.load(db, cn[table.sk_warehouse] as Int)
                // Builds the same "A, B, C" text as getOperationString and stores it in the
                // operations field.
                for (op in document.operationlist) {
                    document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                        "${op.item.name}"
                    } else {
                        "${op.item.name}, "
                    }
                }
                output.add(document)
            }
            // Sorted after all rows are built, on date.date(), so documents come newest first.
            output.sortByDescending { it.date.date() }
            return output
        }

        /**
         * Same as the overload above but keeps only documents dated from dateStart to dateEnd,
         * both ends included.
         */
        fun toList(
            db: SQLiteDatabase,
            sk_typeDoc: Int,
            sk_company: Int,
            dateStart: MyDateTime,
            dateEnd: MyDateTime
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.sk_company} = $sk_company AND ${table.sk_type} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.result) {
                val cn = i.associate { Pair(it.name, it.value) }

                val document = GSDocument()

                // Only the date is read first, so rows outside the range are skipped before any
                // linked object is loaded.
                document.date.setDate(cn[table.date] as String)

                // A row is kept when dateStart <= date <= dateEnd; e.g. with range 1st to 10th, a
                // document dated the 10th passes through the equality check and one dated the 11th
                // is skipped.
                if (
                    !(document.date.dateBigger(dateStart) || document.date == dateStart) ||
                    !(dateEnd.dateBigger(document.date) || document.date == dateEnd)
                ) {
                    continue
                }

                document.name = cn[table.name] as String
                document.contract.load(db, cn[table.sk_contract] as Int)
                document.firm = document.contract.firm
                document.sk_id = cn[table.sk_id] as Int
                document.sk_type = cn[table.sk_type] as Int
                document.sum = cn[table.sum] as Float
                document.comment = cn[table.comment] as String?
                document.user.load(db, cn[table.sk_user] as Int)
                document.warehouse.load(db, cn[table.sk_warehouse] as Int)
                document.operationlist = GSOperation.toList(db, document.sk_id)

                for (op in document.operationlist) {
                    document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                        "${op.item.name}"
                    } else {
                        "${op.item.name}, "
                    }
                }
                output.add(document)
            }

            output.sortByDescending { it.date.date() }

            return output
        }

        /**
         * Adds a contract filter to the date range: a document is kept only if its contract's
         * sk_id matches one in contracts, so an empty list returns nothing.
         */
        fun toList(
            db: SQLiteDatabase,
            sk_typeDoc: Int,
            sk_company: Int,
            contracts: ArrayList<Contract>,
            dateStart: MyDateTime,
            dateEnd: MyDateTime
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.sk_company} = $sk_company AND ${table.sk_type} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.result) {
                val cn = i.associate { Pair(it.name, it.value) }

                val document = GSDocument()

                document.date.setDate(cn[table.date] as String)

                if (
                    !(document.date.dateBigger(dateStart) || document.date == dateStart) ||
                    !(dateEnd.dateBigger(document.date) || document.date == dateEnd)
                ) {
                    continue
                }

                // The contract must be loaded before the check because matching is done on its
                // sk_id.
                document.contract.load(db, cn[table.sk_contract] as Int)

                // Matching is by sk_id, not by Contract equality, so contract objects from another
                // source still match.
                if (contracts.find { it.sk_id == document.contract.sk_id } != null) {
                    document.date.setDate(cn[table.date] as String)

                    document.name = cn[table.name] as String
                    document.contract.load(db, cn[table.sk_contract] as Int)
                    document.firm = document.contract.firm
                    document.sk_id = cn[table.sk_id] as Int
                    document.sk_type = cn[table.sk_type] as Int
                    document.sum = cn[table.sum] as Float
                    document.comment = cn[table.comment] as String?
                    document.user.load(db, cn[table.sk_user] as Int)
                    document.warehouse.load(db, cn[table.sk_warehouse] as Int)
                    document.operationlist = GSOperation.toList(db, document.sk_id)
                    document.warehouse.load(db, cn[table.sk_warehouse] as Int)

                    for (op in document.operationlist) {
                        document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                            "${op.item.name}"
                        } else {
                            "${op.item.name}, "
                        }
                    }

                    output.add(document)
                }
            }

            output.sortByDescending { it.date.date() }

            return output
        }

        /**
         * Returns documents of every type for a company dated on or after dateStart, with no upper
         * bound; operations are not loaded, so operationlist and operations stay empty.
         */
        fun toListMain(
            db: SQLiteDatabase,
            sk_company: Int,
            dateStart: MyDateTime
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.sk_company} = $sk_company"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.result) {
                val cn = i.associate { Pair(it.name, it.value) }

                // A separate date object is used for the range check so a GSDocument is built only
                // for rows that pass.
                val currentDate = MyDateTime()

                currentDate.setDate(cn[table.date] as String)

                // Keeps a row when its date is later than or equal to dateStart.
                if (!(currentDate.dateBigger(dateStart) || currentDate == dateStart)) {
                    continue
                }

                val document = GSDocument()
                document.name = cn[table.name] as String
                document.contract.load(db, cn[table.sk_contract] as Int)
                document.firm = document.contract.firm
                document.date.setDate(cn[table.date] as String)
                document.sk_id = cn[table.sk_id] as Int
                document.sk_type = cn[table.sk_type] as Int
                document.sum = cn[table.sum] as Float
                document.comment = cn[table.comment] as String?
                document.user.load(db, cn[table.sk_user] as Int)
                document.warehouse.load(db, cn[table.sk_warehouse] as Int)
                output.add(document)
            }

            output.sortByDescending { it.date.date() }

            return output
        }

        /**
         * Deletes the company's document rows and every operation row of any company, then inserts
         * docList, so afterwards only operations of the listed documents remain locally.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, docList: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_company} = $sk_company;")
            db.execSQL("DELETE FROM ${GSOperation.table.TABLE_NAME};")

            for (doc in docList) {
                val document_values = ContentValues()
                document_values.put(table.date, doc.date)
                document_values.put(table.name, doc.number)
                document_values.put(table.sum, doc.sum)
                document_values.put(table.sk_type, doc.typeId)
                // The server id goes into sk_id, which is the key used by load, edit and delete.
                document_values.put(table.sk_id, doc.documentId)
                document_values.put(table.sk_company, sk_company)
                document_values.put(table.sk_user, doc.userId)
                document_values.put(table.sk_warehouse, doc.warehouseId)
                document_values.put(table.sk_contract, doc.contractId)
                document_values.put(table.comment, doc.comment)
                db.insert(table.TABLE_NAME, null, document_values)

                // Operations are linked by documentId, matching the key written on the document
                // row above.
                for (op in doc.operations) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.sk_item, op.itemId)
                    operation_values.put(GSOperation.table.quantity, op.quantity)
                    operation_values.put(GSOperation.table.price, op.price)
                    operation_values.put(GSOperation.table.sk_op_salesdocument, doc.documentId)
                    db.insert(GSOperation.table.TABLE_NAME, null, operation_values)
                }
            }
        }

        /**
         * Looks at every document of the type across all companies; e.g. names "3", "7", "abc"
         * give 4, then 8, then "abc" counts as 9 and gives 10, and with 3 rows the result is 10;
         * with no rows it is 1.
         */
        fun getMaxNumber(db: SQLiteDatabase, sk_typeDoc: Int): Int {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.sk_type} = $sk_typeDoc "
            )
            SQL_AllDocument.execute(db)

            var maxContractNumber = 1
            val size = SQL_AllDocument.result.size

            for (i in SQL_AllDocument.result) {
                val cn = i.associate { Pair(it.name, it.value) }

                // Non-numeric names count as the next number after the current maximum
                val number = try {
                    (cn[table.name] as String).toInt()
                } catch (e: Exception) {
                    maxContractNumber + 1
                }

                // After each row the running value is one above the largest number seen so far.
                if (number >= maxContractNumber) {
                    maxContractNumber = number + 1
                }
            }
            // Returns the larger of the row count and the computed number, so the result is never
            // below the number of stored documents.
            return if (size > maxContractNumber) {
                size
            } else {
                maxContractNumber
            }
        }
    }

    /**
     * Boolean flags with defaults: date, firm, sum and comment are on, user and operationList are
     * off.
     */
    @Serializable
    class ListParameters(
        var date: Boolean = true,
        var firm: Boolean = true,
        var sum: Boolean = true,
        var comment: Boolean = true,
        var user: Boolean = false,
        var operationList: Boolean = false
    )

    /**
     * Request body shared by create and edit, built the same way from the current fields in both.
     */
    @Serializable
    data class CreateUpdate(
        val userId: Int,
        val companyId: Int,
        val warehouseId: Int,
        val contractId: Int,
        val typeId: Int,
        val number: String,
        val comment: String,
        val date: String,
        val sum: Float,
        val operations: List<GSOperation.OperationData>
    )

    /**
     * One server document as consumed by sync; rate is carried here, but sync does not write it to
     * the local row.
     */
    @Serializable
    data class Sync(
        val typeId: Int,
        val number: String,
        val date: String,
        val documentId: Int,
        val userId: Int,
        val warehouseId: Int,
        val contractId: Int,
        val sum: Float,
        val rate: Float,
        val comment: String?,
        val operations: ArrayList<GSOperation.ImportOperation>
    )
}
