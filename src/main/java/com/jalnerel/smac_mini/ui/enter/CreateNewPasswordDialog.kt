/*
 * Shows a dialog for choosing a new password during a reset. It checks the new and repeated
 * password as the user types and, when the button is pressed, passes the email, code and new
 * password to a Delegate. The email and code come in through the secondary constructor and survive
 * recreation through the saved-instance bundle, while the delegate is taken again from the host
 * context. Each text change in either field re-runs both error messages and the button state.
 */
package com.jalnerel.smac_mini.ui.enter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R

/**
 * The no-argument constructor is the one used on recreation; the fields then get their values in
 * onCreate.
 */
class CreateNewPasswordDialog() : DialogFragment() {

    private lateinit var delegate: Delegate
    private var email = ""
    private var code = ""

    constructor(delegate: Delegate, email: String, code: String) : this() {
        this.delegate = delegate
        this.email = email
        this.code = code
    }

    private lateinit var new_password_layout: TextInputLayout
    private lateinit var new_password: TextInputEditText
    private lateinit var repeat_password_layout: TextInputLayout
    private lateinit var repeat_password: TextInputEditText
    private lateinit var resetPasswordButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its delegate again from the host
        savedInstanceState?.let {
            // The cast throws if the host context does not implement Delegate.
            delegate = context as Delegate
            // The current value is used if the key is absent.
            email = it.getString("email", email)
            code = it.getString("code", code)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("email", email)
        outState.putString("code", code)
    }

    override fun onStart() {
        super.onStart()
        // Sets the window to full width and content height; the dialog and its window exist by
        // onStart.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_create_new_password, container, false)

        new_password_layout = view.findViewById(R.id.layout_password_create)
        new_password = view.findViewById(R.id.edit_new_password)
        repeat_password_layout = view.findViewById(R.id.layout_password_repeat)
        repeat_password = view.findViewById(R.id.edit_repeat_password)
        resetPasswordButton = view.findViewById(R.id.button_change_password)

        new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                setErrors()
                setButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        repeat_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                setErrors()
                setButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        resetPasswordButton.setOnClickListener {
            // The email and code given when shown are passed through unchanged; the repeated
            // password is not sent.
            delegate.didPressResetPassword(email, code, new_password.text.toString())
        }

        // Only touches outside the dialog are blocked; the back button can still cancel it.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    private fun isValidPasswordUsingRegex(password: String): Boolean {
        val pattern =
            Regex("^(?=.*)(?=\\S+$).{8,}$")
        return pattern.find(password) != null
    }

    private fun setErrors() {
        // The rule error also appears for an empty new-password field.
        if (isValidPasswordUsingRegex(new_password.text.toString()))
            new_password_layout.error = null
        else
            new_password_layout.error = getString(R.string.password_regex)

        val repeatPass = repeat_password.text.toString()
        // An empty repeat field next to a non-empty new password shows the mismatch error.
        if (repeatPass == new_password.text.toString())
            repeat_password_layout.error = null
        else
            repeat_password_layout.error = getString(R.string.password_not_match)
    }

    private fun setButtonState() {
        val password = new_password.text.toString()
        val repeatPassword = repeat_password.text.toString()

        // Enabled only when both fields are non-empty, equal, pass the password rule, and are no
        // longer than the layout's counter limit.
        resetPasswordButton.isEnabled =
            !(password.isEmpty() || repeatPassword.isEmpty() || !isValidPasswordUsingRegex(password) ||
                    password != repeatPassword || password.length > new_password_layout.counterMaxLength)
    }

    /**
     * Applies R.style.DialogTheme to this dialog.
     */
    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    interface Delegate {

        /**
         * The dialog does not dismiss itself after making this call.
         */
        fun didPressResetPassword(email: String, code: String, password: String)
    }
}
