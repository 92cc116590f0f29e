/*
 * Shows a dialog for editing one production-document product: its name is shown, its quantity can
 * be changed, and its resource list is displayed through PDResourceAdapter. When the quantity
 * field loses focus, every resource quantity is scaled by the ratio of the new quantity to the
 * last nonzero one, and the adapter is refilled. Save hands the same, now changed, product object
 * and its list position back to the host activity through NoticeDialogListener, which onAttach
 * requires the host to implement.
 */
package com.jalnerel.smac_mini.ui.docs.doc_pd.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.PDProduct
import com.jalnerel.smac_mini.ui.docs.doc_pd.adapter.PDResourceAdapter

class MADB_PDActivity(var product: PDProduct, var position : Int) : DialogFragment(){
    private lateinit var pdResourceAdapter: PDResourceAdapter
    interface NoticeDialogListener {
        fun editOperation(position: Int, operation: PDProduct)

    }
    /**
     * Assigned in onAttach from the host context, so it is set before any view or click listener
     * can use it.
     */
    lateinit var mListener: NoticeDialogListener
    /**
     * Base for resource scaling: the last nonzero product quantity, so entering 0 keeps the old
     * base for the next edit.
     */
    var quantity = 0f
    private lateinit var et_quantity: TextInputEditText

    /**
     * No-argument form so the framework can rebuild the fragment; onCreate then dismisses it.
     */
    constructor() : this(PDProduct(), 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The product edited lived only in the host's unsaved document, which a rebuilt host no
        // longer holds, so a rebuilt dialog closes
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.madb_pd_operation, container, false)
        et_quantity = view.findViewById(R.id.et_quantity) as TextInputEditText
        quantity = product.quantity
        // Rescale the resources proportionally when the product quantity changes
        et_quantity.setOnFocusChangeListener { _, _ ->
            if (et_quantity.text.toString().toFloatOrNull() == null) return@setOnFocusChangeListener
            // Comparing against product.quantity stops a refocus with an unchanged value from
            // scaling the resources a second time.
            if (et_quantity.text.toString().toFloat() != product.quantity){
                // Example: base 2, resources 4 and 6, user enters 3, so coef is 1.5 and the
                // resources become 6 and 9.
                val coef = et_quantity.text.toString().toFloat()/quantity
                // A zero on either side is not scaled, so the resources keep their ratio through it.
                if (quantity != 0f && coef != 0f) product.resourceList.forEach{
                    it.quantity *= coef
                }
                product.quantity = et_quantity.text.toString().toFloat()
                // After entering 0 and then 4 with base 2, coef is 4/2 = 2, so scaling starts from
                // the last nonzero quantity.
                if (product.quantity != 0f) quantity = product.quantity
                pdResourceAdapter.submitList(product.resourceList)
                pdResourceAdapter.notifyDataSetChanged()
            }
        }
        val et_product = view.findViewById(R.id.et_product) as TextInputEditText
        et_product.setText(product.prgroup.product.name)
        et_quantity.setText(product.quantity.toString())



        val b_save: MaterialButton = view.findViewById(R.id.b_save)
        b_save.setOnClickListener {
            // Clearing focus fires the focus listener, so a value still being typed is applied to
            // the product before it is handed over.
            et_quantity.clearFocus()
            mListener.editOperation(position, product)
            dismiss()
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_resources)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        pdResourceAdapter = PDResourceAdapter()
        recyclerView.adapter =pdResourceAdapter
        pdResourceAdapter.submitList(product.resourceList)
        pdResourceAdapter.notifyDataSetChanged()

        // Here dialog is non-null only because the fragment is being shown as a dialog, as the !!
        // assumes.
        dialog!!.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Applied in onStart, once the dialog window exists: full width, with the height
            // following the content.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException((activity.toString() + " must implement NoticeDialogListener"))
        }
    }
}
