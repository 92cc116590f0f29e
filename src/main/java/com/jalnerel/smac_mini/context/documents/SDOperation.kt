/*
 * Reads a document's salary operations and turns each into a compact serializable form. The
 * companion's toList selects every OP_SDOperation row whose document key matches, then builds one
 * SDOperation per row by loading its worker, tax and salary type from their stored keys and
 * copying both sums. createOperationData then flattens an instance into OperationData holding only
 * ids and sums.
 */
package com.jalnerel.smac_mini.context.documents

import android.database.sqlite.SQLiteDatabase

import com.jalnerel.smac_mini.context.basic.DocumentOperation
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.TypeSalary
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_SDOperation

import kotlinx.serialization.Serializable

class SDOperation : DocumentOperation() {
    companion object {
        var table = OP_SDOperation()

        fun toList(db: SQLiteDatabase, sk_doc: Int): ArrayList<SDOperation> {
            // The document key is written straight into the filter text, so only rows of that one
            // document are returned.
            val selectlist = SQL_SelectList(table, "${table.sk_doc} = $sk_doc")
            selectlist.execute(db)
            val operations = ArrayList<SDOperation>()
            for (entry in selectlist.result) {
                // column name -> value of this row
                val result = entry.associateBy({ it.name }, { it.value })
                val o = SDOperation()
                // Each cast throws if its column is missing or holds another type.
                o.worker.load(db, result[table.sk_worker] as Int)
                o.salaryTax.load(db, result[table.sk_salary_tax] as Int)
                o.salaryType = TypeSalary.load(db, result[table.sk_type_salary] as Int)
                o.taxSum = result[table.tax_sum] as Float
                o.salarySum = result[table.salary_sum] as Float
                operations.add(o)
            }
            return operations
        }
    }

    @Serializable
    data class OperationData(
        val workerId: Int,
        val typeSalaryId: Int,
        val typeSalaryTaxId: Int?,
        val salarySum: Float,
        val taxSum: Float
    )

    var worker = Worker()
    var salaryType = TypeSalary(1)
    var salarySum: Float = 0.0f
    var salaryTax = SalaryTax()
    var taxSum: Float = 0.0f
    var table = OP_SDOperation()

    fun createOperationData(): OperationData {
        return OperationData(
            worker.sk_id,
            salaryType.sk_id,
            if (salaryTax.isValid()) salaryTax.sk_id else null,
            salarySum,
            taxSum
        )
    }
}
