/*
 * Exception for incorrect input fields, with a generic default message.
 */
package com.jalnerel.smac_mini.shared.api

class ValidationException(message : String = "One of the fields are incorrect") : Exception(message)
