/*
 * Maps product lines of a production document between PDProduct objects, OP_Product rows and the
 * serializable ProductImport form. Each row stores the document key, a production group key and a
 * quantity. Resources are stored through PDResource under the new row id, so a product row must be
 * inserted before its resources.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.DocumentOperation
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_Product

import kotlinx.serialization.Serializable

class PDProduct() : DocumentOperation() {
    var prgroup: ProductionGroup = ProductionGroup()
    var quantity: Float = 0f
    var resourceList: ArrayList<PDResource> = arrayListOf()

    constructor(prGroup: ProductionGroup) : this() {
        prgroup = prGroup;
    }

    /**
     * Builds the export form by converting each resource through its own createData and taking
     * only the group's sk_id.
     */
    fun createData(): ProductImport{
        val list = arrayListOf<PDResource.ResourceImport>()
        for(resources in this.resourceList){
            list.add(resources.createData())
        }
        return ProductImport(this.prgroup.sk_id, this.quantity, list)
    }

    companion object {
        val table = OP_Product()

        fun create(db: SQLiteDatabase, list: ArrayList<PDProduct>, sk_doc: Int) {
            for (item in list) {
                val values = ContentValues()
                values.put(table.sk_doc.toString(), sk_doc)
                values.put(table.sk_prgroup.toString(), item.prgroup.sk_id)
                values.put(table.quantity.toString(), item.quantity)
                // The row id returned by insert is written back into the item and then passed to
                // PDResource as the parent key for this product's resources.
                item.id = db.insert(table.TABLE_NAME, null, values).toInt()
                PDResource.create(db, item.resourceList, sk_doc, item.id)
            }
        }

        fun getByPG(db: SQLiteDatabase, sk_pg: Int): PDProduct {
            val prgroup = ProductionGroup()
            prgroup.load(db, sk_pg)

            val data = PDProduct()
            data.prgroup = prgroup
            // Resource quantities are copied unchanged from the group's item list, so this unsaved
            // product describes one unit of the group.
            data.quantity = 1f
            for (items in prgroup.listItems) {
                val res_data = PDResource()
                res_data.item = items.item
                res_data.quantity = items.quantity

                data.resourceList.add(res_data)
            }

            return data
        }

        fun toList(db: SQLiteDatabase, sk_doc: Int): ArrayList<PDProduct> {
            // The document key is placed straight into the filter text.
            val sql = SQL_SelectList(table, "${table.sk_doc} = $sk_doc")
            sql.execute(db)

            val result = arrayListOf<PDProduct>()

            for (row in sql.result) {

                // Copies the row's fields into a map by field name so single columns can be looked
                // up.
                val data = mutableMapOf<String, Any?>()
                for (field in row) {
                    data[field.name] = field.value
                }

                val prgroup = PDProduct()
                // The casts expect the columns to come back as Int and Float; any other runtime
                // type throws ClassCastException.
                prgroup.prgroup.load(db, data[table.sk_prgroup] as Int)
                prgroup.quantity = data[table.quantity] as Float
                // Resources are looked up by this product row's id, not by the document key.
                prgroup.resourceList = PDResource.toList(db, data[table.id] as Int)

                result.add(prgroup)
            }

            return result
        }

        fun toListDoc(db: SQLiteDatabase, sk_item: Int): ArrayList<Int> {
            val sql = SQL_SelectList(table, "${table.sk_prgroup} = $sk_item")
            sql.execute(db)

            val result = arrayListOf<Int>()

            for (row in sql.result) {

                val data = mutableMapOf<String, Any?>()
                for (field in row) {
                    data[field.name] = field.value
                }

                // Skips ids already collected, so each document appears once, in order of first
                // match.
                if (!result.contains(data[table.sk_doc] as Int))
                    result.add(data[table.sk_doc] as Int)
            }

            return result
        }
        /**
         * Does the same inserts as create, but from ProductImport data, and keeps the new id only
         * to link resources.
         */
        fun import(db: SQLiteDatabase, list: List<ProductImport>, sk_doc: Int){
            for (row in list){
                val values = ContentValues()
                values.put(table.sk_doc.toString(), sk_doc)
                values.put(table.sk_prgroup.toString(), row.productGroupId)
                values.put(table.quantity.toString(), row.quantity)
                val id = db.insert(table.TABLE_NAME.toString(), null, values).toInt()
                PDResource.import_(db, row.resources, sk_doc, id)
            }
        }
    }

    /**
     * Export form produced by createData and read back by import.
     */
    @Serializable
    data class ProductImport(
        val productGroupId: Int,
        val quantity: Float,
        val resources: ArrayList<PDResource.ResourceImport>
    )
}
