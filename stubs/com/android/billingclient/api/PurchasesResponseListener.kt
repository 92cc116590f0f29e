// Stand-in for Play Billing's PurchasesResponseListener (library not in the build).
package com.android.billingclient.api

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}
