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

import kotlinx.serialization.Serializable

/**
 * Holds the payload types for syncing, so nothing here runs logic. SyncAllAnswer is serialized
 * with kotlinx.serialization, so its property names are the field names on the wire, and renaming
 * one breaks peers that still use the old name. No property is nullable or has a default, so by
 * default decoding fails when any list is missing rather than yielding an empty one. Each nested
 * Sync type must be serializable too.
 */
object Sync {

    // Groups the synced lists of company data and documents.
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
        val documentsSD: ArrayList<SDDocument.Sync>,
    )

}
