/*
 * A dialog fragment, shown as a full-width sheet at the bottom of the screen, creates or edits one
 * CorporateTax record: its name, either a percent rate or a fixed value, a period, a base and an
 * apply flag. onCreate restores an edited record by sk_id. onCreateView loads the TaxPeriod and
 * TaxBase lists from the database, fills the form and tracks the chosen list positions in
 * periodIndex and baseIndex. The save button runs check() and then saveAsync(), which copies the
 * form into contextObject and writes it on a background context. On success it dismisses the
 * dialog and calls the host's addDataSet(). The host must be a CorporateTaxActivity that
 * implements NoticeDialogListener, since onAttach and several calls cast the context to these
 * types.
 */
package com.jalnerel.smac_mini.ui.dirs.dir_corporate_taxes

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.TaxBase
import com.jalnerel.smac_mini.context.directory.TaxPeriod
import com.jalnerel.smac_mini.database.DBHelper

class MADB_CorporateTaxActivity : DialogFragment {



    /**
     * Filled from the database in onCreateView; periodIndex and baseIndex are positions in these
     * lists, not in the filtered dropdowns.
     */
    var periodList = ArrayList<TaxPeriod>()
    var baseList = ArrayList<TaxBase>()
    /**
     * The record the form reads from and writes to; replaced by the data constructor, and reloaded
     * in place on restore.
     */
    var contextObject = CorporateTax()

    /**
     * Chooses create (true) or edit (false) in saveAsync; cleared by the data constructor and by a
     * restore in onCreate.
     */
    var new = true

    lateinit var ti_name: TextInputEditText
    lateinit var ti_rate: TextInputEditText
    lateinit var ti_value: TextInputEditText
    lateinit var cb_set_period: AutoCompleteTextView
    lateinit var cb_set_base: AutoCompleteTextView
    lateinit var s_apply: AppCompatCheckBox
    lateinit var layout_value: TextInputLayout
    lateinit var layout_rate: TextInputLayout

    /**
     * Both start at 0, which matches the first item that a new record preselects in each dropdown.
     */
    var periodIndex = 0
    var baseIndex = 0


    interface NoticeDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment?)
        fun onDialogNegativeClick(dialog: DialogFragment?)
    }

    lateinit var mListener: NoticeDialogListener

    /**
     * Used for new records and by the framework when it rebuilds the fragment; in that case the
     * record comes back only through the saved sk_id.
     */
    constructor()

    constructor(data: CorporateTax) : this() {
        contextObject = data
        new = false

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog gets the record it edited back by its sk_id and stays in edit mode.
        if (savedInstanceState?.containsKey("sk_id") == true) {
            val dbHelper = DBHelper(requireContext())
            contextObject.load(dbHelper.db, savedInstanceState.getInt("sk_id"))
            dbHelper.close()
            new = false
        }
        // Используем кастомный стиль с анимацией
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only an existing record has an sk_id worth restoring, so a rebuilt dialog for a new
        // record stays in create mode.
        if (!new) outState.putInt("sk_id", contextObject.sk_id)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val current_view: View = inflater.inflate(R.layout.madb_corporate_tax, container, false)

        ti_name = current_view.findViewById(R.id.ti_name)
        ti_rate = current_view.findViewById(R.id.ti_rate)
        ti_value = current_view.findViewById(R.id.ti_value)
        cb_set_period = current_view.findViewById(R.id.cb_set_period)
        cb_set_base = current_view.findViewById(R.id.cb_set_base)
        s_apply = current_view.findViewById(R.id.s_apply)
        layout_value = current_view.findViewById(R.id.layout_value)
        layout_rate = current_view.findViewById(R.id.layout_rate)

        // Clears the "0.0" shown for an unused field, e.g. a value-based tax in edit mode shows
        // rate 0 * 100 as "0.0".
        ti_rate.setOnClickListener {
            if (ti_rate.getText().toString() == "0.0") {
                ti_rate.setText("")
            }
        }

        ti_value.setOnClickListener {
            if (ti_value.getText().toString() == "0.0") {
                ti_value.setText("")
            }
        }

        // The switch only swaps which field is visible; the hidden field keeps its text, and
        // check() and saveAsync() still read both.
        current_view.findViewById<SwitchCompat>(R.id.switch_value)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    layout_value.setVisibility(View.VISIBLE)
                    layout_rate.setVisibility(View.GONE)
                    current_view.findViewById<SwitchCompat>(R.id.switch_value)
                        .setText(CustomApplication.resources.getString(R.string.value))
                } else {
                    layout_value.setVisibility(View.GONE)
                    layout_rate.setVisibility(View.VISIBLE)
                    current_view.findViewById<SwitchCompat>(R.id.switch_value)
                        .setText(CustomApplication.resources.getString(R.string.rate))
                }
            }

        current_view.findViewById<MaterialButton>(R.id.b_save).setOnClickListener {
            saveAsync()
        }


        //Set Period

        val dbHelper = DBHelper((context as CorporateTaxActivity))
        // This helper stays open while both lists load and the edit-mode form is filled, and is
        // closed only after that.
        periodList =
            TaxPeriod.toList(dbHelper.db)
        val adapter1 =
            ArrayAdapter<TaxPeriod>(
                context as CorporateTaxActivity,
                R.layout.dropdown_madb_gns_unit,
                periodList
            )
        cb_set_period.setAdapter(adapter1)
        // Only a pick from the list updates the index that saveAsync() uses. The click position
        // counts in the dropdown as filtered, so the clicked item is looked up in the list.
        cb_set_period.setOnItemClickListener { adapterView, view, i, l ->
            periodIndex = periodList.indexOf(cb_set_period.adapter.getItem(i) as TaxPeriod)
        }


        //Set Base
        baseList = TaxBase.toList(dbHelper.db)
        val adapter2 =
            ArrayAdapter<TaxBase>(
                context as CorporateTaxActivity,
                R.layout.dropdown_madb_gns_unit,
                baseList
            )

        cb_set_base.setAdapter(adapter2)
        // Same lookup as for periods: the clicked item is found in baseList, because the dropdown
        // may be filtered.
        cb_set_base.setOnItemClickListener { adapterView, view, i, l ->
            baseIndex = baseList.indexOf(cb_set_base.adapter.getItem(i) as TaxBase)
        }



        if (!new) {
            ti_name.setText(contextObject.name)
            // The mode follows the stored value: a non-zero value shows the value field; otherwise
            // the rate field shows.
            if (contextObject.value != 0f) {
                current_view.findViewById<SwitchCompat>(R.id.switch_value)
                    .setText(CustomApplication.resources.getString(R.string.value))
                current_view.findViewById<SwitchCompat>(R.id.switch_value).setChecked(true)
                layout_value.setVisibility(View.VISIBLE)
                layout_rate.setVisibility(View.GONE)
            } else {
                current_view.findViewById<SwitchCompat>(R.id.switch_value)
                    .setText(CustomApplication.resources.getString(R.string.rate))
                current_view.findViewById<SwitchCompat>(R.id.switch_value).setChecked(false)
                layout_value.setVisibility(View.GONE)
                layout_rate.setVisibility(View.VISIBLE)
            }
            // The rate is stored as a fraction and shown as a percent: 0.25 becomes "25.0", and
            // saveAsync divides by 100 again.
            ti_rate.setText((contextObject.rate * 100).toString())
            ti_value.setText(contextObject.value.toString())

            // Matched by sk_id because the freshly loaded list holds different objects from
            // contextObject.period.
            this.periodIndex = periodList.indexOfFirst { it.sk_id == contextObject.period.sk_id }
            // Passing false sets the text without filtering the dropdown or opening it.
            cb_set_period.setText(cb_set_period.getAdapter().getItem(periodIndex).toString(), false)

            this.baseIndex = baseList.indexOfFirst { it.sk_id == contextObject.base.sk_id }
            cb_set_base.setText(cb_set_base.getAdapter().getItem(baseIndex).toString(), false)

            s_apply.setChecked(contextObject.apply)

        } else {
            // A new record starts in rate mode with the first period and base shown, matching the
            // default indexes of 0.
            layout_value.setVisibility(View.GONE)
            current_view.findViewById<SwitchCompat>(R.id.switch_value)
                .setText(CustomApplication.resources.getString(R.string.rate))
            cb_set_period.setText(cb_set_period.getAdapter().getItem(0).toString(), false)
            cb_set_base.setText(cb_set_base.getAdapter().getItem(0).toString(), false)


        }
        dbHelper.close()

        return current_view
    }


    override fun onStart() {
        super.onStart()

        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Full width and content height at the bottom make the dialog behave as a bottom
            // sheet.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Инстанцируем интерфейс NoticeDialogListener
        try {
            // Поднимаем интерфейс NoticeDialogListener из Активити
            // для дальнейшей передачи в эту DialogFragment
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // Приложение выдает ошибку, если класс Активити
            // не поддерживает NoticeDialogListener
            throw ClassCastException(activity.toString() + " must implement NoticeDialogListener")
        }
    }


    /**
     * Hides the soft keyboard first; any failure, such as no dialog or no focused view, is ignored
     * so super.dismiss() still runs.
     */
    override fun dismiss() {
        try {
            val dialog = dialog
            val viewWithFocus = dialog!!.currentFocus
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(viewWithFocus!!.windowToken, 0);
        } catch (_: Exception) {
        }
        super.dismiss()
    }


    /**
     * Passes only with a non-empty name and exactly one non-zero number. Text that does not parse
     * counts as 0: rate "12" with value "0.0" passes; "5" in both fails; both empty fail.
     */
    fun check(): Boolean {
        if (ti_name.getText().toString() == "") {
            Toast.makeText(
                context as CorporateTaxActivity,
                CustomApplication.resources.getString(R.string.empty_name),
                Toast.LENGTH_LONG
            ).show()
            return false
        } else {
            var rate = 0.0f
            var value = 0.0f

            try {
                rate = ti_rate.getText().toString().toFloat()
            } catch (_: Exception) {

            }
            try {
                value = ti_value.getText().toString().toFloat()
            } catch (_: Exception) {

            }

            // True when exactly one of the two is zero, so the rate and the value exclude each
            // other.
            if ((value == 0.0f) != (rate == 0.0f)) {
                return true
            } else {
                Toast.makeText(
                    context as CorporateTaxActivity,
                    CustomApplication.resources.getString(R.string.select_rate_or_value),
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
        }
    }

    fun saveAsync() {
        if (check()) {
            contextObject.name = ti_name.getText().toString().replace("'", "'")
            var rate = 0.0f
            var value = 0.0f

            // Percent to fraction: "12.5" gives 0.125. If the text does not parse, the division is
            // skipped and rate stays 0.
            try {
                rate = ti_rate.getText().toString().toFloat()
                rate /= 100f
            } catch (_: Exception) {

            }
            contextObject.rate = rate

            try {
                value = ti_value.getText().toString().toFloat()
            } catch (_: Exception) {

            }
            contextObject.value = value



            // The indexes come from a dropdown click or from the edit-mode prefill; typed text
            // that was never picked does not change them.
            contextObject.period = periodList.get(periodIndex)
            contextObject.base = baseList.get(baseIndex)
            contextObject.apply = s_apply.isChecked()


            // The activity is captured now so that the background callbacks can use it for the
            // application's company and for addDataSet().
            val mainContext = (context as CorporateTaxActivity)
            object : AsyncInterface {
                override suspend fun onBackgroundContext(): com.jalnerel.smac_mini.connection.ContextResult {
                    // Opens its own helper, because the one from onCreateView was already closed.
                    val dbHelper = DBHelper(this@MADB_CorporateTaxActivity.requireContext())
                    // A dialog built, or rebuilt, with an existing CorporateTax (new == false)
                    // edits it; the no-argument constructor otherwise creates a record. Both take
                    // sk_id and sk_user from the app's company.
                    val res = if (new) {
                        contextObject.create(
                            dbHelper.db,
                            (mainContext.getApplication() as CustomApplication).company.sk_id,
                            (mainContext.getApplication() as CustomApplication).company.sk_user
                        )
                    } else {
                        contextObject.edit(
                            dbHelper.db,
                            (mainContext.getApplication() as CustomApplication).company.sk_id,
                            (mainContext.getApplication() as CustomApplication).company.sk_user
                        )
                    }
                    dbHelper.close()
                    return res
                }

                override fun onError(context: AppCompatActivity, result: com.jalnerel.smac_mini.connection.ContextResult) {
                    // The failure is reported with the result's own text; the dialog stays open so
                    // the user can retry.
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
                    // The dialog closes before the host is told to reload its data.
                    this@MADB_CorporateTaxActivity.dismiss()
                    mainContext.addDataSet()
                }
            }.executeContext(mainContext)


        }
    }

}
