/*
 * Sends password reset and password change requests to a server and turns each HTTP status into a
 * ContextResult. Every method opens a new HTTPSConnection, appends path segments under the
 * password endpoint, serializes a small body to JSON and sends it, so calls share no connection
 * state. The reset steps are initReset with an email, verify with that email and a code, then
 * completeReset with both plus the new password. Status codes not listed in a method's when map to
 * UNKNOWN, except in updatePassword.
 */
package com.jalnerel.smac_mini.context.verification

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PasswordController {

    companion object {

        /**
         * First path segment of every request built here.
         */
        private const val endpoint: String = "password"
        var code: String = ""

        fun initReset(email: String): ContextResult {
            val httpsConnection = HTTPSConnection()
            httpsConnection
                .appendQuery(endpoint)
                .appendQuery("reset")
                .appendQuery("init")
            val json = Json.encodeToString(Init(email))
            // Only the reply's status code is read.
            return when(httpsConnection.post(json).responseCode) {
                204 -> ContextResult.SUCCESS
                404 -> ContextResult.ERROR_404
                500 -> ContextResult.ERROR_SERVER
                else -> ContextResult.UNKNOWN
            }
        }

        fun verify(email: String, code: String): ContextResult {
            val httpsConnection = HTTPSConnection()
            httpsConnection
                .appendQuery(endpoint)
                .appendQuery("reset")
                .appendQuery("verify")
            val json = Json.encodeToString(Verify(email, code))
            return when(httpsConnection.post(json).responseCode) {
                204 -> ContextResult.SUCCESS
                401 -> ContextResult.ERROR_401
                500 -> ContextResult.ERROR_SERVER
                404 -> ContextResult.ERROR_404
                405 -> ContextResult.ERROR_405
                else -> ContextResult.UNKNOWN
            }
        }

        fun completeReset(email: String, code: String, password: String): ContextResult {
            val httpsConnection = HTTPSConnection()
            httpsConnection
                .appendQuery(endpoint)
                .appendQuery("reset")
                .appendQuery("complete")
            // The password argument fills the newPassword property, so the body has the keys
            // email, code and newPassword.
            val json = Json.encodeToString(Complete(email, code, password))
            return when(httpsConnection.post(json).responseCode) {
                204 -> ContextResult.SUCCESS
                401 -> ContextResult.ERROR_401
                404 -> ContextResult.ERROR_404
                500 -> ContextResult.ERROR_SERVER
                else -> ContextResult.UNKNOWN
            }
        }

        /**
         * Sends PUT rather than POST, with the user id as the last path segment and the company id
         * in the body.
         */
        fun updatePassword(companyId: Int, userId: Int, passwordOld: String, passwordNew: String): ContextResult {
            val httpsConnection = HTTPSConnection()
            httpsConnection
                .appendQuery(endpoint)
                .appendQuery("user")
                .appendQuery(userId)
            val json = Json.encodeToString(
                User.UpdatePassword(
                    companyId = companyId,
                    oldPassword = passwordOld,
                    newPassword = passwordNew
                )
            )
            // Any status besides 204 and 500 becomes ERROR_WRONG_AUTH, so a 404 also reports
            // ERROR_WRONG_AUTH. Success here is SUCCESS_SAVE, not SUCCESS.
            return when(httpsConnection.put(json).responseCode) {
                204 -> ContextResult.SUCCESS_SAVE
                500 -> ContextResult.ERROR_SERVER
                else -> ContextResult.ERROR_WRONG_AUTH
            }
        }
    }

    @Serializable
    data class Init(
        val email: String
    )

    @Serializable
    data class Verify(
        val email: String,
        val code: String
    )

    @Serializable
    data class Complete(
        val email: String,
        val code: String,

        val newPassword: String
    )

}
