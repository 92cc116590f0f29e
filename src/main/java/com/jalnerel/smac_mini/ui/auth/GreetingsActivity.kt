/*
 * Runs the greeting screen, where a user agrees to the policy and then signs in with Google or
 * with a typed login. The sign-in button first asks the view model whether the policy was
 * accepted. If it was not, a policy dialog appears, and accepting it calls acceptPolicy, which
 * records the choice and opens Google sign-in. The returned ID token, or a typed login from the
 * login dialog, goes to the view model, and its errors come back as toasts.
 */
package com.jalnerel.smac_mini.ui.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.databinding.ActivityGreetingsBinding
import com.jalnerel.smac_mini.ui.madb.LoginEnterDialog
import com.jalnerel.smac_mini.ui.madb.info.PolicyAgreeDialog
import kotlin.random.Random

class GreetingsActivity : AppCompatActivity(), PolicyAgreeDialog.Delegate, LoginEnterDialog.Delegate {
    private lateinit var binding: ActivityGreetingsBinding
    private val viewModel: GreetingsViewModel by viewModels { GreetingsViewModel.factory() }
    private lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            val idToken = signInTask.result.idToken
            if (idToken != null) {
                viewModel.signInOrSignUp(this, idToken)
            } else {
                Toast.makeText(this, getString(R.string.error_auth), Toast.LENGTH_LONG).show()
            }
        } else {
            // The result code is added to the message, so a cancelled picker shows the error text
            // followed by 0 (RESULT_CANCELED).
            Toast.makeText(this, "${getString(R.string.error_auth)} ${result.resultCode}", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGreetingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        setupUI()
        setupObservers()
    }

    private fun setupUI() {
        binding.bSignIn.setOnClickListener {
            checkPolicyFirst()
        }

        // Picks one random quote, because the upper bound is exclusive: with five quotes, the
        // index is 0 to 4.
        binding.tvDesc.text = resources.getStringArray(R.array.quote)[
            Random.Default.nextInt(
                0,
                resources.getStringArray(R.array.quote).size
            )
        ]
        binding.buttonPrivacyPolicy.setOnClickListener{
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_link))))
        }
        binding.buttonFeedback.setOnClickListener{
            // A safe cast leaves clipboard null if the service is not a ClipboardManager, and then
            // the toast shows "Copied: null".
            val clipboard: ClipboardManager? = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("feedback@mail.example", "feedback@mail.example")
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(
                this,
                "Copied: ${clipboard?.primaryClipDescription?.label}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The View parameter gives this the click-handler signature, and the dialog's confirmation
     * returns through didConfirmLoginEnter.
     */
    fun showLoginEnterDialog(view: View) {
        LoginEnterDialog(this).show(supportFragmentManager, "")
    }

    private fun setupObservers() {
        viewModel.error.observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
        }
    }

    private fun checkPolicyFirst() {
        // When agreement is already recorded, the dialog is skipped and Google sign-in opens
        // directly.
        if (viewModel.checkPolicyAgree(this)) {
            displaySignIn()
        } else {
            PolicyAgreeDialog(
                this,
                CustomApplication.resources.getString(R.string.policy_agree)
            ).show(supportFragmentManager, "")
        }
    }

    private fun displaySignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        // The client is rebuilt on every sign-in attempt, and its intent's result arrives in
        // launcher.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        launcher.launch(signInIntent)
    }

    override fun acceptPolicy() {
        // Writes "agree" to the private file "start", replacing any earlier contents, before
        // sign-in continues.
        openFileOutput("start", MODE_PRIVATE).apply {
            write("agree".toByteArray())
            close()
        }
        displaySignIn()
    }

    override fun didConfirmLoginEnter(login: String) {
        viewModel.signInWithLogin(this, login)
    }
}
