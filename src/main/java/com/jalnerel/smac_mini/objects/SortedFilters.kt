/*
 * Sort fields whose toString returns a label taken from string resources.
 */
package com.jalnerel.smac_mini.objects

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import java.util.Objects

enum class SortedFilters(var typeName: String)
{
    /**
     * Every label is fetched once during enum initialization, so application resources must be
     * reachable before SortedFilters is first used; requireNonNull throws if a lookup yields null.
     */
    NAME(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_name))),
    NUMBER(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_number))),
    DATE(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_date))),
    SUM(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_sum))),
    CURRENCY(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_currency))),
    CODE(Objects.requireNonNull(CustomApplication.getResources().getString(R.string.sort_code)));

    override fun toString(): String
    {
        return typeName;
    }
}
