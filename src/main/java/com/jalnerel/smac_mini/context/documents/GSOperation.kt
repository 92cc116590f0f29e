/*
 * Represents one line of a sales document: an item with a quantity, a price and a sum, read from
 * the OP_GSOperation table. The companion builds all lines of one document from a select filtered
 * on the document key. It can also list the documents that reference a given item. Each line can
 * become display strings or serializable data, and equality compares the item id, quantity and
 * price.
 */
package com.jalnerel.smac_mini.context.documents

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.context.basic.DocumentOperation
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_GSOperation
import com.jalnerel.smac_mini.models.MyVF
import kotlinx.serialization.Serializable

class GSOperation : DocumentOperation() {

    // номер строки
    var number = 0

    // номенклатура
    var item = Item()

    // количество
    var quantity = 0F

    // цена
    var price = 0F

    // сумма
    var sum = 0F

    companion object {

        var table = OP_GSOperation()

        /**
         * Each row's fields are copied into a map keyed by column name, and the values are then
         * cast to Int or Float, so a null or differently typed column throws here. The item is
         * loaded with a further query per row.
         */
        fun toList(db: SQLiteDatabase, sk_doc: Int): ArrayList<GSOperation> {
            val sql = SQL_SelectList(
                table,
                condition = "${table.sk_op_salesdocument} = ${sk_doc}"
            )
            sql.execute(db)
            val answer = ArrayList<GSOperation>()
            for (line in sql.result) {
                val fields = mutableMapOf<String, Any?>()
                for (field in line) {
                    fields[field.name] = field.value
                }
                val op = GSOperation()
                // The line number is the row's 1-based position in the result, so the first row
                // gets 1.
                op.number = sql.result.indexOf(line) + 1
                op.item.load(
                    db, fields[table.sk_item] as Int
                )
                op.quantity = fields[table.quantity] as Float
                op.price = fields[table.price] as Float
                // The sum is computed, not read from the table: a quantity of 2.5 at a price of 4
                // gives 10.
                op.sum = op.quantity * op.price
                answer.add(
                    op
                )
            }
            return answer
        }

        /**
         * Returns each document key once, in the order it first appears, even when the item occurs
         * on several lines of that document.
         */
        fun toListDoc(db: SQLiteDatabase, sk_item: Int): ArrayList<Int> {
            val sql = SQL_SelectList(
                table,
                condition = "${table.sk_item} = $sk_item"
            )
            sql.execute(db)
            val answer = ArrayList<Int>()
            for (line in sql.result) {
                val fields = mutableMapOf<String, Any?>()
                for (field in line) {
                    fields[field.name] = field.value
                }
                val sk_op_salesdocument = fields[table.sk_op_salesdocument] as Int
                if (!answer.contains(sk_op_salesdocument))
                    answer.add(sk_op_salesdocument)
            }
            return answer
        }
    }

    /**
     * The line number and sum are not compared, so two lines at different positions can be equal.
     */
    public override fun equals(other: Any?): Boolean {
        return when (other) {
            is GSOperation -> {
                if (other.item.sk_id != this.item.sk_id)   false
                else if (other.quantity != this.quantity)  false
                else                                       other.price == this.price
            }
            else -> false
        }
    }

    /**
     * The strings are, in order: number, item name, quantity, unit name, price and sum. The
     * quantity uses the same money formatting as the price and sum.
     */
    fun toStringArray(): Array<String> =
        arrayOf(
            number.toString(),
            item.name,
            MyVF.toMoneyFormat(quantity),
            item.unit.name,
            MyVF.toMoneyFormat(price),
            MyVF.toMoneyFormat(sum)
        )

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + sum.hashCode()
        return result
    }

    /**
     * Only the item's id is kept, not the Item itself.
     */
    fun createOperationData(): OperationData {
        return OperationData(
            item.sk_id,
            quantity,
            price,
            sum
        )
    }

    @Serializable
    data class OperationData(
        val itemId: Int,
        val quantity: Float,
        val price: Float,
        val sum: Float
    )

    @Serializable
    data class ImportOperation(
        val itemId: Int,
        val quantity: Float,
        val price: Float
    )
}
