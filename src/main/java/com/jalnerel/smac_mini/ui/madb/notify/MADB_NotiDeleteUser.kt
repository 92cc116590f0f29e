/*
 * Shows a delete-confirmation dialog and reports the answer to the host activity through
 * NoticeDialogListener, taken in onAttach. Each button calls the listener once and then dismisses.
 * Closing with back or an outside tap calls neither method. The position survives a rebuild of the
 * dialog through its saved state.
 */
package com.jalnerel.smac_mini.ui.madb.notify

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.MadbDeleteUserBinding

/**
 * Asks before a manager is deleted. The position of the user in the host's list is handed back to
 * the host, which does the deletion.
 */
class MADB_NotiDeleteUser() : DialogFragment() {

    /**
     * Stays 0 when the system rebuilds the dialog through the empty constructor, until onCreate
     * restores the saved value.
     */
    var position: Int = 0

    constructor(position: Int) : this() {
        this.position = position
    }

    /**
     * Set in onAttach from the host activity.
     */
    private lateinit var mListener: NoticeDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the saved state has no "position" key, the current value is kept.
        savedInstanceState?.let { position = it.getInt("position", position) }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = MadbDeleteUserBinding.inflate(inflater, container, false)

        binding.tiPrice.text = getString(R.string.delete_user_question)

        binding.bDelete.setOnClickListener {
            mListener.onDeleteUser(position)
            dismiss()
        }

        binding.bCancel.setOnClickListener {
            mListener.onCancelDelete()
            dismiss()
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // The full-width, centred window is set in onStart, once the dialog exists.
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.CENTER)
        }
    }

    interface NoticeDialogListener {
        fun onDeleteUser(position: Int)
        fun onCancelDelete()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here with a message naming the
            // activity, before any button can be pressed.
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement NoticeDialogListener")
        }
    }
}
