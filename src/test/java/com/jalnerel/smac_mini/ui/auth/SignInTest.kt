/*
 * Exercises sign-in against the backend held in BackendServer.store: Google sign-up, start with a
 * stored token, token refresh, rejected tokens, blocked users, the paid-plan limit and the
 * login-code dialog. Most tests first call signUp to get a company and a saved token. They then
 * change backend rows or the token repository and launch StartActivity again through start(),
 * asserting which screen opens. Results are read from the token repository, the application's
 * company, the local database and the latest toast.
 */
package com.jalnerel.smac_mini.ui.auth

import android.view.View
import android.widget.TextView
import backend.stub.BackendServer
import backend.stub.UserRec
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.chooseGoogleAccount
import com.jalnerel.smac_mini.database.DBHelper
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.shared.persistence.tokens.AuthToken
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.ui.madb.LoginEnterDialog
import com.jalnerel.smac_mini.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * This is a getter, so each access sees the current company; the manager loop below relies on
     * company changing after every signUp.
     */
    private val application get() = app as CustomApplication
    private val store get() = BackendServer.store

    /**
     * Builds and sets up StartActivity, then returns the class name of the activity that
     * nextStarted reports it launched.
     */
    private fun start() = nextStarted(Robolectric.buildActivity(StartActivity::class.java).setup().get()).component!!.className

    /**
     * The table name is spliced into the SQL, so only fixed table names are passed here; use
     * closes the cursor after the single COUNT(*) value is read.
     */
    private fun count(table: String) = DBHelper(app).db.rawQuery("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun googleSignUpCreatesTheCompanyAndOpensTheMainScreen() {
        val next = signUp("new.owner@mail.example")
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertNotNull(application.tokenRepository.read())
        // The app's company id must equal the one the backend gave the new user, and that
        // company's DIR_Company row must already be in the local database.
        assertEquals(store.userByIdentity("new.owner@mail.example")!!.companyId, application.company.sk_id)
        DBHelper(app).db.rawQuery("SELECT name FROM DIR_Company WHERE sk_company = ?", arrayOf(application.company.sk_id.toString())).use {
            assertTrue(it.moveToFirst())
        }
    }

    @Test
    fun storedTokenSignsInAndSyncsEverything() {
        signUp()
        // With the local database deleted only the saved token remains, so start() must sign in
        // and fill the directories again; the counts show that firms, divisions and warehouses
        // came back.
        app.deleteDatabase("sa_mini.db")
        assertEquals(MainActivity::class.java.name, start())
        assertTrue(count("DIR_Firm") > 0 && count("DIR_Division") > 0 && count("DIR_Warehouse") > 0)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshed() {
        signUp()
        val old = application.tokenRepository.read()!!
        // An access-token expiry at the epoch makes the saved token expired, so start() must
        // obtain a new access token that differs from the old one.
        application.tokenRepository.save(old.copy(accessTokenExpiresAt = Date(0)))
        assertEquals(MainActivity::class.java.name, start())
        assertNotEquals(old.accessToken, application.tokenRepository.read()!!.accessToken)
    }

    @Test
    fun anUnknownRefreshTokenAsksToSignInAgain() {
        signUp()
        // Neither token string is known to the backend and one expiry is the epoch, so the session
        // cannot be renewed: the app must clear the repository and show greetings.
        application.tokenRepository.save(AuthToken("wrong", Date(0), "wrong", Date()))
        assertEquals(GreetingsActivity::class.java.name, start())
        assertNull(application.tokenRepository.read())
    }

    @Test
    fun aBlockedUserIsRefused() {
        signUp()
        // Disables the user's backend record, found by sk_user; the next start must stop at
        // greetings with the blocked_user toast.
        store.users[application.company.sk_user]!!.enabled = false
        assertEquals(GreetingsActivity::class.java.name, start())
        assertEquals(app.getString(R.string.blocked_user), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aManagerPastTheFreePlanIsAskedToPay() {
        signUp()
        val company = application.company.sk_id
        // The nanoTime suffixes make both identities new on every run. Each signUp makes a user in
        // its own company, and the loop then moves that backend user into the first company as a
        // MANAGER, so signing in as the second one must end with the payment-required toast.
        val identities = listOf("m1${System.nanoTime()}@mail.example", "m2${System.nanoTime()}@mail.example")
        for (identity in identities) {
            signUp(identity)
            store.users[application.company.sk_user]!!.apply { companyId = company; typeId = UserRec.MANAGER }
        }
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        greetings.findViewById<View>(R.id.b_sign_in).performClick()
        chooseGoogleAccount(greetings, identities[1])
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_payment_required) }
    }

    @Test
    fun aLoginCodeSignsIn() {
        signUp("login.code@mail.example")
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        greetings.findViewById<View>(R.id.tv_other_sign_in).performClick()
        waitUntil { greetings.supportFragmentManager.fragments.any { it is LoginEnterDialog } }
        val dialog = greetings.supportFragmentManager.fragments.first { it is LoginEnterDialog }
        // The identity used at signUp goes into the dialog's text field, and the dialog's own
        // sign-in button submits it; MainActivity must follow.
        dialog.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textField).editText!!.setText("login.code@mail.example")
        dialog.requireView().findViewById<View>(R.id.b_sign_in).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(greetings).component!!.className)
    }

    @Test
    fun aLoginCodeSignsInFromADialogRebuiltWithTheScreen() {
        signUp("login.code@mail.example")
        val screen = Robolectric.buildActivity(GreetingsActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.tv_other_sign_in).performClick()
        waitUntil { screen.get().supportFragmentManager.fragments.any { it is LoginEnterDialog } }
        // recreate() rebuilds the screen while the dialog is open, so the dialog is fetched again
        // from the new instance before it is used.
        screen.recreate()
        val dialog = screen.get().supportFragmentManager.fragments.first { it is LoginEnterDialog }
        dialog.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textField).editText!!.setText("login.code@mail.example")
        dialog.requireView().findViewById<View>(R.id.b_sign_in).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(screen.get()).component!!.className)
    }
}
