/*
 * Holds a company's opening balances (stock items with quantity and price, plus bank account, cash
 * register and contract balances) and moves them between a JSON web endpoint and a local SQLite
 * table. The nested Stock, MoneyAccount, MoneyCash and Debt objects carry loaded directory
 * entities, and each companion converts a list to or from flat serializable records that hold only
 * ids and amounts. create sends all four lists to the server with PUT and, after a 204, writes
 * stock, bank and cash rows locally. get fetches the server's copy, replaces the local table with
 * it and rebuilds the lists, while loadFromDB reads the local table back into the lists, sorting
 * each row by which id column it carries.
 */
package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.database.other.*
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.basic.interfaces.DocumentInterface
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.database.other.SQL_SelectList
import com.jalnerel.smac_mini.database.tables.OP_PrimaryData
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PrimaryData : DocumentInterface {

    /**
     * Request body for create: the user and company ids, the date text, and the four balance lists
     * reduced to ids and amounts.
     */
    @Serializable
    data class SetPrimaryData(val userId: Int,
                              val companyId: Int,
                              val date: String,
                              val items: List<StockData>,
                              val accounts: List<AccountData>,
                              val cashRegisters: List<CashData>,
                              val contracts: List<ContractData>)

    /**
     * Reply shape for get; it carries no user or company id, and its lists are ArrayLists so they
     * can go straight into the fromData converters.
     */
    @Serializable
    data class GetPrimaryDataAnswer(
                                    val date: String,
                                    val items: ArrayList<StockData>,
                                    val accounts: ArrayList<AccountData>,
                                    val cashRegisters: ArrayList<CashData>,
                                    val contracts: ArrayList<ContractData>)

    /**
     * Flat record for one stock line: the item's sk_id with quantity and unit price.
     */
    @Serializable
    data class StockData(val itemId: Int, val quantity: Float, val price: Float)

    @Serializable
    data class AccountData(val accountId: Int, val balance: Float)

    @Serializable
    data class CashData(val cashRegisterId: Int, val balance: Float)

    @Serializable
    data class ContractData(val contractId: Int, val balance: Float)

    /**
     * One stock line for display, pairing a loaded Item with quantity, price and a row number.
     */
    class Stock {
        var number = 0
        var item = Item()
        var quantity = 0.0f
        var price = 0.0f

        /**
         * Six display cells: number, item name, quantity, unit name, price and line total;
         * quantity 2 and price 5 give a total cell built from 10.
         */
        fun toStringArray() : Array<String> =
            arrayOf(number.toString(), item.name, MyVF.toMoneyFormat(quantity), item.unit.name,
                MyVF.toMoneyFormat(price), MyVF.toMoneyFormat(quantity * price))

        companion object {
            fun toData(list: ArrayList<Stock>) : ArrayList<StockData> {
                val result = ArrayList<StockData>()
                // Only the item's sk_id goes into the record; the rest of the Item is dropped here
                // and filled again by id in fromData.
                for(stock in list) result.add(StockData(stock.item.sk_id, stock.quantity, stock.price))
                return result
            }

            fun fromData(db: SQLiteDatabase, list: ArrayList<StockData>) : ArrayList<Stock> {
                val result = ArrayList<Stock>()
                for(data in list) {
                    val stock = Stock()
                    // The Item is filled by calling load with the record's id against the given
                    // database.
                    stock.item.load(db, data.itemId)
                    stock.quantity = data.quantity
                    stock.price = data.price
                    // number is indexOf plus one, the position of the first entry equal to data
                    // counted from 1, so the third record gets 3 when no earlier record equals it.
                    stock.number = list.indexOf(data) + 1
                    result.add(stock)
                }
                return result
            }
        }
    }

    /**
     * Bank account balance: a loaded CompanyAccount with its amount; the companion maps it to and
     * from AccountData by sk_id the same way Stock does.
     */
    class MoneyAccount {
        var account = CompanyAccount()
        var value = 0.0f

        companion object {
            fun toData(list: ArrayList<MoneyAccount>) : ArrayList<AccountData> {
                val result = ArrayList<AccountData>()
                for(account in list) result.add(AccountData(account.account.sk_id, account.value))
                return result
            }

            fun fromData(db: SQLiteDatabase, list: ArrayList<AccountData>) : ArrayList<MoneyAccount> {
                val result = ArrayList<MoneyAccount>()
                for(data in list) {
                    val account = MoneyAccount()
                    account.account.load(db, data.accountId)
                    account.value = data.balance
                    result.add(account)
                }
                return result
            }
        }
    }

    /**
     * Cash register balance, converted to and from CashData by the register's sk_id.
     */
    class MoneyCash {
        var cashReg = CashRegister()
        var value = 0.0f

        companion object {
            fun toData(list: ArrayList<MoneyCash>) : ArrayList<CashData> {
                val result = ArrayList<CashData>()
                for(cash in list) result.add(CashData(cash.cashReg.sk_id, cash.value))
                return result
            }

            fun fromData(db: SQLiteDatabase, list: ArrayList<CashData>) : ArrayList<MoneyCash> {
                val result = ArrayList<MoneyCash>()
                for(data in list) {
                    val cash = MoneyCash()
                    cash.cashReg.load(db, data.cashRegisterId)
                    cash.value = data.balance
                    result.add(cash)
                }
                return result
            }
        }
    }

    /**
     * Contract balance, converted to and from ContractData by the contract's sk_id.
     */
    class Debt {
        var contract = Contract()
        var value = 0.0f

        companion object {
            fun toData(list: ArrayList<Debt>) : ArrayList<ContractData> {
                val result = ArrayList<ContractData>()
                for(debt in list) result.add(ContractData(debt.contract.sk_id, debt.value))
                return result
            }

            fun fromData(db: SQLiteDatabase, list: ArrayList<ContractData>) : ArrayList<Debt> {
                val result = ArrayList<Debt>()
                for(data in list) {
                    val debt = Debt()
                    debt.contract.load(db, data.contractId)
                    debt.value = data.balance
                    result.add(debt)
                }
                return result
            }
        }
    }

    /**
     * Path segment for the PUT in create; get builds its own sync path instead.
     */
    private val endpoint = "primaryData"
    /**
     * sk_id only feeds the action key written at the end of create.
     */
    var sk_id = 0
    var sk_company = 0

    var date = MyDateTime()
    var stockList = ArrayList<Stock>()
    var cashList = ArrayList<MoneyCash>()
    var bankList = ArrayList<MoneyAccount>()
    var debtList = ArrayList<Debt>()
    /**
     * Column names and table name for the local store; one table holds stock, bank and cash rows,
     * told apart by which of sk_item, sk_account or sk_cash is set.
     */
    val table = OP_PrimaryData()

    /**
     * The server is called first; a non-204 reply throws UnknownResponseCodeException before any
     * local row is written, so the local table changes only after the server has accepted the
     * data.
     */
    fun create(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {

        val conn = HTTPSConnection()
        conn.appendQuery(endpoint)


        // All four lists go to the server, each reduced by its companion toData to ids and
        // amounts, with the date sent as its toString text.
        val sendBalance = SetPrimaryData(sk_user, sk_company,
            date.toString(), Stock.toData(stockList), MoneyAccount.toData(bankList),
            MoneyCash.toData(cashList), Debt.toData(debtList))

        val answer = conn.put(Json.encodeToString(sendBalance))
        if(answer.responseCode != 204)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        // Stock rows set quantity and value (the price); the bank and cash rows below set only
        // value, leaving quantity unset.
        for(stock in stockList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_item, stock.item.sk_id)

            values.put(table.quantity, stock.quantity)
            values.put(table.value, stock.price)
            db.insert(table.TABLE_NAME, null, values)
        }

        for(account in bankList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_account, account.account.sk_id)
            values.put(table.value, account.value)
            db.insert(table.TABLE_NAME, null, values)
        }

        for(cash in cashList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_cash, cash.cashReg.sk_id)
            values.put(table.value, cash.value)
            db.insert(table.TABLE_NAME, null, values)
        }

        // The action key joins the class name and sk_id, so sk_id 7 gives PrimaryData:7.
        writeCreateAction(sk_company, sk_user, "PrimaryData" + ":" + sk_id)
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * The path is sync/primaryData/company/<id>/user/<id>; any reply other than 200 throws before
     * the local table is touched.
     */
    fun get(db: SQLiteDatabase, sk_company: Int, sk_user: Int) : ContextResult {
        val conn = HTTPSConnection()
        conn.appendQuery("sync").appendQuery("primaryData")
            .appendQuery("company").appendQuery(sk_company)
            .appendQuery("user").appendQuery(sk_user)
        val answer = conn.get()

        if(answer.responseCode != 200)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        // Every row of the table is deleted, not only this company's, so afterwards the table
        // holds just the server's copy.
        db.execSQL("delete from ${table.TABLE_NAME} ")

        val data = answer.data
        // The lists below are replaced rather than appended to, so earlier in-memory entries are
        // discarded.
        val result = Json.decodeFromString<GetPrimaryDataAnswer>(data)

        // The date is set from the reply's text and then written back through toString into each
        // row below.
        date.setDate(result.date)
        stockList = Stock.fromData(db, result.items)
        bankList = MoneyAccount.fromData(db, result.accounts)
        cashList = MoneyCash.fromData(db, result.cashRegisters)
        debtList = Debt.fromData(db, result.contracts)

        // The same three insert loops as in create, repeated so the freshly cleared table mirrors
        // the server reply.
        for(stock in stockList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_item, stock.item.sk_id)
            values.put(table.quantity, stock.quantity)
            values.put(table.value, stock.price)
            db.insert(table.TABLE_NAME, null, values)
        }

        for(account in bankList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_account, account.account.sk_id)
            values.put(table.value, account.value)
            db.insert(table.TABLE_NAME, null, values)
        }

        for(cash in cashList) {
            val values = ContentValues()
            values.put(table.date, date.toString())
            values.put(table.sk_cash, cash.cashReg.sk_id)
            values.put(table.value, cash.value)
            db.insert(table.TABLE_NAME, null, values)
        }

        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Stock value as the sum of price times quantity; 3 at 10.0 and 1.5 at 4.0 give 30 + 6 = 36,
     * and an empty list gives 0.
     */
    fun getSumStock(): Float {
        var sum = 0.0f
        for(stock in stockList)
            sum += stock.price * stock.quantity
        return sum
    }

    /**
     * Rows are appended to whatever the three lists already hold; debtList is not touched here.
     */
    fun loadFromDB(db: SQLiteDatabase) {
        val selectList = SQL_SelectList(table, "")
        selectList.execute(db)

        // Each row holds either a stock item, a bank account or a cash register balance
        for(row in selectList.result) {
            // Each column becomes a name-to-value entry, so a column that is missing or null in
            // the row reads as null in the checks below.
            val rowMap = row.associate { it.name to it.value }
            // The three checks are independent, so a row with more than one id set would add an
            // entry to each matching list.
            if(rowMap[table.sk_item] != null) {
                val stock = Stock()
                // The casts require the row values to come back as Int and Float; any other type
                // throws ClassCastException.
                stock.item.load(db, rowMap[table.sk_item] as Int)
                stock.quantity = rowMap[table.quantity] as Float
                stock.price = rowMap[table.value] as Float
                stockList.add(stock)
            }

            if(rowMap[table.sk_account] != null) {
                val account = MoneyAccount()
                account.account.load(db, rowMap[table.sk_account] as Int)
                account.value = rowMap[table.value] as Float
                bankList.add(account)
            }

            if(rowMap[table.sk_cash] != null) {
                val cash = MoneyCash()
                cash.cashReg.load(db, rowMap[table.sk_cash] as Int)
                cash.value = rowMap[table.value] as Float
                cashList.add(cash)
            }
        }
    }
}
