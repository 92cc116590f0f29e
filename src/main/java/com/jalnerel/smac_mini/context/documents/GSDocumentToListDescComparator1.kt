/*
 * Sorts GSDocument values newest date first by passing b's date to compareValues before a's.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class GSDocumentToListDescComparator1<T> : Comparator<GSDocument> {
    override fun compare(a: GSDocument, b: GSDocument): Int =
        compareValues(b.date, a.date)
}
