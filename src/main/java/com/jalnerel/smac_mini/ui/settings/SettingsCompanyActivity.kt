/*
 * Lets the user view and edit the current company's settings, which are held in the application
 * object, and save them. onCreate attaches the same validation watcher to each of the six text
 * fields and then fills them from app.company, so the save button's state always reflects every
 * field. For utype 7 the form is read-only and the save button is hidden. save() passes an
 * AsyncInterface to executeContext: onBackgroundContext writes the field values into the shared
 * app.company (utype 6 only) and persists them through editCompany, and onSuccess or onError
 * reports the result.
 */
package com.jalnerel.smac_mini.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.shared.Validator
import com.jalnerel.smac_mini.ui.auth.StartActivity

class SettingsCompanyActivity : AppCompatActivity() {

    /**
     * These layouts are lateinit and are only assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException. Each layout's counterMaxLength is also the limit used
     * for validation.
     */
    lateinit var companyNameLayout: TextInputLayout
    lateinit var fullNameLayout: TextInputLayout
    lateinit var codeLayout: TextInputLayout
    lateinit var addressLayout: TextInputLayout
    lateinit var emailLayout: TextInputLayout
    lateinit var telephoneLayout: TextInputLayout
    private lateinit var buttonCopyCode: ImageButton
    private lateinit var saveButton: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The title string comes from CustomApplication.resources, not from this activity's own
        // resources.
        title = CustomApplication.resources.getString(R.string.settings_company)

        companyNameLayout = findViewById(R.id.layout_company_name)
        fullNameLayout = findViewById(R.id.layout_company_fullName)
        codeLayout = findViewById(R.id.layout_code)
        addressLayout = findViewById(R.id.layout_address)
        emailLayout = findViewById(R.id.layout_email)
        telephoneLayout = findViewById(R.id.layout_telephone)
        buttonCopyCode = findViewById(R.id.button_copy_code)
        saveButton = findViewById(R.id.button_save)

        // Each watcher sets saveButton.isEnabled from all fields, so saving is enabled only when
        // every field is valid. The length limit comes from the layout's
        // counterMaxLength, which keeps the check in step with the shown counter.
        companyNameLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit re-checks all six fields, not just this one, because the button depends on
            // every field together.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        fullNameLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        codeLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        addressLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        emailLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        telephoneLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        // The watchers are already attached here, so each setText fires its watcher. After
        // loading, all loaded fields together decide the initial state of the save button.
        val app = application as CustomApplication
        companyNameLayout.editText?.setText(app.company.name)
        fullNameLayout.editText?.setText(app.company.fullname)
        codeLayout.editText?.setText(app.company.code)
        addressLayout.editText?.setText(app.company.address)
        emailLayout.editText?.setText(app.company.main_email)
        telephoneLayout.editText?.setText(app.company.main_telephone)
        // The key is only displayed: a localized label, then ": ", then app.company.companyKey. It
        // is not editable and is never written back by save().
        findViewById<TextView>(R.id.tv_key).text = CustomApplication.resources.getString(R.string.settings_key_company) +
                ": " + app.company.companyKey

        // With utype 7 all six layouts are disabled and the save button is GONE, so save() cannot
        // be reached from this screen. The copy button still works. Because this runs after the
        // setText calls, the fields still show the loaded values.
        if (app.company.utype == 7) {
            companyNameLayout.isEnabled = false
            fullNameLayout.isEnabled = false
            codeLayout.isEnabled = false
            addressLayout.isEnabled = false
            emailLayout.isEnabled = false
            telephoneLayout.isEnabled = false
            saveButton.visibility = View.GONE
        }

        // The clip uses companyKey as both its label and its text. The toast reads the label back
        // from the clipboard's primary clip description rather than from the key itself.
        buttonCopyCode.setOnClickListener {
            // The safe cast yields null if the service is not a ClipboardManager. The ?. calls
            // below then skip setting the clip, and the toast label becomes null.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText(app.company.companyKey, app.company.companyKey)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(this, "Copied: " + clipboard?.primaryClipDescription?.label, Toast.LENGTH_LONG).show()
        }

        saveButton.setOnClickListener {
            save()
        }
    }

    /**
     * Only the company name goes through isTextValid. The other five use isOptionalTextValid. The
     * && chain stops at the first failing field, so if the name is invalid the button is disabled
     * and the other validators are never called.
     */
    private fun updateSaveButton() {
        saveButton.isEnabled =
            Validator.isTextValid(companyNameLayout.editText?.text, companyNameLayout.counterMaxLength) &&
            Validator.isOptionalTextValid(fullNameLayout.editText?.text, fullNameLayout.counterMaxLength) &&
            Validator.isOptionalTextValid(codeLayout.editText?.text, codeLayout.counterMaxLength) &&
            Validator.isOptionalTextValid(addressLayout.editText?.text, addressLayout.counterMaxLength) &&
            Validator.isOptionalTextValid(emailLayout.editText?.text, emailLayout.counterMaxLength) &&
            Validator.isOptionalTextValid(telephoneLayout.editText?.text, telephoneLayout.counterMaxLength)
    }

    /**
     * Builds an anonymous AsyncInterface and hands it to executeContext with this activity. The
     * three overrides below are the background step and the two result callbacks.
     */
    fun save() {
        val app = application as CustomApplication

        object : AsyncInterface {
            /**
             * Returns the ContextResult from editCompany unchanged. That result is what leads to
             * onSuccess or onError.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                // Only for utype 6 are the edited field values copied into the shared app.company.
                // For any other utype, editCompany receives the company as it was already held, so
                // edits in the form are not applied.
                if (app.company.utype == 6) {
                    app.company.name = companyNameLayout.editText?.text.toString()
                    app.company.fullname = fullNameLayout.editText?.text.toString()
                    app.company.code = codeLayout.editText?.text.toString()
                    app.company.address = addressLayout.editText?.text.toString()
                    app.company.main_email = emailLayout.editText?.text.toString()
                    app.company.main_telephone = telephoneLayout.editText?.text.toString()
                }
                // A fresh DBHelper is created for each save and closed right after editCompany, so
                // no database handle outlives this call.
                val dbHelper = DBHelper(this@SettingsCompanyActivity)
                val ret = app.company.editCompany(dbHelper.db)
                dbHelper.close()
                return ret
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // ERROR_409 is shown as the "email already exists" message. Every other result is
                // shown as its enum name via toString().
                when (result) {
                    ContextResult.ERROR_409 -> Toast.makeText(context,
                        getString(R.string.user_email_already_exists), Toast.LENGTH_LONG).show()
                    else -> Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                }
            }

            /**
             * After the toast, StartActivity is started and this activity finishes, so pressing
             * back does not return to the edited form.
             */
            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
                val intent = Intent(context, StartActivity::class.java)
                startActivity(intent)
                finish()
            }
        }.executeContext(this)
    }
}
