/*
 * Runs a two-stage password reset dialog. In the first stage the user types an email, and a valid
 * address enables a button that asks PasswordController to send a code. The second stage takes
 * that code and verifies it in the background through AsyncInterface.executeContext, using the
 * stored activity. A successful check passes the email and code to the delegate. The activity and
 * delegate come from the secondary constructor, or from the host activity when the dialog is
 * rebuilt, so both must be set before any click.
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
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.verification.PasswordController
import com.jalnerel.smac_mini.shared.Validator

class ResetPasswordDialog() : DialogFragment() {
    private lateinit var context: AppCompatActivity
    lateinit var delegate: Delegate

    /**
     * The framework recreates fragments through the no-argument constructor, so fields set only
     * here are lost on recreation and onCreate restores them instead.
     */
    constructor(context: AppCompatActivity, delegate: Delegate) : this() {
        this.context = context
        this.delegate = delegate
    }

    interface Delegate {
        fun didConfirmResetting (email: String, code: String)
    }

    private lateinit var emailLayout: TextInputLayout
    private lateinit var emailEditText: TextInputEditText
    private lateinit var receiveCodeButton: MaterialButton

    private lateinit var codeLayout: TextInputLayout
    private lateinit var codeEditText: TextInputEditText
    private lateinit var resetPasswordButton: MaterialButton

    private var verificationCode: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its activity and delegate again from the host
        savedInstanceState?.let {
            // The host activity must be an AppCompatActivity that also implements Delegate, or
            // these casts throw.
            context = requireActivity() as AppCompatActivity
            delegate = context as Delegate
        }
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the full-width, wrap-height, centered window is applied
        // again each time the dialog becomes visible.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.madb_reset_password, container, false)
        emailLayout = view.findViewById<TextInputLayout>(R.id.layout_email)
        emailEditText = view.findViewById<TextInputEditText>(R.id.edit_email)
        receiveCodeButton = view.findViewById<MaterialButton>(R.id.button_send_email)

        codeLayout = view.findViewById<TextInputLayout>(R.id.layout_code)
        codeEditText = view.findViewById<TextInputEditText>(R.id.edit_code)
        resetPasswordButton = view.findViewById<MaterialButton>(R.id.button_reset)

        emailEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button and the error message follow the text on every keystroke: an invalid
                // address disables the button and shows the invalid_email error, and a valid one
                // enables it and clears the error.
                receiveCodeButton.isEnabled = Validator.isValidEmail(s.toString())
                if (Validator.isValidEmail(s.toString())) emailLayout.error = null
                else emailLayout.error = getString(R.string.invalid_email)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        receiveCodeButton.setOnClickListener {
            val email = emailEditText.text.toString()
            // An empty field stops here with a toast, before the layout switches or a request is
            // sent.
            if (email == "") {
                Toast.makeText(context, getString(R.string.empty_email), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The email stage is hidden before the background request runs, so the code stage
            // shows whatever the request's result.
            showVerificationCodeLayout()
            receiveVerificationCode(email)
        }

        codeEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The reset button turns on from four characters: "123" leaves it disabled and
                // "1234" enables it. A null sequence leaves the button as it was.
                s?.let { resetPasswordButton.isEnabled = it.length >= 4 }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        resetPasswordButton.setOnClickListener {
            // The email field is gone from view but still holds the address from the first stage,
            // so it is read again here.
            val email = emailEditText.text.toString()
            val code = codeEditText.text.toString()
            verifyVerificationCode(email, code)
        }

        return view
    }

    private fun showVerificationCodeLayout() {
        emailLayout.visibility = View.GONE
        receiveCodeButton.visibility = View.GONE
        codeLayout.visibility = View.VISIBLE
        resetPasswordButton.visibility = View.VISIBLE
    }

    private fun receiveVerificationCode(email: String) {
        object: AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return PasswordController.initReset(email)
            }
            /**
             * A 404 result is dropped silently, and any other error shows its enum name as a
             * toast; success needs no action because the code stage is already visible.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when (result) {
                    ContextResult.ERROR_404 -> {}
                    else -> {
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }
            override fun onSuccess(context: AppCompatActivity) {}
        }.executeContext(context)
    }

    private fun verifyVerificationCode(email: String, code: String) {
        object: AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return PasswordController.verify(email, code)
            }
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when (result) {
                    // 404 and 405 results are ignored without feedback, and any other error toasts
                    // its enum name.
                    ContextResult.ERROR_404,
                    ContextResult.ERROR_405 -> {}
                    else -> {
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }
            override fun onSuccess(context: AppCompatActivity) {
                // Only a successful verification reaches the delegate; if the delegate was never
                // assigned, this lateinit access throws.
                delegate.didConfirmResetting(email, code)
            }
        }.executeContext(context)
    }
}
