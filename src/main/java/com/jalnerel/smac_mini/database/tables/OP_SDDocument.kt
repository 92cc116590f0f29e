/*
 * Describes the schema of the OP_SDDocument table: each property is a Column built from a column
 * name, its SQL type text and this table, and init sets TABLE_NAME.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class OP_SDDocument : Table() {

    // идентификатор
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    // название
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    // дата
    var date: Column<*> = Column("date"," TEXT",null,this)
    var sk_id: Column<*> = Column("sk_id"," INTEGER",null,this)
    // месяц
    var month: Column<*> = Column("month"," INTEGER NOT NULL",null,this)
    // год
    var year: Column<*> = Column("year"," INTEGER NOT NULL",null,this)
    // компания
    var sk_company: Column<*> = Column("sk_company"," INTEGER",null,this)
    // комментарий
    var comment: Column<*> = Column("comment"," TEXT",null,this)




    /**
     * Kotlin runs property initializers and init in declaration order, so every Column above is
     * built before TABLE_NAME is assigned.
     */
    init {
        TABLE_NAME = "OP_SDDocument"
    }
}
