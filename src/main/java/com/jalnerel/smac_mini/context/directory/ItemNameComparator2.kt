/*
 * Compares Item names after lowercasing each with the default locale, so "apple" and "Apple"
 * compare as equal.
 */
package com.jalnerel.smac_mini.context.directory

import java.util.Locale

class ItemNameComparator2 : Comparator<Item> {
    override fun compare(o1: Item, o2: Item): Int = compareValues(o1.name.lowercase(Locale.getDefault()), o2.name.lowercase(Locale.getDefault()))
}
