/*
 * Moves a production document's resource lines, each an item and a quantity, between memory, a
 * serializable import form and the OP_ProductResource table. import_ and create write one row per
 * list element, tagged with the document key and production key; toList reads rows back by
 * production key, loading each item from the database.
 */
package com.jalnerel.smac_mini.context.documents

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.context.basic.DocumentOperation
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_ProductResource
import kotlinx.serialization.Serializable

class PDResource : DocumentOperation() {
    @Serializable
    data class ResourceImport(
        val itemId: Int,
        val quantity: Float,
    )

    var item = Item()
    var quantity = 0f

    /**
     * Keeps only the item's sk_id, matching what import_ needs to write a row.
     */
    fun createData() = ResourceImport(item.sk_id, quantity)

    companion object {
        val table = OP_ProductResource()

        /** Inserts the imported resources of the given production order into the database. */
        fun import_(db: SQLiteDatabase, list: ArrayList<ResourceImport>, sk_doc: Int, fk_op_product: Int) {
            list.forEach {
                val values = ContentValues()
                // The table prefix on sk_doc and fk_op_product is needed because the parameters of
                // those names would otherwise take precedence over the table's columns; sk_item
                // and quantity resolve to the table.
                with (table) {
                    values.put(table.fk_op_product.toString(), fk_op_product)
                    values.put(table.sk_doc.toString(), sk_doc)
                    values.put(sk_item.toString(), it.itemId)
                    values.put(quantity.toString(), it.quantity)
                }
                // Inserts run one by one, so an empty list writes nothing.
                db.insert(table.TABLE_NAME, null, values)
            }
        }

        /** Inserts values in the database. */
        fun create(db: SQLiteDatabase, list: ArrayList<PDResource>, sk_doc: Int, fk_op_product: Int) {
            list.forEach {
                val values = ContentValues()
                with (table) {
                    values.put(table.sk_doc.toString(), sk_doc)
                    values.put(sk_item.toString(), it.item.sk_id)
                    values.put(table.fk_op_product.toString(), fk_op_product)
                    values.put(quantity.toString(), it.quantity)
                }
                db.insert(table.TABLE_NAME, null, values)
            }
        }

        /** Loads the resources of the given production order. */
        fun toList(db: SQLiteDatabase, fk_op_product: Int): ArrayList<PDResource> {
            val q = SQL_SelectList(table, "${table.fk_op_product} = $fk_op_product")
            q.execute(db)

            val rows = ArrayList<PDResource>()
            q.result.forEach { row ->
                val r = row.associate { it.name to it.value }

                val res = PDResource()
                // The casts expect an Int key and a Float quantity and throw otherwise.
                res.item.load(db, r[table.sk_item] as Int)
                res.quantity = r[table.quantity] as Float
                rows.add(res)
            }

            return rows
        }
    }
}
