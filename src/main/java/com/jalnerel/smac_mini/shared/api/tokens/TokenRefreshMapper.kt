/*
 * Turns a token-refresh HTTP reply into a Response. Status 200 parses the JSON body, 400 raises
 * ValidationException, and any other code raises UnexpectedCodeException carrying that code.
 */
package com.jalnerel.smac_mini.shared.api.tokens

import com.google.gson.GsonBuilder
import com.jalnerel.smac_mini.shared.api.UnexpectedCodeException
import com.jalnerel.smac_mini.shared.api.ValidationException
import java.util.Date

class TokenRefreshMapper {
    companion object {
        fun map(statusCode: Int, json: String): Response {
            return when(statusCode) {
                200 -> {
                    // The pattern set below decides how the two expiry Date fields are parsed, and
                    // a date string that does not match it makes fromJson throw.
                    GsonBuilder()
                        .serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                        .create()
                        .fromJson(json, Response::class.java)
                }

                400 -> throw ValidationException()

                else -> throw UnexpectedCodeException(statusCode)
            }
        }
    }

    data class Response(
        val accessToken: String,
        val accessTokenExpiryDate: Date,
        val refreshToken: String,
        val refreshTokenExpiryDate: Date,
    )
}
