/*
 * Declares company columns in the same way as the sibling tables, with one Column per property
 * built in declaration order and TABLE_NAME assigned last.
 */
package com.jalnerel.smac_mini.database.tables

import com.jalnerel.smac_mini.database.other.Column
import com.jalnerel.smac_mini.database.other.Table

class DIR_Company : Table(){
    var id: Column<*> = Column("_id", " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL", -1, this)
    var name: Column<*> = Column("name", " TEXT NOT NULL", null, this)
    var fullname: Column<*> = Column("fullname", " TEXT", null, this)
    var adress: Column<*> = Column("adress", " TEXT", null, this)
    var main_email: Column<*> = Column("main_email", " TEXT", null, this)
    var main_telephone: Column<*> = Column("main_telephone", " TEXT", null, this)
    var code: Column<*> = Column("code", " TEXT NOT NULL", null, this)
    /**
     * NOT NULL DEFAULT 0 lets an insert omit keys and still store 0, whereas an insert that omits
     * a NOT NULL text column without a default, such as code, username or email, fails.
     */
    var keys: Column<*> = Column("keys", " INTEGER NOT NULL DEFAULT 0", null, this)
    var username: Column<*> = Column("username", " TEXT NOT NULL", null, this)
    var email: Column<*> = Column("email", " TEXT NOT NULL", null, this)
    var sk_company: Column<*> = Column("sk_company", " INTEGER", null, this)
    var sk_user: Column<*> = Column("sk_user", " INTEGER", null, this)
    /**
     * Unlike the other sk_ columns this one is TEXT, so its values compare as strings, not
     * numbers.
     */
    var sk_buhid: Column<*> = Column("sk_buhid", " TEXT", null, this)
    var company_key: Column<*> = Column("company_key", " TEXT", null, this)
    var sk_warehouse: Column<*> = Column("sk_warehouse", " INTEGER", null, this)
    var sk_currency: Column<*> = Column("sk_currency", " INTEGER", null, this)

    // The table name is set after all columns have been created
    init {
        TABLE_NAME = "DIR_Company"
    }
}
