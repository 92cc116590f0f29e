/*
 * Runs work off the main thread behind a WaitingFragment and reports the outcome back on the main
 * thread. onBackgroundContext runs on Dispatchers.IO. A result whose isSuccess() is true goes to
 * onSuccess, and any other result or thrown exception goes to onError.
 */
package com.jalnerel.smac_mini.connection

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment
import java.io.IOException
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//Определяет методы и поведение при фоновом программном исполнении контекста
interface AsyncInterface {

    //Исполнение контекста на фоне
    fun executeContext(context: AppCompatActivity){

        // Catches only failures that happen before the coroutine starts, such as showing the
        // fragment.
        try {
            invokeOnBackground(context)
        }
        catch (e: Exception) {
            onError(context, ContextResult.UNKNOWN)

            Log.e("dbg", e.stackTraceToString())
        }
    }

    //Запуск контекста на фоновом потоке
    private fun invokeOnBackground(context : AppCompatActivity)
    {
        val fr = WaitingFragment()
        fr.show(context.supportFragmentManager, fr.tag)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val contextResult = onBackgroundContext()
                // Dismissal and the callbacks touch the UI, so they run on Dispatchers.Main, with
                // the dialog dismissed before the callback.
                withContext(Dispatchers.Main) {
                    fr.dismiss()

                    if (contextResult.isSuccess())
                        onSuccess(context)
                    else
                        onError(context, contextResult)
                }
            }
            catch (e: UnknownHostException){
                // UnknownHostException is an IOException, so it must be caught before the general
                // Exception branch to become ERROR_CONNECTION.
                withContext(Dispatchers.Main) {
                    fr.dismiss()
                    onError(context, ContextResult.ERROR_CONNECTION)

                    Log.e("dbg", e.stackTraceToString())
                }
            }
            catch (e: Exception){
                withContext(Dispatchers.Main) {
                    fr.dismiss()
                    // Resolves to the Exception overload extension, which passes UNKNOWN carrying
                    // the exception's localized message.
                    onError(context, e)

                    Log.e("dbg", e.stackTraceToString())
                }
            }
        }
    }

    //Методы, которые могут(на усмотрение наследника, обрабатывать результат исполнения на фоне
    fun onError(context: AppCompatActivity, result : ContextResult) { }
    fun onSuccess(context: AppCompatActivity) { }

    //Метод, который содержит программу исполнения контекста
    @Throws(UnknownResponseCodeException::class, IOException::class, NoSuchAlgorithmException::class)
    suspend fun onBackgroundContext() : ContextResult {
        // The default result counts as a success, so an implementer that does not override this
        // reaches onSuccess.
        return ContextResult.SUCCESS_SAVE
    }
}
