// Stand-in for Play Billing's PendingPurchasesParams (library not in the build).
package com.android.billingclient.api

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
