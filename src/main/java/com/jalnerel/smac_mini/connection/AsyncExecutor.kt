/*
 * Runs a subclass's perform() on the IO dispatcher, optionally behind a WaitingFragment spinner,
 * then returns to the main thread to dismiss the spinner and call onSuccess with the result or
 * onError with the exception.
 */
package com.jalnerel.smac_mini.connection

import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AsyncExecutor<Result> {
    fun executeOn(context: AppCompatActivity, showSpinner: Boolean = true){

        // Catches exceptions thrown while starting the work on the calling thread, such as showing
        // the spinner; failures inside perform() are handled in the coroutine instead.
        try {

            executeOnBackground(context, showSpinner)
        } catch (error: Exception){

            onError(error)
            Log.e("dbg", error.stackTraceToString())
        }

    }

    private fun executeOnBackground(context: AppCompatActivity, showSpinner: Boolean){

        val young = WaitingFragment()
        // The dismiss calls below check the same flag, so an unshown fragment is never dismissed.
        if (showSpinner)
            young.show(context.supportFragmentManager, young.tag)

        CoroutineScope(Dispatchers.IO).launch {
            try {

                val result = perform()
                withContext(Dispatchers.Main){

                    if (showSpinner) young.dismiss()
                    onSuccess(result)
                }
            } catch (error: Exception){

                withContext(Dispatchers.Main){

                    if (showSpinner) young.dismiss()
                    onError(error)
                    Log.e("dbg", error.stackTraceToString())
                }

            }

        }
    }

    abstract fun perform(): Result
    abstract fun onSuccess(result: Result)
    abstract fun onError(error: Throwable)
}
