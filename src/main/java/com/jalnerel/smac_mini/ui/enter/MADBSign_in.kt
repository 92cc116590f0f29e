/*
 * Shows a sign-in dialog that collects an email and password, or offers Google sign-in or a
 * password reset, and passes each choice to the host activity through NoticeDialogListener.
 * onAttach casts the host to that listener before onCreateView wires the buttons, so every click
 * handler can call mListener. Each path hands its values to the listener and dismisses the dialog.
 * onStart then stretches the window to full width and centers it.
 */
package com.jalnerel.smac_mini.ui.enter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.objects.LoginMethod

class MADBSign_in : DialogFragment() {
    lateinit var ti_email: TextInputEditText
    lateinit var ti_password: TextInputEditText
    lateinit var tv_forgot_password: MaterialTextView
    lateinit var b_sign: MaterialButton
    lateinit var b_google: MaterialButton
    /**
     * Set in onAttach from the host context, and read by all three click handlers.
     */
    lateinit var mListener : NoticeDialogListener

    interface NoticeDialogListener {
        fun setLogin(value: String)
        fun setPassword(value: String)
        fun setSignInType(type: String)
        fun openResetPasswordDialog()
        fun signIn()
        fun signInByGoogle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.madb_sign_in, container, false)
        // These handlers can use mListener because a fragment is attached before its view is
        // created.
        b_google = view!!.findViewById(R.id.b_google)
        b_sign = view.findViewById(R.id.b_sign)
        tv_forgot_password = view.findViewById(R.id.tv_forgot_password)
        ti_email = view.findViewById(R.id.ti_email)
        ti_password = view.findViewById(R.id.ti_password)
        b_google.setOnClickListener {
            mListener.signInByGoogle()
            mListener.setSignInType(LoginMethod.GOOGLE.toString())
            dismiss()
        }
        tv_forgot_password.setOnClickListener {
            // Dismissing first closes this dialog before the listener opens the reset dialog.
            dismiss()
            mListener.openResetPasswordDialog()
        }
        b_sign.setOnClickListener {
            // Only an empty field is rejected, so a field of spaces passes. The Toast casts the
            // context to GreetingsActivity, so the host must be that activity.
            if (ti_email.text.toString() == "") {
                Toast.makeText(context as GreetingsActivity, getString(R.string.empty_email), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (ti_password.text.toString() == "") {
                Toast.makeText(context as GreetingsActivity, getString(R.string.empty_password), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            mListener.setLogin(ti_email.text.toString())
            // The listener gets the result of TLSConnection.toHash on the typed password, not the
            // field text itself.
            mListener.setPassword(TLSConnection.toHash(ti_password.text.toString()))
            mListener.setSignInType(LoginMethod.DEFAULT.toString())
            // Login, password and type are all set before signIn, so the listener already has them
            // when sign-in starts.
            mListener.signIn()
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        dialog?.let {
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            // MATCH_PARENT width with WRAP_CONTENT height makes the dialog span the window width
            // and be only as tall as its content. The transparent background replaces the window's
            // default one.
            it.window!!.setLayout(width, height)
            it.window!!.setGravity(Gravity.CENTER)
            it.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as NoticeDialogListener
        }
        catch (e: ClassCastException) {
            // Rethrows with the host's name added to the message.
            throw ClassCastException((lifecycleActivity.toString() +
                    " must implement NoticeDialogListener"))
        }
    }
}
