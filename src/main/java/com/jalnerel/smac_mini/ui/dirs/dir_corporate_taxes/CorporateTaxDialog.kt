/*
 * Shows a dialog for creating or editing one corporate tax record. The record holds a name, either
 * a percentage rate or a fixed value, a period and a base chosen from lists read from the
 * database, and an apply flag. onCreateView fills both dropdowns, then either loads the record's
 * fields into the form or sets defaults. Saving validates the form, copies it into contextObject,
 * and creates or edits the record on a background context through AsyncInterface. On success it
 * dismisses the dialog and calls addDataSet on the host. The host must be CorporateTaxActivity,
 * because the context is cast to it in several places.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.TaxBase
import com.jalnerel.smac_mini.context.directory.TaxPeriod
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

/**
 * The no-argument constructor opens the dialog for a new record. The data constructor keeps the
 * given record and switches to edit mode.
 */
class CorporateTaxDialog : CustomDialogFragment {

    //section: context
    private var contextObject: CorporateTax = CorporateTax()
    /**
     * Chooses between create and edit in saveAsync. It also decides whether onCreateView fills the
     * form from contextObject.
     */
    private var isNew: Boolean = true

    /**
     * When edit mode opens, the checkbox is set from the stored apply flag, and saveAsync writes
     * its state back.
     */
    private lateinit var applyCheckBox: AppCompatCheckBox

    //section: UI
    private lateinit var nameEditText: TextInputEditText
    private lateinit var rateEditText: TextInputEditText
    private lateinit var valueEditText: TextInputEditText

    private lateinit var baseSpinner: AutoCompleteTextView
    private lateinit var periodSpinner: AutoCompleteTextView

    private lateinit var switchView: SwitchMaterial
    private lateinit var rateLayout: TextInputLayout
    private lateinit var valueLayout: TextInputLayout

    /**
     * Both lists are refilled from the database each time the view is created, and the adapters
     * show them in this order.
     */
    private var periodList: ArrayList<TaxPeriod> = ArrayList()
    private var baseList: ArrayList<TaxBase> = ArrayList()

    /**
     * These are positions in periodList and baseList, and saveAsync reads list[index]. They start
     * at 0, which matches the first item shown for a new record.
     */
    private var periodIndex: Int = 0
    private var baseIndex: Int = 0

    //section: constructor
    constructor() : super()
    constructor(data: CorporateTax) : this() {
        this.contextObject = data
        this.isNew = false
    }

    //getter
    private fun getRate(): Float {
        // The field holds a percentage, so "15" gives 0.15. Empty or unparsable text gives 0.0,
        // which validation treats as nothing entered.
        var retVal = 0.0f
        try {
            retVal = rateEditText.text.toString().toFloat() / 100
        } catch (e: Exception) {
        }
        return retVal
    }

    private fun getValue(): Float {
        var retVal = 0.0f
        try {
            // Works like getRate but without scaling, so "250" gives 250.0, and bad text gives
            // 0.0.
            retVal = valueEditText.text.toString().toFloat()
        } catch (e: Exception) {
        }
        return retVal
    }

    //override functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog gets the record it edited back by its sk_id and stays in edit mode.
        if (savedInstanceState?.containsKey("sk_id") == true) {
            val dbHelper = DBHelper(requireContext())
            contextObject.load(dbHelper.db, savedInstanceState.getInt("sk_id"))
            dbHelper.close()
            isNew = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only an existing record's id is stored. A new record stores nothing, so a rebuilt dialog
        // stays in create mode.
        if (!isNew) outState.putInt("sk_id", contextObject.sk_id)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.madb_corporate_tax, container, false)

        //TextInputEditText
        nameEditText = rootView.findViewById(R.id.ti_name) as TextInputEditText
        switchView = rootView.findViewById(R.id.switch_value) as SwitchMaterial
        rateEditText = rootView.findViewById(R.id.ti_rate) as TextInputEditText
        valueEditText = rootView.findViewById(R.id.ti_value) as TextInputEditText

        periodSpinner = rootView.findViewById(R.id.cb_set_period) as AutoCompleteTextView
        baseSpinner = rootView.findViewById(R.id.cb_set_base) as AutoCompleteTextView

        applyCheckBox = rootView.findViewById(R.id.s_apply) as AppCompatCheckBox

        valueLayout = rootView.findViewById(R.id.layout_value) as TextInputLayout
        rateLayout = rootView.findViewById(R.id.layout_rate) as TextInputLayout

        rateEditText.setOnClickListener {
            // Tapping a field that shows "0.0" clears it. In edit mode the unused field of the
            // pair shows 0.0f as text, which is "0.0".
            if(rateEditText.text.toString() == "0.0"){
                rateEditText.setText("")
            }
        }
        valueEditText.setOnClickListener {
            if(valueEditText.text.toString() == "0.0"){
                valueEditText.setText("")
            }
        }
        // Checked means a fixed value and unchecked means a rate. Only the active field's layout
        // is visible, and the switch label names it.
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                valueLayout.visibility = VISIBLE
                rateLayout.visibility = GONE
                switchView.text = CustomApplication.resources.getString(R.string.value)
            }
            else{
                valueLayout.visibility = GONE
                rateLayout.visibility = VISIBLE
                switchView.text = CustomApplication.resources.getString(R.string.rate)
            }
        }
        //Button
        val buttonSave = rootView.findViewById(R.id.b_save) as MaterialButton
        buttonSave.setOnClickListener {
            saveAsync()
        }

        // One helper serves both list reads and is closed at the end of this method.
        val dbHelper = DBHelper(context as CorporateTaxActivity)
        periodList = TaxPeriod.toList(dbHelper.db)
        val periodAdapter = ArrayAdapter(context as CorporateTaxActivity, R.layout.dropdown_item, periodList)
        periodSpinner.setAdapter(periodAdapter)
        // The index changes only when the user picks an item. Otherwise it keeps the value set
        // below: 0 for a new record, or the stored item's position when editing. The click
        // position counts in the dropdown as filtered, so the clicked item is looked up in the list.
        periodSpinner.setOnItemClickListener { parent, view, position, id ->
            periodIndex = periodList.indexOf(periodSpinner.adapter.getItem(position) as TaxPeriod)
        }

        baseList = TaxBase.toList(dbHelper.db)
        val baseAdapter = ArrayAdapter(context as CorporateTaxActivity, R.layout.dropdown_item, baseList)
        baseSpinner.setAdapter(baseAdapter)
        baseSpinner.setOnItemClickListener { parent, view, position, id ->
            baseIndex = baseList.indexOf(baseSpinner.adapter.getItem(position) as TaxBase)
        }

        if(!isNew){
            nameEditText.setText(contextObject.name)
            // A non-zero value marks a record saved in value mode. saveAsync always zeroes the
            // other field, so a value of 0 means rate mode.
            if(contextObject.value != 0.0f){
                switchView.text = CustomApplication.resources.getString(R.string.value)
                switchView.isChecked = true
                valueLayout.visibility = VISIBLE
                rateLayout.visibility = GONE
            }
            else{
                switchView.text = CustomApplication.resources.getString(R.string.rate)
                switchView.isChecked = false
                valueLayout.visibility = GONE
                rateLayout.visibility = VISIBLE
            }
            // The rate is stored as a fraction and shown as a percent, so 0.15 is shown as about
            // 15.
            rateEditText.setText((contextObject.rate*100).toString())
            valueEditText.setText(contextObject.value.toString())

            // The stored item is found by sk_id rather than by object equality, because the lists
            // are freshly loaded objects.
            periodIndex = periodList.indexOfFirst{ it.sk_id == contextObject.period.sk_id }
            periodSpinner.setText(periodSpinner.adapter.getItem(periodIndex).toString(), false)

            baseIndex = baseList.indexOfFirst{ it.sk_id == contextObject.base.sk_id }
            baseSpinner.setText(baseSpinner.adapter.getItem(baseIndex).toString(), false)

            applyCheckBox.isChecked = contextObject.apply
        }
        else{
            // A new record starts in rate mode with the switch unchecked and the first period and
            // base shown.
            valueLayout.visibility = GONE
            switchView.text = CustomApplication.resources.getString(R.string.rate)
            periodSpinner.setText(periodSpinner.adapter.getItem(0).toString(), false)
            baseSpinner.setText(baseSpinner.adapter.getItem(0).toString(), false)
        }
        dbHelper.close()

        return rootView
    }
    private fun validationSucceed() : Boolean{
        // Checks only for an empty name, so a name of spaces passes.
        if(nameEditText.text.toString() == ""){
            Toast.makeText(
                requireContext(),
                CustomApplication.resources.getString(R.string.empty_name),
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        // Only the field of the active mode is checked. Zero and unparsable text both count as
        // missing, so "abc" in the rate field fails just like "0".
        if(
            (!switchView.isChecked && getRate() == 0.0f)
            ||
            (switchView.isChecked && getValue() == 0.0f)
        ){
            Toast.makeText(
                context as CorporateTaxActivity,
                CustomApplication.resources.getString(R.string.select_rate_or_value),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }
    private fun saveAsync() {
        // If validation fails, nothing is copied into contextObject and nothing is saved.
        if(!validationSucceed()) return
        contextObject.name = nameEditText.text.toString().replace("'", "'")
        // The inactive field is stored as 0. onCreateView uses that zero to pick the mode when the
        // record is reopened.
        if(switchView.isChecked){
            contextObject.rate = 0.0f
            // This parses the same way as getValue, so validation and the stored number agree.
            contextObject.value = try{valueEditText.text.toString().toFloat()}catch (e: Exception){0.0f}
        }
        else{
            contextObject.value = 0.0f
            contextObject.rate = try{rateEditText.text.toString().toFloat()/100}catch (e: Exception){0.0f}
        }

        // The picked items come from the lists by the tracked indices, not from the dropdown text.
        contextObject.period = periodList[periodIndex]
        contextObject.base = baseList[baseIndex]

        contextObject.apply = applyCheckBox.isChecked

        // The host is taken once here, so the background work and the success callback use the
        // same activity.
        val hostActivity = context as CorporateTaxActivity

        object : AsyncInterface{

            /**
             * Runs off the main thread with its own DBHelper, which is closed before the result is
             * returned.
             */
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(hostActivity)
                // isNew is false only when the dialog was built, or rebuilt, with an existing
                // record. The company id and user come from the application object.
                val retVal = if(isNew){
                    contextObject.create(dbHelper.db, (hostActivity.application as CustomApplication).company.sk_id, (hostActivity.application as CustomApplication).company.sk_user)
                }
                else{
                    contextObject.edit(dbHelper.db, (hostActivity.application as CustomApplication).company.sk_id, (hostActivity.application as CustomApplication).company.sk_user)
                }
                dbHelper.close()
                return retVal
            }

            /**
             * The failure is reported by showing the result's string form as a short toast. The
             * dialog stays open, so the user can retry.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(
                    context,
                    result.toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(
                    context,
                    context.getString(R.string.success_save_changes),
                    Toast.LENGTH_SHORT
                ).show()
                // The dialog closes first, then the host's addDataSet is called.
                dismiss()
                hostActivity.addDataSet()
            }
        }.executeContext(hostActivity)
    }
}
