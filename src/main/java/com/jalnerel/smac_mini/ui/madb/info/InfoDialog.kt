/*
 * Shows a text message that scrolls inside its view, with one OK button that closes it; the text
 * is written to the saved-state bundle, so a dialog rebuilt through the empty constructor shows
 * the same text.
 */
package com.jalnerel.smac_mini.ui.madb.info

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.ui.shared.presentation.CustomDialogFragment

class InfoDialog() : CustomDialogFragment() {
    private var message = ""

    constructor(message: String) : this() {
        this.message = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current field is the default, so when the key is absent the constructor value stays.
        savedInstanceState?.let { message = it.getString("message", message) }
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

        val view = inflater.inflate(R.layout.dialog_info, container, false)

        val tv = view.findViewById<View>(R.id.textView) as TextView

        tv.text = message

        // Without a movement method, text longer than the view would be cut off instead of
        // scrolling.
        tv.movementMethod = ScrollingMovementMethod()

        val b = view.findViewById<View>(R.id.okButton) as MaterialButton

        b.setOnClickListener {
            dismiss()
        }

        // Touches outside the dialog no longer close it, so the OK button is the on-screen way to
        // close it.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

}
