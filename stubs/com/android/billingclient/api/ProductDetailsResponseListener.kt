// Stand-in for Play Billing's ProductDetailsResponseListener (library not in the build).
package com.android.billingclient.api

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult)
}
