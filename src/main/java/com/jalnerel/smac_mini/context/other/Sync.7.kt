package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import kotlinx.serialization.Serializable
import java.util.ArrayList

// Serializable answer wrappers that carry lists of PD documents,
// SD documents and salary taxes.
class Sync {
    /**
     * Property names become serialized keys, so renaming documents or taxes changes the expected
     * wire format.
     */
    @Serializable
    data class GetPDAnswer(val documents: ArrayList<PDDocument.Sync>)

    @Serializable
    data class GetSDAnswer(val documents: ArrayList<SDDocument.Sync>)

    /**
     * Element types must also be serializable.
     */
    @Serializable
    data class GetSalaryTaxesAnswer(val taxes: ArrayList<SalaryTax.Sync>)
}
