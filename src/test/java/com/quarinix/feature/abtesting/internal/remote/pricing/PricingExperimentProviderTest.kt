/*
 * Serves remote config JSON from a local HTTP server on a free loopback port and points
 * FirebaseRemoteConfig at it. The result flows through RemoteConfigRepository into a
 * PricingExperimentProvider backed by a preferences DataStore. Each fetch replaces the served
 * body, then waits for the repository's next update while idling the main looper. The checks run
 * in order: bundled defaults with nothing fetched, then the plans of the first variant named by
 * the ongoing experiment key. Next, those plans are kept when another plain variant arrives. Last,
 * new plans apply once a variant whose name starts with "!" is served.
 */
package com.quarinix.feature.abtesting.internal.remote.pricing

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.experiment.ExperimentStorage
import app.remoteconfig2.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.domain.common.subscription.Product
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import preference.PreferenceKey

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PricingExperimentProviderTest {
    private val product = "com.quarinix.scanner.subs.unlimited"

    /**
     * Builds one variant for the product and marks the first tag default: variant("spring",
     * "week-trial", "year") gives week-trial with isDefault true and year with false.
     */
    private fun variant(name: String, vararg tags: String) =
        """{"name":"$name","products":[{"productId":"$product","plans":[""" +
            tags.mapIndexed { i, t -> """{"planTag":"$t","isDefault":${i == 0}}""" }.joinToString(",") + "]}]}"

    /**
     * The Product list the provider should return for the same tags, with the same
     * first-is-default rule.
     */
    private fun plans(vararg tags: String) =
        listOf(Product(product, tags.mapIndexed { i, t -> Product.Plan(t, null, i == 0) }))

    @Test
    fun remoteConfigJsonGivesThePlansAndAStartedVariantStaysUntilForced() = runBlocking {
        // The handler captures this and reads it on each request, so fetch can change the answer.
        var body = ""
        // Port 0 lets the system pick a free port, which is read back below from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/config") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The finally block below resets this to null.
        EventLogger.delegate = EventLogger.DEBUG
        try {
            val client = FirebaseRemoteConfig.getInstance()
            client.setServerUrl("http://127.0.0.1:${server.address.port}/config")
            val remoteConfig = RemoteConfigRepository(client)
            val context = ApplicationProvider.getApplicationContext<Application>()
            val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "pricing.preferences_pb") }
            val provider = PricingExperimentProvider(
                PreferenceKey("pricingPlans", emptyList<Product>(), List::class), remoteConfig, ExperimentStorage(dataStore),
            )

            suspend fun fetch(vararg values: Pair<String, String>) {
                // Each value becomes a JSON string, so a variant's JSON is served nested as text.
                body = JsonObject(values.associate { it.first to JsonPrimitive(it.second) }).toString()
                // Subscribed before initialize, so the update cannot be emitted before it listens.
                val update = async(start = CoroutineStart.UNDISPATCHED) { remoteConfig.updates.first() }
                remoteConfig.initialize()
                withTimeout(10_000) {
                    while (!update.isCompleted) {
                        // Runs main-looper tasks between checks; the loop ends once the collector
                        // has its update, or after 10 seconds.
                        ShadowLooper.idleMainLooper()
                        delay(20)
                    }
                }
            }

            // Nothing remote or stored: the bundled plans.
            assertEquals(PricingExperimentMapper.toProducts(PricingExperimentProvider.defaultConfig), provider.getValue())

            // "$name" points at the remote key that holds the variant's JSON.
            fetch("exp_pricing_plan_ongoing_android" to "\$spring", "spring" to variant("spring", "week-trial", "year"))
            // asFlow().first() gives the value the provider currently holds.
            assertEquals(plans("week-trial", "year"), provider.asFlow().first())

            // Once started, another unforced variant is ignored; a "!" variant replaces it.
            fetch("exp_pricing_plan_ongoing_android" to "\$summer", "summer" to variant("summer", "month"))
            assertEquals(plans("week-trial", "year"), provider.getValue())
            fetch("exp_pricing_plan_ongoing_android" to "\$autumn", "autumn" to variant("!autumn", "year", "month"))
            assertEquals(plans("year", "month"), provider.getValue())
        } finally {
            // Runs even when a check fails, so neither the logger nor the server outlives the
            // test.
            EventLogger.delegate = null
            server.stop(0)
        }
    }
}
