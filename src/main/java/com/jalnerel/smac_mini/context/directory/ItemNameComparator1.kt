/*
 * Orders Item objects by name, ignoring case, by lowercasing both names with the default locale.
 */
package com.jalnerel.smac_mini.context.directory

import java.util.Locale

class ItemNameComparator1 : Comparator<Item> {
    override fun compare(o1: Item, o2: Item): Int = compareValues(o1.name.lowercase(Locale.getDefault()), o2.name.lowercase(Locale.getDefault()))
}
