/*
 * Fills one TDDocument in place. A new one gets a number and today's date, while a stored one is
 * read from the database by its id. The corporate tax comes back from CorporateTaxActivity under
 * request code 17 and is read by id, and the date comes from a picker. saveFields moves the typed
 * name and sum into the document and must run before refreshView, which rewrites both fields from
 * it. save checks number, sum and tax, then writes on a background context and closes the screen
 * on success.
 */
package com.jalnerel.smac_mini.ui.docs.doc_td.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.documents.TDDocument
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.ActivityTdDocumentBinding
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes.CorporateTaxActivity
import com.jalnerel.smac_mini.ui.madb.notify.ExitDialog
import java.util.Date

/**
 * Creates or edits one corporate-tax accrual. There is no view model: the screen works on the
 * TDDocument itself. "position" is "new" or the document's sk_id.
 */
class TDElementActivity : AppCompatActivity(), ExitDialog.Delegate {

    private lateinit var binding: ActivityTdDocumentBinding

    private var document = TDDocument()
    /**
     * Set by any edit action; back then asks through ExitDialog instead of closing.
     */
    private var changed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTdDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.menu_td)

        // Missing extras or a missing "position" make the !! calls throw.
        val position = intent.extras!!.getString("position")!!
        val helper = DBHelper(this)
        if (position == "new") {
            // A new document takes the number TDDocument.getMaxNumber gives, as text, which the
            // user may change before saving.
            document.name = TDDocument.getMaxNumber(helper.db).toString()
            document.date.setDate(Date())
        } else {
            // Any value other than "new" must parse as an Int, or toInt throws.
            document.load(helper.db, position.toInt())
        }
        helper.close()

        // Shared by the tax button and the tax field, so both open the same pick.
        val chooseTax = {
            changed = true
            startActivityForResult(Intent(this, CorporateTaxActivity::class.java)
                .putExtra("choose_corporate_tax", true), 17)
        }
        binding.bSetCorporateTax.setOnClickListener { chooseTax() }
        binding.etCorporateTax.setOnClickListener { chooseTax() }
        binding.etDate.setOnClickListener {
            changed = true
            val d = MyDateTime()
            d.setDate(binding.etDate.text.toString())
            // The picker counts months from 0, so the stored month is lowered by one to open it.
            DatePickerDialog(this, { _, year, month, day ->
                val date = MyDateTime()
                date.setDate(MyDateTime.setFromDatePicker(year, month, day))
                document.date = date
                binding.etDate.setText(document.date.toString())
            }, d.year, d.month - 1, d.day).show()
        }
        binding.bSave.setOnClickListener { onSave() }
        refreshView()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, also a cancelled pick, so the repaint below shows what was typed.
        saveFields()
        if (resultCode == RESULT_OK && requestCode == 17) {
            val helper = DBHelper(this)
            // The picked tax is read by the id that the tax list returns in the "corporate_tax_id"
            // extra.
            document.tax.load(helper.db, data!!.extras!!.getInt("corporate_tax_id"))
            helper.close()
        }
        refreshView()
    }

    private fun refreshView() {
        binding.etName.setText(document.name)
        binding.etDate.setText(document.date.toString())
        // A zero sum is shown as an empty field instead of 0.0.
        binding.etSumm.setText(if (document.value == 0f) "" else document.value.toString())
        binding.etCorporateTax.setText(document.tax.toString())
    }

    private fun saveFields() {
        document.name = binding.etName.text.toString()
        document.value = MyVF.toFloat(binding.etSumm.text.toString())
    }

    private fun save() {
        // Each check shows its message and stops the save.
        if (document.name.isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_number), Toast.LENGTH_LONG).show()
            return
        }
        // A sum of 0 or below stops the save.
        if (document.value <= 0f) {
            Toast.makeText(this, getString(R.string.zero_sum), Toast.LENGTH_LONG).show()
            return
        }
        if (!document.tax.isValid()) {
            Toast.makeText(this, getString(R.string.select_corporate_tax), Toast.LENGTH_LONG).show()
            return
        }
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(this@TDElementActivity)
                val company = (application as CustomApplication).company
                // A stored document has an sk_id; a new one is created.
                val result = if (!document.isValid())
                    document.create(helper.db, company.sk_id, company.sk_user)
                else
                    document.edit(helper.db, company.sk_id, company.sk_user)
                // The helper is closed before the result goes to onSuccess or onError.
                helper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // On an error the screen stays open with the fields kept, so the user can save
                // again.
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this)
    }

    override fun onBackPressed() {
        if (changed) ExitDialog().show(supportFragmentManager, "") else finish()
    }

    override fun onSave() {
        // Reached from the save button and from ExitDialog's save choice.
        saveFields()
        save()
    }

    override fun onCancel() {
        finish()
    }
}
