// Stand-in for Firebase App Check's FirebaseAppCheck (firebase-appcheck is not served here): an attestation service; it only holds the installed provider factory.
package com.google.firebase.appcheck

class FirebaseAppCheck private constructor() {
    @Volatile
    var providerFactory: AppCheckProviderFactory? = null
        private set

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}
