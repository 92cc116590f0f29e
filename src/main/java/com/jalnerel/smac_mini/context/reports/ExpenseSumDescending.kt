/*
 * Orders ReportRevenue expenses from largest to smallest sum by swapping the compared arguments.
 */
package com.jalnerel.smac_mini.context.reports

import kotlin.comparisons.compareValues

class ExpenseSumDescending : Comparator<ReportRevenue.Expense> {

    override
    fun compare (o1: ReportRevenue.Expense, o2: ReportRevenue.Expense) : Int {

            return compareValues(o2.sum, o1.sum)
    }
}
