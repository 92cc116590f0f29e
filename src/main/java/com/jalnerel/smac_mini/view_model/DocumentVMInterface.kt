/*
 * Contract for a document view model that saves, and loads by tag with a Boolean result.
 */
package com.jalnerel.smac_mini.view_model

interface DocumentVMInterface {
    fun save()
    fun load(tag: String): Boolean
}
