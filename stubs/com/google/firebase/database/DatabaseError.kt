// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served here): why a listener was cancelled.
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}
