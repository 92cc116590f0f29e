// Stand-in for Firebase Realtime Database's Query (firebase-database is not served here): listens to one place of the in-memory tree shared by the process.
package com.google.firebase.database

/** All children of one path, in key order; events arrive on the main looper. */
open class Query internal constructor(internal val path: List<String>) {
    /** Calls back once with the data there now. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) = MemoryTree.readOnce(path, listener)

    /** Calls onChildAdded for each child there now, then for every later change under this path. */
    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        MemoryTree.addChildListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) = MemoryTree.removeChildListener(path, listener)
}
