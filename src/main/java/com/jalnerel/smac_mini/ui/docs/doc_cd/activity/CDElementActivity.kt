/*
 * Edits one cash document through CDDocVM. The view model receives the type at construction and
 * returns false from load when the document cannot be opened. setupUI then shows the field groups
 * the type uses, allows a currency choice only when the app settings turn it on, and wires the
 * pickers, the date dialog and the dropdown. A picker result first copies the typed fields into
 * the view model, which then redraws through refreshView. The changed flag decides whether back
 * asks through ExitDialog, and saving copies the fields before calling the view model.
 */
package com.jalnerel.smac_mini.ui.docs.doc_cd.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.databinding.ActivityCdDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity.CompanyAccountActivity
import com.jalnerel.smac_mini.ui.dirs.dir_divisons.DivisionsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity
import com.jalnerel.smac_mini.ui.dirs.dir_worker.activity.WorkersActivity
import com.jalnerel.smac_mini.ui.docs.doc_cd.viewmodel.CDDocVM
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog

/**
 * Creates or edits one cash document. "position" is "new" (with the type in "type_cd") or the
 * document's sk_id. The fields shown depend on the document type.
 */
class CDElementActivity : AppCompatActivity(), CDDocVM.OnCDDocModelChangeListener, ExitDialog.Delegate {

    private lateinit var binding: ActivityCdDocumentBinding
    private lateinit var viewModel: CDDocVM

    /**
     * Set by the pickers, the date dialog and the currency dropdown; typing alone leaves it false.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras!!
        // The type comes from "type_cd". The intent must carry extras and a "position", or the !!
        // checks throw.
        viewModel = CDDocVM(this, this, extras.getInt("type_cd"))
        // load() refreshes the view, so the binding must exist before it runs.
        if (!viewModel.load(extras.getString("position")!!)) {
            // On a failed load the error is shown and the activity finishes. The return skips
            // setupUI, so no listener is ever bound.
            Toast.makeText(this, getString(R.string.error_open_operation), Toast.LENGTH_LONG).show()
            finish()
            return
        }
        setupUI()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    private fun setupUI() {
        val type = viewModel.getDocType()
        // Settings are read from storage each time setupUI runs; their currency switch gates the
        // currency dropdown below.
        val settings = SettingsApp()
        settings.getData(this)

        binding.layoutFirm.visibility =
            if (type == CDDocument.Types.Income.id || type == CDDocument.Types.Outcome.id) VISIBLE else GONE
        binding.layoutCompanyAccount.visibility =
            if (type == CDDocument.Types.FromBank.id || type == CDDocument.Types.ToBank.id) VISIBLE else GONE
        binding.layoutWorker.visibility =
            if (type == CDDocument.Types.SalaryPay.id) VISIBLE else GONE
        // The second division is used by currency deals and by moves within cash.
        binding.layoutOtherDivision.visibility =
            if (type == CDDocument.Types.BuyCurrency.id || type == CDDocument.Types.SellCurrency.id ||
                type == CDDocument.Types.WithinCash.id) VISIBLE else GONE
        binding.layoutCurrencyRate.visibility =
            if (type == CDDocument.Types.BuyCurrency.id || type == CDDocument.Types.SellCurrency.id) VISIBLE else GONE
        // Bank and salary documents take their currency from the account or the company on save.
        binding.layoutSetCurrency.visibility =
            if (settings.data.currency && type != CDDocument.Types.FromBank.id &&
                type != CDDocument.Types.ToBank.id && type != CDDocument.Types.SalaryPay.id) VISIBLE else GONE

        // The division picker has no type condition here and is bound for every type. Codes 11 and
        // 12 open the same picker; only the code tells the view model which division the result
        // fills. Worker is 14, account 15 and firm 7.
        binding.etDivision.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, DivisionsActivity::class.java)
                .putExtra("choose_division", true), 11)
        }
        binding.etOtherDivision.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, DivisionsActivity::class.java)
                .putExtra("choose_division", true), 12)
        }
        binding.etWorker.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, WorkersActivity::class.java)
                .putExtra("choose_worker", true), 14)
        }
        binding.etCompanyAccount.setOnClickListener {
            changed = true
            startActivityForResult(Intent(this, CompanyAccountActivity::class.java)
                .putExtra("choose_company_account", true), 15)
        }
        binding.etFirm.setOnClickListener {
            changed = true
            // Income comes from a buyer, outcome goes to a supplier.
            startActivityForResult(Intent(this, FirmsActivity::class.java)
                .putExtra("choose_firm", true)
                .putExtra("type_firm", if (type == CDDocument.Types.Income.id) "sale" else "cost"), 7)
        }
        binding.etDate.setOnClickListener {
            changed = true
            // The dialog opens at the shown date. Its months count from 0, so a March date opens
            // at month 2.
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            DatePickerDialog(this, { _, year, month, day ->
                val date = MyDateTime()
                date.setDate(MyDateTime.setFromDatePicker(year, month, day))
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
        binding.etNumber.setText(viewModel.getName())
        binding.etDate.setText(viewModel.getDate().toString())
        // A zero sum or rate shows as an empty field, while 12.5f shows as "12.5".
        binding.etSumm.setText(if (viewModel.getSum() == 0f) "" else viewModel.getSum().toString())
        binding.etComment.setText(viewModel.getComment())
        binding.etFirm.setText(viewModel.getFirm().toString())
        binding.etDivision.setText(viewModel.getDivision().toString())
        binding.etOtherDivision.setText(viewModel.getOtherDivision().toString())
        binding.etWorker.setText(viewModel.getWorker().toString())
        binding.etCompanyAccount.setText(viewModel.getCompanyAccount().toString())
        binding.etCurrencyRate.setText(if (viewModel.getCurrencyRate() == 0f) "" else viewModel.getCurrencyRate().toString())
        binding.cbSetCurrency.setText(viewModel.currency.name, false)
    }

    /**
     * Copies typed values into the view model before a redraw or a save.
     */
    private fun saveFields() {
        // The number is passed on only when it differs, so an untouched number never goes through
        // setName.
        if (binding.etNumber.text.toString() != viewModel.getName()) viewModel.setName(binding.etNumber.text.toString())
        viewModel.setSum(MyVF.toFloat(binding.etSumm.text.toString()))
        viewModel.setComment(binding.etComment.text.toString())
        // The rate is copied only while its group is visible and the field is non-empty. An empty
        // field keeps the rate the view model already holds, and other types never overwrite it.
        if (binding.layoutCurrencyRate.visibility == VISIBLE && binding.etCurrencyRate.text.toString().isNotEmpty())
            viewModel.setCurrencyRate(MyVF.toFloat(binding.etCurrencyRate.text.toString()))
    }

    override fun onBackPressed() {
        // The activity shows ExitDialog itself, and the dialog answers through onSave or onCancel.
        if (changed) ExitDialog().show(supportFragmentManager, "") else finish()
    }

    /**
     * Called by the save button and by ExitDialog. Fields are copied first so the saved document
     * holds what is on screen.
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
