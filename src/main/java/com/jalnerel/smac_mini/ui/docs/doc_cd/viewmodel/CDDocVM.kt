/*
 * Backs a cash-document edit screen: it holds one CDDocument whose type is fixed at construction,
 * exposes getters and validating setters for its fields, and asks the screen to redraw through the
 * change listener. A screen calls load with "new" or a numeric id, passes user edits through the
 * setters and picker results through onActivityResult, then calls save. Save validates on the main
 * thread, resolves the cash registers and contract that match the selected currency, and hands the
 * creation of any missing register or contract, plus the document insert or update, to a
 * background task. Each method here that reads the database opens its own DBHelper and closes it
 * before returning.
 */
package com.jalnerel.smac_mini.ui.docs.doc_cd.viewmodel

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.view_model.DocumentVMInterface
import java.util.Date

/**
 * typeDoc becomes the document's sk_type and decides the title, which currency source load uses,
 * which checks save runs and which registers it resolves.
 */
class CDDocVM(
    val activity: AppCompatActivity,
    private var mOnCDDocModelChangeListener: OnCDDocModelChangeListener,
    typeDoc: Int
) :
    DocumentVMInterface {

    /**
     * The one document being edited; it starts blank and is filled by load or setDefault, and it
     * is invalid until it has been stored, which save uses to choose between create and edit.
     */
    private var document = CDDocument()

    /**
     * Read once in init; getCurrencyAdapter shows this same list, so a dropdown position passed to
     * setCurrency indexes the same entry.
     */
    var currencyList = ArrayList<Currency>()

    /**
     * The selected currency. The register and contract lookups in save match on its sk_id, and
     * save overrides it for salary and bank document types.
     */
    var currency = Currency()

    /**
     * Set by checkContract, checkCash and checkCurrencyCash, and read by the background save to
     * decide which related records must be inserted before the document itself.
     */
    var createContract = false
    var createCurrencyCash = false
    var createCash = false

    /**
     * The document's type is set here, before any load, so that load and setDefault can already
     * branch on it.
     */
    init {
        val helper = DBHelper(activity)
        currencyList = Currency.toList(helper.db)
        document.sk_type = typeDoc
        helper.close()
    }

    /**
     * Builds the screen title from a type label and the document number, for example type 3 with
     * name "15" gives the outcome label followed by " №15"; an unknown type leaves the label
     * empty, so the title starts with a space.
     */
    fun getTitle(): String {
        var strResult = ""

        strResult = when (document.sk_type) {
            1 -> CustomApplication.getResources()
                .getString(R.string.cd_type_income)

            3 -> CustomApplication.getResources()
                .getString(R.string.cd_type_outcome)

            2 -> CustomApplication.getResources()
                .getString(R.string.cd_type_from_bank)

            5 -> CustomApplication.getResources()
                .getString(R.string.cd_type_to_bank)

            4 -> CustomApplication.getResources()
                .getString(R.string.cd_type_salary)

            6 -> CustomApplication.getResources()
                .getString(R.string.cd_type_buy_currency)

            7 -> CustomApplication.getResources()
                .getString(R.string.cd_type_sale_currency)

            8 -> CustomApplication.getResources()
                .getString(R.string.cd_type_transfer)

            else -> ""
        }

        return "$strResult \u2116${document.name}"
    }

    /**
     * Returns false only when a stored document cannot be loaded; otherwise the view is refreshed
     * and true is returned.
     */
    override fun load(tag: String): Boolean {

        if (tag == "new") {
            setDefault()
        } else {
            // Any tag other than "new" must be a numeric document id, because toInt throws on
            // other text.
            val helper = DBHelper(activity)
            document.load(helper.db, tag.toInt())
            if (!document.isValid()) {
                helper.close()
                return false
            }

            // Types 6, 7 and 8 take their currency from the second register (currency_cash), every
            // other type from the main register; an id missing from currencyList falls back to an
            // empty Currency.
            if (document.sk_type == 6 ||
                document.sk_type == 7 ||
                document.sk_type == 8
            ) {
                currency = currencyList.find {
                    it.sk_id == document.currency_cash.currency.sk_id
                } ?: Currency()
            } else {
                currency = currencyList.find {
                    it.sk_id == document.cash.currency.sk_id
                } ?: Currency()
            }
            helper.close()
        }
        mOnCDDocModelChangeListener.refreshView()
        return true
    }

    /**
     * Fills a new document with the number from getMaxNumber for its type, the current date and
     * the company's base currency.
     */
    fun setDefault() {
        val helper = DBHelper(activity)
        document.name = CDDocument.getMaxNumber(helper.db, document.sk_type).toString()
        document.date.setDate(Date())
        currency = currencyList.find {
            it.sk_id == (activity.application as CustomApplication).company.currency.sk_id
        } ?: Currency()
        helper.close()
    }

    fun getCurrencyAdapter(): ArrayAdapter<Currency> {
        val adapter = ArrayAdapter<Currency>(activity, R.layout.dropdown_item, currencyList)
        return adapter
    }

    /**
     * The index must be valid for currencyList, since it is read without a bounds check.
     */
    fun setCurrency(currencyIndex: Int) {

        // Для покупки и продажи валюты нельзя выбрать основную валюту компании
        if (currencyList[currencyIndex].sk_id ==
            (activity.application as CustomApplication).company.currency.sk_id &&
            (document.sk_type == CDDocument.Types.SellCurrency.id ||
                    document.sk_type == CDDocument.Types.BuyCurrency.id)
        ) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.another_currency),
                Toast.LENGTH_LONG
            )
                .show()
            return
        }

        currency = currencyList[currencyIndex]
    }

    fun getDocType(): Int {
        return document.sk_type
    }

    fun getCurrencyRate(): Float {
        return document.rate
    }

    /**
     * Only types 6 and 7 store a rate; for other types the value is ignored. A rate of zero or
     * below is refused with a message and the old rate kept.
     */
    fun setCurrencyRate(rate: Float) {
        if (document.sk_type == 6 ||
            document.sk_type == 7
        ) {
            if (rate <= 0) {
                Toast.makeText(
                    activity,
                    CustomApplication.getResources().getString(
                        R.string.sum_bigger_zero,
                        CustomApplication.getResources().getString(
                            R.string.currency_rate
                        )
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            document.rate = rate
        }
    }

    fun getDate(): MyDateTime {
        return document.date
    }

    fun setDate(date: MyDateTime) {
        document.date = date
    }

    fun getName(): String {
        return document.name
    }

    /**
     * An empty number is refused with a message and the previous name kept; save repeats the same
     * check.
     */
    fun setName(name: String) {
        if (name == "") {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.empty_number),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        document.name = name
    }


    fun getSum(): Float {
        return document.sum
    }

    fun setSum(sum: Float) {
        document.sum = sum
    }

    fun getFirm(): Firm {
        return document.firm
    }

    /**
     * The main register's division; for transfers (type 8) getOtherDivision returns the second
     * side.
     */
    fun getDivision(): Division {
        return document.cash.division
    }

    fun getOtherDivision(): Division {
        return document.currency_cash.division
    }

    fun getWorker(): Worker {
        return document.worker
    }

    fun getCompanyAccount(): CompanyAccount {
        return document.companyAccount
    }

    /**
     * A null comment is shown as an empty string.
     */
    fun getComment(): String {
        if (document.comment == null) {
            return ""
        }
        return document.comment!!
    }

    fun setComment(comment: String) {
        // An empty string is stored as null, so getComment and setComment round-trip an empty
        // comment.
        if (comment.length==0) {
            document.comment = null
        } else {
            document.comment = comment
        }
    }

    fun onStart() {
        mOnCDDocModelChangeListener.refreshView()
    }

    /**
     * Handles the picker screens: 11 and 12 load the division for the main and second register, 14
     * the worker, 15 the company account, and 7 the firm. Every branch reads its id from the
     * result extras. Only an OK result changes anything and refreshes the view.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = DBHelper(activity)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                11 -> {
                    document.cash.division.load(
                        helper.db,
                        data!!.extras!!.getInt("division_id")
                    )
                }
                12 -> {
                    document.currency_cash.division.load(
                        helper.db,
                        data!!.extras!!.getInt("division_id")
                    )
                }
                14 -> {
                    document.worker.load(
                        helper.db,
                        data!!.extras!!.getInt("worker_id")
                    )
                }
                15 -> {
                    val companyAccountId = data!!.extras!!.getInt("company_account_id")
                    document.companyAccount.load(helper.db, companyAccountId)
                }
                7 -> {
                    document.firm.load(helper.db, data!!.extras!!.getInt("firm_id"))
                    // Choosing a firm resets the selected currency to the company's base currency.
                    currency = currencyList.find {
                        it.sk_id == (activity.application as CustomApplication).company.currency.sk_id
                    } ?: Currency()
                }
            }
            mOnCDDocModelChangeListener.refreshView()
        }
        helper.close()
    }

    /**
     * Looks for a contract of the selected firm in the selected currency. When none exists, a new
     * unsaved contract is built from the firm, currency and document date and flagged for
     * creation; for example sk_type 3 asks TypeContract.load for type 1.
     */
    private fun checkContract() {
        val helper = DBHelper(activity)
        var contract = Contract.toList(helper.db, document.firm.sk_id).find {
            it.currency.sk_id == currency.sk_id
        }
        if (contract == null) {
            document.contract = Contract()
            document.contract.firm = document.firm
            document.contract.currency = currency
            document.contract.date = document.date
            // Тип договора зависит от типа документа: приход, расход или прочее
            document.contract.type = TypeContract.load(
                helper.db, when (document.sk_type) {
                    1 -> 2
                    3 -> 1
                    else -> 7
                }
            )
            document.contract.name = document.firm.name
            createContract = true
        } else {
            document.contract = contract
            createContract = false
        }
        helper.close()
    }

    /**
     * Searches the registers of the chosen division for one in the selected currency. When none
     * exists, the current cash object is renamed after the division and given the currency, but
     * keeps its old sk_id, and createCash marks it for insertion.
     */
    private fun checkCash() {
        val helper = DBHelper(activity)

        var cashRegister = CashRegister.loadByDivision(helper.db, document.cash.division.sk_id).find {
            it.currency.sk_id == currency.sk_id
        }
        if (cashRegister == null) {
            document.cash.name =  document.cash.division.name
            document.cash.currency = currency
            createCash = true
        } else {
            document.cash = cashRegister
            createCash = false
        }
        helper.close()
    }

    /**
     * Same lookup as checkCash, applied to the second register used by currency and transfer
     * documents.
     */
    private fun checkCurrencyCash() {
        val helper = DBHelper(activity)
        val cashRegisterList =
            CashRegister.loadByDivision(helper.db, document.currency_cash.division.sk_id)
        var cashRegister = cashRegisterList.find {
            it.currency.sk_id == currency.sk_id
        }

        if (cashRegister == null) {
            document.currency_cash.name = document.currency_cash.division.name
            document.currency_cash.currency = currency
            createCurrencyCash = true
        } else {
            document.currency_cash = cashRegister
            createCurrencyCash = false
        }
        helper.close()
    }

    /**
     * Checks run in a fixed order and the first failure shows a message and returns, so nothing is
     * written. The number, sum and main division are checked first, then the type-specific rules,
     * then the register, firm and contract, currency register and rate.
     */
    override fun save() {

        if (document.name.isEmpty()) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.empty_number),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (document.sum <= 0) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.zero_sum),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (!getDivision().isValid()) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.select_cash_in_division),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        // Salary (4) forces the company currency and bank documents (2, 5) take the account's
        // currency before checkCash below, so the register is resolved in that currency.
        when (getDocType()) {
            8 -> {
                checkCurrencyCash()
                checkCash()
                // Both registers are resolved just above. A register still to be created keeps a
                // stale or zero sk_id, so then the divisions are compared. A transfer with no second
                // division, or whose two sides resolve to the same register, is refused.
                if (!document.currency_cash.division.isValid() ||
                    if (createCash || createCurrencyCash)
                        document.cash.division.sk_id == document.currency_cash.division.sk_id
                    else
                        document.cash.sk_id == document.currency_cash.sk_id
                ) {
                    Toast.makeText(
                        activity,
                        CustomApplication.getResources()
                            .getString(R.string.error_use_different_cash_registers),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

            }
            4 -> {
                currency = (activity.application as CustomApplication).company.currency
                if (!document.worker.isValid()) {
                    Toast.makeText(
                        activity,
                        CustomApplication.getResources().getString(R.string.select_worker),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            2, 5 -> {
                // The currency is taken from the account even when the account is invalid and the
                // save is then refused.
                currency = document.companyAccount.currency
                if (!document.companyAccount.isValid()) {
                    Toast.makeText(
                        activity,
                        CustomApplication.getResources().getString(R.string.select_account),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

            }
        }

        // Runs for every type that passed the checks above; for type 8 it has already run once,
        // with the same currency.
        checkCash()

        // Only income and outcome need a firm and a contract. The message depends on the type, and
        // both cases stop the save.
        if (document.sk_type == CDDocument.Types.Income.id ||
            document.sk_type == CDDocument.Types.Outcome.id
        ) {
            if (!document.firm.isValid()) {
                if (document.sk_type == CDDocument.Types.Income.id) {
                    Toast.makeText(
                        activity,
                        CustomApplication.getResources().getString(R.string.select_payer),
                        Toast.LENGTH_LONG
                    ).show()
                }
                if (document.sk_type == CDDocument.Types.Outcome.id) {
                    Toast.makeText(
                        activity,
                        CustomApplication.getResources().getString(R.string.select_buyer),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return
            }
            checkContract()
        }

        if (document.sk_type == 6 ||
            document.sk_type == 7 ||
            document.sk_type == 8
        )
            checkCurrencyCash()

        // Rate check for currency purchase and sale; setCurrencyRate already refuses values of
        // zero or below, so this catches a rate that was never set.
        if ((document.sk_type == 6 ||
                    document.sk_type == 7) && document.rate <= 0
        ) {
            Toast.makeText(
                activity,
                CustomApplication.getResources().getString(R.string.select_currency_rate),
                Toast.LENGTH_LONG
            ).show()
            return
        }


        // The background work inserts the contract, then the second register, then the main
        // register, and only then the document, which refers to them. The first failure closes the
        // helper and returns that result, so the document is not written.
        val interfaceAsync = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {

                val helper = DBHelper(activity)
                if (createContract) {
                    val resultContract =
                        document.contract.create(
                            helper.db, (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    if (!resultContract.isSuccess()) {
                        helper.close()
                        return resultContract
                    }
                }
                if (createCurrencyCash) {
                    val resultCash =
                        document.currency_cash.create(
                            helper.db, (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    if (!resultCash.isSuccess()) {
                        helper.close()
                        return resultCash
                    }
                }
                if (createCash) {
                    val resultCash =
                        document.cash.create(
                            helper.db, (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    if (!resultCash.isSuccess()) {
                        helper.close()
                        return resultCash
                    }
                }

                // A document that is not valid yet has never been stored and is created; one that
                // was loaded is edited in place.
                var result =
                    if (!document.isValid()) {
                        document.create(
                            helper.db, (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    } else {
                        document.edit(
                            helper.db, (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    }
                helper.close()
                return result
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    CustomApplication.getResources().getString(R.string.error_save),
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(
                    context,
                    CustomApplication.getResources().getString(R.string.success_save_changes),
                    Toast.LENGTH_SHORT
                ).show()
                // On success the screen closes; on error it stays open with its edits so the user
                // can retry.
                this@CDDocVM.activity.finish()
            }
        }
        interfaceAsync.executeContext(activity)
    }

    /**
     * Called after load, onStart and every OK picker result, so the screen can re-read the
     * getters.
     */
    interface OnCDDocModelChangeListener {
        fun refreshView()
    }
}
