/*
 * Builds PushService under Robolectric, feeds it a RemoteMessage made from a Bundle and checks
 * both results: one PUSH_EVENT broadcast restricted to the app's package carrying the event extra,
 * and one notification with the message's title and body whose tap intent opens StartActivity.
 */
package com.jalnerel.smac_mini.services

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.ui.auth.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @Test
    fun aPushIsHandedOnToTheAppAsAnEventAndItsNotificationShown() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("event", "sync")
            // The gcm.n.* keys are how a Bundle carries the notification part, and gcm.n.e set to
            // 1 marks the message as having one.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Consultant")
            putString("gcm.n.body", "Your report is ready")
        }))
        // single fails if the service sent no PUSH_EVENT or more than one.
        val event = shadowOf(app as android.app.Application).broadcastIntents.single { it.action == "PUSH_EVENT" }
        assertEquals("sync", event.getStringExtra("event"))
        assertEquals(app.packageName, event.`package`)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Consultant", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your report is ready", shown.extras.getString(Notification.EXTRA_TEXT))
        // a tap goes to the start, which signs in with the stored token
        assertEquals(StartActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }
}
