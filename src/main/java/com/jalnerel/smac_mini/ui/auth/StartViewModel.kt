/*
 * Signs in automatically with a stored token and then runs a full data sync, reporting any failure
 * through the error LiveData. tryAutoLogin posts NoTokensFoundException when no token is stored;
 * otherwise signInWithAccessToken deletes the local database, builds a new helper and signs in
 * through the application's company object. On success it sets the user type and chains
 * syncRecords. That method syncs all records and loads the main division, then opens MainActivity
 * and finishes the activity. Each failure becomes a ContextErrorException carrying
 * result.toString(), and StartActivity turns it into navigation to the greeting screen.
 */
package com.jalnerel.smac_mini.ui.auth

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.shared.feature.ContextErrorException
import com.jalnerel.smac_mini.shared.feature.NoTokensFoundException
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.madb.info.InfoDialog
import java.io.File

class StartViewModel : ViewModel() {
    /**
     * Assigned through value, which LiveData permits only on the main thread.
     */
    val error = MutableLiveData<Throwable>()

    fun tryAutoLogin(activity: AppCompatActivity) {
        // Only whether a token is stored is checked; its value is not passed on to the sign-in.
        val token = CustomApplication.instance.tokenRepository.read()
        if (token == null) {
            error.value = NoTokensFoundException()
        } else {
            signInWithAccessToken(activity)
        }
    }

    private fun signInWithAccessToken(activity: AppCompatActivity) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(activity)
                // The writable database is opened only to learn its file path. The helper is then
                // closed so the file is not held open during deletion.
                val file = File(dbHelper.writableDatabase.path)
                dbHelper.close()
                // deleteDatabase also removes the journal and WAL companion files. When it returns
                // false, ERROR_DELETING_DB goes to the generic else branch of onError.
                if (!SQLiteDatabase.deleteDatabase(file)) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.error_auth),
                        Toast.LENGTH_LONG
                    ).show()
                    return ContextResult.ERROR_DELETING_DB
                }
                val dbHelperNew = DBHelper(activity)
                val application = activity.application as CustomApplication
                // The sign-in writes into the database created by the new helper after the
                // deletion. Its result is returned as the outcome of the background step.
                val result = application.company.signInWithAccessToken(dbHelperNew.db)
                dbHelperNew.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                val application = context.application as CustomApplication
                application.setUserType()

                syncRecords(context)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when (result) {
                    // NO_MORE_USER additionally shows an InfoDialog with the result text, and it
                    // still posts the error.
                    ContextResult.NO_MORE_USER -> {
                        InfoDialog(result.toString()).show(activity.supportFragmentManager, "")
                        error.value = ContextErrorException(result.toString())
                    }

                    else -> error.value = ContextErrorException(result.toString())
                }
            }
        }.executeContext(activity)
    }

    private fun syncRecords(context: AppCompatActivity) {
        val application = context.application as CustomApplication
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                val dbHelper = DBHelper(context)

                // The sync result is what gets returned; getMainDivision runs afterwards whatever
                // that result is.
                val result = Sync.syncAll(dbHelper.db, application.company.sk_id, application.company.sk_user)

                application.company.getMainDivision(dbHelper.db)

                dbHelper.close()
                return result
            }

            override fun onSuccess(context: AppCompatActivity) {
                val app = application
                // Settings are loaded before MainActivity is opened.
                app.settings.getData(context)

                // The "start" extra set to true marks this launch as coming from the startup flow.
                context.startActivity(
                    Intent(context, MainActivity::class.java).putExtra("start", true)
                )
                context.finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                error.value = ContextErrorException(result.toString())
            }
        }.executeContext(context)
    }

    companion object {
        /**
         * Supplies a factory so viewModels can create the no-argument StartViewModel through an
         * initializer.
         */
        fun factory(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer { StartViewModel() }
            }
        }
    }
}
