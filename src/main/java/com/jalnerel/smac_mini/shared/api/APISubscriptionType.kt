/*
 * Maps subscription tiers to the JSON strings that Gson reads and writes.
 */
package com.jalnerel.smac_mini.shared.api

import com.google.gson.annotations.SerializedName

enum class APISubscriptionType{
    @SerializedName("Free") FREE,
    @SerializedName("Premium") PREMIUM,
    @SerializedName("PremiumPlus") PREMIUM_PLUS,
}
