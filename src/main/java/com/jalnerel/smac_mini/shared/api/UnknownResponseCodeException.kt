/*
 * Exception that keeps the status code, with optional info in its message.
 */
package com.jalnerel.smac_mini.shared.api

class UnknownResponseCodeException(val code: Int, info: String = "", message : String = "Unexpected response: $code [$info]") : Exception(message)
