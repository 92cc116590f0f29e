// Stand-in for Firebase Auth's AuthResult (firebase-auth is not served here): the outcome of a sign-in; the app reads only whether the task succeeded.
package com.google.firebase.auth

class AuthResult internal constructor()
