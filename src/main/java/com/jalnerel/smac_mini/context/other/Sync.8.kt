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

class Sync {

        /**
         * Property names serve as the serialized field names, so renaming documents, or any field
         * in the classes below, changes the expected payload.
         */
        @Serializable
        data class GetTDAnswer(val documents: ArrayList<TDDocument.Sync>)

        //<editor-fold desc="GetWorkers">
        /**
         * Ответ вызова syncGetWorkers
         * @param workers список работников
         * @param positions список должностей найденных по работникам
         */
        @Serializable
        data class GetWorkersAnswer(
            val workers: ArrayList<Worker.Sync>,
            val positions: ArrayList<Position.Sync>
        )

        //</editor-fold>

        //<editor-fold desc="SyncAll">
        /**
         * Ответ вызова syncAll
         * @param firms список компаний
         * @param warehouses список персональных складов
         * @param workers список работников
         * @param divisions список подразделений
         * @param positions список должностей
         */
        @Serializable
        class SyncAllAnswer(
            private val company: GetCompanyDataAnswer,
            private val items: ArrayList<Item.Sync>,
            private val productGroups: ArrayList<ProductionGroup.Sync>,
            private val firms: ArrayList<Firm.Sync>,
            private val contracts: ArrayList<Contract.Sync>,
            private val accounts: ArrayList<CompanyAccount.Sync>,
            private val taxes: ArrayList<CorporateTax.Sync>,
            private val salaryTaxes: ArrayList<SalaryTax.Sync>,
            private val workers: ArrayList<Worker.Sync>,
            private val positions: ArrayList<Position.Sync>,
            private val cashRegisters: ArrayList<CashRegister.Sync>,
            private val divisions: ArrayList<Division.Sync>,
            private val users: ArrayList<User.Sync>,
            private val warehouses: ArrayList<Warehouse.Sync>,
            private val documentsGS: ArrayList<GSDocument.Sync>,
            private val documentsPD: ArrayList<PDDocument.Sync>,
            private val documentsID: ArrayList<IDDocument.Sync>,
            private val documentsBD: ArrayList<BDDocument.Sync>,
            private val documentsCD: ArrayList<CDDocument.Sync>,
            private val documentsTD: ArrayList<TDDocument.Sync>,
            private val documentsSD: ArrayList<SDDocument.Sync>
        )
        //</editor-fold>
    }
