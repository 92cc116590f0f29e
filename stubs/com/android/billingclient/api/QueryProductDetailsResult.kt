// Stand-in for Play Billing's QueryProductDetailsResult (library not in the build).
package com.android.billingclient.api

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>)
