/*
 * Exception with no message or fields, told apart only by its type.
 */
package com.jalnerel.smac_mini.context.shared

class InvalidTokenException : Exception()
