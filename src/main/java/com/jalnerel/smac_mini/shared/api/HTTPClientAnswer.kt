/*
 * Holds a response code with the response body as a string.
 */
package com.jalnerel.smac_mini.shared.api

data class HTTPClientAnswer(
    val responseCode: Int,
    val data: String
)
