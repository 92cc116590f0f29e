/*
 * Sorts BDDocument values in descending order by each date's string form, so the order follows
 * character-by-character text comparison (for example "9" ranks above "10").
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class BDDocumentToListDateStringDescComparator<T> : Comparator<BDDocument> {
    override fun compare(a: BDDocument, b: BDDocument): Int =
        compareValues(b.date.toString(), a.date.toString())
}
