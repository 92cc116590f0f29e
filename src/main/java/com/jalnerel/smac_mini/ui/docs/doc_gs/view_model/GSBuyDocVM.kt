/*
 * Backs a screen that edits a buy or sale goods document. It keeps the document being edited and a
 * second copy read at load time for change detection. It also keeps a linked PD document and a CD
 * payment document, plus the contract and cash register that save resolves. The screen calls
 * setTypes, and optionally setCopy and setFirstOperation, before load, because load and setDefault
 * read gsType, copy and firstOperation. Edits go through setters that recompute the total and call
 * back through OnGSModelChangeListener. save checks the lines and then, on a background step,
 * writes the contract, cash register, goods, payment and PD documents in that order.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.view_model

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.models.filedata.SmacHelper
import com.jalnerel.smac_mini.models.pdf_documents.files.PdfGSDoc
import com.jalnerel.smac_mini.objects.CreateDoc
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.madb.info.InfoDialog
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import com.jalnerel.smac_mini.view_model.DocumentVMInterface

import java.util.Date

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class GSBuyDocVM(
    val activity: AppCompatActivity,
    var mOnGSModelChangeListener: OnGSModelChangeListener
) : DocumentVMInterface {
    /**
     * The document being edited. Every setter, onActivityResult branch and save step reads or
     * writes this instance, so replacing it in load drops any edits not yet saved.
     */
    private var document = GSDocument()
    /**
     * Snapshot used by isChanged and onBackPressed. Only load with a numeric id fills it, so for a
     * new document it stays a default GSDocument.
     */
    private var prevDocument = GSDocument()

    /**
     * PD document tied to this goods document. load fills it through loadByGS, and result codes 2
     * and 3 replace it with the application's pdDocConvert. save writes it only for Buy documents
     * with products.
     */
    private var pdDocument = PDDocument()
    /**
     * Set through setCopy before load. When true, load gives the loaded document a fresh number
     * and leaves new set to true, so save takes the create branch.
     */
    private var copy = false

    /**
     * Payment document. The type 0 here is only a placeholder until setTypes replaces it with type
     * 3 for Buy or 1 for Sale. load then swaps in the payment linked to the loaded document, or a
     * fresh one of cdType.
     */
    private var cdDocument = CDDocument(0)

    /**
     * Filled by setContract during save. createGS, editGS, createCD and editCD attach it, so it
     * must be resolved before any of them runs.
     */
    private var contract = Contract()

    /**
     * Filled by setCashRegister in save. It is read only by createCD and editCD.
     */
    private var cashRegister = CashRegister()

    /**
     * Stays 0 until setTypes runs. load("new") builds GSDocument(gsType) and setDefault numbers by
     * it, so setTypes must come first.
     */
    private var gsType = 0
    /**
     * Type passed to Firm.toList in setDefault and to TypeContract.load in setContract: 1 for Buy,
     * 2 for Sale, as set in setTypes.
     */
    private var contractType = 0
    /**
     * CD document type used for new payments and for their numbering: 3 for Buy, 1 for Sale.
     */
    private var cdType = 0

    var onlyService = false
    /**
     * Starts true and only load of an existing, non-copied document clears it. It selects the
     * create or edit branch in save, what getPayStatus reports, and what sync reloads.
     */
    private var new = true
    /**
     * Whether save should leave the document with a payment. setDefault sets it from settings for
     * new documents, load sets it from isPaid for stored ones, and setPayStatus lets the screen
     * change it.
     */
    private var toPay = true
    /**
     * Keeps setDefault from starting more than one sync per view model when the company has no
     * firm of contractType.
     */
    private var firmSyncStarted = false

    /**
     * The currency is not stored on GSDocument directly. It reaches storage through the contract
     * chosen in setContract, and save refuses lines whose item currency differs from it.
     */
    var currency = Currency()
        private set
    /**
     * Counterparty used by setContract. For a loaded document it comes from the contract, not from
     * document.firm.
     */
    private var firm = Firm()

    /**
     * Positional setters index into these lists. They must therefore be the lists behind the
     * adapters the screen is showing, which getCurrencyAdapter and getWarehouseAdapter replace on
     * each call.
     */
    var currencyList = ArrayList<Currency>()
    var warehouseList = ArrayList<Warehouse>()

    /**
     * Preset line added by load("new") only when its quantity is above zero, which
     * setFirstOperation makes it.
     */
    private var firstOperation = GSOperation()

    /**
     * Prices the preset line by document type: sale price for Sale, buy price otherwise. With
     * quantity 1 the sum equals the price, so a priceSell of 12.5 gives 12.5. An id of 0 leaves
     * the line untouched, so load("new") skips it.
     */
    fun setFirstOperation(sk_item: Int) {
        if (sk_item == 0) return
        val dbHelper = DBHelper(activity)
        firstOperation.item.load(dbHelper.db, sk_item)
        firstOperation.quantity = 1f
        firstOperation.price = if (gsType == GSDocument.Types.Sale.id) {
            firstOperation.item.priceSell
        } else {
            firstOperation.item.priceBuy
        }
        firstOperation.sum = firstOperation.price * firstOperation.quantity
        dbHelper.close()
    }

    /**
     * Reloads the company's warehouses into warehouseList on every call. Positions given later to
     * setWarehouse therefore refer to this adapter's order.
     */
    fun getWarehouseAdapter(): ArrayAdapter<Warehouse> {
        val dbHelper = DBHelper(activity)
        warehouseList = Warehouse.toList(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id
        )
        val warehouseAdapter = ArrayAdapter(
            activity,
            R.layout.dropdown_item,
            warehouseList
        )
        dbHelper.close()
        return warehouseAdapter
    }

    fun isNew() = new

    /**
     * Whether the document differs from what load started with. A new document always does.
     */
    fun isChanged() = prevDocument != document

    /**
     * Replaces currencyList with every currency from the database. setCurrency indexes into that
     * list.
     */
    fun getCurrencyAdapter(): ArrayAdapter<Currency> {
        val dbHelper = DBHelper(activity)
        currencyList = Currency.toList(dbHelper.db)
        val currencyAdapter = ArrayAdapter(
            activity,
            R.layout.dropdown_item,
            currencyList
        )
        dbHelper.close()
        return currencyAdapter
    }

    /**
     * Prints only a document that passes isValid; otherwise it shows a toast and returns. Party
     * data comes from document.firm, not from the firm field that setFirm changes. Each run
     * deletes the earlier file, builds the page and saves it, then opens the file for sharing or
     * reading.
     */
    fun print(isShare: Boolean) {
        if (!document.isValid()) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.save_before_print),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val company = (activity.application as CustomApplication).company
        // For Buy the firm is printed as the first party and the company as the second. Any other
        // type takes the sale layout with the two parties swapped.
        if (document.sk_type == GSDocument.Types.Buy.id) {
            val pdf = PdfGSDoc(
                "buy",
                R.string.print_doc_buy,
                document.firm.fullname,
                document.firm.code,
                document.firm.address,
                company.fullname,
                company.code,
                company.address,
                document
            )
            pdf.delete(activity)
            pdf.createPage()
            pdf.save(activity)
            if (isShare) {
                pdf.openToShare(activity)
            } else {
                pdf.openToRead(activity)
            }
        } else {
            val pdf = PdfGSDoc(
                "sale",
                R.string.print_doc_sale,
                company.fullname,
                company.code,
                company.address,
                document.firm.fullname,
                document.firm.code,
                document.firm.address,
                document
            )
            pdf.delete(activity)
            pdf.createPage()
            pdf.save(activity)
            if (isShare) {
                pdf.openToShare(activity)
            } else {
                pdf.openToRead(activity)
            }
        }
    }

    /**
     * Fills a fresh document with the company's main warehouse, the company currency, the next
     * number for gsType, the current date and the company user. load runs it again after a sync,
     * so the currency is reset to the company's each time.
     */
    fun setDefault() {
        val dbHelper = DBHelper(activity)
        document.warehouse = (activity.application as CustomApplication).company.mainWarehouse
        currency = (activity.application as CustomApplication).company.currency
        document.name = GSDocument.getMaxNumber(dbHelper.db, gsType).toString()
        document.date.setDate(Date())
        document.user.load(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_user
        )
        // Takes the first firm of contractType for the company. If there is none, indexing throws;
        // the remaining defaults are skipped and, the first time only, a sync starts. A successful
        // sync calls load again, which runs setDefault once more.
        firm = try {
            // Only the first firm in the list becomes the default. The screen can replace it later
            // through setFirm or request code 7.
            Firm.toList(
                dbHelper.db,
                (activity.application as CustomApplication).company.sk_id,
                contractType
            )[0]
        } catch (e: Exception) {
            dbHelper.close()
            if (!firmSyncStarted) {
                firmSyncStarted = true
                sync()
            }
            return
        }
        // A new document has no payment yet. While new, getPayStatus reports toPay rather than
        // this flag.
        document.isPaid = false

        // A new document is set to get a payment unless the pay_controll setting is on.
        val smacHelper = SettingsApp()
        smacHelper.getData(activity)
        toPay = !smacHelper.data.pay_controll
        dbHelper.close()
    }

    /**
     * Read by load, so it must be set before load runs.
     */
    fun setCopy(copy: Boolean) {
        this.copy = copy
    }

    /**
     * Any type id other than Buy or Sale changes only gsType and keeps the earlier contract type,
     * CD type and payment document.
     */
    fun setTypes(gsType: Int) {
        this.gsType = gsType
        if (gsType == GSDocument.Types.Buy.id) {
            contractType = 1
            cdType = 3
            cdDocument = CDDocument(3)
        } else if (gsType == GSDocument.Types.Sale.id) {
            contractType = 2
            cdType = 1
            cdDocument = CDDocument(1)
        }
    }

    /**
     * An out-of-range position returns false and keeps the current warehouse.
     */
    fun setWarehouse(item: Int): Boolean {
        document.warehouse = try {
            warehouseList[item]
        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun getWarehouse() = document.warehouse

    fun setDate(myDate: MyDateTime): Boolean {
        document.date = myDate
        return true
    }

    fun getDate(): MyDateTime = document.date

    /**
     * An out-of-range position returns false and keeps the current currency.
     */
    fun setCurrency(item: Int): Boolean {
        currency = try {
            currencyList[item]
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Changes only the field. The document gets the firm through the contract built in setContract
     * during save.
     */
    fun setFirm(firm: Firm): Boolean {
        this.firm = firm
        return true
    }

    fun getFirm() = firm

    /**
     * True when a valid PD document is linked, either found by load or handed back through request
     * codes 2 and 3.
     */
    fun isConvert(): Boolean {
        return pdDocument.isValid()
    }

    fun setPayStatus(status: Boolean) {
        toPay = status
    }

    /**
     * For a stored document this reports whether a payment existed at load. Later setPayStatus
     * calls change toPay but not this value.
     */
    fun getPayStatus(): Boolean {
        return if (new)
            toPay
        else
            document.isPaid
    }

    /**
     * Rebuilds the total from zero each time, so lines with sums 10 and 3 give 13 whatever the
     * total was before.
     */
    private fun setSum() {
        document.sum = 0f
        document.operationlist.forEach { operation ->
            document.sum = document.sum + operation.sum
        }
    }

    fun getSum() = document.sum

    /**
     * Stores an empty comment as null, which getComment turns back into an empty string. Because
     * load stores a stored empty comment as null too, clearing a comment does not count as a
     * change.
     */
    fun setComment(comment: String) {
        if (comment.isNotEmpty()) {
            document.comment = comment
        } else {
            document.comment = null
        }
    }

    fun getComment() = document.comment ?: ""

    fun setNumber(number: String) {
        document.name = number
    }

    fun getNumber() = document.name

    fun getUser() = document.user.name

    /**
     * Each list change recomputes the total and refreshes only the operation list. Callers that
     * also show the total call refreshDoc themselves, as onActivityResult does.
     */
    fun addOperation(operation: GSOperation) {
        document.operationlist.add(operation)
        setSum()
        mOnGSModelChangeListener.refreshOperations()
    }

    fun addOperations(list: ArrayList<GSOperation>) {
        document.operationlist.addAll(list)
        setSum()
        mOnGSModelChangeListener.refreshOperations()
    }

    /**
     * Unlike removeOperation, a bad position here throws from the list instead of being ignored.
     */
    fun editOperation(position: Int, model: GSOperation) {
        document.operationlist[position] = model
        setSum()
        mOnGSModelChangeListener.refreshOperations()
    }

    /**
     * A bad position returns without recomputing the total or refreshing.
     */
    fun removeOperation(position: Int) {
        try {
            document.operationlist.removeAt(position)
        } catch (e: Exception) {
            return
        }
        setSum()
        mOnGSModelChangeListener.refreshOperations()
    }

    fun getOperations() = document.operationlist

    /**
     * Looks up the firm's contracts and takes the first whose currency matches the chosen one. If
     * none matches, or the match is not valid, it creates a contract for that firm and currency
     * named after both, such as "Alpha USD". A firm with no contracts gets a new unnamed one. It
     * returns the create result, or SUCCESS_SAVE when an existing contract is reused.
     */
    fun setContract(): ContextResult {
        val dbHelper = DBHelper(activity)
        val contracts = Contract.toList(dbHelper.db, firm.sk_id)
        if (contracts.isNotEmpty()) {
            contract = try {
                contracts.first { it.currency.sk_id == currency.sk_id }
            } catch (e: NoSuchElementException) {
                Contract()
            }
            // The empty Contract from the catch above also ends up here, so a missing currency
            // match leads to the same creation as an invalid one.
            return if (!contract.isValid()) {
                contract = Contract()
                contract.currency = currency
                contract.date = document.date
                contract.firm = firm
                contract.name = contract.firm.name + " " + contract.currency.name
                contract.type = TypeContract.load(dbHelper.db, contractType)
                val result = contract.create(
                    dbHelper.db,
                    (activity.application as CustomApplication).company.sk_id,
                    (activity.application as CustomApplication).company.sk_user
                )
                dbHelper.close()
                result
            } else {
                dbHelper.close()
                ContextResult.SUCCESS_SAVE
            }
        } else {
            contract = Contract()
            contract.firm = firm
            contract.date = document.date
            contract.type = TypeContract.load(dbHelper.db, contractType)
            contract.currency = currency
            val result = contract.create(
                dbHelper.db,
                (activity.application as CustomApplication).company.sk_id,
                (activity.application as CustomApplication).company.sk_user
            )
            dbHelper.close()
            return result
        }
    }

    /**
     * Leaves the chosen register in the field for createCD and editCD. The local variable below
     * shadows that field, which is why the assignments use this.
     */
    fun setCashRegister(): ContextResult {
        val dbHelper = DBHelper(activity)
        val cashRegisters =
            CashRegister.loadByDivision(dbHelper.db, document.warehouse.sk_division)
        // The lookup is by the warehouse's division, then the company's main division. A missing
        // register is created in the company's main division, named after that division.
        val cashRegister = cashRegisters.firstOrNull { it.currency.sk_id == currency.sk_id }
            ?: CashRegister.loadByDivision(
                dbHelper.db,
                (activity.application as CustomApplication).company.mainDivision.sk_id
            ).firstOrNull { it.currency.sk_id == currency.sk_id }
        if (cashRegister == null) {
            this.cashRegister = CashRegister()
            this.cashRegister.division =
                (activity.application as CustomApplication).company.mainDivision
            this.cashRegister.currency = currency
            this.cashRegister.name = this.cashRegister.division.name
            val result = this.cashRegister.create(
                dbHelper.db,
                (activity.application as CustomApplication).company.sk_id,
                (activity.application as CustomApplication).company.sk_user
            )
            dbHelper.close()
            return result
        }
        this.cashRegister = cashRegister
        dbHelper.close()
        return ContextResult.SUCCESS_SAVE
    }

    /**
     * Products collected here are written by save only for Buy documents, through createPD or
     * editPD.
     */
    fun addPdOperation(operation: PDProduct) {
        pdDocument.productList.add(operation)
    }

    /**
     * Passes the current PD document to the application so another screen can work on it. Request
     * codes 2 and 3 in onActivityResult take it back.
     */
    fun loadPdDoc() {
        (activity.application as CustomApplication).pdDocConvert = pdDocument
    }

    fun onStart() {
        mOnGSModelChangeListener.refreshDoc()
        mOnGSModelChangeListener.refreshOperations()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK leaves the document unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            0 -> {
                // One item whose id arrives as a string extra. It is priced by item type, sell
                // price for OutcomeService and buy price otherwise, whatever the document type. A
                // missing extra throws through the non-null assertions.
                val dbHelper = DBHelper(activity)
                val operation = GSOperation()
                operation.item.load(
                    dbHelper.db,
                    data!!.extras!!.getString("item_id")!!.toInt()
                )
                operation.quantity = 1f
                operation.price =
                    if (operation.item.typeitem.sk_id == Item.Types.OutcomeService.id) {
                        operation.item.priceSell
                    } else {
                        operation.item.priceBuy
                    }
                operation.sum = operation.price * operation.quantity
                addOperation(operation)
                mOnGSModelChangeListener.refreshDoc()
                dbHelper.close()
            }
            1 -> {
                val dbHelper = DBHelper(activity)
                // A JSON list of item and quantity pairs. Each line is priced by document type, so
                // quantity 3 at a buy price of 4 gives a sum of 12. Lines are appended directly,
                // and the total is rebuilt inline the same way setSum does it.
                val listItems =
                    Json.decodeFromString<List<Item.ItemQuantity>>(
                        data?.extras?.getString("item_list")!!
                    )
                listItems.forEach { i ->
                    val operation = GSOperation()
                    operation.item.load(dbHelper.db, (i.id))
                    operation.quantity = i.quantity
                    operation.price = if (gsType == GSDocument.Types.Buy.id) {
                        operation.item.priceBuy
                    } else {
                        operation.item.priceSell
                    }
                    operation.sum = operation.quantity * operation.price
                    document.operationlist.add(operation)
                }
                dbHelper.close()

                document.sum = 0f
                document.operationlist.forEach { operation: GSOperation ->
                    document.sum = document.sum + operation.sum
                }
                mOnGSModelChangeListener.refreshDoc()
                mOnGSModelChangeListener.refreshOperations()
            }
            // The QR scanner leaves the scanned lines in the application's opList.
            5 -> {
                // Adding and then clearing the shared list keeps the same scanned lines from being
                // added twice on a later return.
                val app = activity.application as CustomApplication
                addOperations(app.opList)
                app.opList.clear()
                mOnGSModelChangeListener.refreshDoc()
            }
            2, 3 -> {
                // Takes back the PD document that loadPdDoc handed out and another screen may have
                // changed.
                pdDocument =
                    (activity.application as CustomApplication).pdDocConvert
            }
            7 -> {
                // The picked firm arrives as an int extra and replaces only the firm field, as
                // setFirm does.
                val dbHelper = DBHelper(activity)
                val firm = Firm()
                firm.load(
                    dbHelper.db,
                    data!!.extras!!.getInt("firm_id")
                )
                setFirm(firm)
                mOnGSModelChangeListener.refreshDoc()
                dbHelper.close()
            }
        }
    }

    fun onResume() {
        mOnGSModelChangeListener.refreshDoc()
        mOnGSModelChangeListener.refreshOperations()
    }

    fun onBackPressed() {
        // Whole-document equality decides whether closing would lose edits. With no difference the
        // screen closes directly; otherwise ExitDialog asks first.
        if (prevDocument == document) {
            mOnGSModelChangeListener.close()
        } else {
            ExitDialog().show(activity.supportFragmentManager, "")
        }
    }

    // Returns true when the document is new, copied or could not be loaded
    override fun load(tag: String): Boolean {
        // The "new" branch needs setTypes to have run. If setDefault finds no firm it returns
        // early, leaving the later defaults unset until the sync it starts reloads.
        return if (tag == "new") {
            document = GSDocument(gsType)
            setDefault()
            if (firstOperation.quantity > 0f) {
                document.operationlist.add(firstOperation)
            }
            setSum()
            mOnGSModelChangeListener.refreshDoc()
            true
        } else {
            val dbHelper = DBHelper(activity)
            // Any tag other than "new" must be a numeric id, or toInt throws.
            document.load(dbHelper.db, tag.toInt())
            // A second copy read from the database is what the edits are compared against. Its
            // empty comment becomes null, as setComment makes it for the document on screen.
            prevDocument.load(dbHelper.db, tag.toInt())
            prevDocument.comment = prevDocument.comment?.ifEmpty { null }
            // Currency and firm live outside GSDocument in this view model, so they are taken from
            // the loaded document's contract.
            currency = document.contract.currency
            firm = document.contract.firm
            pdDocument = PDDocument.loadByGS(
                dbHelper.db,
                (activity.application as CustomApplication).company.sk_id,
                document.sk_id
            )
            // Uses the first payment document linked to this goods document. With none, a fresh
            // one of cdType is used, so editCD and deleteCD are reached only when one exists.
            cdDocument = try {
                CDDocument.loadByGS(dbHelper.db, document.sk_id)[0]
            } catch (e: Exception) {
                CDDocument(cdType)
            }
            // toPay starts equal to isPaid. Unless setPayStatus changes it, save therefore edits
            // an existing payment and creates or deletes none.
            document.isPaid = cdDocument.isValid()
            toPay = document.isPaid
            if (copy) {
                document.name = GSDocument.getMaxNumber(dbHelper.db, gsType).toString()
                dbHelper.close()
                // onBackPressed compares against prevDocument to decide whether to close directly
                // or show ExitDialog, so the copy's new number is its starting point too.
                prevDocument.name = document.name
                mOnGSModelChangeListener.refreshDoc()
                true
            } else {
                new = false
                dbHelper.close()
                mOnGSModelChangeListener.refreshDoc()
                !document.isValid()
            }
        }
    }

    /**
     * Must run after setContract, since it attaches the contract that call resolved.
     */
    fun createGS(): ContextResult {
        val dbHelper = DBHelper(activity)
        document.contract = contract
        val result = document.create(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    /**
     * Same order rule as createGS, but it updates the stored document instead of adding one.
     */
    fun editGS(): ContextResult {
        val dbHelper = DBHelper(activity)
        document.contract = contract
        val result = document.edit(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    /**
     * Takes the next PD number and uses the document's warehouse on both sides of the PD. In save
     * it runs after createGS or editGS.
     */
    fun createPD(): ContextResult {
        val dbHelper = DBHelper(activity)
        pdDocument.date = document.date
        pdDocument.gsDocument = document
        pdDocument.name = PDDocument.getMaxNumber(dbHelper.db).toString()
        pdDocument.warehouse = document.warehouse
        pdDocument.warehouseNew = document.warehouse
        pdDocument.convert = true
        val result = pdDocument.create(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    /**
     * Keeps the PD's existing number and refreshes date, warehouse and link from the goods
     * document.
     */
    fun editPD(): ContextResult {
        val dbHelper = DBHelper(activity)
        pdDocument.date = document.date
        pdDocument.warehouse = document.warehouse
        pdDocument.warehouseNew = document.warehouse
        pdDocument.gsDocument = document
        pdDocument.convert = true
        val result = pdDocument.edit(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    fun deletePD(): ContextResult {
        val dbHelper = DBHelper(activity)
        val result = pdDocument.delete(dbHelper.db, (activity.application as CustomApplication).company.sk_user)
        dbHelper.close()
        return result
    }

    /**
     * The payment takes the whole document total, the resolved contract and register, and the next
     * number for cdType. In save it follows createGS or editGS, so it links to the document's
     * sk_id at that point.
     */
    fun createCD(): ContextResult {
        val dbHelper = DBHelper(activity)
        cdDocument.cash = cashRegister
        cdDocument.contract = contract
        cdDocument.sk_gs_document = document.sk_id
        cdDocument.sum = document.sum

        cdDocument.name = CDDocument.getMaxNumber(dbHelper.db, cdType).toString()
        cdDocument.date = document.date

        val result = cdDocument.create(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    /**
     * Keeps an existing payment number and assigns a new one only when it is empty. The sum is
     * reset to the current document total.
     */
    fun editCD(): ContextResult {
        val dbHelper = DBHelper(activity)
        cdDocument.cash = cashRegister
        cdDocument.contract = contract
        cdDocument.sk_gs_document = document.sk_id
        cdDocument.sum = document.sum

        if (cdDocument.name.isEmpty()) {
            cdDocument.name = CDDocument.getMaxNumber(dbHelper.db, cdType).toString()
        }
        cdDocument.date = document.date

        val result = cdDocument.edit(
            dbHelper.db,
            (activity.application as CustomApplication).company.sk_id,
            (activity.application as CustomApplication).company.sk_user
        )
        dbHelper.close()
        return result
    }

    fun deleteCD(): ContextResult {
        val dbHelper = DBHelper(activity)
        val result = cdDocument.delete(dbHelper.db, (activity.application as CustomApplication).company.sk_user)
        dbHelper.close()
        return result
    }

    override fun save() {
        // Checks run in order: lines present, every item in the chosen currency, then every line
        // sum above zero. The first failure shows a toast and stops, and nothing is written.
        if (document.operationlist.isEmpty()) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.empty_doc),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (!document.operationlist.all { it.item.currency.sk_id == currency.sk_id }) {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.currency_throughout_operations),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        document.operationlist.forEach { operation ->
            if (operation.sum <= 0f) {
                Toast.makeText(
                    activity,
                    CustomApplication.resources.getString(
                        R.string.sum_bigger_zero, operation.item.name
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        }
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // Every step returns the first unsuccessful result to onError. The contract and
                // register come first because the later documents use them.
                var result = setContract()
                if (!result.isSuccess()) return result
                result = setCashRegister()
                if (!result.isSuccess()) return result

                // A new document gets a payment only when toPay is set, and a PD only when it is a
                // Buy with products.
                if (new) {
                    result = createGS()
                    if (!result.isSuccess()) return result
                    if (toPay) {
                        result = createCD()
                        if (!result.isSuccess()) return result
                    }
                    if (pdDocument.productList.isNotEmpty() && gsType == GSDocument.Types.Buy.id) {
                        result = createPD()
                        if (!result.isSuccess()) return result
                    }
                } else {
                    // For a stored document, the payment follows toPay against the load-time
                    // isPaid: create when it should exist but did not, edit when both are true,
                    // delete when it existed but should not. When both are false nothing is done.
                    result = editGS()
                    if (!result.isSuccess()) return result
                    if (toPay && !document.isPaid) {
                        result = createCD()
                        if (!result.isSuccess()) return result
                    } else if (toPay && document.isPaid) {
                        result = editCD()
                        if (!result.isSuccess()) return result
                    } else if (!toPay && document.isPaid) {
                        result = deleteCD()
                        if (!result.isSuccess()) return result
                    }
                    // An already linked valid PD is edited, otherwise one is created. Either way
                    // this happens only for Buy with products.
                    if (pdDocument.isValid()) {
                        if (pdDocument.productList.isNotEmpty() && gsType == GSDocument.Types.Buy.id) {
                            result = editPD()
                            if (!result.isSuccess()) return result
                        }
                    } else {
                        if (pdDocument.productList.isNotEmpty() && gsType == GSDocument.Types.Buy.id) {
                            result = createPD()
                            if (!result.isSuccess()) return result
                        }
                    }
                }
                return ContextResult.SUCCESS_SAVE
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // OPERATION_LIMIT opens the subscriptions screen with the limit text. Any other
                // result shows its name in a toast.
                when (result) {
                    ContextResult.OPERATION_LIMIT -> {
                        activity.startActivity(
                            Intent(context, SubscriptionsActivity::class.java).putExtra(
                                "extra_text",
                                context.getString(R.string.operation_limit)
                            )
                        )
                    }
                    else -> {
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            /**
             * Runs after edits too, so "create_gs" is logged for every successful save. gsType 1
             * is logged as BUY and any other value as SALE, and then the screen is closed.
             */
            override fun onSuccess(context: AppCompatActivity) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                Toast.makeText(
                    context,
                    context.getString(R.string.success_save_changes),
                    Toast.LENGTH_LONG
                )
                    .show()
                SmacHelper().getData(context)
                if (gsType == 1) {
                    val bundle = Bundle().apply {
                        putString("ContentType", CreateDoc.BUY.toString())
                    }
                    firebaseAnalytics.logEvent(
                        "create_gs",
                        bundle
                    )
                } else {
                    val bundle = Bundle().apply {
                        putString("ContentType", CreateDoc.SALE.toString())
                    }
                    firebaseAnalytics.logEvent(
                        "create_gs",
                        bundle
                    )
                }
                mOnGSModelChangeListener.close()
            }
        }.executeContext(activity)
    }

    /**
     * Syncs divisions, reloads the company's main division, then syncs items and firms. Only the
     * divisions result decides success. The finally block closes the database even when a step
     * throws.
     */
    fun sync() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                try {
                    val result = Sync.syncDivisions(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                    )
                    (activity.application as CustomApplication).company.getMainDivision(dbHelper.db)

                    Sync.syncItems(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                    )
                    Sync.syncFirms(
                        dbHelper.db,
                        (activity.application as CustomApplication).company.sk_id,
                        (activity.application as CustomApplication).company.sk_user
                    )
                    return result
                } finally {
                    dbHelper.close()
                }

            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // With OPERATION_LIMIT, a company of utype 7 gets an InfoDialog and others are
                // sent to the subscriptions screen. Other errors show a toast.
                if (result == ContextResult.OPERATION_LIMIT) {
                    val utype = (activity.application as CustomApplication).company.utype
                    if (utype == 7) {
                        InfoDialog(
                            result.toString()
                        ).show(
                            activity.supportFragmentManager,
                            ""
                        )
                    } else {
                        activity.startActivity(
                            Intent(
                                activity,
                                SubscriptionsActivity::class.java
                            ).putExtra(
                                "extra_text",
                                CustomApplication.resources.getString(R.string.operation_limit)
                            )
                        )
                    }
                } else {
                    Toast.makeText(
                        context,
                        result.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(
                    context,
                    context.getString(R.string.success_sync),
                    Toast.LENGTH_LONG
                )
                    .show()
                // A new document is rebuilt from scratch by load("new"), so lines entered before
                // the sync are replaced. A stored one is read again by its id.
                load(if (new) "new" else document.sk_id.toString())
            }
        }.executeContext(activity)
    }

    /**
     * Recomputes the line sum from the stored price, so price 2.5 at quantity 4 gives 10. A bad
     * position is ignored, but the total is still rebuilt and refreshDoc still runs.
     */
    fun setQuantity(quantity: Float, position: Int) {
        try {
            document.operationlist[position].quantity = quantity
            document.operationlist[position].sum = document.operationlist[position].price * quantity
        } catch (e: Exception) {
        }
        setSum()
        mOnGSModelChangeListener.refreshDoc()
    }

    /**
     * Same as setQuantity with the roles swapped: the new price times the stored quantity gives
     * the line sum.
     */
    fun setPrice(price: Float, position: Int) {
        try {
            document.operationlist[position].price = price
            document.operationlist[position].sum =
                document.operationlist[position].quantity * price
        } catch (e: Exception) {
        }
        setSum()
        mOnGSModelChangeListener.refreshDoc()
    }


    /**
     * The view model's only way back to the screen. close follows a successful save or a back
     * press with no changes, refreshDoc follows header and total changes, and refreshOperations
     * follows changes to the list.
     */
    interface OnGSModelChangeListener {
        fun close()
        fun refreshDoc()
        fun refreshOperations()
    }
}
