// The store behind the Play Billing stand-in (com.android.billingclient.api): what it offers, finds and sells.
package billing.stub

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams

/** What the billing client asks of the store. Only [Unpaid] is here; code elsewhere may put another in [current]. */
interface PlayStore {
    fun productDetails(params: QueryProductDetailsParams): QueryProductDetailsResult
    fun purchases(params: QueryPurchasesParams): List<Purchase>
    /** The outcome of a purchase flow: its result and the purchases it made. */
    fun buy(params: BillingFlowParams): Pair<BillingResult, List<Purchase>?>
    fun acknowledge(params: AcknowledgePurchaseParams): BillingResult
    /** The store's own check of a purchase token, as the backend asks it: the product id of a completed purchase with that token, or null. */
    fun purchasedProduct(purchaseToken: String): String?

    /** Offers nothing, finds no purchase, and refuses every purchase flow. */
    object Unpaid : PlayStore {
        override fun productDetails(params: QueryProductDetailsParams) = QueryProductDetailsResult(emptyList())
        override fun purchases(params: QueryPurchasesParams) = emptyList<Purchase>()
        override fun buy(params: BillingFlowParams) = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE) to null
        override fun acknowledge(params: AcknowledgePurchaseParams) = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
        override fun purchasedProduct(purchaseToken: String): String? = null
    }

    companion object {
        @Volatile
        var current: PlayStore = Unpaid
    }
}
