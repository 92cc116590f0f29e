/*
 * Base for directory entries with an id, an sk_id key and a name shown by toString; an sk_id of 0
 * means invalid.
 */
package com.jalnerel.smac_mini.context.basic

open class Directory {
    var id: Int = 0
    var sk_id: Int = 0
    var name: String = ""
    var chosed: Boolean = true

    override fun toString(): String {
        return name
    }

    fun isValid(): Boolean {
        return sk_id != 0
    }

    fun isNotValid(): Boolean {
        return sk_id == 0
    }
}
