/*
 * Covers the store-product side of billing without a real store. A subscription offer parsed from
 * ProductDetails JSON must map to a plan priced from its first paid phase, with the free phase as
 * the trial. A gateway that has never loaded products must report no products and refuse to start
 * a purchase flow. The second test shares one CachedProductsRepository between the products
 * gateway and the billing gateway, and guards storage with an object that fails on any call.
 */
package billing.connect

import android.app.Activity
import android.app.Application
import app.analytics.EventLogger
import app.flow6.Constants
import app.period.Period
import app.period.PeriodUnit
import app.util2.toSubscriptionPlan
import billing.BillingClientHolder
import com.android.billingclient.api.ProductDetails
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.billing.api.entity.GetBillingProductsResult
import com.quarinix.feature.billing.api.entity.LaunchPurchaseFlowError
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.stubs.billing.LocalBillingClient
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingProductsTest {

    /**
     * ProductDetails is built by reflection through its String constructor, made accessible first,
     * from JSON written here.
     */
    private fun productDetails(json: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)

    /**
     * formattedPrice uses integer division, then divides by 100.0: 4_990_000 / 10_000 = 499, and
     * 499 / 100.0 = 4.99.
     */
    private fun phase(micros: Long, period: String) =
        """{"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"${micros / 10_000 / 100.0} €","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":1}"""

    @Test
    fun storeOfferBecomesAPlanPricedFromItsFirstPaidPhase() {
        // The first offer has a zero-priced three-day phase, then 4.99 weekly; the second has only
        // a zero-priced month.
        val details = productDetails(
            """{"productId":"com.quarinix.scanner.subs.unlimited","type":"subs","title":"t","name":"n","description":"d",
            "subscriptionOfferDetails":[
              {"basePlanId":"week","offerIdToken":"tok-trial","offerTags":["week-trial"],"pricingPhases":[${phase(0, "P3D")},${phase(4_990_000, "P1W")}]},
              {"basePlanId":"free","offerIdToken":"tok-free","offerTags":[],"pricingPhases":[${phase(0, "P1M")}]}]}""",
        )
        // The offers are destructured in the order they appear in the JSON.
        val (trialOffer, freeOffer) = details.subscriptionOfferDetails!!
        val plan = toSubscriptionPlan(details, trialOffer)!!
        assertEquals(Period(1, PeriodUnit.WEEK), plan.period)
        assertEquals(Period(3, PeriodUnit.DAY), plan.trialPeriod)
        // compareTo ignores scale, and rounding to two places HALF_UP lets a value such as
        // 4.990000 still equal 4.99.
        assertEquals(0, BigDecimal("4.99").compareTo(plan.price.value.setScale(2, java.math.RoundingMode.HALF_UP)))
        assertEquals(listOf("week-trial"), plan.tags)
        // An offer with no paid phase gives no plan.
        assertNull(toSubscriptionPlan(details, freeOffer))
    }

    @Test
    fun withoutAStoreNoProductsAreOfferedAndNoPurchaseFlowStarts() = runBlocking {
        EventLogger.delegate = RecordingEventLogger()
        LocalBillingClient.reset()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val holder = BillingClientHolder(context)
        val cache = CachedProductsRepository()
        // The local client was reset and the holder never connected, so no product details can be
        // loaded.
        assertEquals(GetBillingProductsResult.NoProductsError, ProductsGatewayImpl(holder, cache, object : Constants {}).getAvailableProducts())

        val plan = com.quarinix.domain.common.SubscriptionPlan(
            "com.quarinix.scanner.subs.unlimited", Period(1, PeriodUnit.WEEK), null,
            com.quarinix.domain.common.Price(BigDecimal.ONE, java.util.Currency.getInstance("EUR")), "1 €", "tok", emptyList(),
        )
        // The adapter wraps NoStorage, so the launch fails the test if it reaches subscription
        // storage.
        val gateway = BillingGatewayImpl(context, holder, PurchaseProcessGatewayImpl(holder, app.billing.BillingSubscriptionAdapter(NoStorage)), cache)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The plan above was built by hand, so the empty cache holds no details for it.
        assertEquals(LaunchPurchaseFlowError.NoCachedProductDetailsError, gateway.launchBillingFlow(activity, plan, PurchaseSource.Export))
    }

    /**
     * Each member throws AssertionError, so any access to storage fails the test.
     */
    private object NoStorage : com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway {
        override suspend fun getSubscription(forceUpdate: Boolean) = throw AssertionError()
        override suspend fun getLastSavedSubscription() = throw AssertionError()
        override fun observeSubscription() = throw AssertionError()
        override suspend fun verifyStoreSubscription(productId: String, purchaseToken: String, source: PurchaseSource?) = throw AssertionError()
    }
}
