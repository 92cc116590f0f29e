/*
 * Names numeric response codes as compile-time constants, for example ObjectIsUsed for 406 and
 * UserDisabled for 410.
 */
package com.jalnerel.smac_mini.connection

class ResponseCode {
    companion object{
        const val OK = 200
        const val OK_NoResponse = 204

        const val ObjectNotFound = 404
        const val ObjectIsUsed = 406

        const val ServerError = 500

        const val WrongAuth = 401
        const val RequiredPayment = 402
        const val UserDisabled = 410
    }
}
