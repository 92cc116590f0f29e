/*
 * Declares a single-method callback that hands a Report to a view for refreshing.
 */
package com.jalnerel.smac_mini.view_model.listeners

import com.jalnerel.smac_mini.context.basic.Report

interface OnReportModelChangeListener {

    /**
     * Unlike the document listener's callback, this one receives the Report as its argument.
     */
    fun refreshView(report:Report)
}
