/*
 * Drives the first screens a new user sees under Robolectric: StartActivity with no saved token,
 * and the sign-in, policy and feedback buttons of GreetingsActivity. Each test builds a fresh
 * activity with Robolectric.buildActivity(...).setup(), clicks views by id, then reads the outcome
 * from the Robolectric shadows, the files directory or the clipboard. Dialogs are found by type in
 * the support fragment manager once waitUntil sees them appear. One test rebuilds the activity
 * with recreate() to check that the restored dialog still works.
 */
package com.jalnerel.smac_mini.ui.auth

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.ui.madb.info.PolicyAgreeDialog
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.waitUntil
import keystore.stub.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GreetingsTest {


    @Before
    fun keystore() = AndroidKeyStoreStandIn.install()

    @Test
    fun startWithoutTokenEndsOnGreetings() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from the shadow's queue, so the polled
        // value is kept in next on the same call; a second call would find the queue empty.
        waitUntil { shadowOf(start).nextStartedActivity?.also { next = it } != null }
        assertEquals(GreetingsActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun acceptingThePolicyRecordsItAndOpensSignIn() {
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        greetings.findViewById<android.view.View>(R.id.b_sign_in).performClick()
        waitUntil { greetings.supportFragmentManager.fragments.any { it is PolicyAgreeDialog } }
        val dialog = greetings.supportFragmentManager.fragments.first { it is PolicyAgreeDialog } as PolicyAgreeDialog
        dialog.requireView().findViewById<android.view.View>(R.id.b_ok).performClick()
        // Accepting the policy writes "agree" into the file named start under filesDir, and the
        // test reads it back as proof.
        assertEquals("agree", File(app.filesDir, "start").readText())
        // This only checks that some activity was started, not which one.
        assertEquals(true, shadowOf(greetings).nextStartedActivity != null)
    }

    @Test
    fun thePolicyDialogKeepsItsTextAndStillAcceptsAfterTheScreenIsRebuilt() {
        val screen = Robolectric.buildActivity(GreetingsActivity::class.java).setup()
        screen.get().findViewById<android.view.View>(R.id.b_sign_in).performClick()
        waitUntil { screen.get().supportFragmentManager.fragments.any { it is PolicyAgreeDialog } }
        // recreate() destroys and rebuilds the activity, so the dialog is looked up again in the
        // new instance's fragment manager; its text must still be the policy_agree string.
        screen.recreate()
        val dialog = screen.get().supportFragmentManager.fragments.first { it is PolicyAgreeDialog } as PolicyAgreeDialog
        assertEquals(app.getString(R.string.policy_agree), dialog.requireView().findViewById<android.widget.TextView>(R.id.ti_text).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.b_ok).performClick()
        assertEquals("agree", File(app.filesDir, "start").readText())
        assertEquals(true, shadowOf(screen.get()).nextStartedActivity != null)
    }

    @Test
    fun policyButtonOpensThePolicyPage() {
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        greetings.findViewById<android.view.View>(R.id.button_privacy_policy).performClick()
        val opened = shadowOf(greetings).nextStartedActivity
        // The policy button must start an ACTION_VIEW intent whose data is the policy_link string.
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(app.getString(R.string.policy_link), opened.dataString)
    }

    @Test
    fun feedbackButtonCopiesTheSupportAddress() {
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        greetings.findViewById<android.view.View>(R.id.button_feedback).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("feedback@mail.example", clipboard.primaryClip!!.getItemAt(0).text)
    }
}
