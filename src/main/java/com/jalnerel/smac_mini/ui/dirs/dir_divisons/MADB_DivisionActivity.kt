/*
 * Edits one Division in a dialog that is filled in onCreateView from contextObject and from new,
 * both settled earlier by the chosen constructor or by onCreate after a rebuild. save() checks the
 * name, then runs the database work in an AsyncInterface background step. onSuccess then toasts,
 * closes the dialog and asks the host DivisionsActivity to reload its list; onError toasts the
 * result's text instead. Across a rebuild only the record's sk_id is kept in the saved state, and
 * the record is read back from the database.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_divisons

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.databinding.MadbDivisionBinding

/**
 * Creates or edits a division. A new division gets its warehouse and a cash register in the
 * company currency, both named after it; an edited one renames them with it.
 */
class MADB_DivisionActivity : DialogFragment {

    var contextObject: Division = Division()
    lateinit var binding: MadbDivisionBinding
    lateinit var activity: DivisionsActivity
    var new = true

    constructor()

    /**
     * Only this constructor switches to edit mode; the no-arg one leaves new true, so save()
     * creates a record, unless onCreate finds the sk_id of a record edited before a rebuild.
     */
    constructor(data: Division) : this() {
        this.contextObject = data
        new = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The company id is set on the empty Division before load, then the record is read by the
        // saved sk_id. A new division saves no sk_id, so after a rebuild it comes back empty and
        // still new.
        if (savedInstanceState?.containsKey("sk_id") == true) {
            val db = DBHelper(requireContext())
            contextObject.sk_company = (requireActivity().application as CustomApplication).company.sk_id
            contextObject.load(db.db, savedInstanceState.getInt("sk_id"))
            db.close()
            new = false
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writing sk_id only in edit mode is what lets onCreate tell a rebuilt edit from a rebuilt
        // new record.
        if (!new) outState.putInt("sk_id", contextObject.sk_id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MadbDivisionBinding.inflate(inflater, container, false)
        // The host must be a DivisionsActivity; save() and onSuccess rely on this reference.
        activity = context as DivisionsActivity

        binding.bSave.setOnClickListener { save() }

        // The type is shown only: it is set when the division is created and is not edited.
        binding.tiType.isEnabled = false
        // Only type 1 is shown as the main division; every other value is shown as the sale type.
        binding.tiType.setText(
            if (contextObject.type == 1) getString(R.string.division_type_main)
            else getString(R.string.division_type_sale)
        )

        // The users working in the division are listed for an existing division only.
        val users = contextObject.usersList ?: listOf()
        if (!new) {
            binding.tiName.setText(contextObject.name)
        }
        if (new || users.isEmpty()) {
            binding.usersTextviewLayout.visibility = View.GONE
            binding.listUsers.visibility = View.GONE
        } else {
            binding.listUsers.adapter = ArrayAdapter(activity, R.layout.dropdown_item, users.map { it.name })
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Sets the window to full width, sized to its content and pinned to the bottom, each
            // time the dialog starts.
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun dismiss() {
        // Hides the keyboard before closing. When there is no dialog or no focused view, the !!
        // throws, the exception is swallowed, and super.dismiss() still runs.
        try {
            val view: View? = dialog!!.currentFocus
            val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
        } catch (ex: Exception) {
        }
        super.dismiss()
    }

    fun check(): Boolean {
        // Only an exactly empty name is refused; a name made of spaces passes.
        if (binding.tiName.text.toString() == "") {
            Toast.makeText(
                activity,
                CustomApplication.resources.getString(R.string.empty_name),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    fun save() {
        if (check()) {
            contextObject.name = binding.tiName.text.toString()
            val asyncInterface = object : AsyncInterface {
                // Each step runs only if the previous one succeeded, so result holds the first
                // failure or else the last success. For example, if the warehouse create fails,
                // the cash register is not created and the warehouse's result is returned.
                override suspend fun onBackgroundContext(): ContextResult {
                    val db = DBHelper(activity)
                    val company = (activity.application as CustomApplication).company
                    var result: ContextResult
                    if (new) {
                        result = contextObject.create(db.db, company.sk_id, company.sk_user)
                        // The warehouse and the cash register refer to the division, so they are
                        // created after it.
                        if (result.isSuccess()) {
                            val warehouse = Warehouse()
                            warehouse.name = contextObject.name
                            warehouse.type = 2
                            warehouse.sk_division = contextObject.sk_id
                            result = warehouse.create(db.db, company.sk_id, company.sk_user)
                        }
                        if (result.isSuccess()) {
                            val cashRegister = CashRegister()
                            cashRegister.name = contextObject.name
                            cashRegister.currency = company.currency
                            cashRegister.division = contextObject
                            result = cashRegister.create(db.db, company.sk_id, company.sk_user)
                        }
                    } else {
                        result = contextObject.edit(db.db, company.sk_id, company.sk_user)
                        // The main warehouse is renamed only when the division has a valid one and
                        // its own edit succeeded.
                        if (result.isSuccess() && contextObject.mainWarehouse.isValid()) {
                            contextObject.mainWarehouse.name = contextObject.name
                            result = contextObject.mainWarehouse.edit(db.db, company.sk_id, company.sk_user)
                        }
                        // result is checked before each register, so one failed edit stops the
                        // renaming of the rest. With no registers, result stays as the warehouse
                        // or division step left it.
                        for (cashRegister in CashRegister.loadByDivision(db.db, contextObject.sk_id)) {
                            if (!result.isSuccess()) break
                            cashRegister.name = contextObject.name
                            result = cashRegister.edit(db.db, company.sk_id, company.sk_user)
                        }
                    }
                    // The helper is closed on both paths before the result is handed back.
                    db.close()
                    return result
                }

                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(context: AppCompatActivity) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.success_save_changes),
                        Toast.LENGTH_SHORT
                    ).show()
                    dismiss()
                    // The list is reloaded through the host reference taken in onCreateView, after
                    // the dialog has been dismissed.
                    this@MADB_DivisionActivity.activity.addDataSet()
                }
            }

            asyncInterface.executeContext(activity)
        }
    }
}
