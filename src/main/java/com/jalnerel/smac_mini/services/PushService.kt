package com.jalnerel.smac_mini.services

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the backend's pushes and hands each one on to the app as a PUSH_EVENT broadcast, with
 * the push's data as extras.
 */
class PushService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val event = Intent("PUSH_EVENT").setPackage(packageName)
        message.data.forEach { (key, value) -> event.putExtra(key, value) }
        sendBroadcast(event)
    }
}
