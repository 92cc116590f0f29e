/*
 * Hashes text with SHA-256 and returns the 32-byte digest as 64 lowercase hex characters.
 */
package com.jalnerel.smac_mini.shared

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class HashManager
{
    companion object
    {
        @Throws(NoSuchAlgorithmException::class)
        fun hash(string: String): String
        {
            var result = "";
            for (b in MessageDigest.getInstance("SHA-256").digest(string.toByteArray()))
            {
                // %02x pads and treats bytes as unsigned, so byte -1 becomes "ff" and 10 becomes
                // "0a".
                result += String.format("%02x", b);
            }

            return result;
        }
    }
}
