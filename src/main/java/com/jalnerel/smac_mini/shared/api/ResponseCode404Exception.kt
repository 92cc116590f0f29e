/*
 * Exception with no message or data, named for status 404.
 */
package com.jalnerel.smac_mini.shared.api

class ResponseCode404Exception() : Exception()
