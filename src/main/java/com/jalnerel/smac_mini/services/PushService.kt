package com.jalnerel.smac_mini.services

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalnerel.smac_mini.models.MyNotification

/**
 * Receives the backend's pushes and hands each one on to the app as a PUSH_EVENT broadcast, with
 * the push's data as extras; a push with a notification is also shown.
 */
class PushService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        val event = Intent("PUSH_EVENT").setPackage(packageName)
        message.data.forEach { (key, value) -> event.putExtra(key, value) }
        sendBroadcast(event)
        // A push that carries a notification (a consultant's chat answer) is shown to the user
        message.notification?.let {
            MyNotification(this).addNotification(it.title ?: "", it.body ?: "", android.R.drawable.ic_notification_overlay)
        }
    }
}
