// Stand-in for Play Billing's QueryPurchasesParams (library not in the build): the product type asked for.
package com.android.billingclient.api

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType: String? = null
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(checkNotNull(productType))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
