/*
 * Exception that carries a numeric billing result code, also repeated in its message.
 */
package com.jalnerel.smac_mini.context.shared

class BillingCodeException(val code: Int) : Exception("Billing result code: $code")
