// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (library not in the build).
package com.android.billingclient.api

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
