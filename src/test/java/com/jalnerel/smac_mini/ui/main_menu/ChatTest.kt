/*
 * Checks where the main screen's chat tab leads, depending on the purchase installed in PaidStore.
 * With no purchase, selecting the tab starts SubscriptionsActivity. With a purchase, it starts
 * ChatActivity, where a sent message is added after the consultant's greeting and the backend's
 * user record gets this device's Firebase uid. PaidStore.install is shared across tests, so the
 * @After step puts the unpaid store back whichever test changed it.
 */
package com.jalnerel.smac_mini.ui.main_menu

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.stub.BackendServer
import billing.stub.PlayStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.nextStarted
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.subscriptions.PaidStore
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Runs after each test, so a purchase installed by one test does not make the next test's user
     * a subscriber.
     */
    @After
    fun unpaid() = PaidStore.install(PlayStore.Unpaid)

    /**
     * Selects the chat item on the bottom navigation and returns the intent that selection
     * started, so each test can read where the tab leads.
     */
    private fun openChatTab(main: MainActivity) = nextStarted(main.apply {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_chat
    })

    @Test
    fun withoutASubscriptionTheChatTabOffersOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java, signUp()).setup().get()
        assertEquals(SubscriptionsActivity::class.java.name, openChatTab(main).component!!.className)
    }

    @Test
    fun aSubscriberChatsWithTheConsultant() {
        // The purchase key carries the current nano time, so every run installs its purchase under
        // a key not used before, for the product smac_corp.
        PaidStore.install(PaidStore().apply { bought["earlier-${System.nanoTime()}"] = "smac_corp" })
        val main = Robolectric.buildActivity(MainActivity::class.java, signUp()).setup().get()
        // The tab's choice depends on the application's subscription flag, so selecting the tab
        // before this holds would still lead to the subscriptions screen.
        waitUntil { (app as CustomApplication).hasSubscription }
        val intent = openChatTab(main)
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)

        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.rv_messages)
        waitUntil { messages.adapter?.itemCount == 1 } // the consultant's greeting
        chat.findViewById<EditText>(R.id.et_message).setText("Hello, how do I close the month?")
        chat.findViewById<FloatingActionButton>(R.id.b_send).performClick()
        // Two items: the greeting and the message just sent.
        waitUntil { messages.adapter?.itemCount == 2 }
        // Finds the backend's record for the signed-up user by the company's sk_user. The test
        // then waits until that record carries the uid FirebaseAuth reports on this device.
        val user = BackendServer.store.users[(app as CustomApplication).company.sk_user]!!
        waitUntil { user.firebaseUid == FirebaseAuth.getInstance().uid }
    }
}
