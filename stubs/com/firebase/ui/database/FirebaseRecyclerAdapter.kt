// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (firebase-ui-database needs firebase-database, which is not served here): a RecyclerView adapter over the children of a query of the in-memory database stand-in.
package com.firebase.ui.database

import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError

/** Shows the query's children in key order, each read into the options' class, while listening. */
abstract class FirebaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    private val options: FirebaseRecyclerOptions<T>,
) : RecyclerView.Adapter<VH>() {
    private val keys = mutableListOf<String>()
    private val items = mutableListOf<T>()
    private var listening = false

    private val listener = object : ChildEventListener {
        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            val at = indexAfter(previousChildName)
            keys.add(at, snapshot.key!!)
            items.add(at, read(snapshot))
            notifyItemInserted(at)
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            val at = keys.indexOf(snapshot.key)
            if (at < 0) return
            items[at] = read(snapshot)
            notifyItemChanged(at)
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
            val at = keys.indexOf(snapshot.key)
            if (at < 0) return
            keys.removeAt(at)
            items.removeAt(at)
            notifyItemRemoved(at)
        }

        // Children stay in key order, so none ever moves.
        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

        override fun onCancelled(error: DatabaseError) {}
    }

    private fun indexAfter(previousKey: String?) = if (previousKey == null) 0 else keys.indexOf(previousKey) + 1

    private fun read(snapshot: DataSnapshot): T =
        checkNotNull(snapshot.getValue(options.modelClass)) { "No data at ${snapshot.key}" }

    fun startListening() {
        if (listening) return
        listening = true
        options.query.addChildEventListener(listener)
    }

    /** Stops the updates and empties the list. */
    fun stopListening() {
        if (!listening) return
        listening = false
        options.query.removeEventListener(listener)
        keys.clear()
        items.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, getItem(position))

    protected abstract fun onBindViewHolder(holder: VH, position: Int, model: T)
}
