/*
 * Describes one base plan or offer with its billing ProductDetails and token; selected is mutable.
 */
package com.jalnerel.smac_mini.subscriptions.feature

import com.android.billingclient.api.ProductDetails

data class SubscriptionOfferViewModel(
    val basePlan: Boolean,
    val title: String,
    val description: String?,
    val discount: Double,
    val product: ProductDetails,
    val token: String,
    var selected: Boolean
)
