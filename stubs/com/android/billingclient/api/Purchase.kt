// Stand-in for Play Billing's Purchase (library not in the build): only the members this app reads.
package com.android.billingclient.api

class Purchase(val purchaseToken: String, val purchaseState: Int, val isAcknowledged: Boolean) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}
