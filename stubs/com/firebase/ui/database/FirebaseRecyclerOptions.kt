// Stand-in for FirebaseUI's FirebaseRecyclerOptions (firebase-ui-database needs firebase-database, which is not served here): the query an adapter shows and the class of its items.
package com.firebase.ui.database

import com.google.firebase.database.Query

class FirebaseRecyclerOptions<T> private constructor(internal val query: Query, internal val modelClass: Class<T>) {
    class Builder<T> {
        private var query: Query? = null
        private var modelClass: Class<T>? = null

        fun setQuery(query: Query, modelClass: Class<T>): Builder<T> = apply {
            this.query = query
            this.modelClass = modelClass
        }

        fun build(): FirebaseRecyclerOptions<T> =
            FirebaseRecyclerOptions(checkNotNull(query) { "setQuery was not called" }, modelClass!!)
    }
}
