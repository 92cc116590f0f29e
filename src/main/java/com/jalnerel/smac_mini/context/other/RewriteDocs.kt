/*
 * Sends one PUT request with an empty body asking the server to overwrite documents for a given
 * company and user, and returns a save result only when the reply is 204.
 */
package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.connection.ContextResult
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException

class RewriteDocs {

    //region ACCESS

    // ================================================================================

    fun rewrite (sk_company : Int, sk_user : Int) : ContextResult {

        val connection = HTTPSConnection()
        // Segments are appended in this order: docs, overwrite, company, the company id, user, the
        // user id.
        connection.appendQuery("docs")
        connection.appendQuery("overwrite")
        connection.appendQuery("company")
        connection.appendQuery(sk_company)
        connection.appendQuery("user")
        connection.appendQuery(sk_user)
        val answer = connection.put("")

        // Any other status, including other 2xx codes, throws with this class's simple name
        // instead of returning a failure result.
        if (answer.responseCode != 204)
            throw UnknownResponseCodeException(answer.responseCode, this::class.simpleName ?: "")

        return ContextResult.SUCCESS_SAVE
    }
}
