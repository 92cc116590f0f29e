/*
 * A PlayStore that offers every IAPProduct with one monthly offer and keeps purchases in memory.
 * buy records a new token mapped to the one product in the flow and returns that purchase.
 * purchases reports every recorded token, and purchasedProduct maps a token back to its product
 * id. install puts a store in and clears SubscriptionsManager's singleton, so the next getInstance
 * builds a client that queries it.
 */
package com.jalnerel.smac_mini.subscriptions

import billing.stub.PlayStore
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.jalnerel.smac_mini.subscriptions.feature.IAPProduct
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionsManager

/** A Play store where the test's account pays: it offers both subscriptions monthly and keeps what is bought. */
class PaidStore : PlayStore {
    /**
     * Insertion order is kept, so purchases lists seeded tokens first, then bought ones in order.
     */
    val bought = linkedMapOf<String, String>() // purchase token -> product id

    override fun productDetails(params: QueryProductDetailsParams) = QueryProductDetailsResult(IAPProduct.entries.map {
        // Each product gets the same single offer and price, so tests tell products apart only by
        // id.
        ProductDetails(it.id, listOf(ProductDetails.SubscriptionOfferDetails("p1m", null, "${it.id}-p1m",
            ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase("4.99"))))))
    })

    override fun purchases(params: QueryPurchasesParams) = bought.keys.map { Purchase(it, Purchase.PurchaseState.PURCHASED, true) }

    /**
     * single throws if a flow carries more than one product.
     */
    override fun buy(params: BillingFlowParams): Pair<BillingResult, List<Purchase>?> {
        // nanoTime keeps tokens from separate calls apart in the map.
        val token = "purchase-${System.nanoTime()}"
        bought[token] = params.productDetailsParamsList.single().productDetails.productId
        return BillingResult(BillingResponseCode.OK) to listOf(Purchase(token, Purchase.PurchaseState.PURCHASED, false))
    }

    /**
     * Answers OK and records nothing.
     */
    override fun acknowledge(params: AcknowledgePurchaseParams) = BillingResult(BillingResponseCode.OK)

    /**
     * Null for a token this store never saw.
     */
    override fun purchasedProduct(purchaseToken: String) = bought[purchaseToken]

    companion object {
        /** Puts [store] behind the billing client, with a new client so that it asks the store afresh. */
        fun install(store: PlayStore) {
            PlayStore.current = store
            // Sets the private static field "instance" to null through reflection.
            SubscriptionsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}
