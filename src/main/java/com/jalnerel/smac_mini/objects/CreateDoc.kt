/*
 * Document types as enum constants whose toString returns the stored code string.
 */
package com.jalnerel.smac_mini.objects

enum class CreateDoc(var typeName: String)
{
    BUY("1"),
    SALE("2");

    override fun toString(): String
    {
        return typeName;
    }
}
