/*
 * Sorts CDDocument items in descending order of the text form of their dates, compared as strings.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class CDDocumentDateStringDescending : Comparator<CDDocument> {

    override fun compare(o1: CDDocument, o2: CDDocument): Int {

        return compareValues(o2.date.toString(), o1.date.toString())
    }
}
