/*
 * Holds process-wide state: the company and the user type derived from it, the subscription level,
 * settings, document conversion data, an operation list, an image cache and a token repository.
 * onCreate clears the image cache, starts Firebase with Play Integrity App Check, publishes itself
 * as the companion instance, requests a messaging token and registers a receiver for the
 * PUSH_EVENT action.
 */
package com.jalnerel.smac_mini.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Build
import android.util.Log

import androidx.multidex.MultiDexApplication

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.jalnerel.smac_mini.context.documents.GSOperation
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.other.Company
import com.jalnerel.smac_mini.context.other.UserType
import com.jalnerel.smac_mini.models.filedata.SettingsApp
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.shared.persistence.tokens.EncryptedFileTokenRepository
import com.jalnerel.smac_mini.ui.dirs.dir_items.viewmodel.FilesImageCache

class CustomApplication : MultiDexApplication() {

    private lateinit var pushBroadcastReceiver: BroadcastReceiver

    var userType: UserType = UserType()
        private set

    /**
     * userType has a private setter, so this is the only way to change it; call it after company
     * is assigned, since it reads company.utype.
     */
    fun setUserType() {
        userType = UserType(company.utype)
    }

    // A setting may point the app at another server, e.g. a replacement on this machine
    val baseURL: String get() = System.getProperty("smac_mini.baseURL") ?: "https://app-backend.example"

    var company = Company()

    /**
     * Until onCreate runs, instance holds a separately constructed object rather than the one
     * Android created, and resources reads through whichever object instance currently holds.
     */
    companion object {
        @get:JvmName("instance")
        var instance: CustomApplication = CustomApplication()

        @get:JvmName("resources")
        val resources: Resources
            get() = instance.resources

        // The Java-style forms that part of the code calls
        fun getInstance() = instance
        fun getResources() = resources
    }

    val tokenRepository = EncryptedFileTokenRepository(this)

    var subscriptionType = APISubscriptionType.FREE
    /**
     * True for every subscription level other than FREE.
     */
    val hasSubscription: Boolean
        get() = subscriptionType != APISubscriptionType.FREE

    var settings = SettingsApp()

    var pdDocConvert = PDDocument()

    var opList = arrayListOf<GSOperation>()

    val imageCache = FilesImageCache()

    override fun onCreate() {
        super.onCreate()

        imageCache.clear(this)

        FirebaseApp.initializeApp(this)
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        // App Check's provider is installed right after Firebase starts and before the messaging
        // token request below.
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());

        instance = this

        // A failed token request is ignored; a successful one only logs, and the token value
        // itself is not kept here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }

            Log.d("dbg", "Token received")
        })

        // Receiver for push events; currently does nothing on receipt
        pushBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction("PUSH_EVENT")
        }
        // RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so older versions register
        // with the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.registerReceiver(pushBroadcastReceiver, intentFilter,  RECEIVER_NOT_EXPORTED)
        else
            this.registerReceiver(pushBroadcastReceiver, intentFilter)
    }
}
