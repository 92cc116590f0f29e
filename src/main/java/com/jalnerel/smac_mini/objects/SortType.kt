/*
 * Sort directions labelled from string resources; each label is read once when the enum
 * initializes, so a later locale change won't update it.
 */
package com.jalnerel.smac_mini.objects

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import java.util.Objects

enum class SortType(var typeName: String)
{
    DESCENDING(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.by_descending))),
    ASCENDING(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.by_ascending)));

    override fun toString(): String
    {
        return typeName;
    }
}
