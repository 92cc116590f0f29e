/*
 * Base model with an id, an sk_id key and a name; isValid recomputes its flag from sk_id,
 * replacing whatever setValid stored earlier.
 */
package com.jalnerel.smac_mini.context

open class BaseModel {
    var id: Int?
    var sk_id: Int
    var name: String
    private var valid: Boolean

    init {
        id = null
        sk_id = 0
        name = ""
        valid = false
    }

    fun isValid(): Boolean {
        valid = sk_id != 0
        return valid
    }

    fun setValid(value: Boolean) {
        valid = value
    }

    override fun toString(): String {
        return name
    }
}
