/*
 * Builds a per-firm revenue report. load selects this company's GSDocument records with sk_type 2
 * and keeps those whose date lies within dateStart and dateEnd, both bounds inclusive. For each
 * kept record it resolves the contract's firm and adds a Row. group then merges rows that share a
 * firmId and orders them by revenue. totalRevenue sums every kept record, so it matches the total
 * of the grouped rows.
 */
package com.jalnerel.smac_mini.context.reports

import com.jalnerel.smac_mini.database.other.*
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.Report
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.models.MyDateTime

class ReportSalesByFirm(sk_company: Int, sk_user: Int) : Report(sk_company, sk_user) {

    data class Row(var revenue: Float, var firmId: Int, val firmName: String)

    var list = ArrayList<Row>()
    var totalRevenue = 0.0f
    override fun reset() {
        totalRevenue = 0.0f
        list.clear()
    }

    override fun load(db: SQLiteDatabase): ContextResult {
        // Clearing first stops repeated load calls from piling onto earlier totals and rows.
        reset()

        //get list of GS
        val listSel = SQL_SelectList(
            GSDocument.table,
            "${GSDocument.table.sk_company} = $sk_company AND ${GSDocument.table.sk_type} = 2"
        )
        listSel.execute(db)


        listSel.result.forEach { recordList ->
            val record = HashMap<String, Any?>()
            recordList.forEach { field -> record[field.name] = field.value }
            val docDate = MyDateTime(record[GSDocument.table.date] as String)
            if ((docDate.dateBigger(dateStart) || docDate == dateStart) && (dateEnd.dateBigger(docDate) || docDate == dateEnd)) {
                val contract = Contract()
                // Each kept record runs its own Contract.load against db.
                contract.load(db, record[GSDocument.table.sk_contract] as Int)

                val row = Row(
                    record[GSDocument.table.sum] as Float,
                    contract.firm.sk_id,
                    contract.firm.name
                )
                totalRevenue += row.revenue
                list.add(row)
            }

        }

        list = group()
        Log.d("Debug", "list $list")

        return ContextResult.SUCCESS_REPORT_LOAD
    }

    /**
     * The first Row seen for a firm becomes that firm's entry, and later rows add into its revenue
     * in place. For example, (100, firm 7), (50, firm 7), (80, firm 3) become (150, 7), (80, 3).
     */
    fun group() : ArrayList<Row>{
        val list2 = ArrayList<Row>()
        this.list.forEach { row1 ->
            val row2  = list2.firstOrNull { it.firmId == row1.firmId }
            if (row2 == null) {
                list2.add(row1)
            } else {
                row2.revenue += row1.revenue
            }
        }

        if (list2.size > 1) {
            list2.sortByDescending { it.revenue }
        }
        
        return list2
    }
}
