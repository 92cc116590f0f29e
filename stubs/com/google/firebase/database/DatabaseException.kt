// Stand-in for Firebase Realtime Database's DatabaseException (firebase-database is not served here): a refused path or value.
package com.google.firebase.database

class DatabaseException(message: String) : RuntimeException(message)
