/*
 * Keeps production groups in a local SQLite table, together with the remote productGroups
 * endpoint. A production group is a product item plus resource items with quantities. Each
 * resource is stored as its own row, and every row repeats the group's sk_id, name, company and
 * convert flag. The companion functions read or replace these rows, and toList rebuilds whole
 * groups by calling load once per distinct id. The instance methods create, edit and delete call
 * the server first and change local rows only after the expected response code; any other code
 * throws UnknownResponseCodeException.
 */
package com.jalnerel.smac_mini.context.directory

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Directory
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.other.SQL_SelectObject
import com.jalnerel.smac_mini.database.tables.DIR_ProductionGroup
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ProductionGroup : Directory(), DocumentInterface {

    private val endpoint: String = "productGroups"

    companion object {

        val table = DIR_ProductionGroup()

        fun toList(db: SQLiteDatabase, sk_company: Int, convert: Boolean): ArrayList<ProductionGroup> {

            // Filters by company and by the convert flag, which is stored as 1 or 0.
            val select = SQL_SelectList(table, "${table.sk_company} = $sk_company AND ${table.convert} = ${if (convert) 1 else 0}")

            select.execute(db)
            val list = ArrayList<ProductionGroup>()

            if (select.result.isEmpty())
                return list

            for (row in select.result) {

                val mapRow = row.associate { it.name to it.value }
                val pg = ProductionGroup()
                // A group with N resources has N rows sharing one sk_id, so repeated ids are
                // skipped; rows with ids 5, 5, 7 yield two groups.
                val id = mapRow[table.sk_id] as Int
                if (list.any { it.sk_id == id })
                    continue
                // load runs its own query for this id, so each group costs one extra select.
                pg.load(db, id)
                list.add(pg)
            }

            // Groups are ordered by name before returning.
            if (list.size > 1)
                list.sortBy { it.name }
            return list
        }

        fun loadByItem(db: SQLiteDatabase, sk_item: Int): ProductionGroup {

            // The result here is a single row of named fields, so it is mapped directly rather
            // than iterated.
            val select = SQL_SelectObject(table, "${table.sk_item_product} = $sk_item")

            select.execute(db)
            val pg = ProductionGroup()

            // With no match, a fresh unloaded ProductionGroup is returned instead of null.
            if (select.result.isEmpty())
                return pg

            val mapRow = select.result.associate { it.name to it.value }
            pg.load(db, mapRow[table.sk_id] as Int)

            return pg
        }

        fun toListByResource(db: SQLiteDatabase, sk_item: Int): ArrayList<Int> {

            val select = SQL_SelectObject(table, "${table.sk_item_resource} = $sk_item")

            select.execute(db)

            if (select.result.isEmpty())
                return ArrayList()

            // The list holds at most one product id, taken from the single row the select returns.
            val list = ArrayList<Int>()

            val mapRow = select.result.associate { it.name to it.value }
            list.add(mapRow[table.sk_item_product] as Int)

            return list
        }

        fun isExist(db: SQLiteDatabase, sk_item: Int): Boolean {

            // Returns true when any stored group uses this item as its product.
            val select = SQL_SelectObject(table, "${table.sk_item_product} = $sk_item")

            select.execute(db)

            return !select.result.isEmpty()
        }

        /**
         * Same as the other toList but without the convert filter, so groups of both kinds are
         * returned.
         */
        fun toList(db: SQLiteDatabase, sk_company: Int): ArrayList<ProductionGroup> {

            val select = SQL_SelectList(table, "${table.sk_company} = $sk_company")

            select.execute(db)

            val list = ArrayList<ProductionGroup>()

            if (select.result.isEmpty())
                return list

            for (row in select.result) {
                val mapRow = row.associate { it.name to it.value }
                val pg = ProductionGroup()
                val id = mapRow[table.sk_id] as Int
                if (list.any { it.sk_id == id })
                    continue
                pg.load(db, id)
                list.add(pg)
            }
            if (list.size > 1)
                list.sortBy { it.name }
            return list
        }

        fun sync(db: SQLiteDatabase, sk_company: Int, prgroups: ArrayList<Sync>) {

            // All of the company's rows are removed first, so an empty prgroups list leaves the
            // company with no local groups.
            db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_company} = $sk_company")

            if (prgroups.size == 0)
                return

            for (pr in prgroups) {
                // One row is inserted per resource; a group with no resources inserts nothing and
                // so is absent locally after sync.
                for (res in pr.resources) {

                    val values = ContentValues().apply {
                        put(table.sk_item_product.toString(), pr.productId)
                        put(table.sk_item_resource.toString(), res.itemId)
                        put(table.quantity.toString(), res.quantity)
                        put(table.sk_company.toString(), sk_company)
                        put(table.sk_id.toString(), pr.productGroupId)
                        put(table.name.toString(), pr.name)
                        put(table.convert.toString(), if (pr.isUsedForConversion) 1 else 0)
                    }
                    db.insert(table.TABLE_NAME, null, values)
                }
            }

            return
        }
    }

    /**
     * Incoming server record for sync: one group with its product, name, conversion flag and
     * resources.
     */
    @Serializable
    data class Sync(
        val productGroupId: Int,
        val productId: Int,
        val name: String,
        val isUsedForConversion: Boolean,
        val resources: ArrayList<PRItem>
    )

    /**
     * Delegates to the product, so a group is shown as its product.
     */
    override fun toString(): String {
        return product.toString()
    }

    var convert = false
    var sk_company: Int = 0

    var product = Item()
    var listItems = arrayListOf<ProductionGroupItem>()

    /**
     * Same table definition as the companion's, used by the instance methods.
     */
    var table = DIR_ProductionGroup()

    @Serializable
    data class Create(
        val productId: Int,
        val userId: Int,
        val companyId: Int,
        val name: String,
        val isUsedForConversion: Boolean,
        val resources: List<PRItem>
    )

    @Serializable
    data class PRItem(
        val itemId: Int,
        val quantity: Float
    )

    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {

        // POSTs to the bare endpoint; the server assigns the id.
        val https = HTTPSConnection().appendQuery(endpoint)

        val send = Create(
            product.sk_id,
            sk_user,
            sk_company,
            this.name,
            this.convert,
            listItems.map { it.createData() }
        )

        val data = Json.encodeToString(send)

        val result = https.post(data)

        // Only 200 is accepted, and any other code throws before the local table is touched.
        if (result.responseCode != 200)
            throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
        else {

            // The response body is the new group id; toInt throws NumberFormatException if it is
            // not an integer. The id is then written into every inserted row.
            sk_id = result.data.toInt()

            for (item in listItems) {

                val values = ContentValues().apply {
                    put(table.sk_item_product.toString(), this@ProductionGroup.product.sk_id)
                    put(table.sk_item_resource.toString(), item.item.sk_id)
                    put(table.quantity.toString(), item.quantity)
                    put(table.sk_company.toString(), sk_company)
                    put(table.sk_id.toString(), this@ProductionGroup.sk_id)
                    put(table.name.toString(), this@ProductionGroup.name)
                    put(table.convert.toString(), if (this@ProductionGroup.convert) 1 else 0)
                }
                db.insert(table.TABLE_NAME, null, values)
            }

            return ContextResult.SUCCESS_SAVE
        }
    }

    @Serializable
    data class Edit(
        val userId: Int,
        val productId: Int,
        val name: String,
        val isUsedForConversion: Boolean,
        val resources: List<PRItem>
    )

    fun edit(db: SQLiteDatabase, sk_company: Int, sk_user: Int): ContextResult {

        /**
         * PUT goes to endpoint/sk_id, so sk_id must already be set, for example by load or create.
         */
        val https = HTTPSConnection().appendQuery(endpoint).appendQuery(sk_id)

        val send = Edit(
            sk_user,
            product.sk_id,
            this.name,
            this.convert,
            listItems.map { it.createData() }
        )

        val data = Json.encodeToString(send)

        val result = https.put(data)

        /**
         * Edit expects 204 No Content, not 200 as create does.
         */
        if (result.responseCode != 204)
            throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
        else {

            // Old rows are deleted and listItems re-inserted, so resources removed from the list
            // also disappear locally.
            db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id;")

            for (item in listItems) {

                val values = ContentValues().apply {
                    put(table.sk_item_product.toString(), this@ProductionGroup.product.sk_id)
                    put(table.sk_item_resource.toString(), item.item.sk_id)
                    put(table.quantity.toString(), item.quantity)
                    put(table.sk_company.toString(), sk_company)
                    put(table.sk_id.toString(), this@ProductionGroup.sk_id)
                    put(table.name.toString(), this@ProductionGroup.name)
                    put(table.convert.toString(), if (this@ProductionGroup.convert) 1 else 0)
                }
                db.insert(table.TABLE_NAME, null, values)
            }

            return ContextResult.SUCCESS_SAVE
        }
    }

    fun delete(db: SQLiteDatabase, sk_user: Int): ContextResult {

        // Path is endpoint/sk_id/user/sk_user.
        val https = HTTPSConnection()
            .appendQuery(endpoint)
            .appendQuery(sk_id)
            .appendQuery("user")
            .appendQuery(sk_user)

        val result = https.delete()

        if (result.responseCode != 204)
            throw UnknownResponseCodeException(result.responseCode, this::class.simpleName ?: "")
        else {
            // Removes every resource row of the group.
            db.execSQL("DELETE FROM ${table.TABLE_NAME} WHERE ${table.sk_id} = $sk_id;")
        }

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Fills this instance from all rows with the given id. With no rows it returns early, leaving
     * the object unchanged.
     */
    fun load(db: SQLiteDatabase, sk_id: Int) {

        val select = SQL_SelectList(table, "${table.sk_id} = $sk_id")

        select.execute(db)

        if (select.result.isEmpty())
            return

        // Every row carries the same product, so the first row is enough to load it.
        this.product.load(db, select.result[0].associate { it.name to it.value }[table.sk_item_product] as Int)
        this.sk_id = sk_id

        // Items are appended without clearing listItems, so this is meant for a fresh instance; a
        // second load would duplicate the items.
        for (row in select.result) {

            val mapRow = row.associate { it.name to it.value }

            val item = ProductionGroupItem()
            val itemObject = Item()

            itemObject.load(db, mapRow[table.sk_item_resource] as Int)
            item.item = itemObject
            // The quantity column is cast straight to Float.
            item.quantity = mapRow[table.quantity] as Float

            this.listItems.add(item)
        }
    }

    /**
     * One resource line of a group. createData sends only the item's sk_id and the quantity.
     */
    class ProductionGroupItem(var item: Item = Item(), var quantity: Float = 0f) {

        var id: Int = 0

        fun createData(): PRItem {
            return PRItem(item.sk_id, quantity)
        }
    }

    // True when the product has no group yet (new) or exactly one (existing)
    fun check(db: SQLiteDatabase, isNew: Boolean): Boolean {

        // DISTINCT counts groups rather than rows: a product in one group with three resource rows
        // gives a count of 1.
        val query = "SELECT DISTINCT ${table.sk_id} FROM ${table.TABLE_NAME} "+
                "WHERE ${table.sk_item_product} = ${product.sk_id};"

        val cursor = db.rawQuery(query, null)

        // A new group is valid only if the product has no group yet. An existing one is valid only
        // if its product belongs to exactly one group.
        if (cursor.count == (if (isNew) 0 else 1)) {
            cursor.close()
            return true
        }

        cursor.close()
        return false
    }
}
