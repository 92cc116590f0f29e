package com.jalnerel.smac_mini.shared.api.tokens

/** What a token refresh sends: the pair in force; the refresh token is the one the server checks. */
data class TokenRefreshBody(val accessToken: String, val refreshToken: String)
