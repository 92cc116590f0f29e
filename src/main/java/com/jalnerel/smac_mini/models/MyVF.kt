/*
 * Formats chart and money values. An instance formats pie labels for one currency, and companion
 * helpers convert between floats and grouped two-decimal strings and tidy user text.
 */
package com.jalnerel.smac_mini.models

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jalnerel.smac_mini.context.directory.Currency

class MyVF(currency: Currency): ValueFormatter() {
    var currency: Currency
    private val format = java.text.DecimalFormat("###,##0.0")

    init {
        this.currency = currency
    }

    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        // One decimal plus the currency name: 1234.56f gives "1,234.6" and the name, with
        // separators from the default locale.
        return format.format(value) + " " + currency.name
    }

    companion object{
        fun toMoneyFormat(value: Float): String{
            return java.text.DecimalFormat("###,##0.00").format(value)
        }

        fun toMoneyFormat(value: Float, currency: Currency): String{
            return java.text.DecimalFormat("###,##0.00").format(value) + " " + currency.name
        }

        fun fromMoneyFormatFloat(value: String): Float{
            var result = 0.0f
            try {
                // A parse failure or a null result yields 0.
                result = java.text.DecimalFormat("###,##0.00").parse(value)?.toFloat() ?: 0.0f
            }catch (ex:Exception){result = 0.0f}
            return result
        }

        fun toFloat(value: String): Float{
            var result = 0.0f
            try {
                // A comma becomes a decimal point, so "12,5" gives 12.5, but "1,234.5" becomes
                // "1.234.5" and returns 0.
                result = value.replace(",",".").toFloat()
            }catch (ex:Exception){result = 0.0f}
            return result
        }

        fun rightText(value: String, count: Int): String{
            if(value.isEmpty())return ""
            val countResult = if(count > value.length) value.length else count
            // Apostrophes become backticks and only the first count characters are kept, so ("it's
            // big", 4) gives "it`s".
            return value.replace("'", "`").substring(0, countResult)
        }
    }
}
