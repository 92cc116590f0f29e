/*
 * Exchanges a refresh token for new tokens by an unauthenticated PUT to users/token, and passes
 * the status and body through TokenRefreshMapper.
 */
package com.jalnerel.smac_mini.shared.api.tokens

import com.jalnerel.smac_mini.shared.api.NonAuthorizedHTTPSConnection

class HTTPTokenRepository : TokenRemoteRepository {
    override suspend fun refreshToken(body: TokenRefreshBody): TokenRefreshMapper.Response {
        val connection = NonAuthorizedHTTPSConnection()

        connection // URL
            .appendQuery("users")
            .appendQuery("token")
            .appendQuery("?token="+body.refreshToken)

        // The body is empty, so the token reaches the server only through the appended query.
        val answer = connection.put(
            body = ""
        )

        return TokenRefreshMapper.map(answer.responseCode, answer.data)
    }
}
