package com.jalnerel.smac_mini.ui.madb

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

/**
 * Asks for a login and passes it to the delegate given in the constructor (or, when the dialog is
 * rebuilt, to its host).
 */
class LoginEnterDialog() : CustomDialogFragment(Gravity.CENTER) {
    private lateinit var delegate: Delegate

    constructor(delegate: Delegate) : this() {
        this.delegate = delegate
    }

    interface Delegate {
        fun didConfirmLoginEnter(login: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its delegate again from the host
        if (savedInstanceState != null) delegate = context as Delegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.dialog_login_enter, container, false)

        val tf = view.findViewById<View>(R.id.textField) as TextInputLayout

        val b = view.findViewById<View>(R.id.b_sign_in) as MaterialButton

        b.setOnClickListener {
            // The dialog is dismissed before the callback, so the delegate runs with this dialog
            // already closing. An empty field passes an empty string.
            dismiss()
            delegate.didConfirmLoginEnter(tf.editText?.text.toString())
        }

        return view
    }

}
