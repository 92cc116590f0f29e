/*
 * Base document with its keys and name; a nonzero sk_id marks it valid, and toString shows the
 * name.
 */
package com.jalnerel.smac_mini.context.basic

open class Document {
    var id: Int = 0
    var sk_id: Int = 0
    var sk_user = 0
    var name = ""

    override fun toString(): String {
        return name
    }

    fun isValid(): Boolean {
        return sk_id != 0
    }
}
