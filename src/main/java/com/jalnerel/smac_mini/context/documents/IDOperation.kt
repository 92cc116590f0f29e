/*
 * Models one line of a document, an item with a quantity, and loads such lines from a SQLite table
 * through SQL_SelectList. toList builds the operations of one document, and toListDoc finds which
 * documents use an item. Each operation can be turned into display strings or into a serializable
 * import record.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.context.basic.DocumentOperation
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_IDOperation
import com.jalnerel.smac_mini.models.MyVF
import kotlinx.serialization.Serializable

class IDOperation : DocumentOperation() {
    var number: Int = 0
    var item = Item()
    var quantity: Float = 0f
    var quantityWarehouse: Float = 0f
    var price: Float = 0f

    override fun toString(): String {
        return "${item.name} $quantity"
    }

    companion object {
        /**
         * Shared by both loaders, both as the query target and as the source of the column names
         * used to read each row.
         */
        val table = OP_IDOperation()

        // Loads the operations of a document, numbered by their row order
        fun toList(db: SQLiteDatabase, sk_doc: Int): ArrayList<IDOperation> {
            val query =
                SQL_SelectList(table, "${table.sk_iddocument} = $sk_doc").also { it.execute(db) }

            val rez = arrayListOf<IDOperation>()
            query.result.forEach { field ->
                val row: MutableMap<String, Any?> = mutableMapOf()
                field.forEach { row[it.name] = it.value }
                val operation = IDOperation()
                operation.apply {
                    // The number is the row's 1-based position in the query result, so the third
                    // row gets 3.
                    number = query.result.indexOf(field) + 1
                    // The casts expect the columns to hold Int and Float values. Only item and
                    // quantity are filled here, so quantityWarehouse and price keep their 0
                    // defaults.
                    item.load(db, row[table.sk_item] as Int)
                    quantity = row[table.quantity] as Float
                }
                rez.add(operation)
            }
            return rez
        }

        // Returns the distinct document ids that contain the given item
        fun toListDoc(db: SQLiteDatabase, sk_item: Int): ArrayList<Int> {
            val query = SQL_SelectList(table, "${table.sk_item} = $sk_item").also { it.execute(db) }

            val rez = arrayListOf<Int>()

            query.result.forEach { field ->
                val row: MutableMap<String, Any?> = mutableMapOf()
                field.forEach { row[it.name] = it.value }

                // Repeated ids are skipped and first-seen order is kept, so rows for documents 5,
                // 7, 5 give [5, 7].
                if ((row[table.sk_iddocument] as Int).let { !rez.contains(it) })
                    rez.add(row[table.sk_iddocument] as Int)
            }
            return rez
        }
    }

    /**
     * The import record keeps only the item id and the quantity.
     */
    fun createOperationData(): IDOpImport {
        return IDOpImport(item.sk_id, quantity)
    }

    /**
     * The columns are the number, item name, quantity in money format and unit name.
     */
    fun toStringArray(): Array<String> {
        return arrayOf(
            "$number",
            item.name,
            MyVF.toMoneyFormat(quantity),
            item.unit.name
        )
    }

    @Serializable
    data class IDOpImport(
        val itemId: Int,
        val quantity: Float
    )
}
