package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

// Таблица списка сотрудников (ответственные и подчиняется)
class DIR_User : Table() {
    var id = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1,  this)
    var name = Column("name", " TEXT NOT NULL", null, this)
    var sk_type = Column("sk_type", " INTEGER", null, this) // тип сотрудника/контакта
    var sk_id = Column("sk_id", " INTEGER", null, this) // внутренний id
    /**
     * No REFERENCES clause, so SQLite does not check that sk_company matches an existing DIR_Owner
     * row.
     */
    var sk_company = Column("sk_company", " INTEGER", null, this) // Связь с owner. Таблица DIR_Owner. Введенный нами id
    /**
     * Inserts that omit enable store 0 through the DEFAULT, and NOT NULL still rejects an explicit
     * NULL.
     */
    var enable = Column("enable", " INTEGER NOT NULL DEFAULT 0", null, this)
    var sk_warehouse = Column("sk_warehouse", " INTEGER", null, this) // По умолчанимю, выбранный склад (Cвязь с таблицей Warehouse)
    var sk_division = Column("sk_division", " INTEGER", null, this) // По умолчанимю, выбранное подразделение (Cвязь с таблицей Divisions)

    init {
        TABLE_NAME = "DIR_User"
    }
}
