// Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served here): the entry to the in-memory tree shared by the process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    /** The root of the tree; the same as [getReference]. */
    @get:JvmName("reference")
    val reference: DatabaseReference
        get() = getReference()

    fun getReference(): DatabaseReference = DatabaseReference(emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
