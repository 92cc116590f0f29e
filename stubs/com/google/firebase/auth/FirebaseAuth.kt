// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served here): a sign-in service; anonymous sign-in gives the process one generated uid.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class FirebaseAuth private constructor() {
    /** The signed-in user's id; null until the first sign-in. */
    @Volatile
    var uid: String? = null
        private set

    /** Always succeeds; every sign-in of the process gets the same uid. */
    fun signInAnonymously(): Task<AuthResult> {
        synchronized(this) {
            if (uid == null) uid = newUid()
        }
        return Tasks.forResult(AuthResult())
    }

    private fun newUid(): String {
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val random = SecureRandom()
        return String(CharArray(28) { chars[random.nextInt(chars.size)] })
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
