package com.jalnerel.smac_mini.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.MadbUpdateToBossBinding

/**
 * Asks before the host's updateToBoss(); the host activity implements the listener.
 */
class MADB_UpdateToBoss : DialogFragment() {

    private lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MadbUpdateToBossBinding.inflate(inflater, container, false)
        binding.tiText.setText(R.string.update_to_boss_question)
        binding.bOk.setOnClickListener {
            mListener.updateToBoss()
            dismiss()
        }
        binding.bCancel.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    interface NoticeDialogListener {
        fun updateToBoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = context as? NoticeDialogListener
            ?: throw ClassCastException("$context must implement NoticeDialogListener")
    }
}
