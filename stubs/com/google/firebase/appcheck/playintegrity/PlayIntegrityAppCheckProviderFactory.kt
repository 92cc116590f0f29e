// Stand-in for Firebase App Check's PlayIntegrityAppCheckProviderFactory (firebase-appcheck-playintegrity is not served here): names Play Integrity as the attestation; there is no Play Store to ask.
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProviderFactory

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        private val instance = PlayIntegrityAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): PlayIntegrityAppCheckProviderFactory = instance
    }
}
