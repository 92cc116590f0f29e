/*
 * Contract for anything that can render itself as an array of strings.
 */
package com.jalnerel.smac_mini.context.basic.interfaces

interface ReportToPdfInterface {
    fun toStringArray() : Array<String>
}
