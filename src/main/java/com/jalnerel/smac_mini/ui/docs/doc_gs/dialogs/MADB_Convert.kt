/*
 * Lets the user correct a product conversion: how much of the product's first resource is turned
 * into how much of the product itself. When the view is built, the two labels show the product
 * name with the first resource's unit and with the product's own unit. The two fields are
 * prefilled with the current quantities. The change button parses both fields as Float and rejects
 * text that is not a number or a value not above zero with a toast. Otherwise it stores pdProduct
 * at position in the host PDConvertActivity's adapter list and redraws that list. The host must be
 * a PDConvertActivity, and resourceList must hold a PDResource at index 0.
 */
package com.jalnerel.smac_mini.ui.docs.doc_gs.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.context.documents.PDResource
import com.jalnerel.smac_mini.ui.docs.doc_gs.activity.PDConvertActivity

class MADB_Convert : DialogFragment {
    /**
     * The product being edited; the change button writes both parsed quantities into it and then
     * into the adapter list.
     */
    var pdProduct: PDProduct
    /**
     * Index in the adapter's productions list that receives pdProduct on a successful change.
     */
    var position: Int
    constructor(pdProduct: PDProduct, position: Int) {
        this.pdProduct = pdProduct
        this.position = position
    }

    /**
     * The fragment framework recreates dialogs through a public no-arg constructor; this one
     * builds an empty PDProduct() with position 0, which onCreate then dismisses.
     */
    constructor() : this(PDProduct(), 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The row position may point into a filtered list, and the list itself is gone after a
        // process restore, so a rebuilt dialog closes
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.madb_convert, container, false)
        // Indexes resourceList[0] directly, so an empty resource list throws here before the
        // dialog shows.
        view.findViewById<TextView>(R.id.tv_from).text =
            pdProduct.prgroup.product.name + ", " + "в " + "\"" + (pdProduct.resourceList[0] as PDResource).item.unit.name + "\""
        view.findViewById<TextView>(R.id.tv_to).text =
            pdProduct.prgroup.product.name + ", " + "в " + "\"" + pdProduct.prgroup.product.unit.name + "\""
        view.findViewById<TextInputEditText>(R.id.ti_from_quantity).setText(
            (pdProduct.resourceList[0] as PDResource).quantity.toString()
        )
        view.findViewById<TextInputEditText>(R.id.ti_to_quantity)
            .setText(pdProduct.quantity.toString())

        // Parses with Kotlin toFloat, so "2.5" becomes 2.5f, while "2,5" or an empty field throws
        // and ends in the toast below.
        view.findViewById<MaterialButton>(R.id.b_change).setOnClickListener { v ->
            try {
                (pdProduct.resourceList[0] as PDResource).quantity =
                    view.findViewById<TextInputEditText>(R.id.ti_from_quantity).text.toString()
                        .toFloat()
                pdProduct.quantity =
                    view.findViewById<TextInputEditText>(R.id.ti_to_quantity).text.toString()
                        .toFloat()
            } catch (_: Exception) {
                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(R.string.quantity_bigger_zero),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // Parsed but non-positive amounts, such as 0 or -1, get the same message as unparsable
            // ones and keep the dialog open.
            if ((pdProduct.resourceList[0] as PDResource).quantity <= 0
                || pdProduct.quantity <= 0
            ) {
                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(R.string.quantity_bigger_zero),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            (context as PDConvertActivity).productionConvertAdapter.productions.set(
                position,
                pdProduct
            )
            (context as PDConvertActivity).productionConvertAdapter.notifyDataSetChanged()
            // Reached only when both quantities are positive, after the list row has been replaced
            // and every row redrawn.
            dismiss()
        }
        view.findViewById<MaterialButton>(R.id.b_cancel).setOnClickListener { v ->
            dismiss()
        }
        val dialog = dialog
        // Touches outside the dialog do not close it, so it ends only through a button or back.
        dialog!!.setCanceledOnTouchOutside(false)

        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Runs on every start: full screen width, height fitted to the content, centred.
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
}
