/*
 * Shows a bottom-anchored dialog for creating or editing one SalaryTax record and writing it to
 * the database. onCreateView binds the form and fills it from contextObject when editing. The save
 * button runs check, which validates the input and writes the rate or value into contextObject;
 * save then copies the remaining fields and hands create or edit to an AsyncInterface object. The
 * flag new chooses between create and edit, and it survives recreation only through the sk_id
 * saved in onSaveInstanceState.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_salary_taxes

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
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.database.DBHelper

class MADB_SalaryTaxActivity() : DialogFragment() {
    /**
     * True for a dialog built through the no-arg constructor; it decides whether save calls create
     * or edit and whether the form starts blank.
     */
    var new: Boolean = true
    /**
     * Working copy of the record: the form is filled from it on open, and check and save write
     * into it before it is stored.
     */
    var contextObject = SalaryTax()
    /**
     * Host activity, set at the end of onCreateView; save uses it for the database, the company
     * ids and the addDataSet callback.
     */
    lateinit var activity: SalaryTaxActivity

    lateinit var layout_value: TextInputLayout
    lateinit var layout_rate: TextInputLayout
    lateinit var ti_name: TextInputEditText
    lateinit var ti_rate: TextInputEditText
    lateinit var ti_value: TextInputEditText
    lateinit var switch_value: SwitchMaterial
    lateinit var s_apply: AppCompatCheckBox
    lateinit var s_overSalary: AppCompatCheckBox
    lateinit var s_fromSalary: AppCompatCheckBox

    /**
     * Used for editing, where new = false makes save() call edit() instead of create(). A rebuilt
     * dialog gets the record back in onCreate by its sk_id.
     */
    constructor(data: SalaryTax) : this() {
        contextObject = data
        new = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an edited record saves sk_id. A rebuilt create dialog therefore starts blank, while
        // a rebuilt edit dialog reloads the stored record and switches back to edit mode.
        if (savedInstanceState?.containsKey("sk_id") == true) {
            val dbh = DBHelper(requireContext())
            contextObject.load(dbh.db, savedInstanceState.getInt("sk_id"))
            dbh.close()
            new = false
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!new) outState.putInt("sk_id", contextObject.sk_id)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.madb_salary_tax, container, false)
        ti_name = view.findViewById(R.id.ti_name)
        switch_value = view.findViewById(R.id.switch_value)
        ti_rate = view.findViewById(R.id.ti_rate)
        ti_value = view.findViewById(R.id.ti_value)
        s_apply = view.findViewById(R.id.s_apply)
        s_overSalary = view.findViewById(R.id.s_overSalary)
        s_fromSalary = view.findViewById(R.id.s_fromSalary)
        layout_value = view.findViewById(R.id.layout_value)
        layout_rate = view.findViewById(R.id.layout_rate)
        // "over salary" and "from salary" exclude each other
        s_overSalary.setOnCheckedChangeListener { _, state ->
            s_fromSalary.isChecked = !state
        }
        // Setting the partner box fires its listener only when its state actually changes, so the
        // pair settles after one round and never loops; once either box is set, exactly one stays
        // checked.
        s_fromSalary.setOnCheckedChangeListener { _, state ->
            s_overSalary.isChecked = !state
        }
        // Zero amounts are shown as "0.0" when editing, so tapping such a field clears it before
        // typing.
        ti_rate.setOnClickListener {
            if(ti_rate.text.toString() == "0.0") ti_rate.setText("")
        }
        ti_value.setOnClickListener {
            if(ti_value.text.toString() == "0.0") ti_value.setText("")
        }
        // Checked means a fixed value and unchecked means a rate; only the matching input is
        // visible, and check reads only that one.
        switch_value.setOnCheckedChangeListener { _, state ->
            if(state) {
                layout_value.visibility = View.VISIBLE
                layout_rate.visibility = View.GONE
                switch_value.text = CustomApplication.resources.getString(R.string.value)
            } else {
                layout_value.visibility = View.GONE
                layout_rate.visibility = View.VISIBLE
                switch_value.text = CustomApplication.resources.getString(R.string.rate)
            }
        }
        view.findViewById<MaterialButton>(R.id.b_save).setOnClickListener {
            save()
        }
        // New records start in rate mode with "from salary" checked, which through the listener
        // pair leaves "over salary" unchecked.
        if (new){
            layout_value.visibility = View.GONE
            switch_value.text = CustomApplication.resources.getString(R.string.rate)
            s_fromSalary.isChecked = true
        } else {
            // A stored record opens in value mode when its value is non-zero and in rate mode
            // otherwise, matching check, which leaves at most one of the two non-zero.
            if (contextObject.value != 0f){
                switch_value.text = CustomApplication.resources.getString(R.string.value)
                switch_value.isChecked = true
                layout_value.visibility = View.VISIBLE
                layout_rate.visibility = View.GONE
            } else {
                switch_value.text = CustomApplication.resources.getString(R.string.rate)
                layout_value.visibility = View.GONE
                layout_rate.visibility = View.VISIBLE
            }
            ti_name.setText(contextObject.name)
            // The rate is kept as a fraction and shown as a percentage, so a stored 0.2 is
            // displayed as roughly 20.
            ti_rate.setText("${contextObject.rate*100}")
            ti_value.setText("${contextObject.value}")
            s_apply.isChecked = contextObject.apply
            s_overSalary.isChecked = contextObject.overSalary
            s_fromSalary.isChecked = !contextObject.overSalary
        }
        // This cast throws if the dialog is hosted by any context other than a SalaryTaxActivity.
        activity = context as SalaryTaxActivity
        return view
    }
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Full width and bottom gravity make the dialog sit along the lower edge of the
            // screen.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }
    override fun dismiss() {
        // Hiding the keyboard is best effort: with no dialog or no focused view the not-null
        // assertions throw, the exception is dropped and super.dismiss still runs.
        try {
            val currentFocus = dialog!!.currentFocus
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (_: Exception) {
        }
        super.dismiss()
    }
    /**
     * Returns false after a toast when the name is empty or when neither rate nor value ends up
     * non-zero; when it passes, it has already written the chosen amount into contextObject.
     */
    fun check():Boolean {
        if (ti_name.text.toString() == ""){
            Toast.makeText(context as SalaryTaxActivity, CustomApplication.resources.getString(R.string.empty_name), Toast.LENGTH_LONG).show()
            return false
        }
        if (switch_value.isChecked){
            contextObject.value = "${ti_value.text}".toFloatOrNull() ?: 0f
            contextObject.rate = 0f
        } else {
            // The typed percentage becomes a fraction, so "15" is stored as 0.15, and the unused
            // amount is zeroed.
            contextObject.rate = ("${ti_rate.text}".toFloatOrNull() ?: 0f)/100
            contextObject.value = 0f
        }
        // Text that fails to parse becomes 0, so "abc" or "0" in the visible field is rejected
        // here with the select_rate_or_value message.
        if (contextObject.rate == 0f && contextObject.value == 0f){
            Toast.makeText(context as SalaryTaxActivity, CustomApplication.resources.getString(R.string.select_rate_or_value), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }
    fun save() {
        if (check()){
            contextObject.name = ti_name.text.toString().replace("'", "'")
            contextObject.apply = s_apply.isChecked
            contextObject.overSalary = s_overSalary.isChecked
            object : AsyncInterface {
                override suspend fun onBackgroundContext(): ContextResult {
                    // The background step opens its own DBHelper and closes it after create or
                    // edit returns; both calls get the current company's sk_id and sk_user from
                    // the application object.
                    val dbh = DBHelper(activity)
                    val res = if (new) contextObject.create(
                        dbh.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user
                    ) else contextObject.edit(
                        dbh.db, (activity.application as CustomApplication).company.sk_id, (activity.application as CustomApplication).company.sk_user
                    )
                    dbh.close()
                    return res
                }
                override fun onError(context: AppCompatActivity, result: ContextResult) {
                    Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
                }
                /**
                 * After a successful save the host reloads its data through addDataSet, and the
                 * dialog closes itself.
                 */
                override fun onSuccess(context: AppCompatActivity) {
                    Toast.makeText(context, context.getString(R.string.success_save_changes), Toast.LENGTH_SHORT).show()
                    activity.addDataSet()
                    dismiss()
                }
            }.executeContext(activity)
        }
    }
}
