/*
 * Sorts GSDocument values in descending date order by swapping the arguments given to
 * compareValues.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class GSDocumentToListDescComparator2<T> : Comparator<GSDocument> {
    override fun compare(a: GSDocument, b: GSDocument): Int =
        compareValues(b.date, a.date)
}
