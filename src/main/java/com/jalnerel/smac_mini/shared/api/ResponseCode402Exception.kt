/*
 * Exception with no message or data, named for status 402.
 */
package com.jalnerel.smac_mini.shared.api

class ResponseCode402Exception() : Exception()
