// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served here): a path into the in-memory tree shared by the process.
package com.google.firebase.database

class DatabaseReference internal constructor(path: List<String>) : Query(path) {
    /** [path] may hold several keys split by "/". */
    fun child(path: String): DatabaseReference = DatabaseReference(this.path + MemoryTree.parsePath(path))

    /** A new child under a unique key that sorts after every key pushed before. */
    fun push(): DatabaseReference = DatabaseReference(path + MemoryTree.pushKey())

    /** Replaces the data here; null deletes it. Objects are stored as the map of their fields. */
    fun setValue(value: Any?) = MemoryTree.write(path, value)

    fun removeValue() = MemoryTree.write(path, null)
}
