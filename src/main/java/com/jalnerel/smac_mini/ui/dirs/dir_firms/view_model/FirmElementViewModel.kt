/*
 * Backs the screen for editing one firm and its main contract. Construction reads the firm types
 * from the database; load() then either prepares a blank firm or reads an existing firm by its
 * numeric tag, together with that firm's first contract, and asks the delegate to redraw. The
 * screen pushes field edits through the setters into the shared firm and mainContract objects.
 * save() checks the name and code on the calling thread, then writes the firm and, for a new firm
 * only, its main contract in the background, finishing the activity on success.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_firms.view_model

import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.TypeContract
import com.jalnerel.smac_mini.context.directory.TypeFirm
import com.jalnerel.smac_mini.database.DBHelper

import java.util.Date

/**
 * The tag must be either the literal "new" or a decimal firm id, because load() passes any other
 * value to toInt().
 */
class FirmElementViewModel(val activity: AppCompatActivity, var delegate: Delegate, var tag: String) {

    /**
     * Set by load(). When true, save() creates the main contract after writing the firm.
     */
    var new = true
    var firm = Firm()
    var mainContract = Contract()
    /**
     * Filled once in init. Positions passed to setTypeFirm index into this list, so the adapter
     * must be built from the same list.
     */
    var typeFirmList: List<TypeFirm> = listOf()

    init {
        val db = DBHelper(activity)
        typeFirmList = TypeFirm.toList(db.db)
        db.close()
    }

    /**
     * Replaces the contract's type with the one loaded by id. This affects getTitle() while the
     * firm is still invalid.
     */
    fun setTypeContract(type: Int) {
        val db = DBHelper(activity)
        mainContract.type = TypeContract.load(db.db, type)
        db.close()
    }

    fun getTypeContract() : String {
        return mainContract.type.name
    }

    /**
     * Shows the firm's name once the firm is valid; before that it shows the contract type's name,
     * as for an unsaved new firm.
     */
    fun getTitle(): String {
        return if(firm.isValid()) firm.name
        else getTypeContract()
    }

    /**
     * A new firm defaults to the company firm type, and its contract takes the currency of the
     * application's current company. An existing firm uses the first contract listed for its sk_id
     * as the main contract.
     */
    fun load() {
        val db = DBHelper(activity)
        if(tag == "new") {
            new = true
            firm.type = TypeFirm.load(db.db, Firm.Types.Company.id)
            mainContract.currency = (activity.application as CustomApplication).company.currency
        } else {
            new = false
            firm.load(db.db, tag.toInt())
            mainContract = Contract.toList(db.db, firm.sk_id)[0]
        }
        db.close()
        delegate.refreshView()
    }

    fun getTypeFirmAdapter(): ArrayAdapter<TypeFirm> = ArrayAdapter(activity, R.layout.dropdown_item, typeFirmList)

    /**
     * A position outside typeFirmList is swallowed by the catch, so the previously chosen type
     * stays in place.
     */
    fun setTypeFirm(position: Int) {
        try {
            firm.type = typeFirmList[position]
        } catch (_: Exception) { }
    }

    fun getTypeFirm(): String = firm.type.name

    /**
     * The length check runs first. For example, a 51-character name shows the length message and
     * returns false, an empty name shows the empty-name message, and only names of 1 to 50
     * characters are stored.
     */
    fun setName(name:String): Boolean {
        when {
            name.length > 50 -> {
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.pa_name_company), Toast.LENGTH_LONG).show()
                return false
            }
            name.isEmpty() -> {
                Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_name), Toast.LENGTH_LONG).show()
                return false
            }
            else -> {
                firm.name = name
                return true
            }
        }
    }
    fun getName(): String = firm.name

    fun setFullName(name: String) { firm.fullname = name }
    fun getFullName(): String = firm.fullname

    fun setCode(code: String) { firm.code = code }
    fun getCode(): String = firm.code

    fun setTelephone(telephone: String) { firm.telephone = telephone }
    fun getTelephone(): String = firm.telephone

    fun setEmail(email: String) { firm.email = email }
    fun getEmail(): String = firm.email

    fun setAddress(address: String) { firm.address = address }
    fun getAddress(): String = firm.address

    fun onStart() {
        load()
        delegate.refreshView()
    }

    /**
     * Both checks run before any background work starts. A failed check only shows a toast and
     * nothing is written.
     */
    fun save() {
        if(firm.name.isEmpty()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_name), Toast.LENGTH_SHORT).show()
            return
        }
        if(firm.code.isEmpty()) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.empty_code), Toast.LENGTH_SHORT).show()
            return
        }

        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(activity)

                // A firm that is not yet valid is created and a valid one is edited. Both use the
                // current company's sk_id and sk_user.
                val result = when(firm.isValid()) {
                    false -> firm.create(db.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                    true -> firm.edit(db.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                }

                // Stops before touching the contract when the firm write fails, so the failing
                // result reaches onError.
                if(!result.isSuccess()) {
                    db.close()
                    return result
                }

                // The date and firm link are set on every save, but only a new firm's contract is
                // written. For an existing firm the result is SUCCESS_SAVE with no contract write.
                mainContract.date.setDate(Date())
                mainContract.firm = firm
                val res = if (new) {
                    mainContract.name = CustomApplication.resources.getString(R.string.main_contract_name)
                    mainContract.create(db.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user)
                } else {
                    ContextResult.SUCCESS_SAVE
                }

                db.close()
                return res
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.success_save_changes) , Toast.LENGTH_SHORT).show()
                // Closes the editor only after a successful save, so the user stays on the form
                // after an error.
                activity.finish()
            }
        }.executeContext(activity)
    }

    interface Delegate {
        fun refreshView()
    }
}
