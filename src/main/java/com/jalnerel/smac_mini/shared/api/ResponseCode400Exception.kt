/*
 * Exception with no message or data, named for status 400.
 */
package com.jalnerel.smac_mini.shared.api

class ResponseCode400Exception() : Exception()
