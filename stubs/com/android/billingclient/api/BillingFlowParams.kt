// Stand-in for Play Billing's BillingFlowParams (library not in the build): what a purchase flow buys.
package com.android.billingclient.api

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class Builder internal constructor() {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        /**
         * Accepts an empty list, unlike Play Billing, whose build() throws when no product details
         * are given.
         */
        fun build() = BillingFlowParams(list)
    }

    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(checkNotNull(productDetails), checkNotNull(offerToken))
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
