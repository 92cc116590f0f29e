/*
 * Shows a bottom-anchored dialog that creates or edits one Position record from a name field and a
 * salary field, then writes it to the database in the background. The host must be
 * PositionsActivity, because the context is cast to it. After a successful save the dialog closes
 * itself and calls the host's addDataSet. Edit state lives in new and contextObject. Across a
 * rebuild only the record's sk_id survives, and onCreate reloads the record before onCreateView
 * fills the fields.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_position

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.database.DBHelper

class MADB_PositionActivity : DialogFragment {


    /**
     * The record behind the form: a fresh Position in create mode, and save() copies the form
     * values into it before calling create or edit.
     */
    var contextObject: Position = Position()
    lateinit var ti_name: TextInputEditText
    lateinit var ti_salary: TextInputEditText
    lateinit var activity: PositionsActivity
    /**
     * Chooses create or edit in save(), and decides whether the fields are prefilled and whether
     * sk_id is kept in the saved state.
     */
    var new = true

    constructor()

    /**
     * Only this constructor switches to edit mode; the no-arg one leaves new true, so save()
     * creates a record, unless onCreate finds the sk_id of a record edited before a rebuild.
     */
    constructor(data: Position) : this() {
        this.contextObject = data
        new = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a rebuild the no-arg constructor is used, so this saved sk_id is the only way back
        // to edit mode; the record is reloaded synchronously here.
        if (savedInstanceState?.containsKey("sk_id") == true) {
            val db = DBHelper(requireContext())
            contextObject.load(db.db, savedInstanceState.getInt("sk_id"))
            db.close()
            new = false
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only edit mode stores a key, so a dialog rebuilt in create mode still creates a new
        // record.
        if (!new) outState.putInt("sk_id", contextObject.sk_id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.madb_position, container, false)
        ti_name = view.findViewById(R.id.ti_name)
        ti_salary = view.findViewById(R.id.ti_salary)
        view.findViewById<MaterialButton>(R.id.b_save).setOnClickListener { save() }
        if (!new) {
            // Salary is shown through Float.toString, so 1500 appears as "1500.0", which save()
            // parses back to 1500f.
            ti_name.setText(contextObject.name)
            ti_salary.setText(contextObject.salary.toString())
        }
        // The cast throws if the host is another activity; save() and the async callbacks depend
        // on this reference.
        activity = context as PositionsActivity
        return view
    }

    override fun onStart() {
        super.onStart()
        var dialog: Dialog? = dialog
        if (dialog != null) {
            // The window layout is set in onStart, once the dialog's window exists: full width,
            // content height, pinned to the bottom.
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun dismiss() {
        try {
            // Hides the keyboard first; any failure, such as no dialog or no focused view, is
            // swallowed so super.dismiss() still runs.
            var view: View? = dialog!!.currentFocus
            val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.getWindowToken(), 0)
        } catch (ex: Exception) {
        }
        super.dismiss()
    }

    fun check(): Boolean {
        // Only an exactly empty name is rejected, so a name of spaces passes.
        if (ti_name.text.toString() == "") {
            Toast.makeText(
                context as PositionsActivity,
                CustomApplication.resources.getString(R.string.empty_name),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    fun save() {
        if (check()) {
            contextObject.name = ti_name.text.toString()
            // Salary falls back to 0 when the field is empty; a comma is read as the decimal
            // separator, and unparsable text is reported and nothing is saved.
            var salary: Float = 0f
            // Example: "12,5" becomes "12.5" and parses to 12.5f, while "abc" throws and is caught
            // below.
            val salaryText = ti_salary.text.toString().replace(',', '.')
            try {
                if (salaryText.isNotBlank())
                    salary = salaryText.toFloat()
            }
            catch (ex: Exception) {
                Toast.makeText(activity, ex.toString(), Toast.LENGTH_LONG).show()
                return
            }
            contextObject.salary = salary
            val asyncInterface = object : AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    // Each background run opens its own DBHelper and closes it after create or
                    // edit; both calls pass the company's sk_id and sk_user from the application.
                    val db = DBHelper(activity)
                    var result: ContextResult
                    if (new)
                        result = contextObject.create(
                            db.db,
                            (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
                    else
                        result = contextObject.edit(
                            db.db,
                            (activity.application as CustomApplication).company.sk_id,
                            (activity.application as CustomApplication).company.sk_user
                        )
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
                    // The dialog closes first, then the host list is refreshed through addDataSet.
                    dismiss()
                    this@MADB_PositionActivity.activity.addDataSet()
                }
            }

            asyncInterface.executeContext(activity)
        }
    }

}
