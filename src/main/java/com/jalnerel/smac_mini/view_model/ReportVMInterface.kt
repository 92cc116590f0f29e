/*
 * Contract for report view models, with separate loadReport and createReport steps.
 */
package com.jalnerel.smac_mini.view_model

interface ReportVMInterface {
    fun loadReport()
    fun createReport()
}
