package com.jalnerel.smac_mini.context.other

import com.jalnerel.smac_mini.context.directory.CashRegister
import com.jalnerel.smac_mini.context.directory.Contract
import com.jalnerel.smac_mini.context.directory.Division
import com.jalnerel.smac_mini.context.directory.Firm
import com.jalnerel.smac_mini.context.directory.User
import com.jalnerel.smac_mini.context.directory.Warehouse

import java.util.ArrayList

import kotlinx.serialization.Serializable

// Answer classes GetDivisionsAnswer and GetFirmsAnswer hold lists of directory records.
class Sync {

    /**
     * No property has a default, so decoding fails if any of the four lists is absent; an empty
     * list must still be sent.
     */
    @Serializable
    data class GetDivisionsAnswer(
        val cashRegisters: ArrayList<CashRegister.Sync>,
        val divisions: ArrayList<Division.Sync>,
        val users: ArrayList<User.Sync>,
        val warehouses: ArrayList<Warehouse.Sync>
    )

    /**
     * Property names are the serialized keys, so renaming firms or contracts breaks decoding of
     * existing answers.
     */
    @Serializable
    data class GetFirmsAnswer(
        val firms: ArrayList<Firm.Sync>,
        val contracts: ArrayList<Contract.Sync>
    )
}
