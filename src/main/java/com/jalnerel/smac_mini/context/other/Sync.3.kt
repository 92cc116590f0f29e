package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import kotlinx.serialization.Serializable
import java.util.ArrayList

// Nested serializable answer holders for account and document lists.
class Sync {

    /**
     * Property names are the encoded keys, so renaming "accounts" or "documents" changes the
     * payload format.
     */
    @Serializable
    data class GetAccountsAnswer(val accounts: ArrayList<CompanyAccount.Sync>)

    /**
     * The element type must itself be serializable for this serializer to compile.
     */
    @Serializable
    data class GetBDAnswer(val documents: ArrayList<BDDocument.Sync>)

    @Serializable
    data class GetCDAnswer(val documents: ArrayList<CDDocument.Sync>)

}
