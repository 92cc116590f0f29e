/*
 * The activity fills a currency dropdown and a set of switches from the database, the stored app
 * settings and the current company, then writes the switches back on save. Saving first stores the
 * settings synchronously. It then runs background work through AsyncInterface that stores the
 * change flag and, unless the company type is 7, may seed tax tables, edit the company and switch
 * its currency. On success the in-memory company currency is replaced and the screen closes. save
 * relies on onCreate having set the lateinit fields and views.
 */
package com.jalnerel.smac_mini.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import java.io.IOException

class SettingsAppActivity : AppCompatActivity(), MADB_ChangeVersion.NoticeDialogListener {

    /**
     * Loaded once in onCreate and used as the dropdown's item list.
     */
    private lateinit var currencies: List<Currency>
    /**
     * Starts as the company's current currency and changes only on a list click; save compares its
     * sk_id with the company's.
     */
    private lateinit var currency: Currency
    private lateinit var currencyDropdown: AutoCompleteTextView
    private lateinit var severalCurrencies: SwitchCompat

    /**
     * Called through the dialog's NoticeDialogListener contract; it opens the subscriptions
     * screen.
     */
    override fun changeVersion() {
        startActivity(Intent(this, SubscriptionsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_app)
        title = CustomApplication.resources.getString(R.string.settings_application)

        val db = DBHelper(this)
        currencies = Currency.toList(db.db)
        // The handle is closed right after reading, so save opens its own DBHelper.
        db.close()

        val adapterCurrencies = ArrayAdapter(this, R.layout.dropdown_item, currencies)
        (findViewById<AutoCompleteTextView>(R.id.cb_set_currency)).apply {
            currencyDropdown = this
            setAdapter(adapterCurrencies)
            // The choice only changes when a list item is clicked; typed text does not change it.
            // The position counts in the dropdown as filtered, so the clicked currency is read
            // from the field's adapter.
            setOnItemClickListener { adapterView, view, i, l ->
                currency = adapter.getItem(i) as Currency
            }
        }

        // first throws NoSuchElementException if no listed currency has the company's sk_id, so
        // the screen then fails to open.
        currencies.first { it.sk_id == (application as CustomApplication).company.currency.sk_id }
            .let {
                currency = it
                // Passing false skips filtering, so the dropdown still offers the full list rather
                // than only the matching name.
                currencyDropdown.setText(it.name, false)
            }

        severalCurrencies = findViewById(R.id.switch_currency)


        (application as CustomApplication).apply {

            // For type 7 the staff switch and currency field are hidden; save also stops after the
            // change flag for this type, so no currency update happens.
            if (company.utype == 7) {
                findViewById<SwitchCompat>(R.id.switch_staff).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.layout_set_currency).visibility = View.GONE
            }

            SettingsApp().apply {
                getData(this@SettingsAppActivity)

                findViewById<SwitchCompat>(R.id.switch_bank).isChecked = data.bank
                findViewById<SwitchCompat>(R.id.switch_staff).isChecked = data.staff
                findViewById<SwitchCompat>(R.id.switch_taxes).isChecked = data.taxes
                findViewById<SwitchCompat>(R.id.switch_fixed_asset).isChecked = data.fixedAsset
                findViewById<SwitchCompat>(R.id.switch_production).isChecked = data.production
                severalCurrencies.isChecked = data.currency
                findViewById<SwitchCompat>(R.id.switch_autopay).isChecked = data.pay_controll
                findViewById<SwitchCompat>(R.id.switch_only_service).isChecked = data.onlyService

                // This flag comes from the application's settings object, not from the SettingsApp
                // read above, and is saved separately in the background.
                findViewById<SwitchCompat>(R.id.switch_setchange).isChecked =
                    (this@SettingsAppActivity.application as CustomApplication).settings.data.getChange
            }

            findViewById<MaterialButton>(R.id.b_save).setOnClickListener { this@SettingsAppActivity.save() }
        }

    }

    fun save() {
        // Reloading first means any data fields this screen does not touch keep their stored
        // values when setData writes everything back.
        val settingsApp = SettingsApp().apply {
            getData(this@SettingsAppActivity)

            data.bank = findViewById<SwitchCompat>(R.id.switch_bank).isChecked
            data.staff = findViewById<SwitchCompat>(R.id.switch_staff).isChecked
            data.currency = severalCurrencies.isChecked
            data.pay_controll = findViewById<SwitchCompat>(R.id.switch_autopay).isChecked
            data.onlyService = findViewById<SwitchCompat>(R.id.switch_only_service).isChecked
            data.fixedAsset = findViewById<SwitchCompat>(R.id.switch_fixed_asset).isChecked
            data.production = findViewById<SwitchCompat>(R.id.switch_production).isChecked
            data.taxes = findViewById<SwitchCompat>(R.id.switch_taxes).isChecked

            // Runs on the calling thread before the background work starts, so these switches are
            // stored even if that work later fails.
            setData(this@SettingsAppActivity)
        }

        object : AsyncInterface {
            @Throws(IOException::class)
            override suspend fun onBackgroundContext(): ContextResult {
                (this@SettingsAppActivity.application as CustomApplication).apply {

                    settings.setGetChange(
                        this@SettingsAppActivity,
                        findViewById<SwitchCompat>(R.id.switch_setchange).isChecked
                    )

                    // Returning SUCCESS still reaches onSuccess, which assigns the currency that
                    // was never shown for this type.
                    if (company.utype == 7) {
                        return ContextResult.SUCCESS
                    }

                    val db = DBHelper(this@SettingsAppActivity)

                    // Seeding happens only when taxes are on and no corporate tax rows exist;
                    // salary taxes are seeded alongside without their own check.
                    if (settingsApp.data.taxes) {
                        if (CorporateTax.toList(db.db, company.sk_id).isEmpty()) {
                            CorporateTax.initialFullData(
                                db.db,
                                company.sk_id,
                                company.sk_user
                            )
                            SalaryTax.initialFullData(
                                db.db,
                                company.sk_id,
                                company.sk_user
                            )
                        }
                    }

                    // Returns the editCompany result unless it succeeded and the currency differs;
                    // for example, company sk_id 1 and chosen sk_id 2 after a successful edit
                    // returns updateCompanyCurrency's result instead. Both branches close the
                    // database.
                    return company.editCompany(db.db).run {
                        if (this.isSuccess() && this@SettingsAppActivity.currency.sk_id != company.currency.sk_id) {
                            company.updateCompanyCurrency(db.db, this@SettingsAppActivity.currency).also {
                                db.close()
                            }
                        } else this.also {
                            db.close()
                        }
                    }
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                (this@SettingsAppActivity.application as CustomApplication).company.currency = currency
                Toast.makeText(
                    context,
                    this@SettingsAppActivity.getString(R.string.success_save_changes),
                    Toast.LENGTH_SHORT
                ).show()
                this@SettingsAppActivity.finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // The ContextResult's string form is shown as is, and the screen stays open so the
                // user can retry.
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
            }
        }.executeContext(this)
    }
}
