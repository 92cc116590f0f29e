package com.jalnerel.smac_mini.services

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.jalnerel.smac_mini.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @Test
    fun aPushIsHandedOnToTheAppAsAnEvent() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("event", "sync") }))
        val event = shadowOf(app as android.app.Application).broadcastIntents.single { it.action == "PUSH_EVENT" }
        assertEquals("sync", event.getStringExtra("event"))
        assertEquals(app.packageName, event.`package`)
    }
}
