/*
 * Shows a dialog that collects a code, a company address, a division address and a chosen
 * division, and hands them to the host through NoticeDialogListener when Share or Open is pressed.
 * onAttach binds the host as listener before onCreateView runs. That lets the view setup call
 * getDivisionList to fill the dropdown and pick the first division as the default. The selected
 * division is held in a field that the dropdown updates and both buttons read.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Division

class MADB_PdfReport : DialogFragment() {
    /**
     * This placeholder is replaced in onCreateView by the first listed division, then by each
     * dropdown pick; both buttons send whatever it holds at click time.
     */
    var division = Division()

    lateinit var cb_set_division: AutoCompleteTextView

    /**
     * Set in onAttach; being lateinit, it throws if read before the fragment is attached.
     */
    lateinit var mListener: NoticeDialogListener

    /**
     * Implemented by the host. openReport and shareReport receive the three field texts in the
     * order code, company address, division address, followed by the selected division.
     */
    interface NoticeDialogListener {
        fun getDivisionList(): ArrayList<Division>
        fun openReport(
                code: String,
                companyAddress: String,
                divisionAddress: String,
                division: Division
        )

        fun shareReport(
                code: String,
                companyAddress: String,
                divisionAddress: String,
                division: Division
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.madb_pdfreport, container, false)

        cb_set_division = rootView.findViewById(R.id.cb_set_division)
        // The adapter context is cast to ReportsActivity, so the host must be that activity; any
        // other host throws ClassCastException here even if it implements the listener.
        cb_set_division.setAdapter(
                ArrayAdapter(
                        context as ReportsActivity,
                        R.layout.dropdown_madb_gns_unit,
                        mListener.getDivisionList()
                )
        )
        // The first division is the default, so an empty list throws IndexOutOfBoundsException
        // here; the list is fetched again rather than taken from the adapter above.
        division = mListener.getDivisionList()[0]
        // The position counts in the dropdown as filtered, so the clicked division is read from the
        // field's adapter.
        cb_set_division.setOnItemClickListener { _, _, position, _ ->
            division = cb_set_division.adapter.getItem(position) as Division
        }
        // Passing false sets the shown name without filtering, so opening the dropdown still lists
        // every division.
        cb_set_division.setText(division.name, false)

        // The fields are read at click time and the dialog is not dismissed, so the same input can
        // be shared and then opened.
        rootView.findViewById<MaterialButton>(R.id.b_share).setOnClickListener {
            mListener.shareReport(
                    rootView.findViewById<TextInputEditText>(R.id.et_code).text.toString(),
                    rootView.findViewById<TextInputEditText>(R.id.et_company_address).text.toString(),
                    rootView.findViewById<TextInputEditText>(R.id.et_division_address).text.toString(),
                    division
            )
        }
        rootView.findViewById<MaterialButton>(R.id.b_open).setOnClickListener {
            mListener.openReport(
                    rootView.findViewById<TextInputEditText>(R.id.et_code).text.toString(),
                    rootView.findViewById<TextInputEditText>(R.id.et_company_address).text.toString(),
                    rootView.findViewById<TextInputEditText>(R.id.et_division_address).text.toString(),
                    division
            )
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The window is sized in onStart, once it exists: full width, content height, centred.
            dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The rethrown exception names the host through activity in its message.
            throw ClassCastException("$activity must implement NoticeDialogListener")
        }

    }

}
