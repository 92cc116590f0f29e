// Stand-in for Google Sign-In's GoogleSignIn (a sign-in service): the account comes back in the sign-in activity's result extras.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    /** Extras of the sign-in result: the chosen account's id token and e-mail. */
    const val EXTRA_ID_TOKEN = "idToken"
    const val EXTRA_EMAIL = "email"

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    /** The account the sign-in activity answered with; with no account the task fails as sign-in does. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val idToken = data?.getStringExtra(EXTRA_ID_TOKEN)
            ?: return Tasks.forException(ApiException(Status(12501, "sign-in cancelled")))
        val email = data.getStringExtra(EXTRA_EMAIL)
        return Tasks.forResult(GoogleSignInAccount.zab(email, idToken, email, email, null, null, null, 0L, email ?: idToken, emptySet<Scope>()))
    }

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = null
}
