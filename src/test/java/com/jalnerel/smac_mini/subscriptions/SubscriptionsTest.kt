/*
 * Robolectric tests of subscriptions for a newly signed-up account. The backend plan is read
 * through BackendServer.store.planOf, the app's state through CustomApplication.subscriptionType,
 * and what Play offers is controlled with PaidStore.install. After each test the unpaid store goes
 * back in, so a PaidStore from one test cannot reach the next through PlayStore.current or the
 * cached manager.
 */
package com.jalnerel.smac_mini.subscriptions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import backend.stub.BackendServer
import billing.stub.PlayStore
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.app
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.shared.api.APISubscriptionType
import com.jalnerel.smac_mini.signUp
import com.jalnerel.smac_mini.subscriptions.feature.SubscriptionsManager
import com.jalnerel.smac_mini.subscriptions.presentation.SubscriptionsActivity
import com.jalnerel.smac_mini.ui.basic.MainActivity
import com.jalnerel.smac_mini.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private val application get() = app as CustomApplication

    /**
     * Runs after every test, passing or failing.
     */
    @After
    fun unpaid() = PaidStore.install(PlayStore.Unpaid)

    @Test
    fun aFreeDirectorIsOfferedTheFullVersion() {
        val main = Robolectric.buildActivity(MainActivity::class.java, signUp()).setup().get()
        // The banner shows only after background work, so the test waits instead of checking once.
        waitUntil { main.findViewById<View>(R.id.layout_buy_premium).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.action_bar_header), main.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals(APISubscriptionType.FREE, application.subscriptionType)
    }

    @Test
    fun aSubscriptionFoundOnPlayIsRegisteredAndShown() {
        // The token is seeded before sign-up, so the purchase already exists on Play when the app
        // starts, and the app must find it and register it with the backend.
        val store = PaidStore().apply { bought["earlier-${System.nanoTime()}"] = "smac_corp" }
        PaidStore.install(store)
        val main = Robolectric.buildActivity(MainActivity::class.java, signUp()).setup().get()
        waitUntil { main.findViewById<TextView>(R.id.text_title).text.toString() == app.getString(R.string.premium) }
        assertEquals("Premium", BackendServer.store.planOf(application.company.sk_id))
    }

    @Test
    fun theUnpaidStoreOffersNothingToBuy() {
        signUp()
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        // With no product details, no buttons are built and subscribing stays disabled.
        assertEquals(0, screen.findViewById<ViewGroup>(R.id.layout_buttons).childCount)
        assertFalse(screen.findViewById<View>(R.id.button_subscribe).isEnabled)
        // The plan stays Free because nothing was bought.
        assertEquals("Free", BackendServer.store.planOf(application.company.sk_id))
    }

    @Test
    fun buyingPremiumRegistersThePurchase() {
        PaidStore.install(PaidStore())
        signUp()
        val manager = SubscriptionsManager.getInstance(app)
        // Waits for product details first, so the screen has its product buttons when it is built.
        waitUntil { manager.productDetails.isNotEmpty() }
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        // Picking the first product is what enables subscribe; the click then goes through
        // PaidStore.buy.
        screen.findViewById<ViewGroup>(R.id.layout_buttons).children.first().performClick()
        screen.findViewById<View>(R.id.button_subscribe).performClick()
        // The screen finishes once the purchase is handled, so the plan checks after this see the
        // result.
        waitUntil { screen.isFinishing }
        assertEquals(APISubscriptionType.PREMIUM, application.subscriptionType)
        assertEquals("Premium", BackendServer.store.planOf(application.company.sk_id))
    }
}
