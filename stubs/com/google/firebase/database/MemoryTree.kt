// Stand-in for Firebase Realtime Database's storage (firebase-database is not served here): the in-memory tree shared by the process, its writes, push keys and listeners.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.security.SecureRandom
import java.util.TreeMap

/**
 * A node is null (absent), a leaf (String, Long, Double, Boolean) or a sorted map of non-empty
 * children. Nodes are never changed once built: a write copies the maps along its path, so a
 * snapshot keeps the data it was taken from. Events go to the main looper, in write order.
 */
internal object MemoryTree {
    private val lock = Any()
    private var root: Any? = null
    private val childListeners = mutableListOf<ChildRegistration>()
    private val gson = Gson()

    private class ChildRegistration(val path: List<String>, val listener: ChildEventListener) {
        @Volatile var active = true
    }

    fun parsePath(path: String): List<String> {
        val segments = path.split('/').filter { it.isNotEmpty() }
        if (segments.isEmpty() || segments.any { key -> key.any { it in ".#$[]" || it < ' ' } })
            throw DatabaseException("Invalid path: '$path'")
        return segments
    }

    fun write(path: List<String>, value: Any?) {
        val node = normalize(value)
        synchronized(lock) {
            val old = root
            root = replace(old, path, node)
            for (registration in childListeners) {
                val p = registration.path
                val related = p.size <= path.size && path.subList(0, p.size) == p ||
                    path.size < p.size && p.subList(0, path.size) == path
                if (related) fireChildChanges(registration, nodeAt(old, p), nodeAt(root, p))
            }
        }
    }

    fun readOnce(path: List<String>, listener: ValueEventListener) {
        val snapshot = DataSnapshot(path, synchronized(lock) { nodeAt(root, path) })
        onMain { listener.onDataChange(snapshot) }
    }

    fun addChildListener(path: List<String>, listener: ChildEventListener) = synchronized(lock) {
        val registration = ChildRegistration(path, listener)
        childListeners += registration
        fireChildChanges(registration, null, nodeAt(root, path))
    }

    fun removeChildListener(path: List<String>, listener: ChildEventListener) = synchronized(lock) {
        childListeners.filter { it.path == path && it.listener === listener }.forEach {
            it.active = false
            childListeners.remove(it)
        }
    }

    /** Removed children first, then added and changed ones in child order, each with the key before it. */
    private fun fireChildChanges(registration: ChildRegistration, old: Any?, new: Any?) {
        val before = children(old)
        val after = children(new)
        val path = registration.path
        for ((key, node) in before) if (key !in after) {
            val snapshot = DataSnapshot(path + key, node)
            onMain(registration) { it.onChildRemoved(snapshot) }
        }
        var previous: String? = null
        for ((key, node) in after) {
            val snapshot = DataSnapshot(path + key, node)
            val previousKey = previous
            when {
                key !in before -> onMain(registration) { it.onChildAdded(snapshot, previousKey) }
                before[key] != node -> onMain(registration) { it.onChildChanged(snapshot, previousKey) }
            }
            previous = key
        }
    }

    private fun onMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /** A listener removed before its turn on the main looper gets nothing more. */
    private fun onMain(registration: ChildRegistration, event: (ChildEventListener) -> Unit) =
        onMain { if (registration.active) event(registration.listener) }

    @Suppress("UNCHECKED_CAST")
    private fun children(node: Any?): Map<String, Any> = node as? Map<String, Any> ?: emptyMap()

    fun nodeAt(node: Any?, path: List<String>): Any? =
        path.fold(node) { current, key -> children(current)[key] }

    private fun replace(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val copy = TreeMap<String, Any>(keyOrder).apply { putAll(children(node)) }
        val child = replace(copy[path[0]], path.subList(1, path.size), value)
        if (child == null) copy.remove(path[0]) else copy[path[0]] = child
        return copy.ifEmpty { null }
    }

    /** Keys that are plain 32-bit integers come first, in numeric order; the rest follow as strings. */
    private val keyOrder = Comparator<String> { a, b ->
        val x = intKey(a)
        val y = intKey(b)
        when {
            x != null && y != null -> x.compareTo(y)
            x != null -> -1
            y != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun intKey(key: String): Int? = key.toIntOrNull()?.takeIf { it.toString() == key }

    private fun mapNode(entries: List<Pair<String, Any?>>): Any? {
        val map = TreeMap<String, Any>(keyOrder)
        for ((key, value) in entries) if (value != null) map[key] = value
        return map.ifEmpty { null }
    }

    /** Turns what the caller sets into a node: objects become the map of their fields, as Gson writes them. */
    private fun normalize(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Char -> value.toString()
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble().let { d ->
            if (d.isNaN() || d.isInfinite()) throw DatabaseException("Invalid number: $d")
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) d.toLong() else d
        }
        is Map<*, *> -> mapNode(value.entries.map { it.key.toString() to normalize(it.value) })
        is Iterable<*> -> mapNode(value.mapIndexed { i, item -> i.toString() to normalize(item) })
        is Array<*> -> mapNode(value.mapIndexed { i, item -> i.toString() to normalize(item) })
        is JsonElement -> when {
            value.isJsonNull -> null
            value.isJsonObject -> mapNode(value.asJsonObject.entrySet().map { it.key to normalize(it.value) })
            value.isJsonArray -> mapNode(value.asJsonArray.mapIndexed { i, item -> i.toString() to normalize(item) })
            value.asJsonPrimitive.isBoolean -> value.asBoolean
            value.asJsonPrimitive.isNumber -> normalize(value.asNumber)
            else -> value.asString
        }
        else -> normalize(gson.toJsonTree(value))
    }

    /** The caller's view of a node: HashMap, or ArrayList where the keys are mostly 0..n-1. */
    fun plain(node: Any?): Any? {
        val map = node as? Map<*, *> ?: return node
        val indexes = map.keys.map { intKey(it as String) }
        if (indexes.all { it != null && it >= 0 } && indexes.maxOf { it!! } < 2 * map.size) {
            val list = ArrayList<Any?>()
            for ((key, child) in map) {
                while (list.size < intKey(key as String)!!) list.add(null)
                list.add(plain(child))
            }
            return list
        }
        return map.entries.associateTo(LinkedHashMap()) { it.key as String to plain(it.value) }
    }

    fun <T> convert(node: Any?, type: Class<T>): T? =
        if (node == null) null else gson.fromJson(gson.toJsonTree(plain(node)), type)

    private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()
    private var lastPushTime = 0L
    private val lastPushRandom = IntArray(12)

    /**
     * 8 characters of milliseconds then 12 random ones, from an alphabet in ASCII order, so keys
     * sort by time. Within one millisecond the random part counts up, so keys stay unique and ordered.
     */
    fun pushKey(): String = synchronized(lock) {
        val now = maxOf(System.currentTimeMillis(), lastPushTime)
        if (now == lastPushTime) {
            var i = lastPushRandom.size - 1
            while (i >= 0 && lastPushRandom[i] == PUSH_CHARS.length - 1) lastPushRandom[i--] = 0
            if (i >= 0) lastPushRandom[i]++
        } else {
            for (i in lastPushRandom.indices) lastPushRandom[i] = random.nextInt(PUSH_CHARS.length)
        }
        lastPushTime = now
        val time = CharArray(8)
        var t = now
        for (i in 7 downTo 0) {
            time[i] = PUSH_CHARS[(t % PUSH_CHARS.length).toInt()]
            t /= PUSH_CHARS.length
        }
        String(time) + lastPushRandom.joinToString("") { PUSH_CHARS[it].toString() }
    }
}
