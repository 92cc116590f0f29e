/*
 * Defines an exception type that carries only a message given by the caller.
 */
package com.jalnerel.smac_mini.shared.feature

class ContextErrorException(message: String) : Exception(message)
