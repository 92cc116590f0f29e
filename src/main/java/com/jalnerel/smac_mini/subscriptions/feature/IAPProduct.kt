/*
 * Pairs each subscription product id with its base plan ids and offer ids; both products list the
 * same plans and offer.
 */
package com.jalnerel.smac_mini.subscriptions.feature

enum class IAPProduct(val id: String, val basePlans: List<String>, val offers: List<String>) {

    PREMIUM("smac_corp", listOf("p1m", "p6m", "p12m"), listOf("premium-offer-3m-30per")),
    PREMIUM_PLUS("subs_premium_plus", listOf("p1m", "p6m", "p12m"), listOf("premium-offer-3m-30per"));


}
