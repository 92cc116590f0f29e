/*
 * Dialog that asks for an email address and passes it to the host activity so a password reset can
 * be requested. onAttach binds the host as NoticeDialogListener before the view exists. The button
 * rejects an empty field with a toast, and otherwise calls resetPassword and closes. onStart
 * stretches the window to full width.
 */
package com.jalnerel.smac_mini.ui.enter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.jalnerel.smac_mini.R

class MADBResetPassword : DialogFragment() {
    interface NoticeDialogListener {
        fun resetPassword(email: String)
    }

    lateinit var mListener: NoticeDialogListener
    lateinit var ti_email: TextInputEditText
    lateinit var b_reset: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the animation theme
        // to apply.
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.madb_reset_password, container, false)
        b_reset = view.findViewById(R.id.b_reset)
        ti_email = view.findViewById(R.id.ti_email)

        b_reset.setOnClickListener {
            // Only an exactly empty string is rejected; text made only of spaces is passed on
            // unchanged.
            if (ti_email.text.toString() == "") {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.empty_email),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            mListener.resetPassword(ti_email.text.toString())
            // The dialog closes only after the listener call, so the host receives the email
            // first.
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Skipped when no dialog exists; otherwise the window becomes full width, content height
        // and centered, which needs the window that exists once the dialog starts.
        dialog?.run {
            window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails at attach time, not at the first
            // button press.
            mListener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement NoticeDialogListener")
        }
    }
}
