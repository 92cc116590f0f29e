/*
 * Keeps a salary document in step between a server API and a local SQLite store, and holds its
 * rows both as a flat operation list and grouped per worker. Each worker salary yields one salary
 * operation plus any tax operations: setSDOperationList flattens the grouped view, and
 * setWorkerSalaryList rebuilds it, telling tax rows apart by a valid salaryTax. create, edit and
 * delete call the server first and write SQLite only after the expected status code, so a failed
 * call throws and leaves the local tables unchanged. The companion reads documents per company,
 * replaces all local rows from a server sync and suggests the next document number.
 */
package com.jalnerel.smac_mini.context.documents

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.OP_SDDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * name, id and sk_id are used here without being declared here; id ends up holding the local
 * SQLite row id and sk_id the document id returned by the server.
 */
class SDDocument : Document(), DocumentInterface {

    /**
     * Flat rows as stored in the operations table: salary rows and tax rows mixed, linked to the
     * document through sk_doc.
     */
    var operationList: ArrayList<SDOperation> = ArrayList()
    private val endpoint = "sdDocs"
    var table: OP_SDDocument = OP_SDDocument()

    /**
     * Request body for both the POST in create and the PUT in edit; number carries the document
     * name, and a null comment is sent as an empty string.
     */
    @Serializable
    data class CreateUpdate(
        val userId: Int,
        val companyId: Int,
        val month: Int,
        val year: Int,
        val number: String,
        val date: String,
        val comment: String,
        val operations: List<SDOperation.OperationData>
    )

    /**
     * Shape of one server document handed to sync, with its operations nested inside.
     */
    @Serializable
    data class Sync(
        val documentId: Int,
        val number: String,
        val date: String,
        val userId: Int,
        val month: Int,
        val year: Int,
        val comment: String?,
        val operations: ArrayList<SDOperation.OperationData>
    )


    /**
     * Rebuilds operationList from workerSalaryList, so edits made through the grouped view reach
     * the rows that are saved; for each worker its tax rows come first, then its single salary
     * row.
     */
    fun setSDOperationList() {
        operationList.clear()
        workerSalaryList.forEachIndexed { i, ws ->
            val listOfOperations = ws.getSDOperations()
            operationList.addAll(listOfOperations)
        }
    }

    /**
     * Grouped view: one entry per salary row, with that worker's tax rows attached.
     */
    var workerSalaryList: ArrayList<WorkerSalary> = ArrayList()

    /**
     * A row whose salaryTax is not valid counts as a salary row and starts a WorkerSalary; the
     * second pass then attaches every valid-tax row whose worker sk_id matches. If a worker has
     * two salary rows, both entries get the same tax rows.
     */
    fun setWorkerSalaryList() {
        workerSalaryList.clear()
        operationList.forEach { op ->
            if (!op.salaryTax.isValid()) {
                workerSalaryList.add(WorkerSalary(op.worker, op.salarySum).apply { salaryType = op.salaryType })
            }
        }
        workerSalaryList.forEach { ws ->
            ws.taxValueList.addAll(operationList.filter { it.worker.sk_id == ws.worker.sk_id && it.salaryTax.isValid() })
        }

    }





    /**
     * The server id from response.data becomes sk_id and each operation's sk_doc, while id keeps
     * the local row id from the insert.
     */
    fun create(
        db: SQLiteDatabase,
        sk_company: Int,
        sk_user: Int
    ): ContextResult {
        setSDOperationList()
        val cn = HTTPSConnection()
        cn.appendQuery(endpoint)
        val cu = CreateUpdate(
            sk_user, sk_company, month, year, name, date.toString(),
            comment ?: "", operationList.map { it.createOperationData() })
        val response = cn.post(Json.encodeToString(cu)
        )

        // The status check comes before any SQLite write, so an unexpected code throws with
        // nothing stored locally.
        if (response.responseCode != 200) {
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )
        }

        val values = ContentValues().apply {
            put("${table.name}", name)
            put("${table.date}", date.toString())
            put("${table.month}", month)
            put("${table.year}", year)
            put("${table.sk_company}", sk_company)
            put("${table.comment}", comment)
            put("${table.sk_id}", response.data.toInt())
        }
        val newRowId = db.insert(table.TABLE_NAME, null, values)
        id = newRowId.toInt()

        for (op in operationList){
            val opValues = ContentValues().apply {
                put("${SDOperation.table.sk_worker}", op.worker.sk_id)
                put("${SDOperation.table.sk_type_salary}", op.salaryType.sk_id)
                put("${SDOperation.table.sk_salary_tax}", op.salaryTax.sk_id)
                put("${SDOperation.table.sk_doc}", response.data.toInt())
                put("${SDOperation.table.salary_sum}", op.salarySum)
                put("${SDOperation.table.tax_sum}", op.taxSum)
            }
            val opRowId = db.insert(SDOperation.table.TABLE_NAME, null, opValues)
            op.id = opRowId.toInt()
        }
        sk_id = response.data.toInt()
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * The server may answer with a different id, so the row is matched by the old sk_id and then
     * rewritten to the new one.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        setSDOperationList()
        val cn = HTTPSConnection()
        cn.appendQuery(endpoint)
            .appendQuery(sk_id)
        val cu = CreateUpdate(
            sk_user, sk_company, month, year, name, date.toString(),
            comment ?: "", operationList.map { it.createOperationData() })
        val response = cn.put(Json.encodeToString(cu)
        )
        if (response.responseCode != 200) {
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )
        }

        // Numeric fields are written into the SQL text directly, while name, date and comment
        // become the three placeholders, bound in that order below.
        val sqlCommand = StringBuilder().apply {
            append("UPDATE ")
                .append(table.TABLE_NAME)
                .append(" SET ")
                .append(table.name)
                .append(" = ?, ")
                .append(table.date)
                .append(" = ?, ")
                .append(table.year)
                .append(" = ").append(year).append(" , ")
                .append(table.month)
                .append(" = ").append(month).append(" , ")
                .append(table.sk_id)
                .append(" = ").append(response.data.toInt()).append(" , ")


        }.also { sqlQuery ->
            sqlQuery
                .append(table.comment)
                .append(" = ?")
                .append(" WHERE ")
                .append(table.sk_id)
                .append(" = ")
                .append(sk_id)
        }
        // Text values are bound as arguments so quotes in them cannot break the statement
        db.execSQL(sqlCommand.toString(), arrayOf<Any?>(name, date.toString(), comment))

        // This still uses the old sk_id, which is why the reassignment comes after it; swapping
        // the two lines would leave the old operation rows behind.
        db.execSQL("delete from ${SDOperation.table.TABLE_NAME} where ${SDOperation.table.sk_doc} = $sk_id")
        sk_id = response.data.toInt()
        for (op in operationList){
            val opValues = ContentValues().apply {
                put("${SDOperation.table.sk_worker}", op.worker.sk_id)
                put("${SDOperation.table.sk_type_salary}", op.salaryType.sk_id)
                put("${SDOperation.table.sk_salary_tax}", op.salaryTax.sk_id)
                put("${SDOperation.table.sk_doc}", response.data.toInt())
                put("${SDOperation.table.salary_sum}", op.salarySum)
                put("${SDOperation.table.tax_sum}", op.taxSum)
            }
            val opRowId = db.insert(SDOperation.table.TABLE_NAME, null, opValues)
            op.id = opRowId.toInt()
        }
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * The server must answer 204 here, not 200 as in create and edit; the local document row and
     * its operations are removed only after that.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        setSDOperationList()
        val cn = HTTPSConnection()
        cn.appendQuery(endpoint)
            .appendQuery(sk_id)
            .appendQuery("user")
            .appendQuery(sk_user)
        val response = cn.delete()
        if (response.responseCode != 204) {
            throw UnknownResponseCodeException(
                response.responseCode,
                this::class.simpleName ?: ""
            )
        }
        db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id")
        db.execSQL("DELETE FROM ${SDOperation.table.TABLE_NAME} WHERE ${SDOperation.table.sk_doc} = $sk_id")
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Joins the workers of salary rows only, skipping tax rows. A comma is left out only when the
     * row is the last one in the whole operationList, not the last salary row.
     */
    fun getWorkersString(): String {
        var wStr = ""
        operationList.forEachIndexed { i, op ->
            if (!op.salaryTax.isValid()) {
                if (operationList.indexOf(op) == operationList.lastIndex) {
                    wStr += op.worker.toString()
                } else {
                    wStr += op.worker.toString() + ","
                }
            }
        }
        return wStr
    }

    var date: MyDateTime = MyDateTime()
    var month: Int = 0
    var year: Int = 0
    /**
     * Set only by load, as the total of salarySum over every operation; documents built by toList
     * keep 0.
     */
    var sumSalary: Float = 0F
    var comment: String? = null

    /**
     * The map keys are column names, so the casts rely on the stored types: a non-null String name
     * and date, and Int month, year and sk_id.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {

        val sql_select_object = SQL_SelectObject(
            SDDocument.table,
            "${SDDocument.table.sk_id}" + " = " + "$sk_id"
        ).apply {
            execute(db)
        }

        sql_select_object.result.associate { it.name to it.value }.apply {
            name = this[SDDocument.table.name] as String
            date.setDate(this[SDDocument.table.date] as String)
            month = this[SDDocument.table.month] as Int
            year = this[SDDocument.table.year] as Int
            this@SDDocument.sk_id = this[SDDocument.table.sk_id] as Int
            comment = this[SDDocument.table.comment] as String?
        }
        operationList = SDOperation.toList(db, this.sk_id)
        sumSalary = 0F
        operationList.forEach { op ->
            sumSalary += op.salarySum
        }
        // Runs after operationList is loaded, because the grouped view is derived entirely from
        // it.
        this@SDDocument.setWorkerSalaryList()
    }

    companion object {
        var table: OP_SDDocument = OP_SDDocument()

        /**
         * Builds each document like load does, without sumSalary, and returns them newest first by
         * date.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<SDDocument> {
            val sqlSelectList = SQL_SelectList(
                table,
                "${table.sk_company}" + " = " + "$sk_company" + " "
            ).apply {
                execute(db)
            }
            val list = ArrayList<SDDocument>()
            sqlSelectList.result.forEach { row ->
                val map = row.associate { it.name to it.value }
                val sdDocument = SDDocument()
                sdDocument.apply {
                    name = map[SDDocument.table.name] as String
                    date.apply {
                        setDate(map[SDDocument.table.date] as String)
                    }
                    month = map[SDDocument.table.month] as Int
                    year = map[SDDocument.table.year] as Int
                    comment = map[SDDocument.table.comment] as String?
                    sk_id = map[SDDocument.table.sk_id] as Int
                    operationList = SDOperation.toList(db, sk_id)
                }
                sdDocument.setWorkerSalaryList()
                list.add(sdDocument)
            }
            return list.sortedByDescending { it.date }.toMutableList() as ArrayList<SDDocument>
        }

        /**
         * Clears both tables entirely, whatever the company, and then inserts the server copy with
         * the given sk_company on every document. An operation without typeSalaryTaxId is stored
         * with tax id 0.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, list: ArrayList<Sync>) {
            db.execSQL("DELETE FROM ${SDDocument.table.TABLE_NAME}")
            db.execSQL("DELETE FROM ${SDOperation.table.TABLE_NAME}")
            if (list.isNotEmpty()) {
                list.forEach { d ->
                    val values = ContentValues().apply {
                        put("${table.name}", d.number)
                        put("${table.date}", d.date)
                        put("${table.month}", d.month)
                        put("${table.year}", d.year)
                        put("${table.sk_company}", sk_company)
                        put("${table.comment}", d.comment)
                        put("${table.sk_id}", d.documentId)
                    }
                    db.insert(table.TABLE_NAME, null, values)
                    d.operations.forEach { o ->
                        val values = ContentValues().apply {
                            put("${SDOperation.table.sk_worker}",  o.workerId.toInt())
                            put("${SDOperation.table.sk_type_salary}",  o.typeSalaryId.toInt())
                            put("${SDOperation.table.sk_salary_tax}",  o.typeSalaryTaxId?.toInt() ?: 0)
                            put("${SDOperation.table.sk_doc}", d.documentId.toInt())
                            put("${SDOperation.table.salary_sum}",  o.salarySum.toFloat())
                            put("${SDOperation.table.tax_sum}",  o.taxSum.toFloat())
                        }
                        db.insert(SDOperation.table.TABLE_NAME, null, values)
                    }
                }
            }
        }

        /**
         * Scans every document name. A numeric name n at or above the running maximum raises it to
         * n + 1, and a non-numeric name counts as maxNumber + 1. For example, names "1" and "5"
         * give 2 and then 6, and with 2 rows the result is 6. A single name "A" gives 3, and an
         * empty table gives 1. The result is never below the row count.
         */
        fun getMaxNumber(db: SQLiteDatabase): Int {
            val sqlSelectList = SQL_SelectList(
                table,
                ""
            ).apply {
                execute(db)
            }
            val count = sqlSelectList.result.size
            var maxNumber = 1
            sqlSelectList.result.forEach { getData ->
                getData.associate { it.name to it.value }.apply {
                    var number: Int
                    try {
                        number = (this[table.name] as String).toInt()
                    } catch (e: Exception) {
                        number = maxNumber +1
                    }
                    if (number >= maxNumber) {
                        maxNumber = number + 1
                    }
                }
            }
            return if(count <= maxNumber) maxNumber else count
        }
    }


    /**
     * One worker's salary row plus the tax rows computed from it; taxValueList holds the tax rows,
     * and taxList holds the tax definitions used when there are no tax rows yet.
     */
    class WorkerSalary(var worker: Worker, var salary: Float) {
        var taxValueList: ArrayList<SDOperation> = ArrayList()
        var taxList: ArrayList<SalaryTax> = ArrayList()
        /**
         * Starts from the salaryType a fresh SDOperation has, until the caller sets it.
         */
        var salaryType = SDOperation().salaryType

        /**
         * A new instance has no tax rows yet, so calculate here always creates one tax row per
         * entry in taxList.
         */
        constructor(worker: Worker, salary: Float, taxList: ArrayList<SalaryTax>) : this(worker, salary){
            this.taxList = taxList
            calculate()
        }

        /**
         * A nonzero rate gives salary × rate, otherwise the tax's fixed value: salary 1000 with
         * rate 0.13 gives 130. Existing tax rows are recalculated in place, and taxList is ignored
         * whenever any tax row exists.
         */
        fun calculate() {
            if (taxValueList.isNotEmpty()) {
                taxValueList.forEachIndexed { index, op ->
                    op.taxSum = if (op.salaryTax.rate != 0F) salary * op.salaryTax.rate else op.salaryTax.value
                }
            } else {
                taxList.forEach { tax ->
                    this.taxValueList.add(SDOperation().apply {
                        worker = this@WorkerSalary.worker
                        salaryTax = tax
                        taxSum = if (tax.rate != 0F) salary * tax.rate else tax.value
                    })
                }
            }
        }

        /**
         * Copies the tax rows and then appends one salary row, which keeps the salaryTax of a new
         * SDOperation, because setWorkerSalaryList uses salaryTax.isValid() to tell salary rows
         * from tax rows.
         */
        fun getSDOperations(): ArrayList<SDOperation> {
            val listOfOperations = ArrayList(taxValueList)
            listOfOperations.add(
                SDOperation().apply {
                    worker = this@WorkerSalary.worker
                    salarySum = this@WorkerSalary.salary
                    salaryType = this@WorkerSalary.salaryType
                }
            )
            return listOfOperations
        }


    }


}
