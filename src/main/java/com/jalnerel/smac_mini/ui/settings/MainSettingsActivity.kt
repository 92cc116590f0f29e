/*
 * A settings hub screen where each card either opens another activity or shows a dialog. The
 * activity implements each dialog's listener interface, so a confirmed dialog calls back into it.
 * Confirmed actions run through AsyncInterface: a suspend call returns a ContextResult, and then
 * onSuccess or onError runs with the activity. Deleting the company, joining by key and creating
 * an own company all finish the same way: signOut clears the session, then StartActivity opens and
 * this screen finishes. Which cards appear depends on the utype of the Company held by
 * CustomApplication.
 */
package com.jalnerel.smac_mini.ui.settings

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.context.verification.PasswordController
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.shared.HashManager
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.auth.GreetingsActivity
import com.jalnerel.smac_mini.ui.auth.StartActivity
import com.jalnerel.smac_mini.ui.madb.notify.MADB_NotiDeleteCompany
import com.jalnerel.smac_mini.ui.registration.MADBInsertCompanyKey
import java.io.File
import java.util.Locale

/**
 * The four listener roles let dialogs shown from this screen send their confirmations back here,
 * not to a separate handler.
 */
class MainSettingsActivity : AppCompatActivity(),
    MADB_NotiDeleteCompany.NoticeDialogListener,
    MADBInsertCompanyKey.NoticeDialogListener,
    ChangePasswordDialog.Delegate,
    MADB_UpdateToBoss.NoticeDialogListener {
    /**
     * This is assigned in onCreate. The activity-result callback is delivered only after the
     * activity has started again, so the field is set by then.
     */
    private lateinit var fullVersionLayout: MaterialCardView

    // Hides the full version card once the subscription screen returns OK
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                fullVersionLayout.visibility = View.GONE
            }
        }

    /**
     * This stays null until the change-password card is tapped or a restored dialog is found.
     * didPressChangePassword uses it to close the dialog after a success.
     */
    private var changePasswordDialog: ChangePasswordDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A password dialog rebuilt with the screen is the one a success closes
        changePasswordDialog = supportFragmentManager.fragments.filterIsInstance<ChangePasswordDialog>().firstOrNull()
        setContentView(R.layout.activity_pre_settings)
        title = getString(R.string.menu_settings)

        fullVersionLayout = findViewById(R.id.layout_to_full_version)
        findViewById<MaterialCardView>(R.id.layout_user_settings).setOnClickListener {
            startActivity(Intent(this, SettingsUserActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.layout_settings).setOnClickListener {
            startActivity(Intent(this, SettingsCompanyActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.layout_settings_app).setOnClickListener {
            startActivity(Intent(this, SettingsAppActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.layout_delete).setOnClickListener {
            MADB_NotiDeleteCompany().show(supportFragmentManager, "")
        }
        // Managers never see the full-version card.
        if ((application as CustomApplication).company.utype == UserType.TYPES.MANAGER.id) {
            fullVersionLayout.visibility = View.GONE
        }
        fullVersionLayout.setOnClickListener{
            launcher.launch(Intent(this, SubscriptionsActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.layout_change_password).setOnClickListener {
            changePasswordDialog = ChangePasswordDialog(this)
            changePasswordDialog?.show(supportFragmentManager, "")
        }
        findViewById<MaterialCardView>(R.id.layout_connect).setOnClickListener {
            MADBInsertCompanyKey().show(supportFragmentManager, "")
        }
        findViewById<MaterialCardView>(R.id.layout_create_own_company).setOnClickListener {
            MADB_UpdateToBoss().show(supportFragmentManager, "")
        }
        findViewById<MaterialCardView>(R.id.layout_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        findViewById<MaterialCardView>(R.id.layout_policy).setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }

        // Only directors keep the delete card. Every other utype has it removed.
        if ((application as CustomApplication).company.utype != UserType.TYPES.DIRECTOR.id) {
            findViewById<MaterialCardView>(R.id.layout_delete).visibility = View.GONE
        }
        // Managers have already joined a company, so the join-by-key card is swapped for the
        // create-own-company card.
        if ((application as CustomApplication).company.utype == UserType.TYPES.MANAGER.id) {
            findViewById<MaterialCardView>(R.id.layout_connect).visibility = View.GONE
            findViewById<MaterialCardView>(R.id.layout_create_own_company).visibility = View.VISIBLE
        }
        // Local data is cleared before GreetingsActivity opens. finish() drops this screen, so
        // Back cannot return to a session that no longer exists.
        findViewById<MaterialCardView>(R.id.layout_exit).setOnClickListener {
            signOut()
            startActivity(Intent(this, GreetingsActivity::class.java))
            finish()
        }
    }

    /**
     * This runs after the delete dialog is confirmed. On failure, the user stays here and a toast
     * shows the ContextResult text.
     */
    override fun deleteCompany() {
        val task = object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return (application as CustomApplication).company.deleteCompany()
            }

            override fun onSuccess(context: AppCompatActivity) {
                signOut()
                startActivity(Intent(context, StartActivity::class.java))
                finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }
        task.executeContext(this@MainSettingsActivity)
    }

    /**
     * Clears the session in four steps: the stored token, the local database, the in-memory
     * Company, and the Google sign-in.
     */
    private fun signOut() {
        CustomApplication.instance.tokenRepository.delete()

        val dbHelper = DBHelper(this)
        // Getting writableDatabase creates the file if it is absent, so a path always exists to
        // delete.
        val db = File(dbHelper.writableDatabase.path)
        // The helper is closed before deletion so no open connection keeps using the removed file.
        dbHelper.close()
        // deleteDatabase also removes the journal and WAL side files next to the main file.
        SQLiteDatabase.deleteDatabase(db)

        (application as CustomApplication).company = Company()

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        // The client is built with the same options used for sign-in. Its signOut returns a Task
        // that isn't awaited, so navigation goes on at once.
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        mGoogleSignInClient.signOut()
    }
    /**
     * This is called with the key entered in MADBInsertCompanyKey. The current user becomes a
     * manager of the company that key identifies.
     */
    override fun connect(key: String) {
        super.connect(key)
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return User.updateToManager((application as CustomApplication).company.sk_user, key)
            }

            override fun onSuccess(context: AppCompatActivity) {
                signOut()
                startActivity(Intent(context, StartActivity::class.java))
                finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()

                // A failed join is also logged to Firebase Analytics as sign_up_error, with the
                // result text under ContentType.
                val fbAnalytics = FirebaseAnalytics.getInstance(this@MainSettingsActivity)
                val bundle = Bundle()
                bundle.putString("ContentType", result.toString())
                fbAnalytics.logEvent("sign_up_error", bundle)
            }
        }.executeContext(this@MainSettingsActivity)
    }

    /**
     * Both passwords pass through HashManager.hash before the request. Only the hashes reach
     * updatePassword, together with the company and user ids.
     */
    override fun didPressChangePassword(oldPassword: String, newPassword: String) {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return PasswordController.updatePassword(
                    (application as CustomApplication).company.sk_id,
                    (application as CustomApplication).company.sk_user,
                    HashManager.hash(oldPassword),
                    HashManager.hash(newPassword)
                )
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.password_changed), Toast.LENGTH_SHORT).show()
                // The dialog is closed only on success. On an error it stays open, with the toast,
                // so the user can try again.
                changePasswordDialog?.dismiss()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this@MainSettingsActivity)
    }

    /**
     * This runs after MADB_UpdateToBoss is confirmed. It sends the device language code, for
     * example "en" under an English locale, along with the user id.
     */
    override fun updateToBoss() {
        object : AsyncInterface {
            override suspend fun onBackgroundContext(): ContextResult {
                return User.updateToBoss(
                    (application as CustomApplication).company.sk_user,
                    Locale.getDefault().language
                )
            }

            /**
             * Like connect and deleteCompany, a successful change of role clears the session and
             * sends the user to StartActivity.
             */
            override fun onSuccess(context: AppCompatActivity) {
                signOut()
                startActivity(Intent(context, StartActivity::class.java))
                finish()
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }
        }.executeContext(this@MainSettingsActivity)
    }
}
