/*
 * Shows a comparison of three plan columns (free, premium, premium plus) and a list of discounted
 * offer rows, lets the user pick a paid plan and one of its offers, then starts billing and
 * registers the returned purchase token with the server. onCreate sets the billing result callback
 * first, then builds the offer rows, and then fills the columns. setupSubscriptionPlans adds one
 * row per offer to layoutButtons and keeps its binding in buttons. selectPlan shows only the rows
 * whose product matches the chosen column, and selectRadioButton stores the picked offer in
 * viewModel.selectedOffer. The result callback updates app.subscriptionType and dismisses the
 * waiting dialog.
 */
package com.jalnerel.smac_mini.subscriptions.presentation

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import com.android.billingclient.api.BillingClient
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.other.GooglePurchaseController
import com.jalnerel.smac_mini.context.shared.BillingCodeException
import com.jalnerel.smac_mini.context.shared.InvalidTokenException
import com.jalnerel.smac_mini.context.shared.showToastOn
import com.jalnerel.smac_mini.databinding.ActivitySubscriptionsBinding
import com.jalnerel.smac_mini.databinding.LayoutSubscriptionsColumnBinding
import com.jalnerel.smac_mini.databinding.LayoutSubscriptionsDiscountButtonBinding
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.shared.api.UnknownResponseCodeException
import com.jalnerel.smac_mini.shared.feature.showSnackBarOn
import com.jalnerel.smac_mini.subscriptions.feature.IAPProduct
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionOfferViewModel
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionsViewModel
import com.jalnerel.smac_mini.ui.shared.presentation.WaitingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class SubscriptionsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySubscriptionsBinding
    /**
     * Shown when the subscribe button starts billing, and dismissed in both the
     * purchase-registration branch and the billing-failure branch of the result callback.
     */
    val waitingFragment = WaitingFragment()
    /**
     * Offer row bindings in inflation order; selectRadioButton uses this list, while selectPlan
     * walks the children of layoutButtons instead.
     */
    private val buttons = mutableListOf<LayoutSubscriptionsDiscountButtonBinding>()

    private val viewModel: SubscriptionsViewModel by viewModels { SubscriptionsViewModel.factory(this) }

    /**
     * Fires when the whole row is clicked; the tag is the offer that setupSubscriptionPlans stored
     * on the row root.
     */
    private val listener = View.OnClickListener {
        val offer = it.tag as SubscriptionOfferViewModel
        selectRadioButton(offer)
    }

    /**
     * Only a check selects the offer; the unchecks that selectRadioButton makes on other rows are
     * ignored here.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked) {
            val offer = button.tag as SubscriptionOfferViewModel
            selectRadioButton(offer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The optional "extra_text" string fills a message card, and the card stays hidden when
        // the string is absent.
        val extras = intent.extras
        val extraText = extras?.getString("extra_text")
        if (extraText == null) {
            binding.cardMessage.visibility = View.GONE
        } else {
            binding.cardMessage.visibility = View.VISIBLE
            binding.textMessage.text = extraText
        }

        // Captured so the callbacks below can read the company id and write the app-wide
        // subscription type.
        val app = application as CustomApplication

        // On success the result holds the purchase token as a String; on failure it holds the
        // billing exception handled further down.
        viewModel.subscriptionsManager.setOnResult { result ->
            if (result.isSuccess) {
                val token = result.getOrNull() as String
                // Registration runs in a new coroutine on the default dispatcher, so the callback
                // returns before the server answers.
                CoroutineScope(Dispatchers.Default).launch {
                    val purchaseResult =
                        GooglePurchaseController().registerPurchase(app.company.sk_id, token)
                    if (purchaseResult.isSuccess) {
                        val response =
                            purchaseResult.getOrNull() as GooglePurchaseController.RegisterPurchaseResponse
                        waitingFragment.dismiss()
                        // The subscription type reported by the server replaces the app's value
                        // before the screen closes.
                        app.subscriptionType = response.subscriptionType
                        finish()
                    }

                    // A snackbar appears only for an invalid token or an unexpected response code;
                    // every registration failure resets the app to FREE.
                    purchaseResult.exceptionOrNull()?.let {
                        waitingFragment.dismiss()
                        if (it is InvalidTokenException) {
                            showSnackBarOn(findViewById(android.R.id.content), "Invalid purchase token")
                        } else if (it is UnknownResponseCodeException) {
                            showSnackBarOn(findViewById(android.R.id.content), "Unexpected response code: ${it.code}")
                        }

                        app.subscriptionType = APISubscriptionType.FREE
                    }
                }
            }

            // A billing failure happens before any server call, so the dialog is dismissed here
            // instead.
            result.exceptionOrNull()?.let { exception ->
                waitingFragment.dismiss()

                // A user cancellation leaves the subscription type unchanged and shows nothing.
                if (exception is BillingCodeException && exception.code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // the user has canceled the billing
                } else {
                    app.subscriptionType = APISubscriptionType.FREE
                    // A missing exception message produces an empty toast.
                    val message: String = exception.localizedMessage ?: ""
                    this.showToastOn(message)
                }
            }
        }

        // The offer rows must exist before setupLayout, because its selectPlan call hides rows by
        // product id.
        setupSubscriptionPlans()
        setupLayout()
    }

    /**
     * Fills the three columns with fixed quota values and tags each column with its product id;
     * the free column gets an empty tag.
     */
    private fun setupLayout() {
        val layoutFree = binding.freeLayout
        val featuresFree = getString(R.string.subscriptions_features_free)
        val operationsFree = getString(R.string.per_month, 50.toString())
        val articlesFree = 30.toString()
        val managersFree = 1.toString()
        val divisionsFree = 1.toString()
        val consultationsFree = "-"
        val photosFree = 5.toString()
        setupPlan(
            layoutFree,
            featuresFree,
            operationsFree,
            articlesFree,
            managersFree,
            divisionsFree,
            consultationsFree,
            photosFree,
            ""
        )

        val layoutPremium = binding.premiumLayout
        val featuresPremium = getString(R.string.subscriptions_features_premium)
        // Unlimited quotas are shown with the infinity sign.
        val operationsPremium = "\u221E"
        val articlesPremium = "\u221E"
        val managersPremium = "\u221E"
        val divisionsPremium = "\u221E"
        val consultationsPremium = "+"
        val photosPremium = "10"
        setupPlan(
            layoutPremium,
            featuresPremium,
            operationsPremium,
            articlesPremium,
            managersPremium,
            divisionsPremium,
            consultationsPremium,
            photosPremium,
            IAPProduct.PREMIUM.id
        )

        val layoutPremiumPlus = binding.premiumPlusLayout
        val featuresPremiumPlus = getString(R.string.subscriptions_features_premium_plus)
        val operationsPremiumPlus = "\u221E"
        val articlesPremiumPlus = "\u221E"
        val managersPremiumPlus = "\u221E"
        val divisionsPremiumPlus = "\u221E"
        val consultationsPremiumPlus = "+"
        val photosPremiumPlus = "\u221E"
        setupPlan(
            layoutPremiumPlus,
            featuresPremiumPlus.replace(" ", "\n"),
            operationsPremiumPlus,
            articlesPremiumPlus,
            managersPremiumPlus,
            divisionsPremiumPlus,
            consultationsPremiumPlus,
            photosPremiumPlus,
            IAPProduct.PREMIUM_PLUS.id
        )

        // Premium is selected at start, so only its offers are visible.
        selectPlan(binding.premiumLayout)

        // Enabled only by selectRadioButton, so selectedOffer is set before any click can reach
        // runBilling.
        binding.buttonSubscribe.isEnabled = false

        binding.buttonSubscribe.setOnClickListener {
            // When the billing client is not ready, a click does nothing and no dialog appears.
            if (viewModel.subscriptionsManager.billingClient.isReady) {
                waitingFragment.show(supportFragmentManager, waitingFragment.tag)
                viewModel.subscriptionsManager.runBilling(
                    this,
                    viewModel.selectedOffer.product,
                    viewModel.selectedOffer.token
                )
            }
        }
    }

    /**
     * The tag becomes the column's root tag, and selectPlan compares it with each offer's
     * productId.
     */
    private fun setupPlan(
        layout: LayoutSubscriptionsColumnBinding,
        feature: String,
        operations: String,
        articles: String,
        managers: String,
        divisions: String,
        consultations: String,
        photos: String,
        tag: String
    ) {
        layout.titleText.text = feature
        layout.operationsText.text = operations
        layout.itemsText.text = articles
        layout.managersText.text = managers
        layout.divisionsText.text = divisions
        layout.consultationsText.text = consultations
        layout.photosText.text = photos
        layout.root.tag = tag
        layout.root.setOnClickListener { selectPlan(layout) }
    }

    /**
     * Inflates one row per offer, plan by plan, storing the offer as the tag on both the row root
     * and its radio button.
     */
    private fun setupSubscriptionPlans() {
        viewModel.prepareSubscriptions(this@SubscriptionsActivity)

        viewModel.plans.forEach { plan ->
            plan.offers.forEach { offer ->
                val button = LayoutSubscriptionsDiscountButtonBinding.inflate(layoutInflater)
                button.textTitle.text = offer.title
                button.textDescription.text = offer.description
                button.textDiscount.text = getString(R.string.subscriptions_discount)
                button.textDiscountValue.text =
                    getString(R.string.percentage, String.format(Locale.getDefault(), "%.0f", offer.discount))
                button.root.setOnClickListener(listener)
                button.root.tag = offer
                button.radioButton.setOnCheckedChangeListener(checkedListener)
                button.radioButton.tag = offer
                // Rows for a base plan hide their description.
                button.textDescription.visibility = if (offer.basePlan) View.GONE else View.VISIBLE
                // With a zero discount, both the label and the value are hidden.
                val discountVisibility = if (offer.discount == 0.0) View.GONE else View.VISIBLE
                button.textDiscount.visibility = discountVisibility
                button.textDiscountValue.visibility = discountVisibility
                binding.layoutButtons.addView(button.root)

                buttons.add(button)
            }
        }
    }

    /**
     * The free column cannot be selected; a click on it leaves the borders and the visible rows
     * unchanged.
     */
    private fun selectPlan(layout: LayoutSubscriptionsColumnBinding) {
        if (layout == binding.freeLayout) return

        // Resets all three borders before highlighting the chosen one, so only one column stands
        // out.
        listOf(binding.freeLayout, binding.premiumLayout, binding.premiumPlusLayout).forEach { plan ->
            plan.root.background = ContextCompat.getDrawable(
                this,
                R.drawable.corner_radius_10_stroke_darker_gray
            )
        }

        layout.root.background = ContextCompat.getDrawable(this, R.drawable.corner_radius_10_stroke_secondary)

        // Shows only the rows whose offer product matches the column tag; for example, the premium
        // column tagged IAPProduct.PREMIUM.id shows only premium offers.
        binding.layoutButtons.forEach {
            val offer = it.tag as SubscriptionOfferViewModel
            it.visibility = if (offer.product.productId == layout.root.tag.toString()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The offer must be the tag of a row in buttons, or first throws NoSuchElementException; the
     * listeners only pass tags set in setupSubscriptionPlans.
     */
    private fun selectRadioButton(tag: SubscriptionOfferViewModel) {
        buttons.first { it.root.tag == tag }.let {
            viewModel.selectedOffer = tag

            // Clears every row first so that exactly one radio button and one highlighted
            // background remain.
            buttons.forEach { button ->
                button.radioButton.isChecked = false
                button.root.background = null
            }

            it.radioButton.isChecked = true
            it.root.background = AppCompatResources.getDrawable(this, R.drawable.corner_radius_16_primary_background_light)
            binding.buttonSubscribe.isEnabled = true
        }
    }
}
