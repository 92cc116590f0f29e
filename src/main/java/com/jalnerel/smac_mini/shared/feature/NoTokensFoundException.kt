/*
 * Defines an exception with a fixed message reporting that no stored tokens exist.
 */
package com.jalnerel.smac_mini.shared.feature

class NoTokensFoundException : Exception("No tokens found")
