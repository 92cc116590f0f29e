/*
 * Keeps a document with a date, a warehouse, an optional second warehouse, a user and a list of
 * item operations in step between a remote HTTPS endpoint and two local SQLite tables. create,
 * edit and delete call the server first and touch local rows only after the expected status code,
 * so a failed call throws before anything local changes. The server's answer supplies the id and
 * sum that are written locally, so local rows carry the server's numbering. load and the
 * companion's toList read documents back, with each operation list filled through
 * IDOperation.toList, while importDocument wipes both tables and refills them from a sync list.
 * The nested serializable classes are the request and response bodies for this exchange.
 */
package com.jalnerel.smac_mini.context.documents

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.OP_IDDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class IDDocument() : Document(), DocumentInterface {
    /**
     * Base path segment; edit and delete append the document id (and delete also "user" and the
     * user id) after it.
     */
    private val endpoint = "idDocs"
    var date = MyDateTime()
    var warehouse: Warehouse = Warehouse()
    /**
     * Null means there is no second warehouse: create and importDocument then leave the column
     * out, edit writes SQL NULL, and load treats both NULL and 0 as none.
     */
    var warehouseNew: Warehouse? = null
    var user: User = User()
    var oplist = ArrayList<IDOperation>()
    /**
     * The default of 1 equals Types.Transfer's id.
     */
    var sk_type = 1
    /**
     * Only load and toList set this from the local row; create and edit store the server's sum in
     * the table but leave this field as it was.
     */
    var sum = 0f
    /**
     * Instance column names; the companion keeps its own OP_IDDocument for the static methods.
     */
    val table = OP_IDDocument()

    constructor(type: Int) : this() {
        sk_type = type
    }

    /**
     * Joins item names with ", " and no trailing separator, e.g. items A, B, C give "A, B, C"; an
     * empty list gives "".
     */
    fun getOperationString(): String {
        var toReturn = ""
        for (op in oplist) {
            toReturn += if (oplist.indexOf(op) == oplist.lastIndex) {
                op.item.name
            } else {
                "${op.item.name}, "
            }
        }
        return toReturn
    }

    /**
     * Sends the document to the server, then writes it and its operations locally under the
     * server-assigned id; the object's sk_id is set only at the end.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)
        // Operations with a zero quantity are neither sent nor stored
        val answer = connection.post(
            Json.encodeToString(
                CreateUpdate(
                    sk_user,
                    sk_company,
                    sk_type,
                    warehouse.sk_id,
                    warehouseNew?.sk_id,
                    name,
                    date.toString(),
                    oplist.filter { it.quantity != 0f }.map { it.createOperationData() }
                )
            )
        )
        // Any status other than 200 throws here, before the local insert.
        if (answer.responseCode != 200) {
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }
        // documentId becomes the key for the document row and every operation row; sum is the
        // server's total, not one computed here.
        val documentAnswer = Json.decodeFromString<CreateUpdateAnswer>(answer.data)

        val contentValues = ContentValues()
        // The user is reloaded from sk_user and that loaded user's id is what the row stores.
        user.load(db, sk_user)
        contentValues.put("${table.name}", name)
        contentValues.put("${table.date}", "${date}")
        contentValues.put("${table.sk_warehouse}", warehouse.sk_id)
        if (warehouseNew != null) {
            contentValues.put("${table.sk_warehouse_new}", warehouseNew!!.sk_id)
        }
        contentValues.put("${table.sk_user}", user.sk_id)
        contentValues.put("${table.sk_id_typedocument}", sk_type)
        contentValues.put("${table.sk_company}", sk_company)
        contentValues.put("${table.sk_id}", documentAnswer.documentId)
        contentValues.put("${table.sum}", documentAnswer.sum)

        // The result of this insert is not checked; the operations are inserted regardless.
        db.insert(table.TABLE_NAME, null, contentValues)
        for (op in oplist) {
            // Same zero-quantity filter as the request, so local rows match what was sent.
            if (op.quantity != 0f) {
                val contentValuesOp = ContentValues()
                contentValuesOp.put("${IDOperation.table.sk_item}", op.item.sk_id)
                contentValuesOp.put("${IDOperation.table.quantity}", op.quantity)
                contentValuesOp.put("${IDOperation.table.sk_iddocument}", documentAnswer.documentId)
                // Each stored operation keeps its local row id; zero-quantity operations keep
                // their old id.
                op.id = db.insert(IDOperation.table.TABLE_NAME, null, contentValuesOp).toInt()
            }
        }
        sk_id = documentAnswer.documentId
        // Action key has the form "IDDocument:<type>:<id>", e.g. type 2 and id 57 give
        // "IDDocument:2:57".
        writeCreateAction(sk_company, sk_user, "IDDocument:${sk_type}:${sk_id}")
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Operations are replaced, not merged: old rows are deleted and the current list's rows with
     * a non-zero quantity are re-inserted.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        // Request path is endpoint/sk_id, e.g. "idDocs/57" via appendQuery.
        connection.appendQuery(endpoint).appendQuery(sk_id)
        val answer = connection.put(
            Json.encodeToString(
                CreateUpdate(
                    sk_user,
                    sk_company,
                    sk_type,
                    warehouse.sk_id,
                    warehouseNew?.sk_id,
                    name,
                    date.toString(),
                    oplist.filter { it.quantity != 0f }.map { it.createOperationData() }
                )
            )
        )
        if (answer.responseCode != 200) {
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }
        val documentAnswer = Json.decodeFromString<CreateUpdateAnswer>(answer.data)

        // Only name and date are bound as arguments; the rest are put into the SQL text, so a null
        // warehouseNew becomes the literal NULL. The row is matched by the current sk_id, and its
        // sk_id column is set to the id the server returned.
        db.execSQL(
            "UPDATE ${table.TABLE_NAME} SET ${table.name} = ?, ${table.date} = ?, " +
                "${table.sk_warehouse} = ${warehouse.sk_id}, " +
                "${table.sk_warehouse_new} = ${if (warehouseNew != null) warehouseNew!!.sk_id else null}, " +
                "${table.sk_id} = ${documentAnswer.documentId}, ${table.sum} = ${documentAnswer.sum} " +
                "WHERE ${table.sk_id} = $sk_id",
            arrayOf<Any?>(name, "${date}")
        )
        // Existing operations go first so the list below fully replaces them.
        db.execSQL("DELETE FROM ${IDOperation.table.TABLE_NAME} WHERE ${IDOperation.table.sk_iddocument} = $sk_id")
        for (op in oplist.filter { it.quantity != 0f }) {
            val contentValuesOp = ContentValues()
            contentValuesOp.put("${IDOperation.table.sk_item}", op.item.sk_id)
            contentValuesOp.put("${IDOperation.table.quantity}", op.quantity)
            contentValuesOp.put("${IDOperation.table.sk_iddocument}", documentAnswer.documentId)
            db.insert(IDOperation.table.TABLE_NAME, null, contentValuesOp)
        }
        writeEditAction(sk_company, sk_user, "IDDocument:${sk_type}:${sk_id}")
        return ContextResult.SUCCESS_SAVE
    }

    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)
        val answer = connection.delete()
        // Deletion expects 204 rather than 200; other codes throw before local rows are removed.
        if (answer.responseCode != 204) {
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
        }
        // Removes the document row and then all of its operation rows.
        db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id")
        db.execSQL("DELETE FROM ${IDOperation.table.TABLE_NAME} WHERE ${IDOperation.table.sk_iddocument} = $sk_id")
        return ContextResult.SUCCESS_SAVE
    }

    fun load(db: SQLiteDatabase, sk_id: Int) {
        // Reads the single row for this id; each cast below throws if a column is absent or holds
        // another type.
        val sql = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
        sql.execute(db)
        // Turns the row into a column name to value map so fields are read by name.
        val map = sql.result.associateBy({it.name}, {it.value})
        name = map[table.name] as String
        date.setDate(map[table.date] as String)
        this.sk_id = map[table.sk_id] as Int
        sk_type = map[table.sk_id_typedocument] as Int
        // User and warehouse are loaded by id, each with its own query.
        user.load(db, map[table.sk_user] as Int)
        warehouse.load(db, map[table.sk_warehouse] as Int)
        sum = map[table.sum] as Float
        // A missing or zero target warehouse means there is none
        warehouseNew = if (map[table.sk_warehouse_new] as Int? != null && map[table.sk_warehouse_new] as Int? != 0) {
            val newWarehouse = Warehouse()
            newWarehouse.load(db, map[table.sk_warehouse_new] as Int)
            newWarehouse
        } else {
            null
        }
        // Replaces any operations already in the list with those stored for this id.
        oplist = IDOperation.toList(db, this.sk_id)
    }

    companion object {
        private val table: OP_IDDocument = OP_IDDocument()

        fun getTable() : OP_IDDocument {
            return table
        }

        /**
         * Returns documents of one company and type, built as in load, newest date first; each
         * document costs extra queries for its user, warehouses and operations.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int, sk_type: Int): ArrayList<IDDocument> {
            val sql = SQL_SelectList(table, "${table.sk_company} = $sk_company AND ${table.sk_id_typedocument} = $sk_type")
            sql.execute(db)
            val toReturn = ArrayList<IDDocument>()
            for (doc in sql.result) {
                val row = doc.associateBy({ it.name }, { it.value })
                val document = IDDocument()
                document.name = row[table.name] as String
                document.date.setDate(row[table.date] as String)
                document.sk_id = row[table.sk_id] as Int
                document.sk_type = row[table.sk_id_typedocument] as Int
                document.user.load(db, row[table.sk_user] as Int)
                document.warehouse.load(db, row[table.sk_warehouse] as Int)
                document.sum = row[table.sum] as Float
                document.warehouseNew = if (row[table.sk_warehouse_new] as Int? != null && row[table.sk_warehouse_new] as Int? != 0) {
                    val newWarehouse = Warehouse()
                    newWarehouse.load(db, row[table.sk_warehouse_new] as Int)
                    newWarehouse
                } else {
                    null
                }
                document.oplist = IDOperation.toList(db, document.sk_id)
                toReturn.add(document)
            }
            // Sorting relies on MyDateTime being Comparable.
            toReturn.sortByDescending { document -> document.date }
            return toReturn
        }

        /**
         * Replaces all local documents and operations with docList; both tables are emptied for
         * every company, and each inserted row is tagged with sk_company.
         */
        fun importDocument(db: SQLiteDatabase, sk_company: Int, docList: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${table.TABLE_NAME}")
            db.execSQL("DELETE FROM ${IDOperation.table.TABLE_NAME}")
            for (sync in docList) {
                val contentValues = ContentValues()
                contentValues.put("${table.date}", sync.date)
                contentValues.put("${table.name}", sync.number)
                contentValues.put("${table.sk_id}", sync.documentId)
                contentValues.put("${table.sk_company}", sk_company)
                contentValues.put("${table.sk_warehouse}", sync.warehouseId)
                contentValues.put("${table.sum}", sync.sum)
                if (sync.newWarehouseId != null) {
                    contentValues.put("${table.sk_warehouse_new}", sync.newWarehouseId)
                }
                contentValues.put("${table.sk_id_typedocument}", sync.typeId)
                contentValues.put("${table.sk_user}", sync.userId)

                db.insert(table.TABLE_NAME, null, contentValues)

                // Operations are stored as received, with no zero-quantity filter.
                for (opImport in sync.operations) {
                    val contentValuesOp = ContentValues()
                    contentValuesOp.put("${IDOperation.table.sk_item}", opImport.itemId)
                    contentValuesOp.put("${IDOperation.table.quantity}", opImport.quantity)
                    contentValuesOp.put("${IDOperation.table.sk_iddocument}", sync.documentId)
                    db.insert(IDOperation.table.TABLE_NAME, null, contentValuesOp)
                }
            }
        }

        /**
         * Returns the next free number for a type, counted over all companies. Example: names "3",
         * "7", "x" give i = 4, then 8, then "x" counts as i + 1 = 9, so i = 10. If there are more
         * rows than i, the row count is returned instead, e.g. three rows named "0" give 3.
         */
        fun getMaxNumber(db: SQLiteDatabase, sk_typeDoc: Int) : Int {
            val sql = SQL_SelectList(table, "${table.sk_id_typedocument} = $sk_typeDoc ")
            sql.execute(db)
            val size = sql.result.size
            var i = 1
            for (row in sql.result) {
                val map = row.associateBy({ it.name }, { it.value })
                var intNumber: Int
                try {
                    intNumber = (map[table.name] as String).toInt()
                } catch (e: Exception) {
                    // Non-numeric document names still advance the counter
                    intNumber = i + 1
                }
                if (intNumber >= i) {
                    i = intNumber + 1
                }
            }
            if (size > i) {
                i = size
            }
            return i
        }
    }

    /**
     * Body for both the POST in create and the PUT in edit; operations carry only non-zero
     * quantities.
     */
    @Serializable
    data class CreateUpdate(
        val userId: Int,
        val companyId: Int,
        val typeId: Int,
        val warehouseId: Int,
        val newWarehouseId: Int?,
        val number: String,
        val date: String,
        val operations: List<IDOperation.IDOpImport>
    )

    /**
     * Server reply to create and edit; documentId may differ from the id sent.
     */
    @Serializable
    data class CreateUpdateAnswer(
        val documentId: Int,
        val sum: Float
    )

    @Serializable
    class ListParameters(
        var date: Boolean = true,
        var warehouse: Boolean = true,
        var user: Boolean = true,
        var operationList: Boolean = false
    )

    /**
     * One document as received for importDocument; number is stored in the name column.
     */
    @Serializable
    data class Sync(
        val documentId: Int,
        val userId: Int,
        val typeId: Int,
        val warehouseId: Int,
        val newWarehouseId: Int?,
        val number: String,
        val sum: Float,
        val date: String,
        val operations: ArrayList<IDOperation.IDOpImport>
    )

    /**
     * id is the value kept in sk_type and the typedocument column.
     */
    enum class Types(var id: Int) {
        Transfer(1),
        WriteOff(2)
    }
}
