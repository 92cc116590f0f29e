/*
 * Orders ReportRevenue revenues from largest to smallest sum by swapping the compared arguments.
 */
package com.jalnerel.smac_mini.context.reports

import kotlin.comparisons.compareValues

class RevenueSumDescending : Comparator<ReportRevenue.Revenue> {

    override
    fun compare (o1: ReportRevenue.Revenue, o2: ReportRevenue.Revenue) : Int {

            return compareValues(o2.sum, o1.sum)
    }
}
