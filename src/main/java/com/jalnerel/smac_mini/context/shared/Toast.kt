/*
 * Shows a message as a long toast from any Context.
 */
package com.jalnerel.smac_mini.context.shared

import android.content.Context
import android.widget.Toast

fun Context.showToastOn(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

/**
 * Without this name, both functions would compile to the same static showToastOn(Context, String).
 */
@JvmName("showToastOnContext")
fun showToastOn(context: Context, message: String) = context.showToastOn(message)
