package com.jalnerel.smac_mini.ui.docs.doc_sd.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.SDOperation
import com.jalnerel.smac_mini.databinding.ItemSdTaxBinding
import com.jalnerel.smac_mini.databinding.MadbPdOperationBinding
import com.jalnerel.smac_mini.models.MyVF

/**
 * Edits one worker's salary line of a salary document: the salary and the tax sums computed from
 * it. Tag "new" means the line is added; any other tag must be the line's position as a decimal
 * string, and the line is handed back for that position. Uses the operation-dialog layout
 * (name field, amount field, list of rows, save button).
 */
class MADB_SDOperation(var operation: SDDocument.WorkerSalary) : DialogFragment() {

    interface NoticeDialogListener {
        fun add(operation: SDDocument.WorkerSalary)
        fun edit(operation: SDDocument.WorkerSalary, position: Int)
    }

    private lateinit var mListener: NoticeDialogListener
    private lateinit var binding: MadbPdOperationBinding
    private val taxAdapter = TaxAdapter()

    constructor() : this(SDDocument.WorkerSalary(Worker(), 0f))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The line edited lived only in the host's unsaved document, which a rebuilt host no
        // longer holds, so a rebuilt dialog closes
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MadbPdOperationBinding.inflate(inflater, container, false)
        binding.layoutProduct.hint = getString(R.string.worker)
        binding.gsOpLayoutQuantity.hint = getString(R.string.salary_sum)
        binding.etProduct.setText(operation.worker.toString())
        binding.etProduct.isEnabled = false
        binding.etQuantity.setText(operation.salary.toString())
        // Leaving the salary field recomputes the taxes from the new salary.
        binding.etQuantity.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) applySalary()
        }

        binding.rvResources.layoutManager = LinearLayoutManager(requireContext())
        binding.rvResources.adapter = taxAdapter

        binding.bSave.setOnClickListener {
            // Clearing focus commits a value still being typed in the salary or a tax row.
            dialog?.currentFocus?.clearFocus()
            applySalary()
            if (tag == "new") mListener.add(operation)
            else mListener.edit(operation, tag!!.toInt())
            dismiss()
        }
        // An outside tap would lose the edits.
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    private fun applySalary() {
        val salary = binding.etQuantity.text.toString().replace(",", ".").toFloatOrNull() ?: return
        if (salary != operation.salary) {
            operation.salary = salary
            operation.calculate()
            taxAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as? NoticeDialogListener
            ?: throw ClassCastException("$context must implement NoticeDialogListener")
    }

    /**
     * One row per tax of the line: the tax name and its sum, which can be changed by hand.
     */
    private inner class TaxAdapter : RecyclerView.Adapter<TaxAdapter.ViewHolder>() {

        inner class ViewHolder(val item: ItemSdTaxBinding) : RecyclerView.ViewHolder(item.root) {
            init {
                item.etSum.setOnFocusChangeListener { _, hasFocus ->
                    val position = absoluteAdapterPosition
                    if (!hasFocus && position != RecyclerView.NO_POSITION) {
                        operation.taxValueList[position].taxSum = MyVF.toFloat(item.etSum.text.toString())
                    }
                }
            }

            fun bind(tax: SDOperation) {
                item.sdTax.text = tax.salaryTax.name
                item.etSum.setText(tax.taxSum.toString())
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemSdTaxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = operation.taxValueList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(operation.taxValueList[position])
        }
    }
}
