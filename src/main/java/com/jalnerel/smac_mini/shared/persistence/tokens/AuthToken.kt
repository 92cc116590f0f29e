/*
 * Holds the stored token pair, and only the refresh token's expiry may be absent.
 */
package com.jalnerel.smac_mini.shared.persistence.tokens

import java.util.Date

data class AuthToken(
    val accessToken: String,
    val accessTokenExpiresAt: Date, // precise (millis)
    val refreshToken: String,
    val refreshTokenExpiresAt: Date? // precise (millis)
)
