/*
 * Keeps an item directory entry in step between a remote HTTPS API under the "items" path and a
 * local SQLite table whose column names come from DIR_Item. The write methods create, edit and
 * delete send the request first and change the local row only when the server answers with the
 * expected success code; codes they do not handle raise UnknownResponseCodeException. load and the
 * companion toList overloads read rows back into Item objects, resolving currency, unit and type
 * through their own load calls. sync replaces the local table with a server snapshot, and the
 * companion also handles bulk import and item images. The isUsedIn methods collect documents and
 * records that reference this item through its sk_id.
 */
package com.jalnerel.smac_mini.context.directory

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.other.PrimaryData
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_Item
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.ResponseCode400Exception
import com.jalnerel.smac_mini.shared.api.ResponseCode402Exception
import com.jalnerel.smac_mini.shared.api.ResponseCode404Exception
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class Item: Directory, DocumentInterface {
    /**
     * Per-instance column-name holder; the companion keeps its own DIR_Item for the static
     * functions, and both are used only for names.
     */
    public var table: DIR_Item = DIR_Item()
    var description: String? = ""
    var typeitem: TypeItem = TypeItem()
    var quantity: Float = 0F
    var currency: Currency = Currency()
    var unit: UnitMeasure = UnitMeasure()
    var priceSell: Float = 0F
    var priceBuy: Float = 0F
    /**
     * Set only by the toList overloads, and only for items of type Products, from
     * ProductionGroup.isExist; load leaves it false.
     */
    var pg = false

    constructor() {}

    /**
     * If no local row has this sk_item, load returns early and every field keeps its default.
     */
    constructor(db: SQLiteDatabase, sk_id: Int) {
        load(db, sk_id)
    }

    /**
     * Currency and description are not set here, so they keep their defaults (an empty Currency
     * and "").
     */
    constructor(
        name: String,
        unit: UnitMeasure,
        priceSell: Float,
        priceBuy: Float,
        typeitem: TypeItem,
        sk_item: Int?
    ) {
        this.name = name
        this.unit = unit
        this.priceSell = priceSell
        this.priceBuy = priceBuy
        this.typeitem = typeitem
        // A null sk_item becomes 0, so the object has no server id until create assigns one.
        this.sk_id = if(sk_item == null) { 0 } else { sk_item }
    }

    /**
     * JSON body for the POST in create; the property names are the JSON keys sent to the server.
     */
    @Serializable
    data class Create(
        val name: String,
        val description: String,
        val companyId: Int,
        val typeId: Int,
        val price: Float,
        val priceBuy: Float,
        val unitId: Int,
        val currencyId: Int,
        val userId: Int
    )

    /**
     * JSON body for the PUT in edit; it has no companyId, so the item's company is not sent on
     * edit.
     */
    @Serializable
    data class Edit(
        val name: String,
        val description: String,
        val typeId: Int,
        val price: Float,
        val priceBuy: Float,
        val unitId: Int,
        val currencyId: Int,
        val userId: Int
    )

    /**
     * Posts Create to "items". A 200 reply carries the new server id in answer.data, which becomes
     * both sk_id and the sk_item column of the inserted local row. A 402 reply returns
     * ERROR_PAYMENT_REQUIRED without writing anything locally.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(Item.endpoint)
        val createData = Item.Create(
            name = name,
            description = if(description == null) { "" } else description!!,
            companyId = sk_company,
            typeId = this.typeitem.sk_id,
            price = priceSell,
            priceBuy = priceBuy,
            unitId = this.unit.sk_id,
            currencyId = this.currency.sk_id,
            userId = sk_user
        )

        val answer = connection.post(Json.encodeToString(createData))

        return when(answer.responseCode){
            200 -> {
                val cv = ContentValues()

                cv.put(this.table.name, name)

                cv.put(this.table.sk_typeitem, typeitem.sk_id)
                cv.put(this.table.sk_unit, unit.sk_id)
                cv.put(this.table.price, priceSell)
                cv.put(this.table.priceBuy, priceBuy)

                cv.put(this.table.sk_currency, currency.sk_id)
                cv.put(this.table.sk_company, sk_company)
                cv.put(this.table.description, description)

                // The reply body is parsed as an Int twice, once for the row and once for sk_id; a
                // body such as "42" gives sk_id 42.
                cv.put(this.table.sk_item, answer.data.toInt())
                sk_id = answer.data.toInt()
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
                // is stored in id.
                id = db.insert(this.table.TABLE_NAME, null, cv).toInt()
                // The action text joins the name and the server id, for example "Item:Bolt:42".
                writeCreateAction(sk_company, sk_user, "Item:$name:$sk_id")
                ContextResult.SUCCESS_SAVE
            }
            402 -> ContextResult.ERROR_PAYMENT_REQUIRED
            else -> {
                throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * Sends a PUT to "items/{sk_id}". Only 204 counts as success; every other code, 402 included,
     * throws, and the local row stays unchanged.
     */
    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(Item.endpoint).appendQuery(sk_id)

        val editData = Item.Edit(
            name = name,
            description = if(description == null) { "" } else description!!,
            typeId = typeitem.sk_id,
            price = priceSell,
            priceBuy = priceBuy,
            unitId = unit.sk_id,
            currencyId = currency.sk_id,
            userId = sk_user
        )

        val answer = connection.put(Json.encodeToString(editData))

        return when(answer.responseCode) {
            204 -> {
                var query = "UPDATE "
                query = query + this.table.TABLE_NAME + " SET "
                query = query + this.table.name + " = ?, "

                // Ids and prices are concatenated into the SQL text as literals; a Float such as
                // 12.5 appears as "12.5".
                query = query + this.table.sk_unit + " = " + unit.sk_id + ", "
                query = query + this.table.sk_typeitem + " = " + typeitem.sk_id + ", "
                query = query + this.table.price + " = " + priceSell + ", "
                query = query + this.table.priceBuy + " = " + priceBuy + ", "
                query = query + this.table.sk_currency + " = " + currency.sk_id + ", "

                query = query + this.table.description + " = ? "
                // Rows are matched by the server id sk_item, not by the local row id, so sk_id
                // must already be set by create, load or sync.
                query = query + "WHERE " + this.table.sk_item + " = " + sk_id
                // name and description are bound as arguments
                db.execSQL(query, arrayOf<Any?>(name, description))

                writeEditAction(sk_company, sk_user, "Item:$name:$sk_id")
                ContextResult.SUCCESS_SAVE
            }
            else -> {
                throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * Sends a DELETE to "items/{sk_id}/user/{sk_user}". A 204 reply removes the local row. A 406
     * reply returns ERROR_DELETE_DIR and keeps the row, while any other code throws.
     */
    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {
        val connection = HTTPSConnection()
        connection.appendQuery(Item.endpoint).appendQuery(sk_id).appendQuery("user").appendQuery(sk_user)

        val answer = connection.delete()

        return when(answer.responseCode) {
            204 -> {
                db.execSQL("Delete FROM " + this.table.TABLE_NAME + " WHERE " + this.table.sk_item + " = " + sk_id)
                ContextResult.SUCCESS_SAVE
            }
            406 -> ContextResult.ERROR_DELETE_DIR
            else -> {
                throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
            }
        }
    }

    /**
     * The select result is a list of name/value pairs, which is turned into a map keyed by column
     * name. The casts assume the column types: String for name, Int for the ids and Float for the
     * prices, with only description allowed to be null.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {
        val select = SQL_SelectObject(
                this.table,
                this.table.sk_item + " = " + sk_id
        )
        select.execute(db)
        val map = select.result.associate { it.name to it.value }

        if (select.result.isEmpty()) {
            return
        } else {
            this.name = map[this.table.name] as String
            // Currency, unit and type each run their own database lookup, so one load issues at
            // least four queries.
            this.currency = Currency.load(db, map[this.table.sk_currency] as Int)
            this.unit = UnitMeasure.load(db,  map[this.table.sk_unit] as Int)

            this.priceBuy = map[this.table.priceBuy] as Float
            this.priceSell = map[this.table.price] as Float
            this.typeitem =  TypeItem.load(db, map[this.table.sk_typeitem] as Int)
            this.sk_id = map[this.table.sk_item] as Int
            this.description = map[this.table.description] as String?
        }
    }

    /**
     * Payload encoded into item QR codes with Gson; the keys are the property names.
     */
    @Serializable
    data class QRData(
        val name: String,
        val sk_item: Int,
        val price: Float,
        val priceBuy: Float
    )

    /**
     * Produces a JSON object holding name, sk_item, price and priceBuy, with price taken from
     * priceSell.
     */
    fun generateQR(): String {
        val data = QRData(name, sk_id, priceSell, priceBuy)
        return Gson().toJson(data)
    }

    companion object {
        const val endpoint = "items"

        var table: DIR_Item = DIR_Item()

        /**
         * Restores only sk_id, name and priceSell. priceBuy from the QR is ignored, and every
         * other field keeps its default.
         */
        fun getFromQR(string: String): Item {
            val data = Gson().fromJson(string, QRData::class.java)
            val item = Item()
            item.sk_id = data.sk_item
            item.name = data.name
            item.priceSell = data.price

            return item
        }

        /**
         * Reads every row for the company and builds each Item the same way load does, also
         * filling pg for products. An empty select gives an empty list.
         */
        fun toList(
                db: SQLiteDatabase,
                sk_company: Int
        ): ArrayList<Item> {
            val query = SQL_SelectList(this.table, this.table.sk_company + " = " + sk_company)
            query.execute(db)
            val result = ArrayList<Item>()

            if (query.result.isEmpty()) return result
            for (row in query.result) {
                val map = row.associate { it.name to it.value }
                val doc = Item()
                doc.name = map[this.table.name] as String
                doc.currency = Currency.load(db, map[this.table.sk_currency] as Int)
                doc.unit =  UnitMeasure.load(db, map[this.table.sk_unit] as Int)

                doc.priceBuy = map[this.table.priceBuy] as Float
                doc.priceSell = map[this.table.price] as Float
                doc.typeitem = TypeItem.load(db, map[this.table.sk_typeitem] as Int)
                doc.sk_id = map[this.table.sk_item] as Int
                doc.description = map[this.table.description] as String?
                if(doc.typeitem.sk_id == Types.Products.id)
                    doc.pg = ProductionGroup.isExist(db, doc.sk_id)

                result.add(doc)
            }

            // sortBy is stable and uses the natural String order, which is case-sensitive, so
            // "Zinc" sorts before "apple".
            result.sortBy { it.name }
            return result
        }

        /**
         * Same as the company overload, but the SQL also filters on sk_typeitem.
         */
        fun toList(
            db: SQLiteDatabase,
            sk_company: Int,
            sk_typeitem: Int
        ): ArrayList<Item> {
            val query = SQL_SelectList(this.table, this.table.sk_company + " = " + sk_company + " AND " + this.table.sk_typeitem + " = " + sk_typeitem)
            query.execute(db)
            val result = ArrayList<Item>()

            if (query.result.isEmpty()) return result
            for (row in query.result) {
                val map = row.associate { it.name to it.value }
                val doc = Item()
                doc.name = map[this.table.name] as String
                doc.currency = Currency.load(db, map[this.table.sk_currency] as Int)
                doc.unit = UnitMeasure.load(db,  map[this.table.sk_unit] as Int)

                doc.priceBuy = map[this.table.priceBuy] as Float
                doc.priceSell = map[this.table.price] as Float
                doc.typeitem =  TypeItem.load(db, map[this.table.sk_typeitem] as Int)
                doc.sk_id = map[this.table.sk_item] as Int
                doc.description = map[this.table.description] as String?
                if(doc.typeitem.sk_id == Types.Products.id)
                    doc.pg = ProductionGroup.isExist(db, doc.sk_id)

                result.add(doc)
            }

            result.sortBy { it.name }
            return result
        }

        /**
         * Deletes every row in the table, whatever the company, then inserts one row per Sync
         * entry tagged with sk_company. An empty list leaves the table empty.
         */
        fun sync(db: SQLiteDatabase, sk_company: Int, items: ArrayList<Sync>) {
            db.execSQL("DELETE FROM " + this.table.TABLE_NAME + " ;")
            if(items.size == 0) return
            for(doc in items) {
                val cv = ContentValues()
                cv.put(this.table.name, doc.name)
                cv.put(this.table.sk_typeitem, doc.typeId)
                cv.put(this.table.sk_unit, doc.unitId)
                cv.put(this.table.price, doc.price)
                cv.put(this.table.priceBuy, doc.priceBuy)

                cv.put(this.table.sk_item, doc.itemId)
                cv.put(this.table.sk_company, sk_company)
                cv.put(this.table.sk_currency, doc.currencyId)
                cv.put(this.table.description, doc.description)

                db.insert(this.table.TABLE_NAME, null, cv)
            }
        }

        /**
         * Posts the raw bytes to "items/import/language/{lang}/company/{c}/currency/{cur}". It
         * returns 204 as SUCCESS_SAVE, 206 as SUCCESS_ITEMS_IMPORT_DEFAULT, 400 as
         * ITEMS_IMPORT_WRONG_SCHEME and 402 as ERROR_PAYMENT_REQUIRED. Nothing is written to the
         * local table.
         */
        fun import(data: ByteArray, lang: String, sk_company: Int, sk_currency: Int): ContextResult {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint).appendQuery("import")
                .appendQuery("language").appendQuery(lang)
                .appendQuery("company").appendQuery(sk_company)
                .appendQuery("currency").appendQuery(sk_currency)

            val answer = connection.post(data)
            return when(answer.responseCode) {
                204 -> {
                    ContextResult.SUCCESS_SAVE
                }
                206 -> {
                    ContextResult.SUCCESS_ITEMS_IMPORT_DEFAULT
                }
                400 -> {
                    ContextResult.ITEMS_IMPORT_WRONG_SCHEME
                }
                402 -> {
                    ContextResult.ERROR_PAYMENT_REQUIRED
                }
                else -> {
                    throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")
                }
            }
        }

        /**
         * Returns normally only on 204; 400, 402 and 404 each raise their own exception type, and
         * any other code raises UnknownResponseCodeException.
         */
        fun uploadImage(itemId: Int, data: ByteArray) {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint).appendQuery(itemId).appendQuery("image")
            val result = connection.post(data)
            when(result.responseCode) {
                204 -> {

                }
                400 -> {
                    throw ResponseCode400Exception()
                }
                402 -> {
                    throw ResponseCode402Exception()
                }
                404 -> {
                    throw ResponseCode404Exception()
                }
                else -> {
                    throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
                }
            }
        }

        /**
         * Returns the image bytes on 200 and null on 204, so callers must handle the null case.
         */
        fun retrieveImage(itemId: Int): ByteArray? {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint).appendQuery(itemId).appendQuery("image")
            val result = connection.getData()
            return when(result.responseCode) {
                200 -> {
                    result.data
                }
                204 -> {
                    null
                }
                else -> {
                    throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
                }
            }
        }

        /**
         * Sends a DELETE to "items/{itemId}/image"; only 204 returns normally.
         */
        fun removeImage(itemId: Int) {
            val connection = HTTPSConnection()
            connection.appendQuery(endpoint).appendQuery(itemId).appendQuery("image")
            val result = connection.delete()
            return when(result.responseCode) {
                204 -> {

                }
                else -> {
                    throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
                }
            }
        }
    }

    /**
     * Server record used by sync; itemId is stored as sk_item, and description may be null.
     */
    @Serializable
    data class Sync(
        val itemId: Int,
        val name: String,
        val description: String?,
        val typeId: Int,
        val price: Float,
        val priceBuy: Float,
        val unitId: Int,
        val currencyId: Int
    )

    @Serializable
    class ItemQuantity(val id: Int, val quantity: Float)

    /**
     * The ids are not in declaration order: Products is 3 and OutcomeService is 8. toList compares
     * typeitem.sk_id against Products.id.
     */
    enum class Types(var id: Int) {
        Goods(1),
        IncomeService(2),
        OutcomeService(8),
        Products(3),
        Materials(7)
    }

    /**
     * Each value returned by GSOperation.toListDoc for this sk_id is loaded into its own
     * GSDocument. With no matching operations the list is empty.
     */
    fun isUsedInGS(db: SQLiteDatabase): List<GSDocument> {
        val result = ArrayList<GSDocument>()
        for(oper in GSOperation.toListDoc(db, sk_id)) {
            val doc = GSDocument()
            doc.load(db, oper)
            result.add(doc)
        }
        return result
    }

    /**
     * Works like isUsedInGS, but uses IDOperation.toListDoc and IDDocument.
     */
    fun isUsedInID(db: SQLiteDatabase): List<IDDocument> {
        val result = ArrayList<IDDocument>()
        for(oper in IDOperation.toListDoc(db, sk_id)) {
            val doc = IDDocument()
            doc.load(db, oper)
            result.add(doc)
        }
        return result
    }

    /**
     * Loads the production group for this item first, then collects the PDDocuments for the
     * products that reference that group's sk_id.
     */
    fun isUsedInPD(db: SQLiteDatabase): List<PDDocument> {
        val pd = ProductionGroup.loadByItem(db, sk_id)
        val result = ArrayList<PDDocument>()
        for(pdp in PDProduct.toListDoc(db, pd.sk_id)) {
            val doc = PDDocument()
            doc.load(db, pdp)
            result.add(doc)
        }
        return result
    }

    /**
     * Each id from ProductionGroup.toListByResource is loaded through load, so an id with no local
     * row gives an Item with default fields.
     */
    fun isUsedInProduct(db: SQLiteDatabase): List<Item> {
        val result = ArrayList<Item>()
        for(item in ProductionGroup.toListByResource(db, sk_id)) {
            val doc = Item()
            doc.load(db, item)
            result.add(doc)
        }
        return result
    }

    /**
     * Loads PrimaryData from the database and returns true at the first stock entry whose item has
     * this sk_id.
     */
    fun isUsedInPrimaryData(db: SQLiteDatabase): Boolean {
        val primaryData = PrimaryData()
        primaryData.loadFromDB(db)
        for(stock in primaryData.stockList) {
            if(stock.item.sk_id == sk_id) {
                return true
            }
        }
        return false
    }
}
