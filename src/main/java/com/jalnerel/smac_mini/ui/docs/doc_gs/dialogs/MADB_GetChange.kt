/*
 * Shows the change due on a sale whose total is sum. The amount field is prefilled with sum, and
 * the change label is recomputed as the entered amount minus sum whenever the field gains or loses
 * focus. sum comes from the constructor and is kept across recreation in the saved state under
 * "sum". The card and cash buttons do the same thing: close the dialog, open SalesActivity and
 * finish the host, which must be a GSSaleDocActivity.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.GSSaleDocActivity
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.SalesActivity

class MADB_GetChange : DialogFragment {
    var sum: Float = 0f

    constructor() : super()

    constructor(sum: Float) : super() {
        this.sum = sum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The framework rebuilds with the no-arg constructor, so without this restore sum would
        // fall back to 0.
        savedInstanceState?.let { sum = it.getFloat("sum", sum) }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("sum", sum)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.madb_get_change, container, false)
        val tv_change = view.findViewById<TextView>(R.id.tv_change)
        val et_summ = view.findViewById<TextInputEditText>(R.id.et_summ)
        val layout_summ = view.findViewById<TextInputLayout>(R.id.layout_summ)
        // Prefilling with sum makes the initial change zero, which matches the fixed "0.00" text
        // set next.
        et_summ.setText(sum.toString())
        tv_change.text =
            CustomApplication.resources.getString(R.string.odd_money) + ": 0.00 " + CustomApplication.resources.getString(
                R.string.currency
            )

        view.findViewById<MaterialButton>(R.id.b_card).setOnClickListener {
            dismiss()
            startActivity(Intent(context, SalesActivity::class.java))
            (context as GSSaleDocActivity).finish()
        }
        view.findViewById<MaterialButton>(R.id.b_cash).setOnClickListener {
            dismiss()
            startActivity(Intent(context, SalesActivity::class.java))
            (context as GSSaleDocActivity).finish()
        }
        // Fires on both gaining and losing focus. With sum 73.5 and 100 entered, the label shows
        // 26.5 as Float.toString gives it, not padded to two decimals. Unparsable text leaves the
        // previous label as it was.
        et_summ.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            try {
                tv_change.text =
                    CustomApplication.resources.getString(R.string.odd_money) + ": " + (et_summ.text.toString()
                        .toFloat() - sum) + " " + CustomApplication.resources.getString(R.string.currency)
            } catch (_: Exception) {
            }
            // The keyboard is hidden only when focus leaves the amount field.
            if (!hasFocus) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        // Touches outside are ignored, so the sale ends only through the card or cash button, or
        // back.
        dialog!!.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Applied on each start: full screen width, content height, centred.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
}
