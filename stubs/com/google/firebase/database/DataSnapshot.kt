// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served here): the data at one path of the in-memory tree, as it was when taken.
package com.google.firebase.database

class DataSnapshot internal constructor(private val path: List<String>, private val node: Any?) {
    /** The last key of the path; null at the root. */
    val key: String? get() = path.lastOrNull()

    /** A HashMap, ArrayList, String, Long, Double or Boolean; null where nothing is stored. */
    val value: Any? get() = MemoryTree.plain(node)

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.map { DataSnapshot(path + (it.key as String), it.value) } ?: emptyList()

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    fun child(path: String): DataSnapshot {
        val keys = MemoryTree.parsePath(path)
        return DataSnapshot(this.path + keys, MemoryTree.nodeAt(node, keys))
    }

    /** The data read back into [type] (through Gson); null where nothing is stored. */
    fun <T> getValue(type: Class<T>): T? = MemoryTree.convert(node, type)
}
