/*
 * Exception saying the user must authenticate, with a default message.
 */
package com.jalnerel.smac_mini.shared.api

class RequireAuthenticationException(message : String = "User require authentication") : Exception(message)
