/*
 * Exception whose message includes the status code; the code isn't stored.
 */
package com.jalnerel.smac_mini.shared.api

class UnexpectedCodeException(code : Int, message : String = "Unexpected status code: $code") : Exception(message)
