/*
 * Posts chat notifications on Android O and later, where a notification needs a channel. The
 * constructor creates the channel and gets the manager once. addNotification builds each
 * notification on that channel, with a tap action that opens StartActivity to the chat.
 */
package com.jalnerel.smac_mini.models

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.jalnerel.smac_mini.ui.auth.StartActivity

class MyNotification(context: Context){
    lateinit var context : Context
    lateinit var manager : NotificationManager
    lateinit var channel : NotificationChannel
    /**
     * Below API O nothing here runs, so the lateinit fields stay unset. addNotification repeats
     * the same check, so it never reads them there.
     */
    init {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            this.context=context
            channel = NotificationChannel("smac_mini_chat","SmAc Mini", NotificationManager.IMPORTANCE_DEFAULT)

            manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    fun addNotification(title:String, text:String, icon:Int){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            val intent = Intent(context, StartActivity::class.java).putExtra("open", "chat")
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on each call.
            val pendingIntent = PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val notification = Notification.Builder(context,channel.id)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
            try{
                // The fixed tag and id 1 make each new notification replace the previous one.
                manager.notify("new message",1,notification)
            }catch (e:Exception){
                Log.d("Error_"+this.javaClass.simpleName, object {}.javaClass.enclosingMethod?.name+" "+e)
            }
        }
    }
}
