package com.jalnerel.smac_mini.ui.dirs.dir_company_account.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.ui.dirs.dir_company_account.view_model.AccountElementVM
import com.jalnerel.smac_mini.ui.dirs.dir_firms.activity.FirmsActivity

/**
 * Creates or edits a company bank account. "company_account_id" is "new" or the account id as a
 * String. The bank is picked from the firm list in its bank mode.
 */
class CompanyAccountElementActivity : AppCompatActivity(), AccountElementVM.OnFirmElementModelChangeListener {

    private lateinit var viewModel: AccountElementVM

    lateinit var ti_name: TextInputEditText
    lateinit var ti_number: TextInputEditText
    lateinit var ti_iban: TextInputEditText
    lateinit var ti_swift: TextInputEditText
    lateinit var ti_bank: TextInputEditText
    lateinit var cb_set_currency: AutoCompleteTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_account_element)

        val tag = intent.extras?.getString("company_account_id") ?: "new"
        viewModel = AccountElementVM(this, this, tag)

        ti_name = findViewById(R.id.ti_name)
        ti_number = findViewById(R.id.ti_number)
        ti_iban = findViewById(R.id.ti_iban)
        ti_swift = findViewById(R.id.ti_swift)
        ti_bank = findViewById(R.id.ti_bank)
        cb_set_currency = findViewById(R.id.cb_set_currency)

        // The currency is chosen only when multi-currency is on, and only for a new account: an
        // edit does not send the currency.
        val settings = SettingsApp()
        settings.getData(this)
        if (!settings.data.currency) {
            findViewById<TextInputLayout>(R.id.layout_set_currency).visibility = View.GONE
        }
        cb_set_currency.isEnabled = tag == "new"
        cb_set_currency.setAdapter(viewModel.currencyAdapter)
        // The click position counts in the dropdown as filtered, so the clicked currency is looked
        // up in the view model's list.
        cb_set_currency.setOnItemClickListener { _, _, position, _ ->
            viewModel.setCurrency(viewModel.currencyList.indexOf(cb_set_currency.adapter.getItem(position) as Currency))
        }

        // The result for request code 0 is read in onActivityResult.
        ti_bank.setOnClickListener {
            startActivityForResult(
                Intent(this, FirmsActivity::class.java)
                    .putExtra("type_firm", "bank")
                    .putExtra("choose_firm", true), 0
            )
        }

        findViewById<MaterialButton>(R.id.b_save).setOnClickListener { save() }

        // Loaded once here rather than on every start, so coming back from the bank list keeps
        // what was typed and picked.
        viewModel.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            val dbHelper = DBHelper(this)
            val bank = Firm()
            bank.load(dbHelper.db, data.getIntExtra("firm_id", 0))
            dbHelper.close()
            viewModel.account.firm = bank
            ti_bank.setText(viewModel.bank)
        }
    }

    private fun save() {
        if (ti_name.text.toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_name), Toast.LENGTH_LONG).show()
            return
        }
        viewModel.name = ti_name.text.toString()
        viewModel.number = ti_number.text.toString()
        viewModel.iban = ti_iban.text.toString()
        viewModel.swift = ti_swift.text.toString()
        viewModel.save()
    }

    override fun refreshView() {
        title = if (viewModel.account.isValid()) viewModel.name else getString(R.string.menu_bank_accounts)
        ti_name.setText(viewModel.name)
        ti_number.setText(viewModel.number)
        ti_iban.setText(viewModel.iban)
        ti_swift.setText(viewModel.swift)
        ti_bank.setText(viewModel.bank)
        // Passing false keeps the dropdown from filtering and popping up on a programmatic update.
        cb_set_currency.setText(viewModel.currency, false)
    }
}
