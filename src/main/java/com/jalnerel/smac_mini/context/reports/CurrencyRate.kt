/*
 * Holds a rate of one currency against a base currency on a date and fetches it by posting the
 * date and both currency ids as JSON to the rates endpoint, reading the answer body as the value.
 */
package com.jalnerel.smac_mini.context.reports

import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.database.tables.DIR_CurrencyRate
import com.jalnerel.smac_mini.models.MyDateTime
import com.jalnerel.smac_mini.shared.api.HTTPSConnection
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CurrencyRate {
    /**
     * The currencies and date keep their defaults, and value stays 0, until load fills them from a
     * 200 answer.
     */
    var currencyBase: Currency = Currency()
    var currency: Currency = Currency()
    var value: Float = 0f
    var date: MyDateTime = MyDateTime()
    @Serializable
    data class Rate(val date:String, val baseCurrencyId: Int, val currencyId: Int)
    /**
     * Prints only the numeric value; the currencies and date are left out.
     */
    override fun toString(): String {
        return value.toString()
    }

    companion object {
        private const val endpoint:String = "rates"
        var table: DIR_CurrencyRate = DIR_CurrencyRate()

        // Requests the rate from the server; null when no connection could be created,
        // an unfilled rate when the server does not answer with 200.
        fun load(currencyBase: Currency, currency: Currency, date: MyDateTime):CurrencyRate? {
            val rate = CurrencyRate()
            // Any exception while building the connection ends load with null before a request is
            // sent.
            val connection = try {
                HTTPSConnection()
            }catch (e: Exception){
                return null
            }
            connection.appendQuery(endpoint)
            val stringJson = Json.encodeToString(Rate(date = date.toString(), baseCurrencyId = currencyBase.sk_id,
                currencyId = currency.sk_id))
            val response = connection.post(stringJson)
            if (response.responseCode == 200){
                rate.currencyBase = currencyBase
                rate.currency = currency
                rate.date = date
                // The body must be a plain number such as 0.92; toFloat throws on anything else,
                // and that exception is not caught here.
                rate.value = response.data.toFloat()
            }
            return rate
        }
    }
}
