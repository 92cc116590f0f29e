/*
 * Sends a company's purchase token to the server's googlePurchase endpoint and turns the reply
 * into a Result. registerPurchase encodes a RegisterPurchase with kotlinx.serialization, posts it
 * over HTTPSConnection, decodes the body with Gson into RegisterPurchaseResponse, then chooses
 * success or failure from the status code.
 */
package com.jalnerel.smac_mini.context.other

import com.google.gson.GsonBuilder
import com.jalnerel.smac_mini.context.shared.InvalidTokenException
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GooglePurchaseController {
    fun registerPurchase(companyId: Int, token: String): Result<RegisterPurchaseResponse> {
        val connection = HTTPSConnection()
        connection.appendQuery("googlePurchase")
        val purchase = RegisterPurchase(companyId, token)
        val answer = connection.post(Json.encodeToString<RegisterPurchase>(purchase))

        // Decoding runs before the status is checked, so it happens for every response code, but
        // only a 200 returns the decoded value.
        val response =
                GsonBuilder()
                        .serializeNulls()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:sszzz")
                        .create()
                        .fromJson(answer.data, RegisterPurchaseResponse::class.java)
        return when (answer.responseCode) {
            200 -> Result.success(response)
            400 -> Result.failure(InvalidTokenException())
            else -> Result.failure(UnknownResponseCodeException(answer.responseCode))
        }
    }

    @Serializable data class RegisterPurchase(val companyId: Int, val token: String)

    @Serializable
    data class RegisterPurchaseResponse(
            val subscriptionType: APISubscriptionType,
            val expirationDate: String
    )
}
