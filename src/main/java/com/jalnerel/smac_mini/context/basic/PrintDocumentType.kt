/*
 * Maps document type codes to print types whose labels come from string resources. The labels are
 * read once, when the enum class is first initialized, so CustomApplication must be able to supply
 * resources before any entry is touched.
 */
package com.jalnerel.smac_mini.context.basic

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication

enum class PrintDocumentType(var basName: String) {
    Sale(CustomApplication.getResources().getString(R.string.print_doc_sale)),
    Buy(CustomApplication.getResources().getString(R.string.print_doc_buy)),
    WriteOff(CustomApplication.getResources().getString(R.string.print_doc_writeoff)),
    Transfer(CustomApplication.getResources().getString(R.string.print_doc_transfer)),
    Primary(CustomApplication.getResources().getString(R.string.print_doc_primary_data)),
    Other("Інша операція");

    companion object {
        /**
         * Matches exact, case-sensitive codes only, so "GS_1" gives Buy while "gs_1", an empty
         * string or any unknown code gives Other.
         */
        fun fromString(value: String): PrintDocumentType {
            when (value) {
                "GS_1" -> return Buy
                "GS_2" -> return Sale
                "ID_1" -> return Transfer
                "ID_2" -> return WriteOff
                "Primary" -> return Primary
            }
            return Other
        }
    }

    override fun toString(): String {
        return basName
    }
}
