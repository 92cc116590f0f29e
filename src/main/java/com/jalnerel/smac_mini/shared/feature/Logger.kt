/*
 * Logs a throwable's stack trace at debug level and shows a snackbar on the given view. When the
 * host could not be resolved, it shows a localized no-internet text in place of the caller's
 * message.
 */
package com.jalnerel.smac_mini.shared.feature

import android.util.Log
import android.view.View
import com.jalnerel.smac_mini.R
import java.net.UnknownHostException

class Logger {
    companion object {
        fun log(e: Throwable, showOnView: View, clientMessage: String) {
            Log.d("dbg", e.stackTraceToString())

            when(e) {
                is UnknownHostException -> {
                    val message = showOnView.context.getString(R.string.error_no_internet)

                    showSnackBarOn(showOnView, message)
                }

                else -> { showSnackBarOn(showOnView, clientMessage) }
            }
        }
    }
}
