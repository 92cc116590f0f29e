/*
 * Holds a response code and raw body bytes; the generated equals compares the array by identity.
 */
package com.jalnerel.smac_mini.shared.api

data class HTTPClientDataAnswer(
    val responseCode: Int,
    val data: ByteArray
)
