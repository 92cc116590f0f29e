/*
 * Entry screen where a user can start Google sign-in, open the sign-up or other sign-in dialogs,
 * read a random quote and open the privacy policy link. It implements the listener interfaces of
 * the dialogs it shows, and hands several of their callbacks, such as login, password, register,
 * sign-in and reset, to the AuthorizeVM built in onCreate, so that object must exist before any
 * dialog or activity result arrives. Payment results from SubsCorp are written into the
 * application's company object. Opening the screen and tapping sign-in each push a UserAction
 * record to Firebase Realtime Database under company, user and day keys.
 */
package com.jalnerel.smac_mini.ui.enter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.database.FirebaseDatabase
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.models.UserAction
import com.jalnerel.smac_mini.ui.enter.view_model.AuthorizeVM
import com.jalnerel.smac_mini.ui.madb.info.MADB_Info
import com.jalnerel.smac_mini.ui.madb.info.MADB_PolicyAgree
import com.jalnerel.smac_mini.ui.registration.MADBSign_up
import com.jalnerel.smac_mini.ui.subs.SubsCorp
import java.io.FileOutputStream
import java.util.Date
import kotlin.random.Random

class GreetingsActivity :
    AppCompatActivity(),
    MADB_PolicyAgree.NoticeDialogListener,
    MADBSign_up.NoticeDialogListener,
    MADBSign_in.NoticeDialogListener,
    MADBResetPassword.NoticeDialogListener,
    MADB_Info.NoticeDialogListener,
    SubsCorp.OnPaymentListener,
    AuthorizeVM.OnSignInVMListener {
    lateinit var b_sign_in: MaterialButton
    lateinit var b_sign_up: MaterialButton
    lateinit var tv_desc: MaterialTextView
    lateinit var tv_other: MaterialTextView
    lateinit var tv_privacy_policy: MaterialTextView
    lateinit var viewModel: AuthorizeVM
    /**
     * Holds the chosen sign-in method under the key "method", set through setSignInType; each
     * activity instance has its own bundle.
     */
    val bundle = Bundle()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greetings)

        b_sign_in = findViewById(R.id.b_sign_in)
        b_sign_up = findViewById(R.id.b_sign_up)
        tv_desc = findViewById(R.id.tv_desc)
        tv_other = findViewById(R.id.tv_other_sign_in)
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy)

        // This activity is passed both as context and as the OnSignInVMListener; it is created
        // before the click handlers and onStart, which rely on it.
        viewModel = AuthorizeVM(this, this)

        b_sign_in.setOnClickListener {
            signInByGoogle()

            // Record the click as a user action
            val myDateTime = MyDateTime(Date())
            // Opened for each click and closed inside also() after push(), by which time both id
            // lookups below have been evaluated as child() arguments.
            val dbHelp = DBHelper(this)
            // Writes to User actions/<company id>/<user id>/<year:month:day>/<push key>, so every
            // click gets its own unique child under that day.
            FirebaseDatabase.getInstance().reference.child("User actions")
                .child(dbHelp.let { Company().getLastCompanyId(it.db).toString() })
                .child(dbHelp.let { Company().getLastUserId(it.db).toString() }).child(
                    "${myDateTime.year}:${myDateTime.month}:${myDateTime.day}"
                )
                .push().also {
                    dbHelp.close()
                }
                .setValue(
                    UserAction(
                        myDateTime.toDateTimeString(),
                        "Action",
                        "Click sign in button"
                    )
                )

        }

        b_sign_up.setOnClickListener {
            if (
                viewModel.checkPolicyAgree()
            ) {
                // The sign-up dialog opens only when the view model reports policy agreement;
                // otherwise the tap has no visible effect here.
                MADBSign_up().show(supportFragmentManager, "")
            }
        }

        tv_other.setOnClickListener {
            MADBSign_in().show(supportFragmentManager, "")
        }

        // nextInt's upper bound is exclusive, so a five-item array gives an index from 0 to 4; an
        // empty array would make the range empty and throw.
        tv_desc.text =
            resources.getStringArray(R.array.quote)[Random.nextInt(0, resources.getStringArray(R.array.quote).size)]




        tv_privacy_policy.setOnClickListener {
            val browserIntent = Intent(
                Intent.ACTION_VIEW, Uri
                    .parse(getString(R.string.policy_link))
            )
            startActivity(browserIntent)
        }

        // Runs once per onCreate, so a configuration change that recreates the activity logs
        // another opening.
        writeAction()

        // This activity is passed as context and payment listener; the instance is not stored, and
        // results come back through noPay, payed and setPurchaseDate.
        SubsCorp(this, this)
    }


    override fun onStart() {
        super.onStart()
        // The view model's start step repeats on every onStart, including returns from other
        // screens or dialogs.
        viewModel.onStart()
    }

    override fun signInByGoogle() {
        GoogleSignIn.getLastSignedInAccount(this)
        var signInIntent = (application as CustomApplication).mGoogleSignInClient.signInIntent
        // Request code 103 marks a sign-in result, while signUpByGoogle uses 104; both results
        // reach the view model through onActivityResult.
        startActivityForResult(signInIntent, 103)
    }

    fun signUpByGoogle() {
        GoogleSignIn.getLastSignedInAccount(this)
        var signInIntent = (application as CustomApplication).mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, 104)
    }

    override fun onAutoLoginError() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code, so the view model has to tell 103
        // and 104 apart.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }


    override fun onBackPressed() {
        // Finishes this activity and all activities below it in the same task, instead of going
        // back to an earlier screen.
        finishAffinity()
    }


    override fun resetPassword(email: String) {
        viewModel.resetPassword(email)
    }

    override fun openResetPasswordDialog() {
        MADBResetPassword().show(supportFragmentManager, "")
    }

    override fun setSignInType(type: String) {
        // A later call overwrites the earlier value, so only the latest type is kept.
        bundle.putString("method", type)
    }


    /**
     * Marks the company as free. payed clears the same flag, and setPurchaseDate passes the date
     * to updateSub.
     */
    override fun noPay() {
        super.noPay()
        (application as CustomApplication).company.setFree(true)
    }

    override fun payed() {
        super.payed()
        (application as CustomApplication).company.setFree(false)
    }

    override fun setPurchaseDate(date: MyDateTime) {
        super.setPurchaseDate(date)
        (application as CustomApplication).company.updateSub(date)
    }

    override fun register() {
        viewModel.register()
    }

    override fun setLogin(value: String) {
        viewModel.setLogin(value)
    }

    override fun setPassword(value: String) {
        viewModel.setPassword(value)
    }

    override fun policyAgree() {
        // MODE_PRIVATE replaces any earlier contents, so repeated agreement leaves the file
        // "start" holding only the bytes of "agree".
        openFileOutput(
            "start",
            Context.MODE_PRIVATE
        ).also { it.write("agree".toByteArray()); it.close() }

    }

    override fun signIn() {
        viewModel.signIn()
    }

    /**
     * Uses the same database path as the sign-in click log but records "Open activity" with the
     * class name without its package prefix.
     */
    fun writeAction() {
        val myDateTime = MyDateTime(Date())
        val dbHelp = DBHelper(this)
        FirebaseDatabase.getInstance().reference.child("User actions")
            .child(dbHelp.let { Company().getLastCompanyId(it.db).toString() })
            .child(dbHelp.let { Company().getLastUserId(it.db).toString() }).child(
                "${myDateTime.year}:${myDateTime.month}:${myDateTime.day}"
            )
            .push().also {
                dbHelp.close()
            }
            .setValue(
                UserAction(
                    myDateTime.toDateTimeString(),
                    "Open activity",
                    this.localClassName
                )
            )
    }

}
