/*
 * Sorts BDDocument values by date in ascending order, oldest first, with compareValues, which
 * ranks a null date below any non-null one.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class BDDocumentLoadByGsDateComparator<T> : Comparator<BDDocument> {
    override fun compare(a: BDDocument, b: BDDocument): Int =
        compareValues(a.date, b.date)
}
