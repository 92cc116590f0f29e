/*
 * Keeps a document that moves products from an outgoing warehouse to an incoming one, optionally
 * linked to a GS document, both on a server and in a local SQLite table. create, edit and delete
 * first call the server endpoint and throw on an unexpected response code, so local rows change
 * only after the server accepts the request. The load methods read the local row, then fill the
 * nested GS document, warehouses, user and product list through their own load methods. The
 * companion's sync wipes the local document, product and resource tables and rebuilds them from
 * server data, and getMaxNumber suggests the next numeric name.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Document
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.OP_ProductDocument
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PDDocument: Document() {

    /**
     * First path segment of every request; edit and delete add the server id after it.
     */
    private val endpoint = "pdDocs"

    var date:MyDateTime = MyDateTime()
    var convert:Boolean = false

    /**
     * The outgoing warehouse, stored in the sk_outcome_wh column and sent as warehouseId;
     * warehouseNew is the incoming one, stored in sk_income_wh and sent as newWarehouseId.
     */
    var warehouse:Warehouse = Warehouse()
    var warehouseNew: Warehouse = Warehouse()
    var productList = ArrayList<PDProduct>()
    /**
     * Sent to the server in the request body; create and edit write only productList rows to the
     * local tables.
     */
    var resourceList = ArrayList<PDResource>()

    var gsDocument: GSDocument = GSDocument()

    var user: User = User()

    var table = OP_ProductDocument()


    /**
     * Posts the document, then mirrors it locally under the id the server returns.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint)

        // gsDocumentId is sent as null when the linked GS document is not valid, but the local row
        // below still stores gsDocument.sk_id.
        val data = Json.encodeToString(
            CreateUpdate(
                userId = sk_user,
                companyId = sk_company,
                gsDocumentId = if (gsDocument.isValid()) gsDocument.sk_id else null,
                warehouseId = warehouse.sk_id,
                newWarehouseId = warehouseNew.sk_id,
                number = this.name,
                isConvertation = this.convert,
                date = this.date.toString(),
                products = productList.map { it.createData() },
                resources = resourceList.map { it.createData() },
            )
        )

        val res = connection.post(data)
        // Any status other than 200 throws here, before any local row is written.
        if (res.responseCode != 200)
            throw UnknownResponseCodeException(res.responseCode, this::class.simpleName ?: "")


        // The response body is taken as the new server id; toInt throws NumberFormatException if
        // the body is not numeric.
        this.sk_id = res.data.toInt()

        val cv = ContentValues()

        cv.put(table.name.toString(), this.name)
        cv.put(table.date.toString(), date.toString())
        cv.put(table.sk_company.toString(), sk_company)
        cv.put(table.sk_income_wh.toString(), warehouseNew.sk_id)
        cv.put(table.sk_outcome_wh.toString(), warehouse.sk_id)
        cv.put(table.sk_gsdocument.toString(), gsDocument.sk_id)
        cv.put(table.sk_user.toString(), sk_user)
        cv.put(table.convert.toString(), if (this.convert) 1 else 0)
        cv.put(table.sk_id.toString(), this.sk_id)

        // SQLiteDatabase.insert returns the new local row id, or -1 on failure.
        this.id = db.insert(table.TABLE_NAME, null, cv).toInt()

        // Product rows are keyed by the server id, not the local row id.
        PDProduct.create(db, productList, this.sk_id)

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Sends a PUT to endpoint/sk_id, then replaces the local copy instead of updating it in place.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(endpoint).appendQuery(this.sk_id)

        val data = Json.encodeToString(
            CreateUpdate(
                userId = sk_user,
                companyId = sk_company,
                gsDocumentId = if (gsDocument.isValid()) gsDocument.sk_id else null,
                warehouseId = warehouse.sk_id,
                newWarehouseId = warehouseNew.sk_id,
                number = this.name,
                isConvertation = this.convert,
                date = this.date.toString(),
                products = productList.map { it.createData() },
                resources = resourceList.map { it.createData() },
            )
        )

        val res = connection.put(data)
        if (res.responseCode != 200)
            throw UnknownResponseCodeException(res.responseCode, this::class.simpleName ?: "")

        // These deletes use the old sk_id, before it is reassigned below, so the old document,
        // product and resource rows are gone and re-inserting productList cannot duplicate them.
        db.execSQL("Delete  FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${this.sk_id};")
        db.execSQL("Delete  FROM ${PDProduct.table.TABLE_NAME} WHERE ${PDProduct.table.sk_doc} = ${this.sk_id};")
        db.execSQL("Delete  FROM ${PDResource.table.TABLE_NAME} WHERE ${PDResource.table.sk_doc} = ${this.sk_id};")


        // The id in the PUT response becomes the key for the re-inserted rows, so it may differ
        // from the id used in the URL.
        this.sk_id = res.data.toInt()


        val cv = ContentValues()

        cv.put(table.name.toString(), this.name)
        cv.put(table.date.toString(), date.toString())
        cv.put(table.sk_company.toString(), sk_company)
        cv.put(table.sk_income_wh.toString(), warehouseNew.sk_id)
        cv.put(table.sk_outcome_wh.toString(), warehouse.sk_id)
        cv.put(table.sk_gsdocument.toString(), gsDocument.sk_id)
        cv.put(table.sk_user.toString(), sk_user)
        cv.put(table.convert.toString(), if (this.convert) 1 else 0)
        cv.put(table.sk_id.toString(), this.sk_id)

        // Unlike create, the new local row id is not stored back into this.id.
        db.insert(table.TABLE_NAME, null, cv)

        PDProduct.create(db, productList, this.sk_id)

        return ContextResult.SUCCESS_SAVE
    }

    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        // Builds endpoint/sk_id/user/sk_user, so the server knows which user deletes the document.
        connection.appendQuery(endpoint).appendQuery(this.sk_id).appendQuery("user").appendQuery(sk_user)

        val res = connection.delete()
        // Success here is 204 rather than 200; local rows are removed only after it.
        if (res.responseCode != 204)
            throw UnknownResponseCodeException(res.responseCode, this::class.simpleName ?: "")

        db.execSQL("Delete  FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = ${this.sk_id};")
        db.execSQL("Delete  FROM ${PDProduct.table.TABLE_NAME} WHERE ${PDProduct.table.sk_doc} = ${this.sk_id};")
        db.execSQL("Delete  FROM ${PDResource.table.TABLE_NAME} WHERE ${PDResource.table.sk_doc} = ${this.sk_id};")

        return ContextResult.SUCCESS_SAVE
    }

    fun load(db: SQLiteDatabase, sk_id: Int)
    {
        // the shared companion table, not the instance one
        val table = PDDocument.table
        // Looks up the row by server id, with the id written straight into the where clause.
        var select = SQL_SelectObject(table, "${table.sk_id} = $sk_id")
        select.execute(db)
        // Turns the selected columns into a map from column name to value for the casts below.
        val res = select.result.associate { it.name to it.value }

        // A null or missing column makes these casts throw, so load expects a complete row.
        gsDocument.load(db, res[table.sk_gsdocument] as Int)

        this.name = res[table.name] as String
        date.setDate(res[table.date] as String)
        warehouse.load(db, res[table.sk_outcome_wh] as Int)
        warehouseNew.load(db, res[table.sk_income_wh] as Int)
        convert = (res[table.convert] as Boolean)
        this.sk_id = res[table.sk_id] as Int
        user.load(db, res[table.sk_user] as Int)


        // Only products are reloaded; resourceList keeps whatever it held before.
        productList = PDProduct.toList(db, this.sk_id)
    }

    companion object
    {
        // Table descriptor shared by the companion methods and by load.
        val table = OP_ProductDocument()

        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<PDDocument> {
            val select = SQL_SelectList(table, "${table.sk_company} = $sk_company")
            select.execute(db)
            val resList: MutableList<Map<String, Any>> = mutableListOf()
            select.result.forEach {
                // Keys are converted to strings so the map fits the Map<String, Any> type.
                resList.add(it.associate { it.name.toString() to it.value })
            }

            val list = ArrayList<PDDocument>()

            resList.forEach {

                val doc = PDDocument()
                // A null gsdocument column is loaded as id 0 here instead of throwing.
                doc.gsDocument.load(db, (it[table.sk_gsdocument] as Int?) ?: 0)

                doc.name = it[table.name] as String
                doc.date.setDate(it[table.date] as String)
                doc.warehouse.load(db, it[table.sk_outcome_wh] as Int)
                doc.warehouseNew.load(db, it[table.sk_income_wh] as Int)
                doc.convert = it[table.convert] as Boolean
                doc.sk_id = it[table.sk_id] as Int
                doc.user.load(db, it[table.sk_user] as Int)

                doc.productList = PDProduct.toList(db, doc.sk_id)

                list.add(doc)
            }

            // Newest first, which requires MyDateTime to be comparable.
            list.sortByDescending { d -> d.date }
            return list
        }

        // Finds the document of one company that is linked to a given GS document.
        fun loadByGS(db: SQLiteDatabase, sk_company: Int, sk_gsdocument: Int): PDDocument {
            val select = SQL_SelectObject(table, "${table.sk_company} = $sk_company AND ${table.sk_gsdocument} = $sk_gsdocument")
            select.execute(db)
            if(select.result.isEmpty())
                // No match yields a blank PDDocument instead of null, so callers must check its
                // fields.
                return PDDocument()

            val res = select.result.associate { it.name to it.value }

            val doc = PDDocument()
            doc.gsDocument.load(db, res[table.sk_gsdocument] as Int)

            doc.name = res[table.name] as String
            doc.date.setDate(res[table.date] as String)
            doc.warehouse.load(db, res[table.sk_outcome_wh] as Int)
            doc.warehouseNew.load(db, res[table.sk_income_wh] as Int)
            doc.convert = res[table.convert] as Boolean
            doc.sk_id = res[table.sk_id] as Int
            doc.user.load(db, res[table.sk_user] as Int)

            doc.productList = PDProduct.toList(db, doc.sk_id)

            return doc
        }

        // Replaces all local documents with the server list; the three DELETE statements clear
        // every row, not just those of sk_company.
        fun sync(db: SQLiteDatabase, sk_company: Int, listDoc: List<Sync>): Boolean {
            db.execSQL("DELETE FROM ".plus(table.TABLE_NAME).plus(" "))
            db.execSQL("DELETE FROM ".plus(PDResource.table.TABLE_NAME))
            db.execSQL("DELETE FROM ".plus(PDProduct.table.TABLE_NAME))

            listDoc.forEach{doc ->
                val cv = ContentValues()
                cv.put(table.date.toString(), doc.date)
                cv.put(table.name.toString(), doc.number)
                cv.put(table.sk_id.toString(), doc.documentId)
                cv.put(table.sk_company.toString(), sk_company)
                cv.put(table.sk_outcome_wh.toString(), doc.warehouseId)
                // newWarehouseId must be present; a null throws here and stops the loop, leaving
                // the tables with only the documents inserted before it.
                cv.put(table.sk_income_wh.toString(), doc.newWarehouseId!!)
                cv.put(table.sk_gsdocument.toString(), doc.gsDocumentId)
                cv.put(table.sk_user.toString(), doc.userId)
                // Stored as 1 or 0, the same way create and edit store convert.
                cv.put(table.convert.toString(), if(doc.isConvertation) 1 else 0)

                db.insert(table.TABLE_NAME, null, cv)

                // Products are imported under the server documentId, so later load calls by sk_id
                // find them.
                PDProduct.import(db, doc.products, doc.documentId)
            }

            return true
        }

        // Returns one above the highest numeric name, but at least the row count; for names "3",
        // "7" and "A", i goes 1 → 4 → 8, then "A" gives 9 and i becomes 10, and since 3 rows < 10
        // the result is 10.
        fun getMaxNumber(db: SQLiteDatabase): Int
        {
            // An empty where clause selects every row of the table, across all companies.
            val listRes = SQL_SelectList(table, "").run {
                execute(db)
                result
            }

            val listTruck = listRes.map {
                it.associate { it.name to it.value }
            }
            var i = 1
            listTruck.forEach{
                // a name that is not a number counts as one above the current value
                val number = try {
                    (it[table.name] as String).toInt()
                }catch (e: Exception){
                    i + 1
                }
                if(number >= i){
                    i = number + 1
                }
            }
            // With no numeric names, the row count is the floor, so the result is never below the
            // number of documents.
            if(listRes.size > i)
                i = listRes.size

            return i

        }


    }

    @Serializable class ListParameters(
        var date:Boolean = true,
        var warehouse:Boolean = true,
        var user: Boolean = true,
        var operationList: Boolean = false,
    )

    /**
     * Request body for both create (POST) and edit (PUT); companyId comes from the caller.
     */
    @Serializable data class CreateUpdate(
        val userId:Int,
        val companyId:Int,
        val gsDocumentId:Int?,
        val warehouseId:Int,
        val newWarehouseId:Int,
        val number:String,
        val isConvertation:Boolean,
        val date:String,
        val products: List<PDProduct.ProductImport>,
        val resources: List<PDResource.ResourceImport>
    )

    /**
     * Shape of each server document consumed by sync; it carries the server documentId, and
     * newWarehouseId may be null although sync requires it.
     */
    @Serializable data class Sync (
        val documentId:Int,
        val userId:Int,
        val gsDocumentId:Int?,
        val warehouseId:Int,
        val newWarehouseId:Int?,
        val number:String,
        val isConvertation:Boolean,
        val date:String,
        val products: List<PDProduct.ProductImport>,
        val resources: List<PDResource.ResourceImport>
    )
}
