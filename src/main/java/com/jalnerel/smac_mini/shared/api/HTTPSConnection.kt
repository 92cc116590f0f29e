/*
 * Builds an HTTPS request path by chaining appendQuery, then sends one request per verb call to
 * the application's base URL with JSON headers and a bearer token. Each verb method pairs a
 * prepare step (write a body or nothing) with a completion step (read text or bytes) and hands
 * both to request, which opens, signs, writes, connects, reads and disconnects. Signing reads the
 * stored tokens and refreshes them in place when the access token has expired. If the refresh
 * fails, the stored tokens are deleted and RequireAuthenticationException is thrown. The path
 * builds up in one field, so an instance targets one endpoint.
 */
package com.jalnerel.smac_mini.shared.api

import android.util.Log
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.shared.api.tokens.HTTPTokenRepository
import com.jalnerel.smac_mini.shared.api.tokens.TokenRefreshBody
import com.jalnerel.smac_mini.shared.api.tokens.TokenRefreshMapper
import com.jalnerel.smac_mini.shared.persistence.tokens.AuthToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking

class HTTPSConnection: HTTPClient {
    /**
     * Never reset, so calling appendQuery again on the same instance extends the earlier path
     * instead of replacing it.
     */
    private var connectionString: String = ""

    /**
     * Appends a slash and the value's string form, so appendQuery("users").appendQuery(42) yields
     * "/users/42" after the base URL; returning this allows chaining before a verb call.
     */
    fun<T> appendQuery(endpoint: T): HTTPSConnection {
        connectionString += "/$endpoint"
        return this
    }

    // Requests
    override fun get(): HTTPClientAnswer {
        // GET and DELETE send no body, so their prepare step does nothing and no output stream is
        // opened.
        val onPrepare: ((HttpsURLConnection) -> Unit) = { }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientAnswer) = { client: HttpsURLConnection ->
            readText(client)
        }
        return request("GET", onPrepare, onSuccess)
    }

    override fun getData(): HTTPClientDataAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { }
        // Reads the response as raw bytes rather than decoding it as UTF-8 text.
        val onSuccess: ((HttpsURLConnection) -> HTTPClientDataAnswer) = { client: HttpsURLConnection ->
            readBytes(client)
        }
        return request("GET", onPrepare, onSuccess)
    }

    override fun post(body: String): HTTPClientAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { client: HttpsURLConnection ->
            writeToStream(client, body.toByteArray())
        }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientAnswer) = { client: HttpsURLConnection ->
            readText(client)
        }
        return request("POST", onPrepare, onSuccess)
    }

    /**
     * Sends the bytes exactly as given, with no string encoding step.
     */
    override fun post(body: ByteArray): HTTPClientAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { client: HttpsURLConnection ->
            writeToStream(client, body)
        }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientAnswer) = { client: HttpsURLConnection ->
            readText(client)
        }
        return request("POST", onPrepare, onSuccess)
    }

    /**
     * The body is encoded with toByteArray, which uses UTF-8 by default, and the answer is read as
     * bytes.
     */
    override fun postData(body: String): HTTPClientDataAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { client: HttpsURLConnection ->
            writeToStream(client, body.toByteArray())
        }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientDataAnswer) = { client: HttpsURLConnection ->
            readBytes(client)
        }
        return request("POST", onPrepare, onSuccess)
    }

    override fun put(body: String): HTTPClientAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { client: HttpsURLConnection ->
            writeToStream(client, body.toByteArray())
        }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientAnswer) = { client: HttpsURLConnection ->
            readText(client)
        }
        return request("PUT", onPrepare, onSuccess)
    }

    override fun delete(): HTTPClientAnswer {
        val onPrepare: ((HttpsURLConnection) -> Unit) = { }
        val onSuccess: ((HttpsURLConnection) -> HTTPClientAnswer) = { client: HttpsURLConnection ->
            readText(client)
        }
        return request("DELETE", onPrepare, onSuccess)
    }

    // Service
    private fun<T> request(requestMethod: String, onPrepare: ((HttpsURLConnection) -> Unit), onCompletion: ((HttpsURLConnection) -> T)): T {
        // The URL is built only when a verb runs, so every appendQuery call must come before it.
        val connection: URL = URL("${CustomApplication.instance.baseURL}$connectionString")
        val httpsClient: HttpsURLConnection = connection.openConnection() as HttpsURLConnection
        httpsClient.requestMethod = requestMethod
        // Headers go on before any stream is opened, because request properties can no longer be
        // set once the connection is made.
        httpsClient.setRequestProperty("Accept", "application/json")
        httpsClient.setRequestProperty("Content-Type", "application/json")
        httpsClient.setRequestProperty("Mobile-Platform", "Android. Version: 2.13.3 (417)")

        // Marks whether a failure happened while writing the body, which lets the catch block
        // choose between rethrowing and reading a response.
        var writing = false
        return try {
            // Signing runs before onPrepare, because opening the output stream connects and the
            // Authorization header can't be added after that.
            this.signRequest(httpsClient)

            writing = true
            onPrepare.invoke(httpsClient)
            writing = false
            // Sends nothing new if writing the body already opened the connection.
            httpsClient.connect()

            // Reading responseCode inside onCompletion completes the exchange if it hasn't
            // happened yet.
            onCompletion.invoke(httpsClient)
        } catch (exception: Exception) {
            Log.e("dbg", exception.stackTraceToString())

            // A failure while writing the body leaves request after disconnect. Any other failure,
            // including one from signing, is logged and the response is still read through
            // onCompletion; if that read throws too, the exception leaves request after disconnect.
            if (writing) throw exception
            onCompletion.invoke(httpsClient)
        } finally {
            // Runs after onCompletion has built the answer, or after a failed write that reads
            // nothing, so no stream is cut off before the connection closes.
            httpsClient.disconnect()
        }
    }

    private fun signRequest(client: HttpsURLConnection) {
        val tokens = CustomApplication.instance.tokenRepository.read()
        if (tokens == null) {
            throw RequireAuthenticationException()
        } else {
            // Uses a strict comparison against the device clock, so at the exact expiry instant
            // the token is refreshed rather than sent.
            if (Date() < tokens.accessTokenExpiresAt) {
                client.setRequestProperty("Authorization", "Bearer ${tokens.accessToken}")
            } else {
                val newTokens = refreshTokens(tokens)
                client.setRequestProperty("Authorization", "Bearer ${newTokens.accessToken}")
            }
        }
    }

    /**
     * runBlocking makes the calling thread wait until the refresh finishes, so request returns
     * only once the header is signed.
     */
    private fun refreshTokens(authToken: AuthToken): AuthToken = runBlocking {
        try {
            val body = TokenRefreshBody(authToken.accessToken, authToken.refreshToken)
            // If the repository returns a different response type, the cast throws and is handled
            // like any other refresh failure.
            val response = HTTPTokenRepository().refreshToken(body)
                as TokenRefreshMapper.Response

            val newTokens = AuthToken(
                response.accessToken,
                response.accessTokenExpiryDate,
                response.refreshToken,
                response.refreshTokenExpiryDate
            )

            CustomApplication.instance.tokenRepository.save(newTokens)
            newTokens
        } catch (exception: Exception) {
            // Clearing the stored tokens means the next signRequest finds none and fails at once
            // instead of retrying the refresh.
            CustomApplication.instance.tokenRepository.delete()
            throw RequireAuthenticationException()
        }
    }

    private fun writeToStream(httpsClient: HttpsURLConnection, value: ByteArray) {
        try {
            // doOutput has to be true before outputStream is requested, otherwise the stream can't
            // be opened for writing.
            httpsClient.doOutput = true
            httpsClient.outputStream.write(value)
            Log.d("dbg_network", "Method: ${httpsClient.requestMethod}. Request: ${httpsClient.url}. Body: ${String(value)}")
        } catch (exception: Exception) {
            Log.e("dbg", exception.stackTraceToString())
            throw exception
        }
    }

    private fun readText(httpsClient: HttpsURLConnection): HTTPClientAnswer {
        // Only 2xx codes read inputStream, since it throws for error codes; a 404, for example, is
        // read from errorStream instead.
        return if (httpsClient.responseCode in 200..299) {
            val result = BufferedReader(InputStreamReader(httpsClient.inputStream, Charsets.UTF_8)).use(BufferedReader::readText)
            Log.d("dbg_network", "Code: ${httpsClient.responseCode}. Body: $result")

            HTTPClientAnswer(httpsClient.responseCode, result)
        } else {
            // errorStream is null when the server sends no error body, which gives an empty
            // string.
            val result = httpsClient.errorStream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).use(BufferedReader::readText) } ?: ""
            Log.e("dbg_network", "Code: ${httpsClient.responseCode}. Body: $result")

            HTTPClientAnswer(httpsClient.responseCode, result)
        }
    }

    private fun readBytes(httpsClient: HttpsURLConnection): HTTPClientDataAnswer {
        return if (httpsClient.responseCode in 200..299) {
            // Loads the whole body into memory in one array.
            val result = httpsClient.inputStream.readBytes()
            Log.d("dbg_network", "Code: ${httpsClient.responseCode}. Body: $result")

            HTTPClientDataAnswer(httpsClient.responseCode, result)
        } else {
            val error = httpsClient.errorStream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).use(BufferedReader::readText) } ?: ""
            Log.e("dbg_network", "Code: ${httpsClient.responseCode}. Body: $error")

            // Error text is turned back into UTF-8 bytes, so callers always get the same answer
            // type.
            HTTPClientDataAnswer(httpsClient.responseCode, error.toByteArray())
        }
    }
}
