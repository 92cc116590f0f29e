/*
 * Describes the OP_SDOperation table the same way, one Column per field; both sums are REAL NOT
 * NULL DEFAULT 0, so the database stores 0 when an insert leaves them out.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_SDOperation : Table() {

    // идентификатор
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    // идентификатор
    var sk_id: Column<*> = Column("sk_id"," INTEGER", null, this)
    // ссылка на документ
    var sk_doc: Column<*> = Column("sk_doc"," INTEGER", null, this)
    // сотрудник
    var sk_worker: Column<*> = Column("sk_worker"," INTEGER", null, this)
    // тип зарплаты
    var sk_type_salary: Column<*> = Column("sk_type_salary"," INTEGER", null, this)
    // налоги зарплаты
    var sk_salary_tax: Column<*> = Column("sk_salary_tax"," INTEGER", null, this)
    // сумма зарплаты
    var salary_sum: Column<*> = Column("salary_sum"," REAL NOT NULL DEFAULT 0", null, this)
    // сумма налогов
    var tax_sum: Column<*> = Column("tax_sum"," REAL NOT NULL DEFAULT 0", null, this)

    init {
        TABLE_NAME = "OP_SDOperation"
    }
}
