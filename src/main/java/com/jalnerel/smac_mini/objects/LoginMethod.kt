/*
 * Login methods whose toString yields the stored display label.
 */
package com.jalnerel.smac_mini.objects

enum class LoginMethod(var typeName: String)
{
    GOOGLE("Google"),
    DEFAULT("Manual"),
    AUTO("Auto");

    override fun toString(): String
    {
        return typeName;
    }
}
