/*
 * Sorts CDDocument items newest first, using the same swapped comparison of their dates.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class CDDocumentDateDescendingAlt : Comparator<CDDocument> {

    override fun compare(o1: CDDocument, o2: CDDocument): Int {

        return compareValues(o2.date, o1.date)
    }
}
