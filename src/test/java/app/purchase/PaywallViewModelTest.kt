/*
 * Builds a private Koin application from the billing and billing-storage modules over a web API
 * fixture, then constructs the paywall view model directly. With nothing bought on the local
 * billing client, it checks that loading plans fails with neither payload nor errors, and that a
 * restore finds no active purchase. The Koin application is closed in finally and the fixture by
 * use.
 */
package app.purchase

import android.app.Application
import android.content.Context
import app.analytics.EventLogger
import app.billing.BillingSubscriptionAdapter
import app.flow6.Constants
import app.preferences.InMemoryPropertyProvider
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.billing.api.billingModule
import com.quarinix.feature.billing.api.dependencies.BillingSubscriptionPort
import com.quarinix.feature.billingstorage.api.billingStorageModule
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.entity.PaywallSubsRestoreResult
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import com.quarinix.stubs.billing.LocalBillingClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import subscriptionanalytic.SubscriptionsAnalytic

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallViewModelTest {

    @Test
    fun withNothingBoughtThePaywallGetsNoPlansAndARestoreFindsNoPurchase() = runBlocking {
        // Reset first so that purchases left by earlier tests do not change what the paywall sees.
        LocalBillingClient.reset()
        EventLogger.delegate = RecordingEventLogger()
        WebApiFixture().use { f ->
            val app = koinApplication {
                modules(billingModule, billingStorageModule, module {
                    single<Context> { f.context }
                    single { f.client() }
                    single { f.dataStore }
                    single { f.json }
                    // An empty object relies on the interface's default members.
                    single<Constants> { object : Constants {} }
                    single<BillingSubscriptionPort> { BillingSubscriptionAdapter(get()) }
                })
            }
            try {
                // Built by hand rather than from Koin, with the analytics interface left at its
                // defaults and the preferences held in memory.
                val port = PaywallViewModel(
                    PaywallScreenParams(source = PurchaseSource.FourthDocument),
                    app.koin.get(), app.koin.get(), object : SubscriptionsAnalytic {}, app.koin.get(), InMemoryPropertyProvider(),
                )

                // No products: a failure without a message, so the paywall shows its own error text.
                val plans = port.getSubscriptionPlans()
                assertTrue(plans is GeneralStorageResult.Error && plans.payload == null && plans.errors.isEmpty())
                assertEquals(PaywallSubsRestoreResult.NoActivePurchase, port.restorePurchase())
            } finally {
                app.close()
            }
        }
    }
}
