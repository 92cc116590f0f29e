/*
 * Holds one bank document while it is created or edited on a single screen. The constructor reads
 * all currencies, and load either fills defaults or reads a stored document by id. Screen setters
 * and picker results from onActivityResult change the shared document field, and the listener's
 * refreshView redraws the screen. save checks fields according to the document type, may prepare a
 * contract, then writes on a background task and closes the activity. Each database step opens its
 * own DBHelper and closes it when done.
 */
package com.jalnerel.smac_mini.ui.docs.doc_bd.view_model

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import java.util.Date

/**
 * Takes the hosting activity, which serves database access, toasts, the company held by the
 * application object and the finish after saving, plus a listener asked to redraw the screen.
 */
class BDDocVM(
  val activity: AppCompatActivity,
  private var mOnBDDocModelChangeListener: OnBDDocModelChangeListener
) {
  /**
   * Single mutable record shared by every getter, setter, loader and save; pickers load
   * sub-records into its fields in place.
   */
  var document = BDDocument()
  /**
   * Filled once in init; positions given to setCurrency index this list, and getCurrencyAdapter
   * shows the same list, so dropdown positions line up with it.
   */
  var currencyList = ArrayList<Currency>()
  /**
   * Chosen currency, changed only through setCurrency; save compares it with the second account's
   * currency for currency buy and sell documents.
   */
  var currency = Currency()
  /**
   * Written by checkContract and read by save's background task: true means a new contract is
   * inserted before the document.
   */
  var createContract = false

  interface OnBDDocModelChangeListener {
    fun refreshView()
  }

  init {
    val helper = DBHelper(activity)
    currencyList = Currency.toList(helper.db)
    helper.close()
  }

  /**
   * getMaxNumber depends on document.sk_type, so setDocType must run before this. first throws
   * NoSuchElementException if the company currency is missing from currencyList.
   */
  fun setDefault() {
    val helper = DBHelper(activity)
    setName(BDDocument.getMaxNumber(helper.db, document.sk_type).toString())
    setDate(MyDateTime(Date()))
    currency = currencyList.first { it.sk_id == (activity.application as CustomApplication).company.currency.sk_id }
    helper.close()
  }

  fun setDocType(type: Int) {
    document.sk_type = type
  }

  fun getDocType(): Int {
    return document.sk_type
  }

  /**
   * An unmatched type gives an empty title, so name 12 becomes " №12".
   */
  fun getTitle(): String {
    val type = document.sk_type
    val title = when (type) {
      BDDocument.Types.Income.id -> CustomApplication.resources.getString(R.string.bd_type_income)
      BDDocument.Types.Outcome.id -> CustomApplication.resources.getString(R.string.bd_type_outcome)
      BDDocument.Types.Salary.id -> CustomApplication.resources.getString(R.string.bd_type_salary)
      BDDocument.Types.SalaryTax.id -> CustomApplication.resources.getString(R.string.bd_type_salary_tax)
      BDDocument.Types.BankService.id -> CustomApplication.resources.getString(R.string.bd_type_bank)
      BDDocument.Types.BuyCurrency.id -> CustomApplication.resources.getString(R.string.bd_type_buy_currency)
      BDDocument.Types.SellCurrency.id -> CustomApplication.resources.getString(R.string.bd_type_sale_currency)
      BDDocument.Types.WithinAccounts.id -> CustomApplication.resources.getString(R.string.bd_type_transfer)
      BDDocument.Types.CorporateTax.id -> CustomApplication.resources.getString(R.string.bd_type_tax)
      else -> ""
    }
    return "$title №${document.name}"
  }

  /**
   * Tag "new" selects defaults; any other tag must parse as an integer id, or toInt throws
   * NumberFormatException.
   */
  fun load(tag: String) {
    if (tag != "new") {
      val helper = DBHelper(activity)
      document.load(helper.db, tag.toInt())
      // The currency shown comes from the second account for buy, sell and transfer documents,
      // from the company for tax and salary documents, and from the main account otherwise.
      if (document.sk_type == BDDocument.Types.BuyCurrency.id || document.sk_type == BDDocument.Types.SellCurrency.id || document.sk_type == BDDocument.Types.WithinAccounts.id) {
        // If nothing matches, indexOfFirst gives -1 and setCurrency then indexes currencyList with
        // it, which throws IndexOutOfBoundsException.
        val position = currencyList.indexOfFirst { it.sk_id == document.currencyAccount.currency.sk_id }
        setCurrency(position)
      } else if (document.sk_type == BDDocument.Types.CorporateTax.id || document.sk_type == BDDocument.Types.Salary.id || document.sk_type == BDDocument.Types.SalaryTax.id) {
        setCurrency(currencyList.indexOfFirst { it.sk_id == (activity.application as CustomApplication).company.currency.sk_id })
      } else {
        setCurrency(currencyList.indexOfFirst { it.sk_id == document.account.currency.sk_id })
      }
      helper.close()
    } else {
      setDefault()
    }
  }

  fun getCurrencyAdapter(): ArrayAdapter<Currency> {
    return ArrayAdapter(activity, R.layout.dropdown_item, currencyList)
  }

  /**
   * For buy or sell documents the company currency is refused. For example, if the company
   * currency id is 1 and the index points at id 1, a toast is shown and currency keeps its
   * previous value.
   */
  fun setCurrency(currencyIndex: Int) {
    if ((currencyList[currencyIndex].sk_id == (activity.application as CustomApplication).company.currency.sk_id) && ((document.sk_type == BDDocument.Types.SellCurrency.id) || (document.sk_type == BDDocument.Types.BuyCurrency.id))) {
      Toast.makeText(activity, CustomApplication.resources.getString(R.string.another_currency), Toast.LENGTH_LONG).show()
    } else {
      currency = currencyList[currencyIndex]
    }
  }

  fun setCurrencyRate(rate: Float) {
    document.rate = rate
  }

  fun getCurrencyRate(): Float {
    return document.rate
  }

  fun setDate(date: MyDateTime) {
    document.date = date
  }

  fun getDate(): MyDateTime {
    return document.date
  }

  fun setName(name: String) {
    document.name = name
  }

  fun getName(): String {
    return document.name
  }

  fun setSum(sum: Float) {
    document.sum = sum
  }

  fun getSum(): Float {
    return document.sum
  }

  fun getFirm(): Firm {
    return document.firm
  }

  fun getWorker(): Worker {
    return document.worker
  }

  fun getCompanyAccount(): CompanyAccount {
    return document.account
  }

  fun getOtherCompanyAccount(): CompanyAccount {
    return document.currencyAccount
  }

  fun getSalaryTax(): SalaryTax {
    return document.salaryTax
  }

  fun getCorporateTax(): CorporateTax {
    return document.corporateTax
  }

  /**
   * Null comments read back as an empty string, matching setComment, which stores null for empty
   * input.
   */
  fun getComment(): String {
    return document.comment ?: ""
  }

  fun setComment(comment: String) {
    if (comment.isNotEmpty()) {
      document.comment = comment
    } else {
      document.comment = null
    }
  }

  /**
   * Looks up the firm's contracts and takes the first one in the main account's currency. If none
   * exists, it fills document.contract for insertion, using the firm, account currency, document
   * date and the firm name as contract name.
   */
  private fun checkContract() {
    val helper = DBHelper(activity)
    val contract = Contract.toList(helper.db, document.firm.sk_id).firstOrNull { it.currency.sk_id == document.account.currency.sk_id }
    if (contract != null) {
      createContract = false
      document.contract = contract
    } else {
      createContract = true
      // contract type is chosen by the document type code
      when (document.sk_type) {
        1 -> document.contract.type = TypeContract.load(helper.db, 2)
        2 -> document.contract.type = TypeContract.load(helper.db, 1)
        5 -> document.contract.type = TypeContract.load(helper.db, 7)
      }
      document.contract.firm = document.firm
      document.contract.currency = document.account.currency
      document.contract.date = document.date
      document.contract.name = document.contract.firm.name
    }
    helper.close()
  }

  /**
   * Checks run in a fixed order, and the first failure shows a toast and returns, so nothing is
   * written and the screen stays open.
   */
  fun save() {
    if (document.name.isEmpty()) {
      Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_number), Toast.LENGTH_LONG).show()
      return
    } else if (document.sum <= 0f) {
      Toast.makeText(activity, CustomApplication.resources.getString(R.string.zero_sum), Toast.LENGTH_LONG).show()
      return
    } else if (!document.account.isValid()) {
      Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_account), Toast.LENGTH_LONG).show()
      return
    } else {
      // Each of type codes 3, 4, 8 and 9 needs its own reference record to be selected.
      when (this.getDocType()) {
        3 -> {
          if (!document.worker.isValid()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_worker), Toast.LENGTH_LONG).show()
            return
          }
        }
        4 -> {
          if (!document.salaryTax.isValid()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_salary_tax), Toast.LENGTH_LONG).show()
            return
          }
        }
        8 -> {
          if (!document.currencyAccount.isValid()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_account), Toast.LENGTH_LONG).show()
            return
          } else if (document.account.sk_id == document.currencyAccount.sk_id) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.error_use_different_accounts), Toast.LENGTH_LONG).show()
            return
          } else if (document.account.currency.sk_id != document.currencyAccount.currency.sk_id) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.error_use_same_currencies), Toast.LENGTH_LONG).show()
            return
          }
        }
        9 -> {
          if (!document.corporateTax.isValid()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_corporate_tax), Toast.LENGTH_LONG).show()
            return
          }
        }
      }
      if (!document.account.isValid() && this.getDocType() == BDDocument.Types.BankService.id) {
        Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_account), Toast.LENGTH_LONG).show()
        return
      } else if (!document.currencyAccount.isValid() && ((document.sk_type == 6) || (document.sk_type == 7))) {
        Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_account), Toast.LENGTH_LONG).show()
        return
      } else if (((this.document.sk_type == BDDocument.Types.SellCurrency.id) || (this.document.sk_type == BDDocument.Types.BuyCurrency.id)) && document.currencyAccount.currency.sk_id != currency.sk_id) {
        Toast.makeText(activity, CustomApplication.resources.getString(R.string.wrong_currency), Toast.LENGTH_LONG).show()
        return
      }
      // For type codes 1 and 2 the firm and account must be set before checkContract, because the
      // contract is built from them. checkContract sets createContract and document.contract
      // before the background task reads them.
      if (this.getDocType() == 1 || this.getDocType() == 2) {
        if (!document.firm.isValid()) {
          Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_firm), Toast.LENGTH_LONG).show()
          return
        } else if (!document.account.isValid()) {
          Toast.makeText(activity, CustomApplication.resources.getString(R.string.select_account), Toast.LENGTH_LONG).show()
          return
        }
        checkContract()
      }
      // Tax and salary documents must use an account in the company's own currency.
      if (document.sk_type == BDDocument.Types.CorporateTax.id || document.sk_type == BDDocument.Types.Salary.id || document.sk_type == BDDocument.Types.SalaryTax.id) {
        if (document.account.currency.sk_id != (activity.application as CustomApplication).company.currency.sk_id) {
          Toast.makeText(activity, CustomApplication.resources.getString(R.string.currency_account_main), Toast.LENGTH_LONG).show()
          return
        }
      }
      // Runs off the main thread through executeContext, with onSuccess and onError handling its
      // ContextResult.
      object : AsyncInterface {
        override suspend fun onBackgroundContext(): ContextResult {
          val helper = DBHelper(activity)
          // The contract is written first. If that fails, its result is returned at once and the
          // document is not written.
          if (createContract) {
            val result = document.contract.create(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
            if (!result.isSuccess()) {
              helper.close()
              return result
            }
          }
          // A document that fails isValid is inserted with create; otherwise the existing record
          // is updated with edit. Both are tagged with the company id and user.
          val result = if (!document.isValid()) {
            document.create(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
          } else {
            document.edit(helper.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
          }
          helper.close()
          return result
        }

        /**
         * After a successful save the editor closes; on error the activity stays open and shows
         * the result text.
         */
        override fun onSuccess(context: AppCompatActivity) {
          Toast.makeText(context, CustomApplication.resources.getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
          activity.finish()
        }

        override fun onError(context: AppCompatActivity, result: ContextResult) {
          Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
        }
      }.executeContext(activity)
    }
  }

  /**
   * Lets the screen draw the current document state each time it starts.
   */
  fun onStart() {
    mOnBDDocModelChangeListener.refreshView()
  }

  /**
   * Each request code stands for one picker, and the selected id arrives in the intent extras. On
   * RESULT_OK, a null intent or missing extras throw through the !! operators. refreshView runs
   * for every result, cancelled ones included.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val helper = DBHelper(activity)
    if (resultCode == AppCompatActivity.RESULT_OK) {
      when (requestCode) {
        7 -> {
          document.firm.load(helper.db, data!!.extras!!.getInt("firm_id"))
        }
        15 -> {
          document.account.load(helper.db, data!!.extras!!.getInt("company_account_id"))
          // For bank service documents the firm is not picked separately but taken from the chosen
          // account.
          if (document.sk_type == BDDocument.Types.BankService.id) {
            document.firm = document.account.firm
          }
        }
        16 -> {
          document.currencyAccount.load(helper.db, data!!.extras!!.getInt("company_account_id"))
        }
        17 -> {
          document.corporateTax.load(helper.db, data!!.extras!!.getInt("corporate_tax_id"))
        }
        18 -> {
          document.salaryTax.load(helper.db, data!!.extras!!.getInt("salary_tax_id"))
        }
        14 -> {
          document.worker.load(helper.db, data!!.extras!!.getInt("worker_id"))
        }
      }
    }
    helper.close()
    mOnBDDocModelChangeListener.refreshView()
  }

  /**
   * Back press opens a confirmation dialog instead of leaving the screen directly.
   */
  fun onBackPressed() {
    ExitDialog().show(activity.supportFragmentManager, null)
  }
}
