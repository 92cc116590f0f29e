/*
 * Shows a password dialog with two panes: one to create a password with a repeat field, and one to
 * enter an existing password. Text watchers on the create fields recheck the inline errors and the
 * sign-up button on every edit, while the sign-in button follows only whether its field is empty.
 * Button taps pass the typed text to the host through IEnterPasswordDialog, and the two account
 * buttons swap which pane is visible. The delegate must be set before any button is tapped, either
 * through the one-argument constructor or, after a rebuild, from the host context.
 */
package com.jalnerel.smac_mini.ui.enter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R

/**
 * The empty primary constructor lets the fragment framework recreate the dialog; in that path
 * delegate stays unset until onCreate finds saved state and casts the host context, which throws
 * if the host does not implement IEnterPasswordDialog.
 */
class EnterPasswordDialog() : DialogFragment() {
    private lateinit var delegate: IEnterPasswordDialog

    constructor(delegate: IEnterPasswordDialog) : this() {
        this.delegate = delegate
    }

    private lateinit var sign_up_layout: LinearLayout
    private lateinit var new_password: TextInputEditText
    private lateinit var new_password_layout: TextInputLayout
    private lateinit var repeat_password: TextInputEditText
    private lateinit var repeat_password_layout: TextInputLayout
    private lateinit var signUpButton: MaterialButton
    private lateinit var haveAccountButton: MaterialButton

    private lateinit var sign_in_layout: LinearLayout
    private lateinit var password: TextInputEditText

    private lateinit var signInButton: MaterialButton
    private lateinit var forgotPasswordButton: MaterialButton
    private lateinit var dontHaveAccountButton: MaterialButton

    interface IEnterPasswordDialog {
        fun didPressSignUp(password: String)
        fun didPressSignIn(password: String)
        fun didPressForgotPassword()
    }

    override fun getTheme(): Int = R.style.DialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its delegate again from the host
        if (savedInstanceState != null) delegate = context as IEnterPasswordDialog
    }

    override fun onStart() {
        super.onStart()
        // The window is resized here rather than in onCreateView so that it is full width with
        // content height each time the dialog starts.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // All lookups below need views with these ids in the inflated layout, or findViewById
        // yields null and the lateinit assignment fails.
        val rootView = inflater.inflate(R.layout.madb_enter_password, container, false)
        sign_up_layout = rootView.findViewById(R.id.layout_sign_up)
        new_password = rootView.findViewById(R.id.edit_new_password)
        new_password_layout = rootView.findViewById(R.id.layout_password_create)
        repeat_password_layout =
            rootView.findViewById(R.id.layout_password_repeat)
        repeat_password = rootView.findViewById(R.id.edit_repeat_password)
        signUpButton = rootView.findViewById(R.id.button_sign_up)
        haveAccountButton = rootView.findViewById(R.id.text_existing_password)

        sign_in_layout = rootView.findViewById(R.id.layout_sign_in)
        password = rootView.findViewById(R.id.edit_password)
        signInButton = rootView.findViewById(R.id.button_sign_in)
        forgotPasswordButton = rootView.findViewById(R.id.button_forgot_password)
        dontHaveAccountButton = rootView.findViewById(R.id.button_show_sign_up)

        // The same two calls are attached to both create fields, so editing either one refreshes
        // both errors and the button, keeping the mismatch check current from either side.
        new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setErrors()
                setSignUpButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        repeat_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setErrors()
                setSignUpButtonState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        signUpButton.setOnClickListener {
            delegate.didPressSignUp(new_password.text.toString())
        }

        // The two pane buttons keep exactly one pane visible by showing one layout and hiding the
        // other with GONE, which also frees its space.
        haveAccountButton.setOnClickListener {
            sign_up_layout.visibility = View.GONE
            sign_in_layout.visibility = View.VISIBLE
        }

        password.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any non-empty text enables sign-in; no password rule is applied on this
                    // pane.
                    signInButton.isEnabled = s.toString().isNotEmpty()
                }
                override fun afterTextChanged(s: Editable?) {}

            }
        )

        signInButton.setOnClickListener {
            delegate.didPressSignIn(password.text.toString())
        }

        forgotPasswordButton.setOnClickListener {
            delegate.didPressForgotPassword()
        }

        dontHaveAccountButton.setOnClickListener {
            sign_up_layout.visibility = View.VISIBLE
            sign_in_layout.visibility = View.GONE
        }

        // Blocks dismissal from taps outside the window; the back button can still cancel the
        // dialog.
        dialog?.setCanceledOnTouchOutside(false)
        return rootView
    }

    // At least 8 characters, no whitespace
    private fun isValidPasswordUsingRegex(password: String): Boolean {
        // The pattern is anchored at both ends, so find must match the whole text: "abcdefg" has 7
        // characters and fails, and "pass word1" has 10 but fails on its space.
        return Regex("^(?=.*)(?=\\S+\$).{8,}\$").find(password) != null
    }

    /**
     * Runs after each keystroke, so messages appear early: typing "abc" shows the rule error on
     * the new field and, with the repeat field still empty, the mismatch error too.
     */
    private fun setErrors() {
        if (isValidPasswordUsingRegex(new_password.text.toString())) {
            new_password_layout.error = null
        } else {
            new_password_layout.error = getString(R.string.password_regex)
        }
        val repeatPassword = repeat_password.text.toString()
        if (repeatPassword == new_password.text.toString()) {
            repeat_password_layout.error = null
        } else {
            repeat_password_layout.error = getString(R.string.password_not_match)
        }
    }

    /**
     * Rechecks the rule itself instead of reading the errors set by setErrors, so the button state
     * does not depend on the order of the two calls.
     */
    private fun setSignUpButtonState() {
        val password: String = new_password.text.toString()
        val repeatPassword: String = repeat_password.text.toString()
        // Enabled only when both fields are non-empty, equal, pass the password rule shown by
        // setErrors, and are within the create layout's counter limit.
        signUpButton.isEnabled =
            password.isNotEmpty() &&
                    repeatPassword.isNotEmpty() &&
                    isValidPasswordUsingRegex(password) &&
                    password == repeatPassword &&
                    password.length <= new_password_layout.counterMaxLength
    }
}
