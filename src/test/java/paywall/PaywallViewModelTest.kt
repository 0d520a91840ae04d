/*
 * Runs the paywall view model against the app's Koin modules. The HTTP client and DataStore come
 * from a WebApiFixture, and billing is served by LocalBillingClient, whose catalog and purchases
 * each test sets. setUp backs Dispatchers.Main with a dedicated single thread and installs a
 * recording event logger. tearDown stops Koin, restores Main, closes that thread and resets the
 * billing client, in that order. Each test waits for the plans to load and starts collecting the
 * view model's route and result flows before dispatching an action. It then checks the route, the
 * result and that the purchase was acknowledged.
 */
package paywall

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.events.BackDestination
import app.mvi.EpicMiddleware
import app.purchase.PaywallPurchaseUseCase
import billing.BillingClientHolder
import com.android.billingclient.api.ProductDetails
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import com.quarinix.stubs.billing.LocalBillingClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.sun.net.httpserver.HttpServer
import di.appModules
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.shadows.ShadowLooper
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import paywallstate.ClearPurchaseResultAction
import paywallstate.RestoreStartedAction

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallViewModelTest {
    /**
     * Main is backed by a real thread so that view model coroutines keep running while the test
     * thread is blocked in runBlocking; the thread is closed only after resetMain.
     */
    private val main = newSingleThreadContext("main")
    private val product = "com.quarinix.scanner.subs.unlimited"

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        LocalBillingClient.reset()
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
        main.close()
        LocalBillingClient.reset()
    }

    // Offers are tagged as the pricing experiment's plans name them ("base-plan-month", ...).
    private fun offer(tag: String, micros: Long, period: String) =
        """{"basePlanId":"$tag","offerIdToken":"tok-$tag","offerTags":["base-plan-$tag"],"pricingPhases":[{"priceAmountMicros":$micros,
        "priceCurrencyCode":"EUR","formattedPrice":"$tag price","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}"""

    /**
     * ProductDetails is created through its private String constructor by reflection, with all
     * given offers joined into one subscription product.
     */
    private fun offerProducts(vararg offers: String) = LocalBillingClient.setProducts(listOf(
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$product","type":"subs","title":"t","name":"n","description":"d",
            "subscriptionOfferDetails":[${offers.joinToString(",")}]}"""
        )
    ))

    /**
     * Adds to appModules a module that binds HttpClient and DataStore to the fixture's instances.
     */
    private fun startApp(f: WebApiFixture) = startKoin {
        androidContext(ApplicationProvider.getApplicationContext())
        modules(appModules + module {
            single<HttpClient> { f.client() }
            single<DataStore<Preferences>> { f.dataStore }
        })
    }.koin

    @Test
    fun storePlansAreShownAndAPurchaseClosesThePaywallOnceAcknowledgedWithItsResult() = runBlocking {
        WebApiFixture().use { f ->
            // The store offers a month for 5 and a year for 30 (the test's own catalog).
            offerProducts(offer("month", 5_000_000, "P1M"), offer("year", 30_000_000, "P1Y"))
            val koin = startApp(f)
            val params = PaywallScreenParams()
            val viewModel = PaywallViewModel(params, SavedStateHandle(), PaywallPurchaseUseCase(params, koin.get()))

            // Polls every 10 ms for up to 10 s until both plans have loaded.
            withTimeout(10_000) { while (viewModel.uiState.value.plans.size < 2) delay(10) }
            val (month, year) = viewModel.uiState.value.plans
            // priceText joins the offer's formatted price with its billing period, so P1M reads
            // "month price / month".
            assertEquals("month price / month", month.priceText)
            assertEquals("year price / year", year.priceText)
            // A year at 30 against twelve months at 5: half the price.
            assertEquals("Save 50%", year.badge?.text)
            assertNull(month.badge)
            assertTrue(month.isSelected)

            @Suppress("UNCHECKED_CAST")
            val middleware = (viewModel.store.lock as List<EpicMiddleware>).single()
            // Waits until the middleware's action flow has at least five collectors, so the
            // actions dispatched next are not emitted before those collectors listen.
            withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 5) delay(5) }
            // UNDISPATCHED runs both collectors on this thread up to their first suspension, so
            // they are already waiting on the flows when the action is dispatched.
            val route = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.asFlow().first() } }
            val result = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.results.asStateFlow().first() } }
            // Continue: the paywall waits for the purchase's result.
            viewModel.dispatch(ClearPurchaseResultAction)
            // Waits for a collector on the billing client holder's events, so the purchase set
            // below reaches the app.
            withTimeout(10_000) { koin.get<BillingClientHolder>().events.subscriptionCount.first { it > 0 } }
            // Expiry is now plus 30 days: 30L × 86_400_000 = 2_592_000_000 ms. That is above
            // Int.MAX_VALUE (2_147_483_647), so the L keeps the product in Long.
            f.server.addStorePurchase("token-1", product, System.currentTimeMillis() + 30L * 86_400_000)
            LocalBillingClient.setPurchase(product, "token-1")

            assertEquals(BackDestination, route.await())
            assertTrue(LocalBillingClient.isAcknowledged("token-1"))
            // The screen that opened the paywall is told of the purchase.
            assertEquals(PaywallScreenResult(true), result.await())
        }
    }

    @Test
    fun aPlanConfigFromRemoteConfigShapesThePlans() = runBlocking {
        // Remote config names the running variant "spring": only the week and the year are offered.
        val variant = """{"name":"spring","products":[{"productId":"$product","plans":[
            {"planTag":"base-plan-year","isDefault":true},{"planTag":"base-plan-week"}]}]}"""
        // The experiment key's value is the literal "$spring" (the dollar sign is escaped in
        // Kotlin), which names the key whose value holds the variant's plan JSON.
        val body = JsonObject(mapOf("exp_pricing_plan_ongoing_android" to JsonPrimitive("\$spring"), "spring" to JsonPrimitive(variant)))
        // Serves that JSON on loopback; port 0 lets the system pick a free port, which is read
        // back when the server URL is set.
        val config = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        config.createContext("/config") { ex ->
            val bytes = body.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        config.start()
        try {
            WebApiFixture().use { f ->
                offerProducts(offer("week", 2_000_000, "P1W"), offer("month", 5_000_000, "P1M"), offer("year", 30_000_000, "P1Y"))
                val koin = startApp(f)
                koin.get<FirebaseRemoteConfig>().setServerUrl("http://127.0.0.1:${config.address.port}/config")
                val remoteConfig = koin.get<RemoteConfig>()
                // Starts collecting updates before initialize(), so the first update is not
                // missed.
                val update = async(start = CoroutineStart.UNDISPATCHED) { remoteConfig.updates.first() }
                remoteConfig.initialize()
                // Idles the Robolectric main looper between checks so that work posted there runs
                // while the fetch completes.
                withTimeout(10_000) { while (!update.isCompleted) { ShadowLooper.idleMainLooper(); delay(20) } }

                val params = PaywallScreenParams()
                val viewModel = PaywallViewModel(params, SavedStateHandle(), PaywallPurchaseUseCase(params, koin.get()))
                withTimeout(10_000) { while (viewModel.uiState.value.plans.isEmpty()) delay(10) }
                // Three offers exist, but the month offer is left out because the variant lists
                // only the week and year tags.
                assertEquals(listOf("week price / week", "year price / year"), viewModel.uiState.value.plans.map { it.priceText })
            }
        } finally {
            // Stops the server at once, even when the test fails.
            config.stop(0)
        }
    }

    @Test
    fun restoreFindsThePurchaseTheTestSetAndClosesThePaywallWithItsResult() = runBlocking {
        WebApiFixture().use { f ->
            offerProducts(offer("month", 5_000_000, "P1M"))
            // The test's own purchase, bought earlier on this store account; the API knows its receipt.
            f.server.addStorePurchase("token-2", product, System.currentTimeMillis() + 30L * 86_400_000)
            // The purchase is set before Koin starts, so it is already on the account when restore
            // runs.
            LocalBillingClient.setPurchase(product, "token-2")
            val koin = startApp(f)
            val params = PaywallScreenParams()
            val viewModel = PaywallViewModel(params, SavedStateHandle(), PaywallPurchaseUseCase(params, koin.get()))
            @Suppress("UNCHECKED_CAST")
            val middleware = (viewModel.store.lock as List<EpicMiddleware>).single()
            withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 5) delay(5) }
            val route = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.asFlow().first() } }
            val result = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.results.asStateFlow().first() } }

            // This action alone must find token-2, close the paywall with a true result and
            // acknowledge the purchase.
            viewModel.dispatch(RestoreStartedAction)

            assertEquals(BackDestination, route.await())
            assertEquals(PaywallScreenResult(true), result.await())
            assertTrue(LocalBillingClient.isAcknowledged("token-2"))
        }
    }
}
