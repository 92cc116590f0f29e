/*
 * Holds one message's time text, read and sent flags and body; every field has a default.
 */
package com.jalnerel.smac_mini.models

data class Message(
    val dateTime: String = "",
    @JvmField val isRead: Boolean = false,
    val sentToClient: Boolean = false,
    val text: String = ""
)
