/*
 * Sends HTTPS requests to the application's base URL plus a path built up segment by segment, with
 * JSON headers, and returns the status code with the body. Each public verb method calls request
 * with two steps: a setup step that may write a request body, and a reader that returns the reply
 * as text or as bytes. Path segments build up in connectionString, which nothing shown ever
 * clears, so every appendQuery call lengthens the URL for all later requests on the same instance.
 * Exceptions are logged and rethrown, and the connection is closed after every request.
 */
package com.jalnerel.smac_mini.shared.api

import android.util.Log
import com.jalnerel.smac_mini.application.CustomApplication
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlin.io.use

class NonAuthorizedHTTPSConnection : HTTPClient {
	private var connectionString = ""
	/**
	 * Each value is turned into text and prefixed with a slash, so
	 * appendQuery("users").appendQuery(5) adds "/users/5". Returning this lets calls be chained.
	 */
	fun <T> appendQuery(q : T) : NonAuthorizedHTTPSConnection{
		connectionString += "/$q"
		return this
	}

	override fun get() =
		request("GET", {}, onResult = { readText() })

	override fun getData() =
		request("GET", {}, onResult = { readBytes() })

	override fun post(body: String) =
		request("POST", { writeToStream(body.toByteArray()) }, onResult = { readText() })

	override fun post(body: ByteArray) =
		request("POST", { writeToStream(body) }, onResult = { readText() })

	override fun postData(body: String) =
		request("POST", { writeToStream(body.toByteArray())} , onResult = { readBytes() })

	override fun put(body: String) =
		request("PUT", { writeToStream(body.toByteArray()) }, onResult = { readText() })

	override fun delete() =
		request("DELETE", {}, onResult = { readText() })

	// On failure the error is logged and passed on to the caller
	private fun <T> request(requestMethod: String, beforeConnection: (HttpsURLConnection.() -> Unit), onResult: (HttpsURLConnection.() -> T)) : T {
		val connection = (URL(CustomApplication.instance.baseURL + connectionString).openConnection() as HttpsURLConnection)
		connection.requestMethod = requestMethod
		connection.setRequestProperty("Accept", "application/json")
		connection.setRequestProperty("Content-Type", "application/json")
		connection.setRequestProperty("Mobile-Platform", "Android. Version: 2.13.3 (417)")

		return try {
			// The body is written before connect(). Getting outputStream already opens the
			// connection, and connect() then does nothing more.
			beforeConnection.invoke(connection)
			connection.connect()
			onResult.invoke(connection)
		} catch (ex: Exception) {
			Log.e("dbg", ex.stackTraceToString())
			throw ex
		} finally {
			// Runs after onResult has read the body, or after a failure, so no read is cut off.
			connection.disconnect()
		}
	}

	/**
	 * Write failures are logged and passed on to the caller.
	 */
	private fun HttpsURLConnection.writeToStream(body: ByteArray) {
		try {
			doOutput = true
			val outputStream = this.outputStream
			outputStream.write(body)
			Log.d("dbg_network", "Method: ${this.requestMethod}. Request: ${this.url}. Body: ${String(body)}")
		} catch (ex: Exception) {
			Log.e("dbg", ex.stackTraceToString())
			throw ex
		}
	}

	private fun HttpsURLConnection.readText() : HTTPClientAnswer {
		val tmp: String
		// Status codes outside 200–299 are not thrown. The body comes from errorStream, which can
		// be null, and then it becomes an empty string. The caller must check the code.
		if (responseCode in 200..299) {
			tmp = inputStream.bufferedReader().use { it.readText() }
			Log.d("dbg_network", "Code: $responseCode. Body: $tmp")
			return HTTPClientAnswer(this.responseCode, tmp)
		} else {
			tmp = errorStream?.bufferedReader()?.use { it.readText() } ?: ""
			Log.e("dbg_network", "Code: $responseCode. Body: $tmp")
			return HTTPClientAnswer(this.responseCode, tmp)
		}
	}

	private fun HttpsURLConnection.readBytes() : HTTPClientDataAnswer {
		return if (responseCode in 200..299) {
			val ans = this.inputStream.readBytes()
			Log.d("dbg_network", "Code: $responseCode. Body: $ans")
			HTTPClientDataAnswer(this.responseCode, ans)
		} else {
			// An error body is read as text and then turned back into bytes with the platform
			// default charset.
			val ans = errorStream?.bufferedReader()?.use { it.readText() } ?: ""
			Log.e("dbg_network", "Code: $responseCode. Body: $ans")
			HTTPClientDataAnswer(this.responseCode, ans.toByteArray())
		}
	}
}
