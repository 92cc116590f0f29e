package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.CorporateTax
import kotlinx.serialization.Serializable

class Sync {
    @Serializable
    data class GetCorporateTaxesAnswer(
        val taxes: ArrayList<CorporateTax.Sync>
    )

    /**
     * Property names are the wire keys; every field is required, though address, email and phone
     * may be null.
     */
    @Serializable
    data class GetCompanyDataAnswer(
        val name: String,
        val fullName: String,
        val companyAddress: String?,
        val companyEmail: String?,
        val phone: String?,
        val registrationCode: String,
        val currencyId: Int,
        val primaryDate: String
    )
}
