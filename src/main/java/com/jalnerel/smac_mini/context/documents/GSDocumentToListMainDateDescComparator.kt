/*
 * Sorts GSDocument values in descending date order by comparing b's date with a's.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class GSDocumentToListMainDateDescComparator<T> : Comparator<GSDocument> {
    override fun compare(a: GSDocument, b: GSDocument): Int =
        compareValues(b.date, a.date)
}
