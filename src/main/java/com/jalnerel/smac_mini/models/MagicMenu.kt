/*
 * Creates random sample records in the local database: items, bank accounts, divisions with a
 * warehouse and a cash register, counterparties with contracts, positions and purchase documents.
 * Each public method builds an anonymous AsyncInterface and starts it with
 * executeContext(context). Its onBackgroundContext opens a DBHelper and fills new entities from
 * fixed name lists and Random values. It saves them under the current company's sk_id and sk_user,
 * taken from CustomApplication, closes the helper and returns the ContextResult of one create
 * call. Parent records are created before the children that point to them.
 */
package com.jalnerel.smac_mini.models

import androidx.appcompat.app.AppCompatActivity
import android.widget.Toast
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.TypeFirm
import com.jalnerel.smac_mini.context.directory.TypeItem
import com.jalnerel.smac_mini.context.directory.UnitMeasure
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.database.DBHelper
import java.util.Date
import kotlin.random.Random

/**
 * The activity passed in is used for three things: building each DBHelper, reaching
 * CustomApplication for the current company, and showing the toasts.
 */
class MagicMenu(val context: AppCompatActivity) {
   fun addItem() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)
            val newItem = Item()
            // Loads the item type for one id drawn at random from the five listed ids.
            newItem.typeitem = TypeItem.load(dbHelper.db,
                listOf(1, 2, 3, 7, 8).shuffled().take(1)[0])
            // shuffled().take(1)[0] picks one random element, and it throws
            // IndexOutOfBoundsException if the unit list is empty.
            newItem.unit = UnitMeasure.toList(dbHelper.db).shuffled().take(1)[0]
            // The name is the type's name, a space and one random word from the list.
            newItem.name = newItem.typeitem.name + " " + listOf("Годрика",
                "Слизарина",
                "Грифіндора",
                "Коктеврана",
            "магів",
            "маглів",
            "срібний",
            "золотий",
            "бронзовий",
            "мідний").shuffled().take(1)[0]
            // nextInt's upper bound is exclusive, so the buying price is a whole number from 10 to
            // 199.
            newItem.priceBuy = Random.nextInt(10, 200).toFloat()
            // The selling price starts at the buying price, so it is never lower. For example, a
            // buying price of 150 gives a selling price from 150 to 399, and the lower bound stays
            // below 400 because it is at most 199.
            newItem.priceSell = Random.nextInt(newItem.priceBuy.toInt(), 400).toFloat()
            newItem.currency = (context.application as CustomApplication).company.currency

            // The ContextResult of this create call is what onBackgroundContext returns.
            val retVal = newItem.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            // The helper is closed on the normal path only; an exception thrown above skips this
            // line.
            dbHelper.close()
            return retVal
         }

         /**
          * The same failure and success toasts are repeated in every method of this class.
          */
         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

      }.executeContext(context)
   }

   /**
    * Adds a company account linked to a firm of the type queried below, creating such a firm and a
    * contract for it first when none exist.
    */
   fun addCompanyAccount() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)
            var firm: Firm

            //Перевіряємо на наявність Банків
            var listFirm = Firm.toList(dbHelper.db, (context.application as CustomApplication).company.sk_id, 7)

            // The bank and its contract are created only when the company has no such firm, so
            // repeated calls reuse existing banks.
            if (listFirm.isEmpty()) {
               //Створюємо банк
               firm = Firm()
               firm.name = "Магічний банк"
               firm.type = TypeFirm.load(dbHelper.db, 1)
               firm.address = "Магічна адреса"
               // The code is a six-digit number from 100000 to 999998.
               firm.code = Random.nextInt(100000, 999999).toString()
               firm.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                   (context.application as CustomApplication).company.sk_user)

               //Створюємо договір
               var contract = Contract()
               // The contract is dated with the current moment.
               contract.date.setDate(Date())
               contract.type = TypeContract.load(dbHelper.db, 7)
               contract.currency = (context.application as CustomApplication).company.currency
               // The firm object is attached after its own create call above, so the contract
               // refers to a firm that has already been stored.
               contract.firm = firm
               contract.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                   (context.application as CustomApplication).company.sk_user)

            } else firm = listFirm.shuffled().take(1)[0]

            val companyAccount = CompanyAccount()

            // The IBAN is a seven-digit number and the SWIFT below is a five-digit number, both
            // stored as strings.
            companyAccount.iban = Random.nextInt(1000000, 9999999).toString()
            companyAccount.currency = (context.application as CustomApplication).company.currency
            companyAccount.swift = Random.nextInt(10000, 99999).toString()
            companyAccount.firm = firm
            // The suffix is a number from 1 to 99, so account names can repeat.
            companyAccount.name = "Рахунок магічний ${Random.nextInt(1, 100)}"

            // Only the account's create result is returned; results from the bank and contract
            // creation above are not checked.
            val retVal = companyAccount.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            dbHelper.close()
            return retVal
         }

         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

      }.executeContext(context)
   }

   /**
    * Adds one division together with a warehouse and a cash register that share its name.
    */
   fun addDivision() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)

            //Start Division ///////////////////////////////////////////////////////////////////////

            val division = Division()
            // One of eight names is chosen at random, so divisions can repeat names.
            division.name = listOf("Барліг",
                "Будинок Лавгудів",
                "Хогварст",
                "Штаб Ордену Фенікса",
                "Грінготс",
                "Хогсміт",
                "Дурмстранг",
                "Магазин Фреда та Джорджа").shuffled().take(1)[0]
            // This create call runs first, so division.sk_id can be read after it when the
            // warehouse is linked.
            division.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            //End Division /////////////////////////////////////////////////////////////////////////

            //Start Warehouse //////////////////////////////////////////////////////////////////////

            val warehouse = Warehouse()
            warehouse.name = division.name
            // The warehouse type is set to a fixed value of 2.
            warehouse.type = 2
            // The warehouse is linked to the division through its sk_id, while the cash register
            // below receives the division object itself.
            warehouse.sk_division = division.sk_id
            warehouse.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            //End Warehouse ////////////////////////////////////////////////////////////////////////

            //Start Касовий апарат /////////////////////////////////////////////////////////////////

            val cashRegister = CashRegister()
            cashRegister.name = division.name
            cashRegister.currency = (context.application as CustomApplication).company.currency
            cashRegister.division = division
            // Only the cash register's create result is returned, so a failure in the division or
            // warehouse steps is not reported here.
            val retVal = cashRegister.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            //End Касовий апарат ///////////////////////////////////////////////////////////////////

            dbHelper.close()
            return retVal
         }

         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

      }.executeContext(context)
   }

   /**
    * Adds a counterparty firm and one contract with a random contract type for it.
    */
   fun addFirm() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)
            val firm = Firm()
            firm.name = listOf("Гаррі Поттер",
                "Рон Уізлі",
                "Герміона Гренйджер",
                "Драко Малфой",
                "Хагрід",
                "Альбус Дамблдор",
                "Луна Лавгуд",
                "Сімус Філіган").shuffled().take(1)[0]
            // The firm type is loaded with a fixed id of 2.
            firm.type = TypeFirm.load(dbHelper.db, 2)
            firm.address = listOf("Площа Гримо, 12",
                "Прівіт-драйв").shuffled().take(1)[0]
            // The code is a five-digit number from 10000 to 99998.
            firm.code = Random.nextInt(10000, 99999).toString()
            // The returned result is the firm's, so the contract created afterwards does not
            // change which toast is shown.
            val retVal = firm.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            //Start Contract ///////////////////////////////////////////////////////////////////////

            val newContract = Contract()
            newContract.date.setDate(Date())
            // A random type is drawn from all contract types, and this throws if there are none.
            newContract.type = TypeContract.toList(dbHelper.db).shuffled().take(1)[0]
            newContract.currency = (context.application as CustomApplication).company.currency
            newContract.firm = firm
            newContract.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)

            //End Contract /////////////////////////////////////////////////////////////////////////

            dbHelper.close()
            return retVal
         }

         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

      }.executeContext(context)
   }

   /**
    * Adds one position whose name is picked at random from six options.
    */
   fun addPosition() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)
            val position = Position()
            position.name = listOf("Магл",
                "Чарівник",
                "Магозоолог",
                "Мракоборець",
                "Працівник міністерства",
                "Викладач").shuffled().take(1)[0]

            val retVal = position.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                (context.application as CustomApplication).company.sk_user)
            dbHelper.close()
            return retVal
         }

         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

      }.executeContext(context)
   }

   /**
    * Adds a purchase document with a single operation for a random eligible item, a random
    * contract of a random supplier firm, and the main division's warehouse.
    */
   fun addBuy() {
      object: AsyncInterface {

         override suspend fun onBackgroundContext(): ContextResult {
            val dbHelper = DBHelper(context)
            // try/finally closes the helper even when one of the random picks below throws on an
            // empty list.
            try {
               val listItem = Item.toList(dbHelper.db, (context.application as CustomApplication).company.sk_id)
               // Items of type Products or OutcomeService are dropped, so only the remaining types
               // can be bought.
               listItem.removeIf { it.typeitem.sk_id == Item.Types.Products.id ||
                       it.typeitem.sk_id == Item.Types.OutcomeService.id
               }

               //Start Operation///////////////////////////////////////////////////////////////////////

               val operation = GSOperation()
               // random() throws NoSuchElementException if no eligible item is left.
               operation.item = listItem.random()
               // An item with no buying price gets a random price in the range 1.0 to 100.0 (upper
               // bound excluded).
               operation.price = if (operation.item.priceBuy == 0.0f)
                  Random.nextDouble(1.0, 100.0).toFloat() else operation.item.priceBuy
               operation.quantity = Random.nextDouble(1.0, 100.0).toFloat()
               // The sum is quantity times price. For example, 2.5 units at 40.0 give 100.0.
               operation.sum = operation.quantity * operation.price

               //End Operation ////////////////////////////////////////////////////////////////////////

               //Start Document ///////////////////////////////////////////////////////////////////////

               val document = GSDocument()
               // The document type is set to a fixed value of 1.
               document.sk_type = 1
               document.date = MyDateTime(Date())
               // Starting from today, the month is replaced with a value from 1 to 11 and the day
               // with a value from 1 to 27. Keeping the day at 27 or below makes it fit every
               // month.
               document.date.month = Random.nextInt(1, 12)
               document.date.day = Random.nextInt(1, 28)
               // First one firm of the type passed as 1 is picked for the company, then one of
               // that firm's contracts. Either pick throws if its list is empty.
               document.contract = Contract.toList(dbHelper.db,
                   Firm.toList(dbHelper.db,
                       (context.application as CustomApplication).company.sk_id, 1)
                       .random().sk_id)
                   .random()
               // The document name is the value from getMaxNumber for type 1, turned into a
               // string.
               document.name = GSDocument.getMaxNumber(dbHelper.db, 1).toString()
               document.operationlist.add(operation)
               // With a single operation, the document total equals that operation's sum.
               document.sum = operation.sum
               // The warehouse is the one belonging to the company's main division.
               document.warehouse = Warehouse.loadByDivision(dbHelper.db,
                   (context.application as CustomApplication).company.mainDivision.sk_id)

               //End Document /////////////////////////////////////////////////////////////////////////
               val retVal = document.create(dbHelper.db, (context.application as CustomApplication).company.sk_id,
                   (context.application as CustomApplication).company.sk_user)
               // The result is returned from inside try, so the finally block closes the helper
               // after the create call completes.
               return retVal
            } finally {
               dbHelper.close()
            }
         }

         override fun onError(context: AppCompatActivity, result: ContextResult) {
            Toast.makeText(context, "Магія не вдалась :(", Toast.LENGTH_LONG).show()
         }

         override fun onSuccess(context: AppCompatActivity) {
            Toast.makeText(context, "Магія вдалась :)", Toast.LENGTH_LONG).show()
         }

         
      }.executeContext(context)
   }
}
