/*
 * Parses a string to Float and falls back when parsing fails.
 */
package com.jalnerel.smac_mini.shared

class CustomConverter
{
    companion object
    {
        fun fromStringToFloat(string: String): Float
        {
            return try
            {
                string.toFloat();
            }
            catch (e: Exception)
            {
                // Any parse failure maps to 0f, so "abc" and "0" give the same result.
                0f;
            }

        }
    }
}
