package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.CompanyAccount
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.CorporateTax
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.Item
import com.jalnerel.smac_mini.context.directory.Position
import com.jalnerel.smac_mini.context.directory.ProductionGroup
import com.jalnerel.smac_mini.context.directory.SalaryTax
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse
import com.jalnerel.smac_mini.context.directory.Worker
import com.jalnerel.smac_mini.context.documents.BDDocument
import com.jalnerel.smac_mini.context.documents.CDDocument
import com.jalnerel.smac_mini.context.documents.GSDocument
import com.jalnerel.smac_mini.context.documents.IDDocument
import com.jalnerel.smac_mini.context.documents.PDDocument
import com.jalnerel.smac_mini.context.documents.SDDocument
import com.jalnerel.smac_mini.context.documents.TDDocument

import java.util.ArrayList

import kotlinx.serialization.Serializable

/**
 * Holds no state; it only groups the nested answer types under the Sync name.
 */
class Sync {

    /**
     * Kept empty so that Sync.Companion exists as a receiver for extension members.
     */
    companion object

    /**
     * The property names are the serialized keys, so renaming one changes the wire format. Both
     * fields are non-null with no defaults, so decoding fails when either key is absent. The same
     * holds for every list in SyncAllAnswer: each key must be present, though an empty list is
     * accepted.
     */
    @Serializable
    data class GetCompanyDataAnswer(val urlSystem: String, val uuidCompanyData: String)

    /*
     * Serializable answer that bundles the company data with lists of
     * directory and document sync records.
     */
    @Serializable
    data class SyncAllAnswer(
        val company: GetCompanyDataAnswer,
        val items: ArrayList<Item.Sync>,
        val productGroups: ArrayList<ProductionGroup.Sync>,
        val firms: ArrayList<Firm.Sync>,
        val contracts: ArrayList<Contract.Sync>,
        val accounts: ArrayList<CompanyAccount.Sync>,
        val taxes: ArrayList<CorporateTax.Sync>,
        val salaryTaxes: ArrayList<SalaryTax.Sync>,
        val workers: ArrayList<Worker.Sync>,
        val positions: ArrayList<Position.Sync>,
        val cashRegisters: ArrayList<CashRegister.Sync>,
        val divisions: ArrayList<Division.Sync>,
        val users: ArrayList<User.Sync>,
        val warehouses: ArrayList<Warehouse.Sync>,
        val documentsGS: ArrayList<GSDocument.Sync>,
        val documentsPD: ArrayList<PDDocument.Sync>,
        val documentsID: ArrayList<IDDocument.Sync>,
        val documentsBD: ArrayList<BDDocument.Sync>,
        val documentsCD: ArrayList<CDDocument.Sync>,
        val documentsTD: ArrayList<TDDocument.Sync>,
        val documentsSD: ArrayList<SDDocument.Sync>
    )
}
