// Stand-in for Play Billing's PurchasesUpdatedListener (library not in the build).
package com.android.billingclient.api

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}
