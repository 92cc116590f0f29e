/*
 * Shows a dialog that collects a code, a company address and a division with its address, then
 * passes them to the hosting activity to share or open a report. The host must implement
 * NoticeDialogListener: onAttach casts the context to it, and onCreateView then reads its division
 * list to fill the dropdown. Both buttons run the same validation first, and each click sends
 * whatever division is selected at that moment.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Division

class CompanyStocksReportDialog: DialogFragment() {

    /**
     * Contract the host context must satisfy; divisionList must hold at least one division before
     * the view is created.
     */
    interface NoticeDialogListener { 
        fun shareReport(code: String, companyAddress: String,divisionAddress: String, division: Division)
        fun openReport(code: String, companyAddress: String,divisionAddress: String, division: Division)
        
        val divisionList: ArrayList<Division>
    }

    /**
     * Assigned in onAttach, so onCreateView can rely on it being set.
     */
    lateinit var mListener: NoticeDialogListener

    private lateinit var codeEditText: TextInputEditText
    private lateinit var addressEditText: TextInputEditText
    private lateinit var divisionAddress: TextInputEditText
    private lateinit var cb_set_division: AutoCompleteTextView

    /**
     * Replaced by the first listed division in onCreateView and by each dropdown click afterwards.
     */
    var division = Division()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.madb_pdfreport, container, false)

        codeEditText = view.findViewById(R.id.et_code)
        addressEditText = view.findViewById(R.id.et_address)
        divisionAddress = view.findViewById(R.id.et_division_address)
        cb_set_division = view.findViewById(R.id.cb_set_division)
        cb_set_division.setAdapter(ArrayAdapter(requireContext(), R.layout.dropdown_item, mListener.divisionList))
        // Preselects the first division, which throws if the host's list is empty.
        division = mListener.divisionList[0]
        // The clicked item is read from the adapter, so it matches the filtered list shown in the
        // dropdown.
        cb_set_division.setOnItemClickListener { parent, view, i, l -> division = parent.getItemAtPosition(i) as Division }
        // Passing false as the filter flag shows the name without filtering the list or opening
        // the dropdown.
        cb_set_division.setText(division.name, false)
        view.findViewById<MaterialButton>(R.id.b_share).setOnClickListener {
            if (validationSucceed()) {
                mListener.shareReport(codeEditText.text.toString(),  addressEditText.text.toString(), divisionAddress.text.toString(), division)
            }
        }
        view.findViewById<MaterialButton>(R.id.b_open).setOnClickListener {
            if (validationSucceed()) {
                mListener.openReport(codeEditText.text.toString(),  addressEditText.text.toString(), divisionAddress.text.toString(), division)
            }
        }
        return view
    }
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Applied in onStart, after the dialog exists, so the dialog spans the full width and
            // sizes its height to its content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity.
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException((activity.toString() +
                    " must implement NoticeDialogListener"))
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a long toast, so only one
     * message shows at a time; for example, an empty code with an empty address reports only the
     * code. Both address checks show the same message.
     */
    private fun validationSucceed():Boolean{
        if (codeEditText.text.toString().isEmpty()) {
            Toast.makeText(context, R.string.empty_code, Toast.LENGTH_LONG).show()
            return false
        }
        if (addressEditText.text.toString().isEmpty()) {
            Toast.makeText(context, R.string.empty_address, Toast.LENGTH_LONG).show()
            return false
        }
        if (!division.isValid()) {
            Toast.makeText(context, R.string.empty_division, Toast.LENGTH_LONG).show()
            return false
        }
        if (divisionAddress.text.toString().isEmpty()) {
            Toast.makeText(context, R.string.empty_address, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }
}
