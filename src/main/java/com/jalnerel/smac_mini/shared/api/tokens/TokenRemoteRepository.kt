/*
 * Declares the suspending call that exchanges a refresh token for a fresh token response.
 */
package com.jalnerel.smac_mini.shared.api.tokens

interface TokenRemoteRepository {
    suspend fun refreshToken(body: TokenRefreshBody): TokenRefreshMapper.Response
}
