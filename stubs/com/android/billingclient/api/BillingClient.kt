// Stand-in for Play Billing's BillingClient (library not in the build): only the members this app calls.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import billing.stub.PlayStore

/**
 * Answers from [PlayStore.current], posting each answer to the main thread as the service would
 * answer later. Once started it stays connected; before that every call answers SERVICE_DISCONNECTED.
 */
class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    private val status get() = BillingResult(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        main.post { listener.onBillingSetupFinished(status) }
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val answer = if (isReady) PlayStore.current.productDetails(params) else QueryProductDetailsResult(emptyList())
        val result = status
        main.post { listener.onProductDetailsResponse(result, answer) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val purchases = if (isReady) PlayStore.current.purchases(params) else emptyList()
        val result = status
        main.post { listener.onQueryPurchasesResponse(result, purchases) }
    }

    /** Starts the purchase flow; its outcome comes later through the PurchasesUpdatedListener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return status
        val (result, purchases) = PlayStore.current.buy(params)
        main.post { purchasesListener.onPurchasesUpdated(result, purchases) }
        return status
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val result = if (isReady) PlayStore.current.acknowledge(params) else status
        main.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchases: PendingPurchasesParams? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases(params: PendingPurchasesParams) = apply { pendingPurchases = params }

        /** Nothing to do: the stand-in never loses its connection. */
        fun enableAutoServiceReconnection() = this

        fun build(): BillingClient {
            checkNotNull(pendingPurchases) { "Pending purchases must be enabled" }
            return BillingClient(checkNotNull(listener) { "A PurchasesUpdatedListener is required" })
        }
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context) = Builder()
    }
}
