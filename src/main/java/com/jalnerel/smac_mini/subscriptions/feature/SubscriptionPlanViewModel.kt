/*
 * Groups the offer entries listed under one plan id and title.
 */
package com.jalnerel.smac_mini.subscriptions.feature

data class SubscriptionPlanViewModel(
    val id: String,
    val title: String,
    val offers: List<SubscriptionOfferViewModel>
)
