package com.jalnerel.smac_mini.context.documents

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

    var date = MyDateTime()
    private val endpoint = "gsDocs"

    /**
     * Holds an id from Types: 1 for Buy, 2 for Sale.
     */
    var sk_type: Int = 0

    var sum = 0f
    var rate = 0f

    var comment: String? = null
    var service = false

    //Связи
    var operationlist = ArrayList<GSOperation>()
    var user = User()
    var warehouse = Warehouse()
    var contract = Contract()
    var firm = Firm()
    /**
     * Comma-separated item names. Only the toList overloads fill this, and load leaves it empty.
     */
    var operations = ""

    /**
     * Only load sets this. Documents built by the toList overloads stay false.
     */
    var isPaid = false

    enum class Types(var id: Int) {
        Sale(2),
        Buy(1)
    }

    constructor(typeDoc: Int) : this() {
        this.sk_type = typeDoc
    }

    override fun equals(other: Any?): Boolean {
        if (other is GSDocument) {
            // Equal documents must match on name, date, contract id, sum, warehouse id, type and
            // comment, and then on their operations in order.
            if (other.getName() != this.getName()) return false
            if (other.date != this.date) return false
            if (other.contract.getSk_id() != this.contract.getSk_id()) return false
            if (other.sum != this.sum) return false
            if (other.warehouse.getSk_id() != this.warehouse.getSk_id()) return false
            if (other.sk_type != this.sk_type) return false
            if (other.comment != this.comment) return false
            for (i in other.operationlist) {
                try {
                    // Each operation of other is compared with the operation of this at the same
                    // index. An index past the end of this list makes the result false.
                    if (i != this.operationlist[other.operationlist.indexOf(i)]) return false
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
        // Joins item names with ", " and no trailing separator. Items A, B, C give "A, B, C". An
        // empty list gives "".
        var returning = ""
        for (i in this.operationlist) {
            returning += if (operationlist.indexOf(i) == operationlist.lastIndex) {
                i.getItem().getName()
            } else {
                i.getItem().getName() + ", "
            }
        }
        return returning
    }

    // endregion

    //region WEB

    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        // Loads the user so that user.getSk_id() gives the value written to the local row.
        user.load(db, sk_user)
        val http = HTTPSConnection().appendQuery(endpoint)
        // The server is asked first. Local rows are written only on a 200 response, so a failed or
        // rejected request leaves the local tables unchanged.
        val answer = http.post(
            Json.encodeToString(
                CreateUpdate(
                    userId = sk_user,
                    companyId = sk_company,
                    warehouseId = warehouse.getSk_id(),
                    contractId = contract.getSk_id(),
                    typeId = sk_type,
                    number = getName(),
                    comment = comment ?: "",
                    date = date.toString(),
                    sum = sum,
                    operations = operationlist.map { it.createOperationData() }
                )
            )
        )
        when (answer.getResponseCode()) {
            200 -> {
                val values = ContentValues()
                values.put(table.getName(), this.getName())
                values.put(table.getDate(), date.toString())
                values.put(table.getSum(), sum)
                values.put(table.getSk_type(), sk_type)
                values.put(table.getSk_warehouse(), warehouse.getSk_id())
                values.put(table.getSk_user(), user.getSk_id())
                values.put(table.getSk_company(), sk_company)
                values.put(table.getSk_contract(), this.contract.getSk_id())
                // The response data is taken as the document id assigned by the server. Operation
                // rows below are linked by this id, not by the local row id.
                values.put(table.getSk_id(), answer.getData().toInt())
                values.put(table.getService(), service)
                values.put(table.getComment(), comment)

                // The local row id goes into the base id, while the server id becomes sk_id
                // further down.
                super.setId(
                    db.insert(
                        table.getTABLE_NAME(),
                        null,
                        values
                    ).toInt()
                )

                for (operation in operationlist) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.getSk_item(), operation.getItem().getSk_id())
                    operation_values.put(GSOperation.table.getQuantity(), operation.getQuantity())
                    operation_values.put(GSOperation.table.getPrice(), operation.getPrice())
                    operation_values.put(GSOperation.table.getSk_op_salesdocument(), answer.getData().toInt())

                    // Each operation keeps the id of its local row.
                    operation.id =
                        db.insert(GSOperation.table.getTABLE_NAME(), null, operation_values)
                            .toInt()
                }

                // The server id is set only after the local rows are written. writeCreateAction
                // reads getSk_id() next, so it must come after this call.
                this.setSk_id(answer.getData().toInt())
                super.writeCreateAction(
                    sk_company,
                    sk_user,
                    "GSDocument:" + this.sk_type + ":" + this.getName() + ":" + this.getSk_id()
                )
                return ContextResult.SUCCESS_SAVE
            }

            // 402 is reported as reaching the operation limit. Any other code except 200 throws.
            402 -> return ContextResult.OPERATION_LIMIT
            else -> throw UnknownResponseCodeException(
                answer.getResponseCode(),
                this::class.simpleName ?: ""
            )
        }
    }

    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val http = HTTPSConnection().appendQuery(endpoint).appendQuery(getSk_id())
        val answer = http.put(
            Json.encodeToString(
                CreateUpdate(
                    userId = sk_user,
                    companyId = sk_company,
                    warehouseId = warehouse.getSk_id(),
                    contractId = contract.getSk_id(),
                    typeId = sk_type,
                    number = getName(),
                    comment = comment ?: "",
                    date = date.toString(),
                    sum = sum,
                    operations = operationlist.map { it.createOperationData() }
                )
            )
        )
        when (answer.getResponseCode()) {
            200 -> {
                val values = ContentValues()
                values.put(table.getName(), this.getName())
                values.put(table.getDate(), date.toString())
                values.put(table.getSum(), sum)
                values.put(table.getSk_warehouse(), warehouse.getSk_id())
                values.put(table.getSk_id(), answer.getData().toInt())
                values.put(table.getSk_contract(), this.contract.getSk_id())
                values.put(table.getComment(), comment)

                // The row is matched by the sk_id held before this request, while its sk_id column
                // is set to the id returned by the server. Type, user, company and service are not
                // rewritten locally.
                db.update(
                    table.getTABLE_NAME(),
                    values,
                    table.getSk_id() + " = ?;",
                    arrayOf(getSk_id().toString())
                )

                // Rows are removed by the current sk_id before setSk_id replaces it with the id
                // from the response, so this delete must stay ahead of that call.
                db.execSQL("delete from ${GSOperation.table.getTABLE_NAME()} where ${GSOperation.table.getSk_op_salesdocument()} = ${this.getSk_id()}")

                this.setSk_id(answer.getData().toInt())

                for (operation in operationlist) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.getSk_item(), operation.getItem().getSk_id())
                    operation_values.put(GSOperation.table.getQuantity(), operation.getQuantity())
                    operation_values.put(GSOperation.table.getPrice(), operation.getPrice())
                    operation_values.put(GSOperation.table.getSk_op_salesdocument(), answer.getData().toInt())

                    operation.id =
                        db.insert(GSOperation.table.getTABLE_NAME(), null, operation_values)
                            .toInt()
                }

                super.writeEditAction(
                    sk_company,
                    sk_user,
                    "GSDocument:" + this.sk_type + ":" + this.getName() + ":" + this.getSk_id()
                )
                return ContextResult.SUCCESS_SAVE
            }

            402 -> return ContextResult.OPERATION_LIMIT
            else -> throw UnknownResponseCodeException(
                answer.getResponseCode(),
                this::class.simpleName ?: ""
            )
        }
    }

    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        // The path is the endpoint, the document id, "user", then the id of the acting user.
        val http = HTTPSConnection().appendQuery(endpoint).appendQuery(getSk_id()).appendQuery("user")
        http.appendQuery(sk_user)
        val answer = http.delete()
        when (answer.getResponseCode()) {
            // Only 204 counts as success. The document row and its operations are removed locally
            // only after that, and every other code throws.
            204 -> {
                db.execSQL("DELETE FROM ${table.getTABLE_NAME()} WHERE ${table.getSk_id()} = ${this.getSk_id()}")
                db.execSQL("DELETE FROM ${GSOperation.table.getTABLE_NAME()} WHERE ${GSOperation.table.getSk_op_salesdocument()} = ${this.getSk_id()}")
                return ContextResult.SUCCESS_SAVE
            }

            else -> throw UnknownResponseCodeException(
                answer.getResponseCode(),
                this::class.simpleName ?: ""
            )
        }
    }

    // endregion

    // region DB

    fun load(db: SQLiteDatabase, sk_id: Int) {
        val selectQuery =
            SQL_SelectObject(table, "${table.getSk_id()} = $sk_id")
        selectQuery.execute(db)

        val cn = selectQuery.getResult().associate { Pair(it.getName(), it.getValue()) }

        // When no row matches, the object is left as it was. The casts below expect each column to
        // come back as Int, Float or String, and throw otherwise.
        if (selectQuery.getResult().isEmpty()) return

        this.setName(cn[table.getName()] as String)
        this.contract.load(db, cn[table.getSk_contract()] as Int)
        // The firm is not stored on the document. It comes from the loaded contract.
        this.firm = this.contract.getFirm()
        this.date.setDate(cn[table.getDate()] as String)
        this.setSk_id(cn[table.getSk_id()] as Int)
        this.sk_type = cn[table.getSk_type()] as Int
        this.sum = cn[table.getSum()] as Float
        this.user.load(db, cn[table.getSk_user()] as Int)
        this.comment = cn[table.getComment()] as String?
        this.warehouse.load(db, cn[table.getSk_warehouse()] as Int)
        this.operationlist = GSOperation.toList(db, this.getSk_id())
        // A document counts as paid when at least one CDDocument is linked to its sk_id.
        this.isPaid = CDDocument.loadByGS(db, this.getSk_id()).isNotEmpty()
    }

    // endregion

    companion object {

        /**
         * Shared column and table names for every document row.
         */
        var table = OP_GSDocument()

        fun toList(
            db: SQLiteDatabase,
            sk_typeDoc: Int,
            sk_company: Int
        ): ArrayList<GSDocument> {
            // Company and type are filtered in SQL. Date and contract filters in the other
            // overloads run in memory over these rows.
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.getSk_company()} = $sk_company AND ${table.getSk_type()} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.getResult()) {
                val cn = i.associate { Pair(it.getName(), it.getValue()) }

                val document = GSDocument()
                document.setName(cn[table.getName()] as String)
                document.contract.load(db, cn[table.getSk_contract()] as Int)
                document.firm = document.contract.getFirm()
                document.date.setDate(cn[table.getDate()] as String)
                document.setSk_id(cn[table.getSk_id()] as Int)
                document.sk_type = cn[table.getSk_type()] as Int
                document.sum = cn[table.getSum()] as Float
                document.comment = cn[table.getComment()] as String?
                document.user.load(db, cn[table.getSk_user()] as Int)
                document.operationlist = GSOperation.toList(db, document.getSk_id())
                document.warehouse.load(db, cn[table.getSk_warehouse()] as Int)
                for (op in document.operationlist) {
                    // Builds the same comma-separated item names as getOperationString().
                    document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                        "${op.getItem().getName()}"
                    } else {
                        "${op.getItem().getName()}, "
                    }
                }
                output.add(document)
            }
            // Newest documents come first.
            output.sortByDescending { it.date.getDate() }
            return output
        }

        fun toList(
            db: SQLiteDatabase,
            sk_typeDoc: Int,
            sk_company: Int,
            dateStart: MyDateTime,
            dateEnd: MyDateTime
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.getSk_company()} = $sk_company AND ${table.getSk_type()} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.getResult()) {
                val cn = i.associate { Pair(it.getName(), it.getValue()) }

                val document = GSDocument()

                document.date.setDate(cn[table.getDate()] as String)

                // The date is parsed first so rows outside the range are skipped before their
                // contract, user and warehouse are loaded. Both bounds are inclusive.
                if (
                    !(document.date.dateBigger(dateStart) || document.date == dateStart) ||
                    !(dateEnd.dateBigger(document.date) || document.date == dateEnd)
                ) {
                    continue
                }

                document.setName(cn[table.getName()] as String)
                document.contract.load(db, cn[table.getSk_contract()] as Int)
                document.firm = document.contract.getFirm()
                document.setSk_id(cn[table.getSk_id()] as Int)
                document.sk_type = cn[table.getSk_type()] as Int
                document.sum = cn[table.getSum()] as Float
                document.comment = cn[table.getComment()] as String?
                document.user.load(db, cn[table.getSk_user()] as Int)
                document.warehouse.load(db, cn[table.getSk_warehouse()] as Int)
                document.operationlist = GSOperation.toList(db, document.getSk_id())

                for (op in document.operationlist) {
                    document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                        "${op.getItem().getName()}"
                    } else {
                        "${op.getItem().getName()}, "
                    }
                }
                output.add(document)
            }

            output.sortByDescending { it.date.getDate() }

            return output
        }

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
                "${table.getSk_company()} = $sk_company AND ${table.getSk_type()} = $sk_typeDoc"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.getResult()) {
                val cn = i.associate { Pair(it.getName(), it.getValue()) }

                val document = GSDocument()

                document.date.setDate(cn[table.getDate()] as String)

                if (
                    !(document.date.dateBigger(dateStart) || document.date == dateStart) ||
                    !(dateEnd.dateBigger(document.date) || document.date == dateEnd)
                ) {
                    continue
                }

                document.contract.load(db, cn[table.getSk_contract()] as Int)

                // Only documents whose contract id appears in contracts are kept. An empty
                // contracts list gives an empty result.
                if (contracts.find { it.getSk_id() == document.contract.getSk_id() } != null) {
                    document.date.setDate(cn[table.getDate()] as String)

                    document.setName(cn[table.getName()] as String)
                    document.contract.load(db, cn[table.getSk_contract()] as Int)
                    document.firm = document.contract.getFirm()
                    document.setSk_id(cn[table.getSk_id()] as Int)
                    document.sk_type = cn[table.getSk_type()] as Int
                    document.sum = cn[table.getSum()] as Float
                    document.comment = cn[table.getComment()] as String?
                    document.user.load(db, cn[table.getSk_user()] as Int)
                    document.warehouse.load(db, cn[table.getSk_warehouse()] as Int)
                    document.operationlist = GSOperation.toList(db, document.getSk_id())
                    document.warehouse.load(db, cn[table.getSk_warehouse()] as Int)

                    for (op in document.operationlist) {
                        document.operations += if (document.operationlist.indexOf(op) == document.operationlist.size - 1) {
                            "${op.getItem().getName()}"
                        } else {
                            "${op.getItem().getName()}, "
                        }
                    }

                    output.add(document)
                }
            }

            output.sortByDescending { it.date.getDate() }

            return output
        }

        fun toListMain(
            db: SQLiteDatabase,
            sk_company: Int,
            dateStart: MyDateTime
        ): ArrayList<GSDocument> {
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.getSk_company()} = $sk_company"
            )
            SQL_AllDocument.execute(db)

            val output = ArrayList<GSDocument>()

            for (i in SQL_AllDocument.getResult()) {
                val cn = i.associate { Pair(it.getName(), it.getValue()) }

                val currentDate = MyDateTime()

                currentDate.setDate(cn[table.getDate()] as String)

                // Only a lower bound applies here, inclusive, and the type is not filtered.
                // Operations are not loaded, so operationlist and operations stay empty.
                if (!(currentDate.dateBigger(dateStart) || currentDate == dateStart)) {
                    continue
                }

                val document = GSDocument()
                document.setName(cn[table.getName()] as String)
                document.contract.load(db, cn[table.getSk_contract()] as Int)
                document.firm = document.contract.getFirm()
                document.date.setDate(cn[table.getDate()] as String)
                document.setSk_id(cn[table.getSk_id()] as Int)
                document.sk_type = cn[table.getSk_type()] as Int
                document.sum = cn[table.getSum()] as Float
                document.comment = cn[table.getComment()] as String?
                document.user.load(db, cn[table.getSk_user()] as Int)
                document.warehouse.load(db, cn[table.getSk_warehouse()] as Int)
                output.add(document)
            }

            output.sortByDescending { it.date.getDate() }

            return output
        }

        fun sync(db: SQLiteDatabase, sk_company: Int, docList: ArrayList<Sync>) {
            // Documents of this company are replaced by the server list. Rate carried in Sync is
            // not stored.
            db.execSQL("DELETE FROM ${table.getTABLE_NAME()} WHERE ${table.getSk_company()} = $sk_company;")
            // Operation rows of every company are cleared here, not only those of sk_company, and
            // only the documents in docList get their operations back.
            db.execSQL("DELETE FROM ${GSOperation.table.getTABLE_NAME()};")

            for (doc in docList) {
                val document_values = ContentValues()
                document_values.put(table.getDate(), doc.date)
                document_values.put(table.getName(), doc.number)
                document_values.put(table.getSum(), doc.sum)
                document_values.put(table.getSk_type(), doc.typeId)
                document_values.put(table.getSk_id(), doc.documentId)
                document_values.put(table.getSk_company(), sk_company)
                document_values.put(table.getSk_user(), doc.userId)
                document_values.put(table.getSk_warehouse(), doc.warehouseId)
                document_values.put(table.getSk_contract(), doc.contractId)
                document_values.put(table.getComment(), doc.comment)
                db.insert(table.getTABLE_NAME(), null, document_values)

                for (op in doc.operations) {
                    val operation_values = ContentValues()
                    operation_values.put(GSOperation.table.getSk_item(), op.getItemId())
                    operation_values.put(GSOperation.table.getQuantity(), op.getQuantity())
                    operation_values.put(GSOperation.table.getPrice(), op.getPrice())
                    // Operations are linked by the server document id, the same key create and
                    // edit use.
                    operation_values.put(GSOperation.table.getSk_op_salesdocument(), doc.documentId)
                    db.insert(GSOperation.table.getTABLE_NAME(), null, operation_values)
                }
            }
        }

        fun getMaxNumber(db: SQLiteDatabase, sk_typeDoc: Int): Int {
            // Only the type filters the rows, so numbers are counted across every company.
            val SQL_AllDocument = SQL_SelectList(
                table,
                "${table.getSk_type()} = $sk_typeDoc "
            )
            SQL_AllDocument.execute(db)

            var maxContractNumber = 1
            val size = SQL_AllDocument.getResult().size

            for (i in SQL_AllDocument.getResult()) {
                val cn = i.associate { Pair(it.getName(), it.getValue()) }

                // Non-numeric names count as the next number after the current maximum
                val number = try {
                    (cn[table.getName()] as String).toInt()
                } catch (e: Exception) {
                    maxContractNumber + 1
                }

                if (number >= maxContractNumber) {
                    maxContractNumber = number + 1
                }
            }
            // The result is the larger of the row count and the running maximum. Names "1", "1",
            // "1" leave the maximum at 2 but return 3. Names "1", "2", "5" return 6. No rows
            // returns 1.
            return if (size > maxContractNumber) {
                size
            } else {
                maxContractNumber
            }
        }
    }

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
     * Request body for both create and edit. A null comment is sent as "".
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
     * One document as received for sync. documentId is the server id, and it is also stored as
     * sk_id.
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
