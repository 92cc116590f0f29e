/*
 * Declares HTTP verbs; only getData and postData answer with raw bytes, and the rest answer with
 * text.
 */
package com.jalnerel.smac_mini.shared.api

interface HTTPClient {
    fun post(body: String): HTTPClientAnswer

    fun postData(body: String): HTTPClientDataAnswer

    fun get(): HTTPClientAnswer

    fun getData(): HTTPClientDataAnswer

    fun put(body: String): HTTPClientAnswer

    fun delete(): HTTPClientAnswer

    /**
     * Sends a byte body but still answers with a string body.
     */
    fun post(body: ByteArray): HTTPClientAnswer
}
