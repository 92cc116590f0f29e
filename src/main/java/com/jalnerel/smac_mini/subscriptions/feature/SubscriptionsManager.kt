package com.jalnerel.smac_mini.subscriptions.feature

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.jalnerel.smac_mini.context.shared.BillingCodeException

/**
 * Google Play Billing for the IAPProduct subscriptions, one instance per process. Both a purchase
 * and verifySubscription report to the handler set last by setOnResult: the purchase token on
 * success, else a BillingCodeException carrying the billing response code, or NO_PURCHASE when
 * Play holds no completed purchase.
 */
class SubscriptionsManager private constructor(context: Context) {

    private var onResult: (Result<String>) -> Unit = {}

    /**
     * The products' details, queried once the client connects; empty until Play has answered.
     */
    var productDetails: List<ProductDetails> = emptyList()
        private set

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> report(result, purchases.orEmpty()) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .enableAutoServiceReconnection()
        .build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) queryProductDetails()
            }

            // The client reconnects by itself on the next call (enableAutoServiceReconnection).
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun setOnResult(listener: (Result<String>) -> Unit) {
        onResult = listener
    }

    fun runBilling(activity: Activity, productDetails: ProductDetails, offerToken: String) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build()
        // On launch the outcome comes later to the purchases listener; a refused launch is reported here.
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingResponseCode.OK) onResult(Result.failure(BillingCodeException(result.responseCode)))
    }

    /**
     * Looks for an active subscription bought on this Google account.
     */
    fun verifySubscription() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { result, purchases -> report(result, purchases) }
    }

    private fun queryProductDetails() {
        val products = IAPProduct.entries.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it.id)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingResponseCode.OK) productDetails = details.productDetailsList
        }
    }

    /**
     * A pending purchase is not paid yet, so only a PURCHASED one counts. It is acknowledged here,
     * or Play refunds it after three days.
     */
    private fun report(result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode != BillingResponseCode.OK) {
            return onResult(Result.failure(BillingCodeException(result.responseCode)))
        }
        val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            ?: return onResult(Result.failure(BillingCodeException(NO_PURCHASE)))
        if (!purchase.isAcknowledged) acknowledge(purchase.purchaseToken)
        onResult(Result.success(purchase.purchaseToken))
    }

    private fun acknowledge(token: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        billingClient.acknowledgePurchase(params) {
            if (it.responseCode != BillingResponseCode.OK) Log.e("dbg", "Acknowledge failed: ${it.responseCode}")
        }
    }

    companion object {
        /** Play answered, but holds no completed purchase: the user stays FREE, with no message. */
        const val NO_PURCHASE = 1000

        @Volatile
        private var instance: SubscriptionsManager? = null

        fun getInstance(context: Context): SubscriptionsManager =
            instance ?: synchronized(this) {
                instance ?: SubscriptionsManager(context.applicationContext).also { instance = it }
            }
    }
}
