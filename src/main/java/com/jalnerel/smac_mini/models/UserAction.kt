/*
 * Holds one user action as three mutable strings: time, type and value.
 */
package com.jalnerel.smac_mini.models

data class UserAction(var dateTime: String, var type: String, var value: String)
