/*
 * Lets the user change the name and email stored on the application's shared Company object.
 * onCreate fills the two fields from that object and wires the save button. save first runs
 * areAllValid on the UI thread, then hands an AsyncInterface object to executeContext. Its
 * background step writes to the database through User.updateName only when a value differs.
 * onSuccess copies the new values into Company and opens StartActivity, and onError turns the
 * ContextResult into a toast.
 */
package com.jalnerel.smac_mini.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.auth.StartActivity

class SettingsUserActivity : AppCompatActivity() {

    private lateinit var nameEdit: TextInputEditText
    private lateinit var emailEdit: TextInputEditText
    private lateinit var saveButton: Button
    /**
     * Taken from CustomApplication in onCreate; both the unchanged check and onSuccess read and
     * write its username and userEmail.
     */
    private lateinit var company: Company

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_user)

        nameEdit = findViewById(R.id.edit_name)
        emailEdit = findViewById(R.id.edit_email)
        saveButton = findViewById(R.id.button_save)

        company = (application as CustomApplication).company

        nameEdit.setText(company.username)
        emailEdit.setText(company.userEmail)
        saveButton.setOnClickListener { save() }
    }

    private fun save() {
        if (!areAllValid()) return

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val name = nameEdit.text.toString()
                val email = emailEdit.text.toString()

                // Nothing changed, so there is nothing to update
                return if (company.username == name && company.userEmail == email)
                    // Unchanged input returns SUCCESS without opening the database, so it takes
                    // the same success path as a real update.
                    ContextResult.SUCCESS
                else {
                    val helper = DBHelper(this@SettingsUserActivity)
                    val user = User()

                    // The user is loaded by sk_user first, and updateName then receives sk_id; its
                    // result is what the background step returns.
                    user.load(helper.db, company.sk_user)
                    val result = user.updateName(helper.db, company.sk_id, name, email)
                    helper.close()
                    result
                }
            }

            override fun onSuccess(context: AppCompatActivity) {
                company.username = nameEdit.text.toString()
                company.userEmail = emailEdit.text.toString()

                Toast.makeText(context, getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()

                val intent = Intent(context, StartActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen, so going back from StartActivity does not return
                // to the old form.
                this@SettingsUserActivity.finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when(result) {
                    ContextResult.ERROR_409 -> Toast.makeText(
                        context,
                        getString(R.string.user_email_already_exists),
                        Toast.LENGTH_LONG
                    ).show()

                    else -> Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                }
            }
        }.executeContext(this)
    }

    private fun areAllValid(): Boolean {
        if (nameEdit.text.toString().isEmpty()) {
            Toast.makeText(this, R.string.empty_name, Toast.LENGTH_LONG).show()
            return false
        }

        // Names of 1 to 50 characters pass, while an empty name or one of 51 characters fails at
        // the first matching check, each with its own toast.
        if (nameEdit.text.toString().length > 50) {
            Toast.makeText(this, getString(R.string.pa_name_company), Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }
}
