/*
 * Edits the write-off quantity of an existing IDOperation line, showing its item name, price and
 * warehouse stock. On save, check rejects negative values and values above quantityWarehouse,
 * writes the accepted quantity onto the operation, and passes it with its index to Delegate.update
 * before closing. The no-arg constructor supplies a placeholder operation and a delegate that does
 * nothing, for when the system rebuilds the fragment. onCreate then closes that rebuilt copy.
 */
package com.jalnerel.smac_mini.ui.docs.doc_id.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.documents.IDOperation
import com.jalnerel.smac_mini.databinding.DialogWriteOffOperationBinding
import com.jalnerel.smac_mini.models.MyVF
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

class WriteOffOperationDialog(private val contextObject: IDOperation, private val index: Int,
                              private val delegate: Delegate) : CustomDialogFragment() {

    interface Delegate {
        fun update(operation: IDOperation, index: Int)
    }

    constructor() : this(IDOperation(), 0, object : Delegate {
        override fun update(operation: IDOperation, index: Int) {}
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The line edited belongs to the host's document as it was, which a rebuilt host loads
        // anew, so a rebuilt dialog closes
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that span.
     */
    private var _binding: DialogWriteOffOperationBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogWriteOffOperationBinding.inflate(layoutInflater, container, false)
        val rootView = binding.root

        binding.nameTextField.editText?.setText(contextObject.item.name)
        binding.priceTextField.editText?.setText(contextObject.price.toString())

        // A quantity of zero or less leaves the field empty, so the hint with the item's unit
        // shows instead.
        if (contextObject.quantity > 0) {
            binding.writeOffQuantityTextField.editText?.setText(contextObject.quantity.toString())
        }

        binding.writeOffQuantityTextField.hint = getString(R.string.quantity_writeoff) + ", " + contextObject.item.unit.name

        binding.warehouseQuantityTextField.editText?.setText(contextObject.quantityWarehouse.toString())

        // The delegate gets the same operation instance, now holding the checked quantity, along
        // with the index it was given.
        binding.saveButton.setOnClickListener {
            if (check()) {
                delegate.update(contextObject, index)
                dismiss()
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment does not keep the destroyed views.
        _binding = null
    }

    private fun check(): Boolean {
        // The parsed value goes on the operation only once it passes, so a rejected value never
        // reaches the document.
        val quantity = MyVF.toFloat(binding.writeOffQuantityTextField.editText?.text.toString())
        // Negative entries are rejected here. Stock is checked next: with quantityWarehouse 5, an
        // entry of 7 shows not_enough_string with the name, 5, the unit and 7, while 5 passes.
        if (quantity < 0) {
            Toast.makeText(context, getString(R.string.quantity_bigger_zero), Toast.LENGTH_LONG).show()
            return false
        }

        if (quantity > contextObject.quantityWarehouse) {
            Toast.makeText(context, requireContext().getString(R.string.not_enough_string, contextObject.item.name, contextObject.quantityWarehouse.toString(), contextObject.item.unit.name, quantity.toString()), Toast.LENGTH_LONG).show()
            return false
        }

        contextObject.quantity = quantity
        return true
    }
}
