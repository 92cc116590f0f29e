/*
 * Contract for document list view models, which expose a single sync action.
 */
package com.jalnerel.smac_mini.view_model

interface DocumentListVMInterface {
    fun sync()
}
