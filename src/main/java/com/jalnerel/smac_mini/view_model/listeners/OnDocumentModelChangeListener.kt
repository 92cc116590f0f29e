/*
 * Declares a single-method callback, with no arguments, for refreshing a view.
 */
package com.jalnerel.smac_mini.view_model.listeners

interface OnDocumentModelChangeListener {

    /**
     * Carries no data, so an implementer must fetch any state it shows by itself.
     */
    fun refreshView()
}
