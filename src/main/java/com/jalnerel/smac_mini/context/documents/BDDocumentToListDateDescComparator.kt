/*
 * Sorts BDDocument values newest date first by passing b's date to compareValues before a's.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class BDDocumentToListDateDescComparator<T> : Comparator<BDDocument> {
    override fun compare(a: BDDocument, b: BDDocument): Int =
        compareValues(b.date, a.date)
}
