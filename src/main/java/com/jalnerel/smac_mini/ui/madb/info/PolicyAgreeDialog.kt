/*
 * Centered dialog that shows a policy message with three buttons: accept, which calls the
 * delegate's acceptPolicy, view the policy page, or cancel. The delegate comes from the
 * constructor, or from the host context when the dialog is rebuilt. The message is carried across
 * rebuilds in the saved-state bundle.
 */
package com.jalnerel.smac_mini.ui.madb.info

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

class PolicyAgreeDialog() : CustomDialogFragment(Gravity.CENTER) {
    private lateinit var delegate: Delegate
    private var message = ""

    constructor(delegate: Delegate, message: String) : this() {
        this.delegate = delegate
        this.message = message
    }

    interface Delegate {
        fun acceptPolicy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog takes its delegate again from the host
        savedInstanceState?.let {
            // The host context must implement Delegate, otherwise this cast throws
            // ClassCastException.
            delegate = context as Delegate
            message = it.getString("message", message)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        val view = inflater.inflate(R.layout.madb_policy_agree, container, false)

        val t = view.findViewById<View>(R.id.ti_text) as TextView

        t.text = message

        val bOk = view.findViewById<View>(R.id.b_ok) as MaterialButton

        bOk.setOnClickListener {
            // The dialog is closed first, then the delegate is told that the policy was accepted.
            dismiss()
            delegate.acceptPolicy()
        }

        val bToPolicy = view.findViewById<View>(R.id.b_policy) as MaterialButton

        bToPolicy.setOnClickListener {
            // Opens the policy_link string with ACTION_VIEW so the system picks an app; the
            // delegate is not called, so this path does not count as acceptance.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_link)))
            startActivity(intent)
            dismiss()
        }

        val bCancel = view.findViewById<View>(R.id.b_cancel) as MaterialButton

        bCancel.setOnClickListener {
            // Closes without calling the delegate.
            dismiss()
        }

        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

}
