/*
 * A dialog that takes the old password and a new one typed twice, and hands both to a Delegate
 * when its button is pressed. On first creation the delegate comes through the secondary
 * constructor. After a rebuild the framework uses the no-argument constructor, so onCreate takes
 * the host context as the delegate instead. Each edit of either new-password field reruns
 * setErrors and then setButtonState, so the error texts and the button follow the current text.
 */
package com.jalnerel.smac_mini.ui.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.MadbChangePasswordBinding

/**
 * Asks for the current password (empty for an account that has none yet) and a new one typed twice;
 * the delegate changes it and dismisses the dialog on success.
 */
class ChangePasswordDialog() : DialogFragment() {
    /**
     * Reading this before either the constructor or onCreate sets it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var delegate: Delegate

    constructor(delegate: Delegate) : this() {
        this.delegate = delegate
    }

    private lateinit var binding: MadbChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its delegate again from the host
        if (savedInstanceState != null) delegate = context as Delegate
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MadbChangePasswordBinding.inflate(inflater, container, false)
        // Disabled until the first text change, since no check has run on the empty fields yet.
        binding.buttonChangePassword.isEnabled = false
        // The old-password field has no listener, so it never affects the button; an empty old
        // password is passed on as an empty string.
        binding.editNewPassword.doOnTextChanged { _, _, _, _ -> setErrors(); setButtonState() }
        binding.editRepeatPassword.doOnTextChanged { _, _, _, _ -> setErrors(); setButtonState() }
        binding.buttonChangePassword.setOnClickListener {
            delegate.didPressChangePassword(binding.editPasswordOld.text.toString(), binding.editNewPassword.text.toString())
        }
        // Only a touch outside is blocked; the back key can still cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    // The same rule as a new account's password: 8 or more characters with no whitespace
    private fun isValidPassword(password: String) = Regex("^(?=\\S+$).{8,}$").matches(password)

    /**
     * The repeat error shows whenever the two texts differ, including while the repeat field is
     * still empty after typing the new one.
     */
    private fun setErrors() {
        val password = binding.editNewPassword.text.toString()
        binding.layoutPasswordCreate.error = if (isValidPassword(password)) null else getString(R.string.password_regex)
        binding.layoutPasswordRepeat.error =
            if (binding.editRepeatPassword.text.toString() == password) null else getString(R.string.password_not_match)
    }

    private fun setButtonState() {
        val password = binding.editNewPassword.text.toString()
        // Example: "abcdefgh1" (9 characters, no whitespace) typed identically in both fields
        // enables the button only if the layout's counter limit is 9 or more.
        binding.buttonChangePassword.isEnabled = isValidPassword(password) &&
                password == binding.editRepeatPassword.text.toString() &&
                password.length <= binding.layoutPasswordCreate.counterMaxLength
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * The host implements this; after a rebuild it must be the host context, or the cast in
     * onCreate fails.
     */
    interface Delegate {
        fun didPressChangePassword(oldPassword: String, newPassword: String)
    }
}
