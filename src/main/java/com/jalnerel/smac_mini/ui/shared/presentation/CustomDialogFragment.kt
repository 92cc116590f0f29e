/*
 * Base dialog fragment that, once started, stretches its window to width, wraps its height and
 * places it at the chosen gravity.
 */
package com.jalnerel.smac_mini.ui.shared.presentation

import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.jalnerel.smac_mini.R

open class CustomDialogFragment(private val gravity: Int = Gravity.BOTTOM): DialogFragment() {

    open val width = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Layout is applied here after super.onStart, so a subclass that overrides width changes the
     * window size.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(gravity)
    }

    override fun getTheme() = R.style.CustomDialog
}
