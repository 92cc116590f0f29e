/*
 * Runs a one-shot sync for each start command. Each start launches an IO coroutine that opens a
 * DBHelper and calls Sync.syncAll with the company id and user from CustomApplication. It then
 * refreshes the company's main division and closes the helper. No binder is offered, so the
 * service is only started, and START_NOT_STICKY keeps the system from restarting it after a kill.
 */
package com.jalnerel.smac_mini.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.Sync
import com.jalnerel.smac_mini.database.DBHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncService : Service() {

    override fun onCreate() {
        super.onCreate()
        Log.d("Global", "Sync Service onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("Global", "Sync Service onStart")

        // Each start command gets its own coroutine and its own DBHelper, so several starts in a
        // row can sync at the same time.
        CoroutineScope(Dispatchers.IO).launch {
            val dbHelper = DBHelper(this@SyncService)
            sync(dbHelper)
            dbHelper.close()
        }

        return START_NOT_STICKY
    }

    /**
     * Suspends until syncAll and both getMainDivision calls are done, so the dbHelper passed in
     * must stay open until this returns.
     */
    suspend fun sync (dbHelper: DBHelper) {

        // withContext returns only after the inner launch finishes, so the caller closes dbHelper
        // after syncAll completes. getMainDivision runs inside that block after syncAll and again
        // once the block has finished.
        withContext(Dispatchers.IO) {
            launch {

                Sync.syncAll(dbHelper.db, (application as CustomApplication).company.sk_id, (application as CustomApplication).company.sk_user)

                (application as CustomApplication).company.getMainDivision(dbHelper.db)
            }.join()
            (application as CustomApplication).company.getMainDivision(dbHelper.db)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Global", "Sync Service onDestroy")
    }


    /**
     * Returning null means bindService cannot connect to this service.
     */
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

}
