/*
 * Runs the startup screen: it checks for an immediate in-app update and then hands off to
 * automatic sign-in, sending the user to the greeting screen when sign-in fails. onCreate inflates
 * the layout, touches the subscriptions singleton, starts the push service, subscribes to the view
 * model's error stream and only then queries the Play update info. Each path out of that query
 * reaches StartViewModel.tryAutoLogin, either directly or through the launcher once the update
 * flow returns. So the observer must already be registered when the query starts. Any error posted
 * afterwards opens GreetingsActivity and closes this screen.
 */
package com.jalnerel.smac_mini.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.databinding.ActivityStartBinding
import com.jalnerel.smac_mini.services.PushService
import com.jalnerel.smac_mini.shared.feature.Logger
import com.jalnerel.smac_mini.shared.feature.NoTokensFoundException
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionsManager

class StartActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStartBinding

    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * before the STARTED state. The lambda reads viewModel only when a result arrives, and the
     * lazy delegate can create it by then.
     */
    val launcher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        // Whatever the update flow returns, continue with the auto login
        viewModel.tryAutoLogin(this)
    }

    private val viewModel: StartViewModel by viewModels { StartViewModel.factory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // The returned instance is discarded; the call is made only so getInstance runs with the
        // application at startup.
        SubscriptionsManager.getInstance(application)
        startService(Intent(this, PushService::class.java))

        setupObservers()

        checkForAvailableUpdate()
    }

    private fun setupObservers() {
        // Every error ends here in the same way: open the greeting screen and finish, so the back
        // button cannot return to this screen.
        viewModel.error.observe(this) {
            // A missing stored token is the normal first-run case, so it navigates without showing
            // a toast.
            if (it !is NoTokensFoundException) {
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
            startActivity(Intent(this, GreetingsActivity::class.java))
            finish()
        }
    }

    private fun checkForAvailableUpdate() {
        val manager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = manager.appUpdateInfo
        // Login continues from here when no update flow is started; the update branches continue
        // through the launcher callback.
        appUpdateInfoTask.addOnSuccessListener {
            // Start the immediate flow only when Play reports both an available update and that
            // the IMMEDIATE type is allowed for it.
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                manager.startUpdateFlowForResult(
                    it,
                    launcher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )

            } else if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate update that was already in progress is resumed, so a half-finished
                // update has to be completed before sign-in.
                manager.startUpdateFlowForResult(
                    it,
                    launcher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )

            } else {
                viewModel.tryAutoLogin(this)
            }
        }.addOnFailureListener {
            // A failed update check is logged against the root content view and does not block the
            // user; sign-in proceeds anyway.
            Logger.log(
                it, findViewById<View>(android.R.id.content), getString(
                    R.string.error_unable_to_check_update_availability,
                )
            )
            viewModel.tryAutoLogin(this)
        }
    }
}
