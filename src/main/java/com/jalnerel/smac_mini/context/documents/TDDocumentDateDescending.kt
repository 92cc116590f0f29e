/*
 * Orders TDDocument items newest first by comparing their dates with the arguments swapped.
 */
package com.jalnerel.smac_mini.context.documents

import kotlin.comparisons.compareValues

class TDDocumentDateDescending : Comparator<TDDocument> {

    override fun compare(o1: TDDocument, o2: TDDocument): Int {

        return compareValues(o2.date, o1.date)
    }
}
