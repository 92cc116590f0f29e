/*
 * Runs the sign-in and first-run flow behind an auth screen. Each sign-in path first wipes the
 * local SQLite database, then runs a company lookup on a fresh database in the background. On
 * success it sets the user type and hands off to syncRecords, which pulls all records, loads the
 * main division, reloads settings and opens MainActivity. A token lookup that returns ERROR_404
 * turns into company creation, which joins the same sync path. Failures surface as dialogs, toasts
 * or values posted to the error LiveData.
 */
package com.jalnerel.smac_mini.ui.auth

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.shared.feature.ContextErrorException
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.madb.info.InfoDialog
import java.io.File
import java.io.InputStreamReader
import java.text.NumberFormat
import java.util.Locale

class GreetingsViewModel : ViewModel() {

    /**
     * Receives ContextErrorException values for sync failures and for token sign-in results other
     * than ERROR_404 and NO_MORE_USER, for the UI to observe.
     */
    val error = MutableLiveData<Throwable>()

    /**
     * Signs in by token. ERROR_404 creates a new company with the same token, NO_MORE_USER shows a
     * dialog, and any other failure goes to error. The stored token has already been deleted by
     * signInWith before this callback runs.
     */
    fun signInOrSignUp(context: AppCompatActivity, token: String) {
        val application = context.application as CustomApplication
        signInWith(context, { db ->
            application.company.getCompany(db, token)
        }) {
            when (it) {
                ContextResult.ERROR_404 -> createCompany(context, token)
                ContextResult.NO_MORE_USER -> {
                    InfoDialog(it.toString()).show(context.supportFragmentManager, "")
                }
                else -> {
                    error.value = ContextErrorException(it.toString())
                }
            }
        }
    }

    /**
     * Signs in by login. Any failure is shown only as a long toast of the result text and never
     * reaches error.
     */
    fun signInWithLogin(context: AppCompatActivity, login: String) {
        val application = context.application as CustomApplication
        signInWith(context, { db ->
            application.company.getCompanyWithLogin(db, login)
        }) {
            Toast.makeText(context, it.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns true only when the internal file "start" holds exactly "agree". A missing or
     * unreadable file yields false.
     */
    fun checkPolicyAgree(context: AppCompatActivity) =
        try {
            val fin = context.openFileInput("start")
            val text = InputStreamReader(fin).readText()
            (text == "agree").also {
                fin.close()
            }
        } catch (ex: Exception) {
            false
        }

    private fun createCompany(context: AppCompatActivity, token: String) {
        val application = context.application as CustomApplication
        @Suppress("DuplicatedCode")
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                // The currency code comes from the default locale's currency format, falling back
                // to an empty string when it has no currency.
                val nf = NumberFormat.getCurrencyInstance(Locale.getDefault())
                val db = DBHelper(context)
                // The full name is set on the shared company object before createCompany runs.
                application.company.fullname = "Owner"
                val res = application.company.createCompany(
                    db.db, token, nf.currency?.toString() ?: "", Locale.getDefault().language
                )
                db.close()
                return res
            }

            /**
             * Follows the same order as a successful sign-in: set the user type, then sync.
             */
            override fun onSuccess(context: AppCompatActivity) {
                (context.application as CustomApplication).setUserType()
                syncRecords(context)
            }

            /**
             * Shows the result in a dialog and logs a sign_up_error analytics event with the
             * result text under ContentType.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                InfoDialog(result.toString()).show(context.supportFragmentManager, "")

                val analytics = FirebaseAnalytics.getInstance(context)
                val bundle = Bundle()
                bundle.putString("ContentType", result.toString())
                analytics.logEvent("sign_up_error", bundle)
            }
        }.executeContext(context)
    }

    companion object {
        fun factory(): ViewModelProvider.Factory = viewModelFactory {
            initializer { GreetingsViewModel() }
        }
    }

    /**
     * Relies on sk_id and sk_user already being set on the company object by a successful sign-in
     * or company creation, so call it only after one of those succeeds.
     */
    internal fun syncRecords(context: AppCompatActivity) {
        val application = context.application as CustomApplication
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(context)
                // Only the syncAll result decides success; getMainDivision runs regardless, before
                // the database is closed.
                val res = Sync.syncAll(db.db, application.company.sk_id, application.company.sk_user)
                application.company.getMainDivision(db.db)
                db.close()
                return res
            }

            /**
             * Finishing this activity after starting MainActivity with start=true takes it off the
             * back stack.
             */
            override fun onSuccess(context: AppCompatActivity) {
                with(application.settings) {
                    getData(context)
                }
                context.startActivity(
                    Intent(context, MainActivity::class.java)
                        .putExtra("start", true)
                )
                context.finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                error.value = ContextErrorException(result.toString())
            }
        }.executeContext(context)
    }

    /**
     * Shared sign-in pipeline. The database is deleted, method runs on a newly created empty
     * database, and its result picks the success or error branch.
     */
    private fun signInWith(
        context: AppCompatActivity,
        method: (SQLiteDatabase) -> ContextResult,
        onErrorCallback: (ContextResult) -> Unit
    ) {
        val application = context.application as CustomApplication
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val db = DBHelper(context)
                // The path is read through writableDatabase, and the helper is closed before
                // deleting, so no handle stays open on the file.
                val file = File(db.writableDatabase.path)
                db.close()
                // If deletion fails, method never runs and ERROR_DELETING_DB goes to the error
                // branch.
                if (!SQLiteDatabase.deleteDatabase(file)) {
                    Toast.makeText(context, context.getString(R.string.error_auth), Toast.LENGTH_LONG)
                        .show()
                    return ContextResult.ERROR_DELETING_DB
                }
                val dbOk = DBHelper(context)
                val res = method(dbOk.db)
                dbOk.close()
                return res
            }

            override fun onSuccess(context: AppCompatActivity) {
                application.setUserType()
                syncRecords(context)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                // Any failed sign-in clears the stored token before the caller's callback runs.
                CustomApplication.instance.tokenRepository.delete()
                onErrorCallback(result)
            }
        }.executeContext(context)
    }
}
