/*
 * Opens the app's SQLite database and builds it on first use. Reading writableDatabase while the
 * helper is being constructed makes SQLiteOpenHelper open or create the file, so onCreate or
 * onUpgrade has already run before any caller can use the db field. onCreate first runs the CREATE
 * statement of every table object and then fills the lookup tables with rows. Each row pairs a
 * name read from CustomApplication.resources with a fixed sk code. onUpgrade rebuilds one
 * operations table whenever the stored schema version is lower than DATABASE_VERSION.
 */
package com.jalnerel.smac_mini.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.database.tables.DIR_CashRegister
import com.jalnerel.smac_mini.database.tables.DIR_Company
import com.jalnerel.smac_mini.database.tables.DIR_CompanyAccount
import com.jalnerel.smac_mini.database.tables.DIR_Contract
import com.jalnerel.smac_mini.database.tables.DIR_CorporateTax
import com.jalnerel.smac_mini.database.tables.DIR_Currency
import com.jalnerel.smac_mini.database.tables.DIR_CurrencyRate
import com.jalnerel.smac_mini.database.tables.DIR_Division
import com.jalnerel.smac_mini.database.tables.DIR_Firm
import com.jalnerel.smac_mini.database.tables.DIR_FixedAsset
import com.jalnerel.smac_mini.database.tables.DIR_Item
import com.jalnerel.smac_mini.database.tables.DIR_Position
import com.jalnerel.smac_mini.database.tables.DIR_ProductionGroup
import com.jalnerel.smac_mini.database.tables.DIR_SalaryTax
import com.jalnerel.smac_mini.database.tables.DIR_TaxBase
import com.jalnerel.smac_mini.database.tables.DIR_TaxPeriod
import com.jalnerel.smac_mini.database.tables.DIR_TypeBDDocument
import com.jalnerel.smac_mini.database.tables.DIR_TypeCDDocument
import com.jalnerel.smac_mini.database.tables.DIR_TypeContract
import com.jalnerel.smac_mini.database.tables.DIR_TypeExpense
import com.jalnerel.smac_mini.database.tables.DIR_TypeFirm
import com.jalnerel.smac_mini.database.tables.DIR_TypeIDDocument
import com.jalnerel.smac_mini.database.tables.DIR_TypeIncome
import com.jalnerel.smac_mini.database.tables.DIR_TypeItem
import com.jalnerel.smac_mini.database.tables.DIR_TypeMoneyFlow
import com.jalnerel.smac_mini.database.tables.DIR_TypeSalary
import com.jalnerel.smac_mini.database.tables.DIR_Unit
import com.jalnerel.smac_mini.database.tables.DIR_User
import com.jalnerel.smac_mini.database.tables.DIR_Warehouse
import com.jalnerel.smac_mini.database.tables.DIR_Worker
import com.jalnerel.smac_mini.database.tables.OP_BDDocument
import com.jalnerel.smac_mini.database.tables.OP_CDDocument
import com.jalnerel.smac_mini.database.tables.OP_CTDocument
import com.jalnerel.smac_mini.database.tables.OP_GSDocument
import com.jalnerel.smac_mini.database.tables.OP_GSOperation
import com.jalnerel.smac_mini.database.tables.OP_IDDocument
import com.jalnerel.smac_mini.database.tables.OP_IDOperation
import com.jalnerel.smac_mini.database.tables.OP_PrimaryData
import com.jalnerel.smac_mini.database.tables.OP_Product
import com.jalnerel.smac_mini.database.tables.OP_ProductDocument
import com.jalnerel.smac_mini.database.tables.OP_ProductResource
import com.jalnerel.smac_mini.database.tables.OP_SDDocument
import com.jalnerel.smac_mini.database.tables.OP_SDOperation

/**
 * Passes null as the cursor factory, so queries return the platform's default cursors. The name
 * and version come from the companion constants, and SQLiteOpenHelper compares that version with
 * the one stored in the file to decide between onCreate and onUpgrade.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION)
{
    /**
     * Reading writableDatabase here opens the file at construction time. On a first run this means
     * the full schema build and seeding in onCreate runs inside the constructor, and it can take
     * noticeable time. Callers share this one connection through the property, and because it is a
     * var, anything can replace it.
     */
    var db: SQLiteDatabase = writableDatabase

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet, and it wraps the
     * call in a transaction. If any statement throws, all tables and rows are rolled back, no
     * version is recorded, and the next open runs onCreate again from the start.
     */
    override fun onCreate(db: SQLiteDatabase)
    {
        // Each table class is created only to get its CREATE statement. All tables are created
        // before any INSERT below, because the seeding statements write to DIR_ tables that must
        // already exist.
        db.execSQL(DIR_CashRegister().SQL_Create())
        db.execSQL(DIR_Company().SQL_Create())
        db.execSQL(DIR_CompanyAccount().SQL_Create())
        db.execSQL(DIR_Contract().SQL_Create())
        db.execSQL(DIR_Currency().SQL_Create())
        db.execSQL(DIR_CurrencyRate().SQL_Create())
        db.execSQL(DIR_Division().SQL_Create())
        db.execSQL(DIR_Firm().SQL_Create())
        db.execSQL(DIR_FixedAsset().SQL_Create())
        db.execSQL(DIR_Item().SQL_Create())
        db.execSQL(DIR_Position().SQL_Create())
        db.execSQL(DIR_ProductionGroup().SQL_Create())
        db.execSQL(DIR_SalaryTax().SQL_Create())
        db.execSQL(DIR_CorporateTax().SQL_Create())
        db.execSQL(DIR_TaxBase().SQL_Create())
        db.execSQL(DIR_TaxPeriod().SQL_Create())
        db.execSQL(DIR_TypeBDDocument().SQL_Create())
        db.execSQL(DIR_TypeCDDocument().SQL_Create())
        db.execSQL(DIR_TypeContract().SQL_Create())
        db.execSQL(DIR_TypeFirm().SQL_Create())
        db.execSQL(DIR_TypeIDDocument().SQL_Create())
        db.execSQL(DIR_TypeItem().SQL_Create())
        db.execSQL(DIR_TypeMoneyFlow().SQL_Create())
        db.execSQL(DIR_TypeSalary().SQL_Create())
        db.execSQL(DIR_TypeIncome().SQL_Create())
        db.execSQL(DIR_TypeExpense().SQL_Create())
        db.execSQL(DIR_Unit().SQL_Create())
        db.execSQL(DIR_User().SQL_Create())
        db.execSQL(DIR_Worker().SQL_Create())
        db.execSQL(DIR_Warehouse().SQL_Create())
        db.execSQL(OP_CDDocument().SQL_Create())
        db.execSQL(OP_BDDocument().SQL_Create())
        db.execSQL(OP_GSDocument().SQL_Create())
        db.execSQL(OP_GSOperation().SQL_Create())
        db.execSQL(OP_CTDocument().SQL_Create())
        db.execSQL(OP_ProductDocument().SQL_Create())
        db.execSQL(OP_Product().SQL_Create())
        db.execSQL(OP_ProductResource().SQL_Create())
        db.execSQL(OP_IDDocument().SQL_Create())
        db.execSQL(OP_IDOperation().SQL_Create())
        db.execSQL(OP_SDDocument().SQL_Create())
        db.execSQL(OP_SDOperation().SQL_Create())
        db.execSQL(OP_PrimaryData().SQL_Create())

        // Fill directories
        var insert ="INSERT INTO DIR_TypeMoneyFlow (name, sk_id) VALUES"
        // Every row except the last ends with "), " and the last ends with ")". A row added in the
        // middle must keep this pattern, or the statement fails and onCreate rolls back. Example:
        // two rows give INSERT INTO DIR_TypeMoneyFlow (name, sk_id) VALUES('a', 2), ('b', 3).
        // SQLite accepts the missing space after VALUES.
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_income) + "'" + ", "+"2" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_outcome) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_salary) + "'" + ", "+"4" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_salary_taxes) + "'" + ", "+"5" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_to_bank) + "'" + ", "+"6" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_from_bank) + "'" + ", "+"7" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_return_buyer) + "'" + ", "+"8" + "), "
        // The sk_id values are written as fixed numbers and are not consecutive. Rows in other
        // tables or queries that look up a money flow by sk_id depend on exactly these numbers, so
        // changing one changes what those lookups find.
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_return_saler) + "'" + ", "+"10" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_leasing) + "'" + ", "+"11" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_bank_service) + "'" + ", "+"12" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_buy_currency) + "'" + ", "+"13" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_sell_currency) + "'" + ", "+"14" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_financial_aid) + "'" + ", "+"16" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_taxes) + "'" + ", "+"17" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_other_income) + "'" + ", "+"19" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_other_outcome) + "'" + ", "+"20" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_bank_transfer) + "'" + ", "+"23" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.type_mf_cash_transfer) + "'" + ", "+"24" + ")"
        // A failure here throws out of onCreate and undoes the CREATE statements above as well,
        // because they all run in the same transaction.
        db.execSQL(insert)

        // This table and several below store the fixed code in a column named sk_type instead of
        // sk_id. Each INSERT must use the column name of its own table.
        insert = "INSERT INTO DIR_TypeIncome (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.income_sale_goods) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.income_sale_products) + "'" + ", "+"2" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.income_sale_services) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.income_currency) + "'" + ", "+"4" + "), "
        // The trailing space after the last row is harmless, because SQLite ignores whitespace at
        // the end of a statement.
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.income_currency_rate) + "'" + ", "+"6" + ") "
        db.execSQL(insert)

        insert = "INSERT INTO DIR_TypeExpense (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_general) + "'" + ", "+"19" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_production_lease) + "'" + ", "+"21" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_administration_lease) + "'" + ", "+"22" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_administration_other) + "'" + ", "+"36" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_goods_cost) + "'" + ", "+"40" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_production_salary) + "'" + ", "+"52" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_administration_salary) + "'" + ", "+"55" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_sales_salary) + "'" + ", "+"58" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_tax_over_salary) + "'" + ", "+"62" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_currency_rates) + "'" + ", "+"65" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_other) + "'" + ", "+"66" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_corporate_tax) + "'" + ", "+"67" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_production_amortization) + "'" + ", "+"70" + "), "
        // This row ends with ")," with no space, and the last row uses the shorter "('" form. Both
        // give the same SQL as the longer pattern used above.
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.expense_administration_amortization) + "'" + ", "+"71" + "),"
        insert += "('" + CustomApplication.resources.getString(R.string.expense_goods) + "'" + ", "+"72" + ")"
        db.execSQL(insert)

        // Only one salary type is seeded, so the statement has a single VALUES tuple and no
        // separator.
        insert = "INSERT INTO DIR_TypeSalary (name, sk_id) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.sd_salary) + "'" + ", "+"1" + ")"
        db.execSQL(insert)

        insert = "INSERT INTO DIR_TaxPeriod (name, sk_id) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.month) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.quarter) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.year) + "'" + ", "+"12" + ")"
        db.execSQL(insert)

        insert = "INSERT INTO DIR_TaxBase (name, sk_id) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.base_profit) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.base_revenue) + "'" + ", "+"2" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.base_sales) + "'" + ", "+"3" + ")"
        db.execSQL(insert)

        // The separators vary between "), " and ")," inside one statement. Both are valid SQL, so
        // mixing them has no effect on the rows stored.
        insert = "INSERT INTO DIR_TypeFirm (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typeorg_company) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typeorg_person) + "'" + ", "+"2" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typeorg_entrepreneur) + "'" + ", "+"3" + ")"
        db.execSQL(insert)

        // The codes here are 1, 2 and 7, written as given. Rows are stored in the order listed,
        // not in code order.
        insert = "INSERT INTO DIR_TypeContract (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typefirm_supplyer) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typefirm_buyer) + "'" + ", "+"2" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.typefirm_bank) + "'" + ", "+"7" + ") "
        db.execSQL(insert)

        // This table keeps its code in sk_typeitem. The last row carries code 2 even though it
        // comes after 8. Code that reads these rows should sort or look up by sk_typeitem rather
        // than rely on their stored order.
        insert = "INSERT INTO DIR_TypeItem (name, sk_typeitem) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.items_good_sale) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.items_production) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.items_resources) + "'" + ", "+"7" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.items_service_sale) + "'" + ", "+"8" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.items_service_buy) + "'" + ", "+"2" + ")"
        db.execSQL(insert)

        // This is a two-row directory keyed by sk_id_typedocument. Its names come from menu string
        // resources and not from a document-type resource group.
        insert = "INSERT INTO DIR_TypeIDDocument (name, sk_id_typedocument) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.menu_id_transfer) + "'" + ", "+"1" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.menu_id_document) + "'" + ", "+"2" + ")"
        db.execSQL(insert)

        // These nine codes cover 1 to 9 but are listed out of order, and each name is tied to its
        // own code.
        insert = "INSERT INTO DIR_TypeBDDocument (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_income) + "'" + ", "+"1" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_outcome) + "'" + ", "+"2" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_bank) + "'" + ", "+"5" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_transfer) + "'" + ", "+"8" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_salary) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_salary_tax) + "'" + ", "+"4" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_tax) + "'" + ", "+"9" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_buy_currency) + "'" + ", "+"6" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.bd_type_sale_currency) + "'" + ", "+"7" + ")"
        db.execSQL(insert)

        // There are eight codes, 1 to 8, listed out of order. As in the bank directory, the number
        // paired with each name is what matters, not its position in the statement.
        insert = "INSERT INTO DIR_TypeCDDocument (name, sk_type) VALUES"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_income) + "'" + ", "+"1" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_outcome) + "'" + ", "+"3" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_from_bank) + "'" + ", "+"2" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_to_bank) + "'" + ", "+"5" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_transfer) + "'" + ", "+"8" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_salary) + "'" + ", "+"4" + "),"
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_buy_currency) + "'" + ", "+"6" + "), "
        insert += "(" + "'" + CustomApplication.resources.getString(R.string.cd_type_sale_currency) + "'" + ", "+"7" + ")"
        db.execSQL(insert)

        // This is the only seeded directory with three columns. The name is localized through
        // resources, but fullname is fixed text in the string literal, so it stays the same
        // whatever the locale is at creation time.
        insert = "INSERT INTO DIR_Unit (name, sk_unit, fullname) VALUES "
        insert += "('" + CustomApplication.resources.getString(R.string.u_pcs) + "'" + ", 64, 'Штука'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_kit) + "'" + ", 61, 'Комплект'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_pack) + "'" + ", 70, 'Пакунок'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_couple) + "'" + ", 76, 'Пара'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_bag) + "'" + ", 79, 'Мішок'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_box) + "'" + ", 81, 'Ящик'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_set) + "'" + ", 82, 'Набір'), "
        // Units of weight, length, area and volume share the table with count units. They are set
        // apart only by their sk_unit codes, which are written as given.
        insert += "('" + CustomApplication.resources.getString(R.string.u_kg) + "'" + ", 65, 'Кілограм'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_gram) + "'" + ", 73, 'Грам'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_milligram) + "'" + ", 74, 'Міліграм'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_meter) + "'" + ", 63, 'Метр'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_centimeter) + "'" + ", 75, 'Сантиметр'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_square_meter) + "'" + ", 67, 'Метр квадратний'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_jar) + "'" + ", 77, 'Банка'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_bottle) + "'" + ", 80, 'Пляшка'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_liter) + "'" + ", 66, 'Літр'), "
        insert += "('" + CustomApplication.resources.getString(R.string.u_milliliter) + "'" + ", 72, 'Мілілітр')"
        db.execSQL(insert)

        // name holds the ISO 4217 letter code and code holds the ISO 4217 numeric code. sk_id is 1
        // for UAH and then runs from 3 to 126 with no gaps in the order listed. None of these
        // values is localized.
        insert = "INSERT INTO DIR_Currency (name, code, sk_id) VALUES"
        // Literals such as 036 have a leading zero that SQLite does not keep. It reads them as
        // plain decimal numbers, so AUD is stored with 36, not 036. Each chunk ends with a comma
        // so that the next chunk continues the same VALUES list.
        insert += "('UAH', 980, 1),('USD', 840, 3),('AUD', 036, 4),('BGN', 975, 5),('KRW', 410, 6),('HKD', 344, 7),('DKK', 208, 8),('PLN', 985, 9),('EUR', 978, 10),('JPY', 392, 11),('CAD', 124, 12),('HRK', 191, 13),"
        insert += "('MXN', 484, 14),('NZD', 554, 15),('ILS', 376, 16),('NOK', 578, 17),('SGD', 702, 18),('ZAR', 710, 19),('RON', 946, 20),('HUF', 348, 21),('GBP', 826, 22),('CZK', 203, 23),('SEK', 752, 24),('CHF', 756, 25),"
        insert += "('AZN', 944, 26),('DZD', 012, 27),('ARS', 032, 28),('AWG', 533, 29),('BSD', 044, 30),('PAB', 590, 31),('BBD', 052, 32),('THB', 764, 33),('BHD', 048, 34),('BZD', 084, 35),('BYN', 933, 36),('VES', 928, 37),"
        insert += "('BOB', 068, 38),('BRL', 986, 39),('BND', 096, 40),('VUV', 548, 41),('AMD', 051, 42),('GHS', 936, 43),('GYD', 328, 44),('GNF', 324, 45),('PYG', 600, 46),('HTG', 332, 47),('GMD', 270, 48),('MKD', 807, 49),"
        insert += "('DJF', 262, 50),('AED', 784, 51),('SBD', 090, 52),('TTD', 780, 53),('DOP', 214, 54),('VND', 704, 55),('CVE', 132, 56),('EGP', 818, 57),('YER', 886, 58),('ZMW', 967, 59),('ZWL', 932, 60),('NIO', 558, 61),"
        insert += "('INR', 356, 62),('IRR', 364, 63),('ISK', 352, 64),('JOD', 400, 65),('QAR', 634, 66),('KES', 404, 67),('GTQ', 320, 68),('PGK', 598, 69),('COP', 170, 70),('KMF', 174, 71),('CDF', 976, 72),('CRC', 188, 73),"
        insert += "('KWD', 414, 74),('LAK', 418, 75),('GEL', 981, 76),('ALL', 008, 77),('HNL', 340, 78),('SLL', 694, 79),('LBP', 422, 80),('LYD', 434, 81),('SZL', 748, 82),('LSL', 426, 83),('MUR', 480, 84),('MWK', 454, 85),"
        insert += "('MGA', 969, 86),('MYR', 458, 87),('MAD', 504, 88),('MZN', 943, 89),('MDL', 498, 90),('NAD', 516, 91),('NPR', 524, 92),('TWD', 901, 93),('TOP', 776, 94),('PKR', 586, 95),('KPW', 408, 96),('BWP', 072, 97),"
        insert += "('OMR', 512, 98),('KHR', 116, 99),('RWF', 646, 100),('RUB', 643, 101),('IDR', 360, 102),('LKR', 144, 103),('SVC', 222, 104),('SAR', 682, 105),('SCR', 690, 106),('RSD', 941, 107),('PEN', 604, 108),('KGS', 417, 109),"
        insert += "('TJS', 972, 110),('SDG', 938, 111),('SRD', 968, 112),('XCD', 951, 113),('BDT', 050, 114),('WST', 882, 115),('TZS', 834, 116),('MNT', 496, 117),('TND', 788, 118),('TRY', 949, 119),('KZT', 398, 120),('UGX', 800, 121),"
        // This chunk is the only one that ends without a comma, and it closes the statement. New
        // currencies must go before it, or a comma must be added here when they are appended after
        // it.
        insert += "('MRU', 929, 122),('UZS', 860, 123),('UYU', 858, 124),('FJD', 242, 125),('PHP', 608, 126)"
        db.execSQL(insert)
    }
    /**
     * These constants are only needed for the superclass constructor call, which is why they are
     * private.
     */
    companion object
    {
        // SQLiteOpenHelper stores this number in the file. A higher value triggers onUpgrade on
        // the next open. A lower value triggers onDowngrade, which throws by default.
        private const val DATABASE_VERSION = 8 // Change it every time the database structure changes
        // The file is created in the app's private databases directory under this name. Renaming
        // it makes the helper create a new empty database and leaves the old file untouched.
        private const val DATABASE_NAME = "sa_mini.db"
    }

    /**
     * Both oldVersion and newVersion are ignored, so an upgrade from any older version runs the
     * same two statements, inside the transaction SQLiteOpenHelper opens for upgrades. Only
     * OP_GSDocument is rebuilt, and any rows it held are lost. All other tables, and the rows
     * seeded in onCreate, keep the structure they had.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    {
        // The drop has no IF EXISTS. If the table is missing, this throws, the upgrade rolls back,
        // and the version stays unchanged. The drop comes first so that the next statement can
        // create the table under the same name with its current definition.
        db.execSQL("DROP TABLE OP_GSDocument")
        db.execSQL(OP_GSDocument().SQL_Create())
    }
}
