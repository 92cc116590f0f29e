/*
 * Edits one bank document held by BDDocVM, with the activity acting only as its view. onCreate
 * sets the type and loads the document. setupUI then hides the field groups the type does not use
 * and wires the pickers, the date dialog and the currency dropdown. Picker results return through
 * onActivityResult, which first copies the typed fields into the view model; the view model then
 * redraws the screen through the refreshView callback. The changed flag decides whether back
 * leaves at once or asks first.
 */
package com.jalnerel.smac_mini.ui.docs.doc_bd.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.databinding.ActivityBdDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes.SalaryTaxActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_bd.view_model.BDDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog

/**
 * Creates or edits one bank document. "position" is "new" (with the type in "type_bd") or the
 * document's sk_id. The fields shown depend on the document type.
 */
class BDElementActivity : AppCompatActivity(), BDDocVM.OnBDDocModelChangeListener, ExitDialog.Delegate {

    private lateinit var binding: ActivityBdDocumentBinding
    private lateinit var viewModel: BDDocVM

    /**
     * Set by any picker, the date dialog or the currency dropdown, never by typing alone, so a
     * screen where the user only typed text closes on back without asking.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The screen must be started with extras and a "position" string; without them these !!
        // checks throw.
        val extras = intent.extras!!
        // The activity is both the view model's context and its change listener.
        viewModel = BDDocVM(this, this)
        // The type must be set before load("new"), which numbers the document by type. Loading an
        // existing document replaces it with the stored type.
        viewModel.setDocType(extras.getInt("type_bd"))
        viewModel.load(extras.getString("position")!!)
        // setupUI runs after load, so getDocType reports the stored type of an existing document
        // rather than the "type_bd" extra.
        setupUI()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun setupUI() {
        // Every listener below captures this value, so the visible groups and the firm kind stay
        // as they were when setupUI ran.
        val type = viewModel.getDocType()

        binding.layoutFirm.visibility =
            if (type == BDDocument.Types.Income.id || type == BDDocument.Types.Outcome.id) VISIBLE else GONE
        binding.layoutWorker.visibility =
            if (type == BDDocument.Types.Salary.id) VISIBLE else GONE
        binding.layoutSalaryTax.visibility =
            if (type == BDDocument.Types.SalaryTax.id) VISIBLE else GONE
        binding.layoutCorporateTax.visibility =
            if (type == BDDocument.Types.CorporateTax.id) VISIBLE else GONE
        // The second company account is used by currency deals and by moves within accounts; every
        // other type hides it.
        binding.layoutOtherCompanyAccount.visibility =
            if (type == BDDocument.Types.BuyCurrency.id || type == BDDocument.Types.SellCurrency.id ||
                type == BDDocument.Types.WithinAccounts.id) VISIBLE else GONE
        // Only currency buying and selling choose a currency and a rate.
        val currencyDeal = type == BDDocument.Types.BuyCurrency.id || type == BDDocument.Types.SellCurrency.id
        binding.layoutCurrencyRate.visibility = if (currencyDeal) VISIBLE else GONE
        binding.layoutSetCurrency.visibility = if (currencyDeal) VISIBLE else GONE

        binding.etFirm.setOnClickListener {
            changed = true
            // Income comes from a buyer, outcome goes to a supplier.
            startActivityForResult(Intent(this, FirmsActivity::class.java)
                .putExtra("choose_firm", true)
                .putExtra("type_firm", if (type == BDDocument.Types.Income.id) "sale" else "cost"), 7)
        }
        // Codes 15 and 16 open the same account picker; only the code tells the view model whether
        // the result fills the main or the other account. Firm is 7, worker 14, corporate tax 17
        // and salary tax 18.
        binding.etCompanyAccount.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, CompanyAccountActivity::class.java)
                .putExtra("choose_company_account", true), 15)
        }
        binding.etOtherCompanyAccount.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, CompanyAccountActivity::class.java)
                .putExtra("choose_company_account", true), 16)
        }
        binding.etCorporateTax.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, CorporateTaxActivity::class.java)
                .putExtra("choose_corporate_tax", true), 17)
        }
        binding.etSalaryTax.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, SalaryTaxActivity::class.java)
                .putExtra("choose_salary_tax", true), 18)
        }
        binding.etWorker.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, WorkersActivity::class.java)
                .putExtra("choose_worker", true), 14)
        }
        binding.etDate.setOnClickListener {
            changed = true
            // The dialog opens at the date now shown in the field. The dialog counts months from 0
            // while this value is lowered by one, so a date in March opens at month 2.
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            DatePickerDialog(this, { _, year, month, day ->
                val date = MyDateTime()
                date.setDate(MyDateTime.setFromDatePicker(year, month, day))
                // The field is then rewritten from the view model rather than from the picker
                // values, so it shows the date as the view model holds it.
                viewModel.setDate(date)
                binding.etDate.setText(viewModel.getDate().toString())
            }, d.year, d.month - 1, d.day).show()
        }
        binding.cbSetCurrency.setAdapter(viewModel.getCurrencyAdapter())
        // The click position counts in the dropdown as filtered, so the clicked currency is looked
        // up in the view model's list.
        binding.cbSetCurrency.setOnItemClickListener { _, _, position, _ ->
            changed = true
            viewModel.setCurrency(viewModel.currencyList.indexOf(binding.cbSetCurrency.adapter.getItem(position) as Currency))
            // Passing false stops the dropdown from filtering again on the name just written.
            binding.cbSetCurrency.setText(viewModel.currency.name, false)
        }
        binding.bSave.setOnClickListener { onSave() }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The typed fields go into the view model first, since refreshView rewrites them.
        saveFields()
        // Every result, cancelled ones included, reaches the view model with its request code
        // unchanged.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rewrites every field from the view model, hidden groups included, so typed text not yet
     * copied by saveFields is replaced.
     */
    override fun refreshView() {
        title = viewModel.getTitle()
        binding.numberEditText.setText(viewModel.getName())
        binding.etDate.setText(viewModel.getDate().toString())
        // A zero sum shows as an empty field instead of "0.0", while 12.5f shows as "12.5". The
        // rate below follows the same rule.
        binding.etSumm.setText(if (viewModel.getSum() == 0f) "" else viewModel.getSum().toString())
        binding.etComment.setText(viewModel.getComment())
        binding.etFirm.setText(viewModel.getFirm().toString())
        binding.etWorker.setText(viewModel.getWorker().toString())
        binding.etCompanyAccount.setText(viewModel.getCompanyAccount().toString())
        binding.etOtherCompanyAccount.setText(viewModel.getOtherCompanyAccount().toString())
        binding.etSalaryTax.setText(viewModel.getSalaryTax().toString())
        binding.etCorporateTax.setText(viewModel.getCorporateTax().toString())
        binding.etCurrencyRate.setText(if (viewModel.getCurrencyRate() == 0f) "" else viewModel.getCurrencyRate().toString())
        binding.cbSetCurrency.setText(viewModel.currency.name, false)
    }

    /**
     * The rate is copied only while its group is visible, so a type without a currency deal never
     * overwrites the stored rate.
     */
    private fun saveFields() {
        viewModel.setName(binding.numberEditText.text.toString())
        viewModel.setSum(MyVF.toFloat(binding.etSumm.text.toString()))
        viewModel.setComment(binding.etComment.text.toString())
        if (binding.layoutCurrencyRate.visibility == VISIBLE)
            viewModel.setCurrencyRate(MyVF.toFloat(binding.etCurrencyRate.text.toString()))
    }

    override fun onBackPressed() {
        // The view model asks with ExitDialog, which ends in onSave or onCancel.
        if (changed) viewModel.onBackPressed() else finish()
    }

    /**
     * Called by the save button and by ExitDialog. The typed fields are copied first so the saved
     * document holds what is on screen.
     */
    override fun onSave() {
        saveFields()
        viewModel.save()
    }

    /**
     * Leaves without saving.
     */
    override fun onCancel() {
        finish()
    }
}
