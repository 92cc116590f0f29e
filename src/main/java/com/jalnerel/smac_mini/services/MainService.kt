/*
 * Posts a notification when created and stores the current time in Time on each start command.
 * When the app's task is removed, it syncs the local database on an IO coroutine using the company
 * id and user held by CustomApplication. Clients bind through Connector. Its ServiceConnection
 * receives MyBinder, stores the running instance in mainService, and tracks the link in
 * serviceBound. disconect only makes sense after connect, because both use the same sConn.
 */
package com.jalnerel.smac_mini.services

import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.database.DatabaseReference
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainService : Service() {
    /**
     * Milliseconds since the epoch, taken at the most recent onStartCommand.
     */
    var Time:Long =0
    var company: Int = 0

    lateinit var ref: DatabaseReference
    var user: Int = 0
    /**
     * A single binder instance is returned from onBind to every client, so all bound clients reach
     * this same service object.
     */
    var binder= MyBinder()

    /**
     * Builds a notification with a fixed title and text and posts it with id 0, so a repeat post
     * with that id replaces it instead of adding another.
     */
    override fun onCreate() {
        super.onCreate()
// отображение данных уведомления
        val notification = NotificationCompat.Builder(this)
            .setSmallIcon(android.R.drawable.ic_notification_overlay) // обязательное свойство
            .setContentTitle("Title") // Заголовок уведомления
            .setContentText("Notification text") // Текст уведомления
            .build() // Преобразуем всё это в Notification
        // отображение уведомления
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(0, notification)


        Log.d("Global", "Main Service onCreate")

    }
    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it unless a
     * new start intent arrives.
     */
    @Override
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.d("Global", "Main Service onStart")
        Time=  Calendar.getInstance().time.time

        return START_NOT_STICKY
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs when the user removes the app's task, and triggers the final sync through endUsing.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("Global", "Main Service start end")

        super.onTaskRemoved(rootIntent)
        endUsing()
        Log.d("Global", "Main Service end")
    }

    /**
     * The helper is opened on the calling thread and closed inside the coroutine only after
     * syncAll returns, so the database stays open for the whole sync; the scope is created fresh
     * and nothing shown cancels it when the service is destroyed.
     */
    fun endUsing() {

        val dbHelper = DBHelper(this)

        CoroutineScope(Dispatchers.IO).launch {
            Sync.syncAll( dbHelper.db, (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user)
            dbHelper.close()
        }



    }


    override fun onBind(p0: Intent?): Binder {
        return binder
    }

    inner class MyBinder : Binder() {
        fun getService(): MainService {
            return this@MainService
        }
    }

    companion object {
        class Connector {
            //обмен данными между активией и сервисом
            var serviceBound = false

            /**
             * Replaced in connect with an explicit intent that targets MainService.
             */
            var mainServiceIntent: Intent = Intent()

            var mainService: MainService = MainService()

            //получение ссыдки на сервис
            val sConn = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    //получаем ссылку на созданный сервис!

                    Log.d("Global", "MainActivity onServiceConnected")
                    // The cast holds because the binder comes from this service's onBind in the
                    // same process; getService then returns the live instance.
                    mainService = (binder as MyBinder).getService()

                    serviceBound = true
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    Log.d("Global", "MainActivity onServiceDisconnected")
                    serviceBound = false
                }
            }

            fun connect(context: Context){
                mainServiceIntent = Intent(context, MainService::class.java)
                // With flags 0 there is no BIND_AUTO_CREATE, so the binding only connects once the
                // service is running from a start command.
                context.bindService(mainServiceIntent, sConn, 0)
                return
            }
            fun disconect(context: Context){
                // Must follow a connect that used this same sConn, because unbinding a connection
                // that was never bound throws IllegalArgumentException.
                context.unbindService(sConn)
                return
            }
        }
    }


}
