/*
 * Base for yes/no dialogs: a subclass passes a layout and a question string resource and
 * implements confirm. onCreateView sets the question text and wires the two buttons. OK calls
 * confirm before dismiss, so subclasses that reach the host through requireActivity still find the
 * dialog attached.
 */
package com.jalnerel.smac_mini.ui.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R

/**
 * A question with OK and Cancel in [layout] (views ti_text, b_ok, b_cancel); OK hands on to the
 * host activity through [confirm] and closes.
 */
abstract class ConfirmDialog(private val layout: Int, private val question: Int) : DialogFragment() {

    protected abstract fun confirm()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the framework builds the dialog, for the style and
        // animation to apply.
        setStyle(STYLE_NORMAL, R.style.AlertDialogAnimationStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layout, container, false)
        // The layout must contain ti_text, b_ok and b_cancel; a missing id gives null here and a
        // crash.
        view.findViewById<TextView>(R.id.ti_text).setText(question)
        view.findViewById<View>(R.id.b_ok).setOnClickListener {
            confirm()
            dismiss()
        }
        view.findViewById<View>(R.id.b_cancel).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }
}
