/*
 * Turns the product details held by SubscriptionsManager into the plans and offers shown on a
 * subscription screen. prepareSubscriptions maps each recognised product to a plan, and
 * availableOptions fills that plan with its base plans (from basePlans) and promotional offers
 * (from offers). Plans are then put into a fixed product order, and offers are sorted by discount.
 * prepareSubscriptions must run before plans is read. The companion factory creates the view model
 * with the instance returned by SubscriptionsManager.getInstance.
 */
package com.jalnerel.smac_mini.subscriptions.feature

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.android.billingclient.api.ProductDetails
import com.jalnerel.smac_mini.R

class SubscriptionsViewModel(
    val subscriptionsManager: SubscriptionsManager
) : ViewModel() {
    /**
     * Assigned only by prepareSubscriptions; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var plans: List<SubscriptionPlanViewModel>
    /**
     * Nothing here assigns this, so it must be set elsewhere before it is read.
     */
    lateinit var selectedOffer: SubscriptionOfferViewModel

    fun prepareSubscriptions(context: Context) {
        // Any product whose id matches neither PREMIUM nor PREMIUM_PLUS becomes null and is
        // dropped by mapNotNull.
        val availablePlans: List<SubscriptionPlanViewModel> = subscriptionsManager.productDetails
            .mapNotNull { product ->
                when (product.productId) {
                    IAPProduct.PREMIUM.id -> SubscriptionPlanViewModel(
                        id = product.productId,
                        title = context.getString(R.string.premium),
                        offers = availableOptions(
                            context = context,
                            iapProduct = IAPProduct.PREMIUM,
                            product = product
                        )
                    )
                    IAPProduct.PREMIUM_PLUS.id -> SubscriptionPlanViewModel(
                        id = product.productId,
                        title = context.getString(R.string.premium_plus),
                        offers = availableOptions(
                            context = context,
                            iapProduct = IAPProduct.PREMIUM_PLUS,
                            product = product
                        )
                    )
                    else -> null
                }
            }
        // Plans are sorted by their position in this fixed product order
        val orderedProductIds = listOf(
            IAPProduct.PREMIUM.id,
            IAPProduct.PREMIUM_PLUS.id
        )
            .withIndex()
            .associate { it.value to it.index }
        // orderedProductIds maps PREMIUM to 0 and PREMIUM_PLUS to 1, so PREMIUM always comes first
        // whatever order productDetails had.
        plans = availablePlans.sortedWith(compareBy { orderedProductIds[it.id] })
    }

    private fun availableOptions(
        context: Context,
        iapProduct: IAPProduct,
        product: ProductDetails
    ): List<SubscriptionOfferViewModel> {
        // A product without subscription offer details gives no promotional offers, and basePlans
        // also returns an empty list for it.
        val offers = product.subscriptionOfferDetails ?: emptyList()
        // Base plans and offers are merged and sorted by ascending discount; for example p1m
        // (0.0), p6m (17.0), p12m (25.0), then the three-month offer (33.0).
        return basePlans(
            context = context,
            iapProduct = iapProduct,
            product = product
        )
            .plus(
                offers
                    .filter { it.offerId != null }
                    .mapNotNull {
                        offers(
                            context = context,
                            iapProduct = iapProduct,
                            product = product,
                            offer = it
                        )
                    }
            )
            .sortedBy { it.discount }
    }

    private fun basePlans(
        context: Context,
        iapProduct: IAPProduct,
        product: ProductDetails
    ): List<SubscriptionOfferViewModel> {
        // Entries with a null offerId are base plans; only base plan ids listed in
        // iapProduct.basePlans are kept.
        return product.subscriptionOfferDetails
            .orEmpty()
            .filter { it.offerId == null }
            .mapNotNull ineligible@{ baseOffer ->
                if (!iapProduct.basePlans.contains(baseOffer.basePlanId)) return@ineligible null
                // Only the first pricing phase supplies the shown price; an empty phase list would
                // throw here.
                val pricingPhase = baseOffer.pricingPhases.pricingPhaseList[0]
                val costLabel = pricingPhase.formattedPrice
                // The discount values are fixed per base plan id rather than computed from prices,
                // and they only decide sort order.
                val mapOfTitles = mapOf(
                    "p1m" to Pair(context.getString(R.string.per_month, costLabel), 0.0),
                    "p6m" to Pair(context.getString(R.string.per_months, costLabel, 6), 17.0),
                    "p12m" to Pair(context.getString(R.string.per_year, costLabel), 25.0)
                )
                // A base plan id missing from the map still yields an entry, with an empty plan
                // title and a discount of 0.0.
                val titlePricePair = mapOfTitles[baseOffer.basePlanId]
                val planTitle = titlePricePair?.first.orEmpty()
                val discount = titlePricePair?.second ?: 0.0
                return@ineligible SubscriptionOfferViewModel(
                    basePlan = true,
                    title = context.getString(R.string.subscriptions_basic, planTitle),
                    description = null,
                    discount = discount,
                    product = product,
                    token = baseOffer.offerToken,
                    selected = false
                )
            }
    }

    private fun offers(
        context: Context,
        iapProduct: IAPProduct,
        product: ProductDetails,
        offer: ProductDetails.SubscriptionOfferDetails
    ): SubscriptionOfferViewModel? {
        // availableOptions passes only offers with a non-null offerId, so the empty-string
        // fallback is never used from there.
        val offerId = offer.offerId ?: ""
        val basePhase = offer.pricingPhases.pricingPhaseList[0].formattedPrice
        // Both phases are read before the eligibility check, so every offer passed in must have at
        // least two pricing phases or this throws.
        val discountPhase = offer.pricingPhases.pricingPhaseList[1].formattedPrice
        val eligible = iapProduct.offers.contains(offerId)
        if (!eligible) return null
        // Only this one offer id produces a view model; any other eligible offer returns null and
        // mapNotNull drops it.
        if (offerId == "premium-offer-3m-30per") {
            return SubscriptionOfferViewModel(
                basePlan = false,
                title = context.getString(R.string.subscriptions_discount_three_months),
                description = context.getString(R.string.subscriptions_instead_of, basePhase, 3, discountPhase),
                discount = 33.0,
                product = product,
                token = offer.offerToken,
                selected = false
            )
        }
        return null
    }

    companion object {
        /**
         * Pass the returned factory to a ViewModelProvider; its initializer builds the view model
         * only when one is first requested.
         */
        fun factory(context: Context): ViewModelProvider.Factory {
            val initializer = viewModelFactory {
                initializer {
                    SubscriptionsViewModel(
                        SubscriptionsManager.getInstance(context)
                    )
                }
            }
            return initializer
        }
    }
}
