/*
 * Checks user input against an email pattern and length limits.
 */
package com.jalnerel.smac_mini.shared

class Validator
{
    companion object
    {
        fun isValidEmail(email: String): Boolean
        {
            val regex = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$".toRegex()
            return regex.find(email) != null;
        }

        fun isTextValid(text: CharSequence?, maxLength: Int = 255): Boolean
        {
            // Null counts as length 0, so it is rejected here but accepted by isOptionalTextValid.
            val length = text?.length ?: 0;
            return (length != 0 && length <= maxLength);
        }

        fun isOptionalTextValid(text: CharSequence?, maxLength: Int = 255): Boolean
        {
            val length = text?.length ?: 0;
            return length <= maxLength;
        }
    }
}
