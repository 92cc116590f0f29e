/*
 * Exit prompt with three choices: save and exit, exit without saving, or stay. The host context is
 * cast to Delegate in onAttach, which runs before the view is built, so the delegate is set before
 * any button can be pressed. Each of the two exit choices calls its delegate method and then
 * dismisses.
 */
package com.jalnerel.smac_mini.ui.madb.notify

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnerel.smac_mini.databinding.DialogExitBinding
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

class ExitDialog : CustomDialogFragment(Gravity.CENTER) {

    private var _binding: DialogExitBinding? = null
    /**
     * Non-null access to the binding, valid only after onCreateView has assigned it.
     */
    private val binding get() = _binding!!

    private lateinit var delegate: Delegate

    interface Delegate {
        fun onSave()
        fun onCancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate = context as Delegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        this._binding = DialogExitBinding.inflate(layoutInflater, container, false)
        val view = binding.root

        binding.apply {

            // Експорт і вихід
            saveButton.setOnClickListener {
                delegate.onSave()
                dismiss()
            }

            // Вихід без експорту
            doNotSaveButton.setOnClickListener {
                delegate.onCancel()
                dismiss()
            }

            // Закрити діалог
            cancelButton.setOnClickListener {
                dismiss()
            }

        }
        return view
    }


}
