// Stand-in for Play Billing's AcknowledgePurchaseParams (library not in the build): the purchase to acknowledge.
package com.android.billingclient.api

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(checkNotNull(purchaseToken))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
