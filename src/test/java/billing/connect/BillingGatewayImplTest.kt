/*
 * Exercises the purchase gateway as the billingModule and billingStorageModule graph builds it. A
 * WebApiFixture supplies the context, HTTP client, data store and JSON, and the process-wide
 * LocalBillingClient acts as the store. Each test builds its own Billing, subscribes to purchase
 * results, connects the holder and waits for the gateway's collector before setting a purchase,
 * because earlier store updates are lost. The fixture server decides whether a token verifies: a
 * known token is acknowledged, its receipt stored and the saved subscription active, while an
 * unknown one gives an error. LocalBillingClient is reset around every test, and tearDown closes
 * each Koin application created.
 */
package billing.connect

import android.app.Application
import android.content.Context
import app.analytics.EventLogger
import app.billing.BillingSubscriptionAdapter
import app.flow6.Constants
import billing.BillingClientHolder
import com.quarinix.domain.common.BillingPurchase
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.billing.api.PurchaseGateway
import com.quarinix.feature.billing.api.billingModule
import com.quarinix.feature.billing.api.dependencies.BillingSubscriptionPort
import com.quarinix.feature.billing.api.entity.RestorePurchaseResult
import com.quarinix.feature.billing.api.entity.SubsPurchaseResult
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.api.billingStorageModule
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import com.quarinix.stubs.billing.LocalBillingClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingGatewayImplTest {
    private val main = newSingleThreadContext("main")
    /**
     * 30 × 86_400_000 = 2_592_000_000 ms; purchases expire this far after now, so they count as
     * active during the test.
     */
    private val month = 30L * 86_400_000
    // The modules are top-level values that keep their singletons until the application closes.
    private val apps = mutableListOf<KoinApplication>()

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        // LocalBillingClient keeps its purchases across tests, so each test starts from an empty
        // one.
        LocalBillingClient.reset()
        // Events logged during the test go to a recorder.
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        main.close()
        LocalBillingClient.reset()
        // Closing releases the singletons each application still holds.
        apps.forEach { it.close() }
    }

    /** The billing part as the app's DI builds it: billingModule and billingStorageModule. */
    private inner class Billing(f: WebApiFixture) {
        /**
         * koinApplication builds an application that is not registered globally, so the tests need
         * no stopKoin and each one gets separate singletons.
         */
        private val koin = koinApplication {
            modules(billingModule, billingStorageModule, module {
                single<Context> { f.context }
                single { f.client() }
                single { f.dataStore }
                single { f.json }
                // An empty object body keeps every default member of Constants.
                single<Constants> { object : Constants {} }
                single<BillingSubscriptionPort> { BillingSubscriptionAdapter(get()) }
            })
        }.also { apps += it }.koin
        val storage = koin.get<SubscriptionStorageGateway>()
        val holder = koin.get<BillingClientHolder>()
        val gateway = koin.get<PurchaseGateway>()

        // The store's updates are not replayed: wait until the gateway listens to them.
        suspend fun awaitCollector() = withTimeout(10_000) { holder.events.subscriptionCount.first { it > 0 } }
    }

    @Test
    fun purchaseSetByTheTestIsAcknowledgedAndItsReceiptStored() = runBlocking {
        WebApiFixture().use { f ->
            val billing = Billing(f)
            // UNDISPATCHED subscribes before the holder connects, so the first result is not
            // missed.
            val result = async(start = CoroutineStart.UNDISPATCHED) {
                withTimeout(10_000) { billing.gateway.observePurchaseResult().first() }
            }
            assertTrue(billing.holder.ensureConnected())
            billing.awaitCollector()
            // The server must know the token before the store reports it, or verification fails.
            f.server.addStorePurchase("token-1", "unlimited.month", System.currentTimeMillis() + month)

            // This update is what the collector awaited above receives.
            LocalBillingClient.setPurchase("unlimited.month", "token-1")

            assertEquals(SubsPurchaseResult.Ok(BillingPurchase("unlimited.month", "token-1")), result.await())
            assertTrue(LocalBillingClient.isAcknowledged("token-1"))
            // single() also requires that exactly one receipt reached the server.
            val receipt = f.server.receipts().single()
            assertEquals("unlimited.month" to "token-1", receipt.productId to receipt.purchaseToken)
            // The subscription is active because the verified purchase expires a month from now.
            assertTrue(billing.storage.getLastSavedSubscription().isActive())
        }
    }

    @Test
    fun restoreAcknowledgesAVerifiedPurchaseAndAnUnverifiedOneFails() = runBlocking {
        WebApiFixture().use { f ->
            val billing = Billing(f)
            // The server can't verify this token: the purchase is not acknowledged.
            LocalBillingClient.setPurchase("unlimited.month", "forged")
            val failed = async(start = CoroutineStart.UNDISPATCHED) {
                withTimeout(10_000) { billing.gateway.observePurchaseResult().first() }
            }
            assertTrue(billing.holder.ensureConnected())
            billing.awaitCollector()
            // The earlier call came before the gateway listened; only this repeat reaches the
            // collector.
            LocalBillingClient.setPurchase("unlimited.month", "forged")
            assertEquals(SubsPurchaseResult.Error, failed.await())
            assertFalse(LocalBillingClient.isAcknowledged("forged"))
            assertFalse(billing.storage.getLastSavedSubscription().isActive())

            // Clears the forged purchase so that restore sees token-2 alone.
            LocalBillingClient.reset()
            LocalBillingClient.setPurchase("unlimited.month", "token-2")
            f.server.addStorePurchase("token-2", "unlimited.month", System.currentTimeMillis() + month)
            // restorePurchase is called directly and needs no collector.
            assertEquals(RestorePurchaseResult.Ok, billing.gateway.restorePurchase(PurchaseSource.SettingsScreen))
            assertTrue(LocalBillingClient.isAcknowledged("token-2"))
            // Both tokens reached the server in order: the forged one is recorded invalid and
            // token-2 valid.
            assertEquals(listOf(false, true), f.server.receipts().map { it.valid })
        }
    }
}
