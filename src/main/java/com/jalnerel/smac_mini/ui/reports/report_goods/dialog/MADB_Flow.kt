/*
 * Shows one goods row's flow over a period in a dialog: the item name, the period, the quantity
 * label with the unit, and the start, income, outcome and end quantities with two decimals.
 * onCreate sets the animated style and closes a restored instance. onCreateView fills the layout
 * from the row and the two dates passed to the constructor. onStart makes the window full width
 * and centres it. Touching outside the dialog does not close it; the OK button does.
 */
package com.jalnerel.smac_mini.ui.reports.report_goods.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.reports.ReportCycling
import com.jalnerel.smac_mini.models.MyDateTime

class MADB_Flow(
    val item: ReportCycling.RowReport,
    private val dateStart: MyDateTime,
    private val dateEnd: MyDateTime
) : DialogFragment() {

    // For the system, which rebuilds the dialog without arguments after a rotation or restore. The
    // row is not kept, so that dialog closes at once (see onCreate).
    constructor() : this(ReportCycling.RowReport(), MyDateTime(), MyDateTime())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
        // A non-null state means the system rebuilt the dialog, which now holds only the empty
        // defaults, so it is closed rather than shown blank.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.madb_flow_goods, container, false)

        view.findViewById<TextView>(R.id.tv_name).text =
            CustomApplication.resources.getString(R.string.flow_by_goods, item.item.name)
        view.findViewById<TextView>(R.id.tv_period).text = CustomApplication.resources
            .getString(R.string.period_long, dateStart.toString(), dateEnd.toString())
        // Joins the label with the unit name, so a unit named "kg" reads as the quantity label
        // followed by ", kg".
        view.findViewById<TextView>(R.id.tv_quantity).text = CustomApplication.resources
            .getString(R.string.quantity) + ", " + item.item.unit.name
        // String.format uses the device locale, so 3.5 shows as "3.50" or "3,50" depending on the
        // locale's decimal separator.
        view.findViewById<TextView>(R.id.tv_start_value).text =
            String.format("%.2f", item.quantityStart)
        view.findViewById<TextView>(R.id.tv_income_value).text =
            String.format("%.2f", item.quantityIncome)
        view.findViewById<TextView>(R.id.tv_outcome_value).text =
            String.format("%.2f", item.quantityOutcome)
        view.findViewById<TextView>(R.id.tv_end_value).text =
            String.format("%.2f", item.quantityEnd)

        val submit = view.findViewById<MaterialButton>(R.id.b_ok)
        submit.setOnClickListener { dismiss() }

        // The dialog already exists here because DialogFragment builds it before it inflates the
        // view.
        dialog!!.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.also {
            // Set in onStart, once the window exists, so the full width overrides the theme's
            // default size.
            it.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.window!!.setGravity(Gravity.CENTER)
        }
    }


}
