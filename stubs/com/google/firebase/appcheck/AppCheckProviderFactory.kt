// Stand-in for Firebase App Check's AppCheckProviderFactory (firebase-appcheck is not served here): the kind of attestation to install.
package com.google.firebase.appcheck

interface AppCheckProviderFactory
