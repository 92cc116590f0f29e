/*
 * Sorts GSDocument values newest date first because the arguments to compareValues are reversed.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class GSDocumentToListDescComparator3<T> : Comparator<GSDocument> {
    override fun compare(a: GSDocument, b: GSDocument): Int =
        compareValues(b.date, a.date)
}
