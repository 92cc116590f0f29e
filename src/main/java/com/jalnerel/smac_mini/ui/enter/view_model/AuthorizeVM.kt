/*
 * Drives the login screen: on create it checks for an immediate in-app update, and on start it
 * reads stored credentials and signs in automatically when a login is present. Sign-in, sign-up,
 * company creation and password reset each run as an anonymous AsyncInterface whose
 * onBackgroundContext does the database or server work and whose onSuccess and onError react on
 * the UI side. The login and password properties write straight into the application's shared
 * company object, so whatever was set last, from the stored file or from a Google account, is what
 * the company holds when getCompany or registration runs. Registration starts createCompany on
 * success, and activity results route Google accounts into signInOrSignUp or register. Failures
 * reach the screen through OnSignInVMListener.onAutoLoginError.
 */
package com.jalnerel.smac_mini.ui.enter.view_model

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.connection.AsyncInterface
import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.connection.TLSConnection
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.objects.LoginMethod
import com.jalnerel.smac_mini.services.MainService
import com.jalnerel.smac_mini.services.SyncService
import com.jalnerel.smac_mini.ui.madb.info.MADB_Info
import com.jalnerel.smac_mini.ui.madb.info.MADB_PolicyAgree
import com.jalnerel.smac_mini.ui.main_menu.MainMenuActivity
import com.jalnerel.smac_mini.ui.subs.SubsCorp
import com.jalnerel.smac_mini.view_model.ActivityVMInterface
import com.jalnerel.smac_mini.view_model.BaseVM
import java.io.InputStreamReader
import java.util.Locale
import kotlin.random.Random

/**
 * Takes the host activity and a listener that is told when a login attempt fails; the
 * SubsCorp.OnPaymentListener callbacks only flip the company's free flag.
 */
class AuthorizeVM(activity: AppCompatActivity,
                  var mOnSignInVMListener: OnSignInVMListener) : BaseVM(activity), ActivityVMInterface,
    SubsCorp.OnPaymentListener
{
    // Shared across calls: signInOrSignUp and signIn both put the method key into this one bundle
    // before logging the login event, so a later call overwrites the earlier value.
    val loginBundle: Bundle = Bundle()


    // Holds no state of its own: reads and writes the email of the application-wide company, so
    // any code using that application instance sees the change.
    var login: String
        get() = (activity.application as CustomApplication).company.email
        set(value) {
            (activity.application as CustomApplication).company.email = value
        }
    // Same as login, backed by the company's password on the application.
    var password: String
        get() = (activity.application as CustomApplication).company.password
        set(value) {
            (activity.application as CustomApplication).company.password = value
        }

    // Must run before an automatic sign-in: builds a Google sign-in client that requests the email
    // and stores it on the application, then loads the stored auth data and copies it onto the
    // company. signIn's error path later uses this client to sign out.
    fun setAuthDataFromFile() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        (activity.application as CustomApplication).mGoogleSignInClient =
            GoogleSignIn.getClient(activity, gso)

        (activity.application as CustomApplication).auth.getData(activity)

        // Overwrites any email and password already on the company with the stored values; load()
        // checks the stored login for the empty case.
        login = (activity.application as CustomApplication).auth.data.login
        password = (activity.application as CustomApplication).auth.data.password
    }

    // Each start re-runs load(), so returning to this screen repeats the automatic sign-in
    // attempt.
    override fun onStart() {
        load()
    }

    // The update check runs once per creation, not on every start.
    override fun onCreate() {
        update()
    }

    // Used after a Google sign-in: looks up the company for the current login, and if the
    // credentials are rejected it resets stored data and calls register(), so an unknown Google
    // account is treated as a new user.
    fun signInOrSignUp() {
        // The overrides from execute down to onError(activity) only call the interface defaults;
        // the behaviour sits in onBackgroundContext, onSuccess and onError(context, result).
        object : AsyncInterface {
            override fun execute(activity: AppCompatActivity) {
                super.execute(activity)
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override fun executeContext(activity: AppCompatActivity, loader: String) {
                super.executeContext(activity, loader)
            }

            override fun executeNoDialog(activity: AppCompatActivity) {
                super.executeNoDialog(activity)
            }

            override suspend fun onBackground(): Boolean {
                return super.onBackground()
            }

            override fun onError(activity: AppCompatActivity) {
                super.onError(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                // The helper is closed once getCompany returns, so its database is used only
                // inside this call.
                val helper = DBHelper(activity)

                val content: ContextResult = (activity.application as CustomApplication)
                    .company.getCompany(helper.db)
                helper.close()
                return content
            }

            override fun onSuccess(context: AppCompatActivity) {
                //Success
                (context.application as CustomApplication).setUserType()
                // A zero sk_id means no registered enterprise came back for this user: an error
                // report with the user type is sent and a toast is shown, and the user stays on
                // this screen instead of entering the main menu.
                if ((context.application as CustomApplication).company.sk_id == 0) {
                    (context.application as CustomApplication).company.errorSend(
                        "Відсутнє зареєстроване підприємство", "Тип користувача - " +
                                (context.application as CustomApplication).company.utype
                    )
                    Toast.makeText(
                        context,
                        context.getString(R.string.error_registration),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Order on success: main menu opened with the start flag, sync service
                    // launched, settings and auth reloaded, then the current login and password
                    // saved as auth data for the next load().
                    context.startActivity(Intent(context, MainMenuActivity::class.java)
                        .putExtra("start", true))
                    context.startService(Intent(context, SyncService::class.java))
                    (context.application as CustomApplication).settings.getData(context)
                    (context.application as CustomApplication).auth.getData(context)
                    (context.application as CustomApplication).auth.setData(
                        context, login, password
                    )
                    // Puts the method key into the shared bundle right before the Firebase login
                    // event that carries it.
                    loginBundle.putString("method", LoginMethod.AUTO.toString())
                    (context.application as CustomApplication).firebaseAnalytics.logEvent("login", loginBundle)
                    // The main service is started before this screen is finished.
                    activity.startService(Intent(context, MainService::class.java))
                    activity.finish()
                }
            }

            /**
             * Each handled result also calls onAutoLoginError so the screen learns the attempt
             * failed; any other result falls into the empty else and produces no message.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when (result) {
                    ContextResult.ERROR_READ_DATA -> {
                        mOnSignInVMListener.onAutoLoginError()
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                    ContextResult.ERROR_WRONG_AUTH -> {
                        (context.application as CustomApplication).auth.resetData(context)
                        // Registration runs with the login and password already set on the company
                        // from the Google account in onActivityResult.
                        register()
                        mOnSignInVMListener.onAutoLoginError()
                    }
                    ContextResult.ERROR_SIGN_IN -> {
                        mOnSignInVMListener.onAutoLoginError()
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                    ContextResult.NO_MORE_USER -> {
                        // NO_MORE_USER additionally shows an info dialog with the result text,
                        // besides the toast.
                        MADB_Info(result.toString()).show(activity.supportFragmentManager, "")
                        mOnSignInVMListener.onAutoLoginError()
                        Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                    }
                    else -> {

                    }
                }
            }

        }
            .executeContext(
                activity, CustomApplication.resources.getStringArray(R.array.loaders)[Random.nextInt(
                    0,
                    CustomApplication.resources.getStringArray(R.array.loaders).size
                )]
            )

    }

    // Used for automatic login from stored credentials and for request code 105; the lookup and
    // success path match signInOrSignUp, but rejected credentials only reset stored data and never
    // lead to registration.
    fun signIn() {
        object : AsyncInterface {
            override fun execute(activity: AppCompatActivity) {
                super.execute(activity)
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override fun executeContext(activity: AppCompatActivity, loader: String) {
                super.executeContext(activity, loader)
            }

            override fun executeNoDialog(activity: AppCompatActivity) {
                super.executeNoDialog(activity)
            }

            override suspend fun onBackground(): Boolean {
                return super.onBackground()
            }

            override fun onError(activity: AppCompatActivity) {
                super.onError(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)

                val content: ContextResult = (activity.application as CustomApplication)
                    .company.getCompany(helper.db)
                helper.close()
                return content
            }

            override fun onSuccess(context: AppCompatActivity) {
                //Success
                (context.application as CustomApplication).setUserType()
                // Same check as in signInOrSignUp: a zero sk_id keeps the user here with an error
                // report and toast.
                if ((context.application as CustomApplication).company.sk_id == 0) {
                    (context.application as CustomApplication).company.errorSend(
                        "Відсутнє зареєстроване підприємство", "Тип користувача - " +
                                (context.application as CustomApplication).company.utype
                    )
                    Toast.makeText(
                        context,
                        context.getString(R.string.error_registration),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    context.startActivity(Intent(context, MainMenuActivity::class.java)
                        .putExtra("start", true))
                    context.startService(Intent(context, SyncService::class.java))
                    (context.application as CustomApplication).settings.getData(context)
                    (context.application as CustomApplication).auth.getData(context)
                    (context.application as CustomApplication).auth.setData(
                        context, login, password
                    )
                    loginBundle.putString("method", LoginMethod.AUTO.toString())
                    (context.application as CustomApplication).firebaseAnalytics.logEvent("login", loginBundle)
                    activity.startService(Intent(context, MainService::class.java))
                    activity.finish()
                }
            }

            /**
             * Unlike signInOrSignUp, the toast, the Google sign-out and the login_error event
             * after the when run for every result that reaches here, including ones the when does
             * not list.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                when (result) {
                    ContextResult.ERROR_READ_DATA -> {
                        mOnSignInVMListener.onAutoLoginError()
                    }
                    ContextResult.ERROR_WRONG_AUTH -> {
                        (context.application as CustomApplication).auth.resetData(context)
                        mOnSignInVMListener.onAutoLoginError()
                    }
                    ContextResult.ERROR_SIGN_IN -> {
                        mOnSignInVMListener.onAutoLoginError()
                    }
                    ContextResult.NO_MORE_USER -> {
                        MADB_Info(result.toString()).show(activity.supportFragmentManager, "")
                        mOnSignInVMListener.onAutoLoginError()
                    }
                    else -> {

                    }
                }
                // Signing the Google client out clears its last account, so the next Google
                // attempt asks for an account again.
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                (context.application as CustomApplication).mGoogleSignInClient.signOut()
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle = Bundle()
                // The result's text becomes ContentType of the login_error event.
                bundle.putString("ContentType", result.toString())
                mFirebaseAnalytics.logEvent("login_error", bundle)
            }

        }
            .executeContext(
                activity, CustomApplication.resources.getStringArray(R.array.loaders)[Random.nextInt(
                    0,
                    CustomApplication.resources.getStringArray(R.array.loaders).size
                )]
            )

    }

    // Sets the user type to DIRECTOR before calling registration, so an account created here gets
    // that type; on success it launches createCompany and saves the company's email and password
    // as the stored auth data.
    fun register() {
        object : AsyncInterface {
            override fun execute(activity: AppCompatActivity) {
                super.execute(activity)
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override fun executeContext(activity: AppCompatActivity, loader: String) {
                super.executeContext(activity, loader)
            }

            override fun executeNoDialog(activity: AppCompatActivity) {
                super.executeNoDialog(activity)
            }

            override suspend fun onBackground(): Boolean {
                return super.onBackground()
            }

            override fun onError(activity: AppCompatActivity) {
                super.onError(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                (activity.application as CustomApplication).company.utype =
                    UserType.TYPES.DIRECTOR.id
                // The helper's database is passed to registration and closed right after it
                // returns.
                val content: ContextResult = (activity.application as CustomApplication)
                    .company.registration(helper.db)
                helper.close()
                return content
            }

            override fun onSuccess(context: AppCompatActivity) {
                val helper = DBHelper(context)
                // Company creation is launched next; its own onSuccess starts sync and opens the
                // main menu.
                createCompany()
                Toast.makeText(
                    context,
                    CustomApplication.resources.getString(R.string.success_registration_user),
                    Toast.LENGTH_SHORT
                ).show()
                (context.application as CustomApplication).auth.getData(context)
                (context.application as CustomApplication).auth.setData(
                    context, (context.application as CustomApplication)
                        .company.email, (context.application as CustomApplication)
                        .company.password
                )
                helper.close()
            }

            /**
             * Registration failures only toast and log a sign_up_error event; unlike
             * createCompany's error path, they do not call onAutoLoginError.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle = Bundle()
                bundle.putString("ContentType", result.toString())
                mFirebaseAnalytics.logEvent("sign_up_error", bundle)
            }

        }
            .executeContext(activity)

    }

    // Creates the company record, passing the device's language code from
    // Locale.getDefault().language, e.g. "en" on an English device; on success it starts sync and
    // opens the main menu with the first_start extra set.
    fun createCompany() {
        object : AsyncInterface {
            override fun execute(activity: AppCompatActivity) {
                super.execute(activity)
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override fun executeContext(activity: AppCompatActivity, loader: String) {
                super.executeContext(activity, loader)
            }

            override fun executeNoDialog(activity: AppCompatActivity) {
                super.executeNoDialog(activity)
            }

            override suspend fun onBackground(): Boolean {
                return super.onBackground()
            }

            override fun onError(activity: AppCompatActivity) {
                super.onError(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                val helper = DBHelper(activity)
                val content: ContextResult = (activity.application as CustomApplication)
                    .company.createCompany(
                        helper.db,
                        Locale.getDefault().language
                    )
                helper.close()
                return content
            }

            override fun onSuccess(context: AppCompatActivity) {
                context.startService(
                    Intent(
                        context,
                        SyncService::class.java
                    )
                )
                activity.startActivity(
                    Intent(context, MainMenuActivity::class.java)
                        .putExtra("first_start", true)
                )
                // The registered event carries the company email as ContentType.
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle = Bundle()
                bundle.putString(
                    "ContentType",
                    (context.application as CustomApplication).company.email.toString()
                )
                mFirebaseAnalytics.logEvent("registered", bundle)
            }

            /**
             * Errors are shown in an info dialog, logged as sign_up_error like registration
             * errors, and reported to the listener.
             */
            override fun onError(context: AppCompatActivity, result: ContextResult) {
                MADB_Info(result.toString()).show(activity.supportFragmentManager, "")
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle = Bundle()
                bundle.putString("ContentType", result.toString())
                mFirebaseAnalytics.logEvent("sign_up_error", bundle)
                mOnSignInVMListener.onAutoLoginError()
            }

        }
            .executeContext(
                activity, CustomApplication.resources.getStringArray(
                    R.array.loaders
                )[Random.nextInt(
                    0,
                    CustomApplication.resources.getStringArray(R.array.loaders).size
                )]
            )

    }

    // Dispatches by request code through separate if blocks; each code matches at most one of
    // them.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Google sign-in
        if (requestCode == 103) {
            val task: Task<GoogleSignInAccount> =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            // handleSignInResult only shows a toast on failure; the account used below comes from
            // getLastSignedInAccount, and a null account skips the rest of this branch.
            handleSignInResult(task)
            val acct: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(activity)
            if (acct != null) {
                // The account id is hashed with TLSConnection.toHash to form the password and the
                // account email becomes the login, both before the combined sign-in or sign-up
                // starts.
                password = TLSConnection.toHash(acct.id!!)
                login = acct.email!!
                signInOrSignUp()
            }
        }
        // Google sign-up
        if (requestCode == 104) {
            val task: Task<GoogleSignInAccount> =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
            val acct: GoogleSignInAccount? =
                GoogleSignIn.getLastSignedInAccount(activity)
            if (acct != null) {
                // Builds the credentials the same way as the sign-in branch, then goes straight to
                // register().
                password = TLSConnection.toHash(acct.id!!)
                login = acct.email!!
                register()
            }
        }
        // In-app update flow
        if (requestCode == 102) {
            // 102 is the request code update() passes to the update flow; any result other than
            // RESULT_OK is reported as a failed update.
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.error_update),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    CustomApplication.resources.getString(R.string.success_update),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Login returned by another screen
        if (requestCode == 105) {
            // A missing intent, missing extras or missing login key returns early without signing
            // in; otherwise only the login changes and the password already on the company is
            // reused.
            login = data?.extras?.getString("login") ?: return
            signIn()
        }

    }

    // Asks Play for update info and, only when an update is available and the IMMEDIATE type is
    // allowed, starts the immediate flow whose outcome comes back to onActivityResult with request
    // code 102.
    fun update(){
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask: com.google.android.play.core.tasks.Task<AppUpdateInfo> =
            appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // By the time the success listener runs the task has completed, so
                // appUpdateInfoTask.result holds the same info the listener received.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfoTask.result,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    102
                )
            }
        }
    }

    // Requests a password reset for the given email through Company.resetPassword without opening
    // the database; it uses the executeContext overload that takes no loader string.
    fun resetPassword(email:String) {
        object : AsyncInterface {
            override fun execute(activity: AppCompatActivity) {
                super.execute(activity)
            }

            override fun executeContext(activity: AppCompatActivity) {
                super.executeContext(activity)
            }

            override fun executeContext(activity: AppCompatActivity, loader: String) {
                super.executeContext(activity, loader)
            }

            override fun executeNoDialog(activity: AppCompatActivity) {
                super.executeNoDialog(activity)
            }

            override suspend fun onBackground(): Boolean {
                return super.onBackground()
            }

            override fun onError(activity: AppCompatActivity) {
                super.onError(activity)
            }

            override suspend fun onBackgroundContext(): ContextResult {
                return Company.resetPassword(email)
            }

            override fun onError(context: AppCompatActivity, result: ContextResult) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(context: AppCompatActivity) {
                Toast.makeText(context, CustomApplication.resources.getString(R.string.password_reset), Toast.LENGTH_SHORT).show()
            }

        }.executeContext(activity)
    }

    // Entry point for automatic login: an empty stored login means nothing was saved, so the
    // listener is told at once and no lookup is started.
    fun load() {
        setAuthDataFromFile()
        if ((activity.application as CustomApplication).auth.data.login != "") {
            signIn()
        } else {
            mOnSignInVMListener.onAutoLoginError()
        }
    }

    // Returns true only when the private file named start reads exactly agree; in every other
    // case, including a file that cannot be opened or read, it shows the policy dialog and returns
    // false.
    fun checkPolicyAgree(): Boolean{
        try {
            val inputStream = activity.openFileInput("start")
            val inputAsString = InputStreamReader(inputStream).readText()
            // The comparison is exact, so trailing whitespace or a newline after the word counts
            // as not agreed.
            if (inputAsString == "agree"){
                inputStream.close()
                return true
            }else{
                val policyAgree = CustomApplication.resources.getString(R.string.policy_agree)
                MADB_PolicyAgree(policyAgree).show(activity.supportFragmentManager,"")
                inputStream.close()
            }
        } catch (e: Exception) {
            // openFileInput throws when the file does not exist, so a missing file also ends here
            // with the dialog.
            val policyAgree = CustomApplication.resources.getString(R.string.policy_agree)
            MADB_PolicyAgree(policyAgree).show(activity.supportFragmentManager, "")
        }
        return false
    }

    // Serves only to show an error toast when the Google task failed; onActivityResult reads the
    // account separately.
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(
                ApiException::class.java
            )
        } catch (e: ApiException) {
            Toast.makeText(activity, CustomApplication.resources.getString(R.string.error_google_auth), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {

    }

    override fun onBackPressed() {

    }

    // Adds nothing beyond the inherited purchase-date handling.
    override fun setPurchaseDate(time: MyDateTime) {
        super.setPurchaseDate(time)
    }

    // Payment callbacks only set the company's free flag: true when no payment is found, false
    // once paid.
    override fun noPay() {
        (activity.application as CustomApplication).company.free = true
    }

    override fun payed() {
        (activity.application as CustomApplication).company.free = false
    }

    // Implemented by the screen; called from load when no login is stored and from the failure
    // branches of signIn, signInOrSignUp and createCompany.
    interface OnSignInVMListener{
        fun onAutoLoginError()
    }

}
