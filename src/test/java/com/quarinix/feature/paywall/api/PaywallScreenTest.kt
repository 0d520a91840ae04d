/*
 * Drives PaywallScreen in a Robolectric activity, with Koin built from appModules plus the
 * fixture's HTTP client and DataStore, and the stubbed billing client preset with one subscription
 * of two offers. The test waits for both formatted prices to show, with no error on screen, then
 * invokes the Continue button's click action and waits for the error text. Compose content is
 * found by walking the activity's views down to each Compose root and through its unmerged
 * semantics tree. awaitNode polls that tree while advancing the main looper.
 */
package com.quarinix.feature.paywall.api

import testutil.awaitRoom
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.events.NavigationController
import com.android.billingclient.api.ProductDetails
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import com.quarinix.stubs.billing.LocalBillingClient
import di.appModules
import io.ktor.client.HttpClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The paywall screen lists the store's plans; Continue starts the purchase, which the store stand-in refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallScreenTest {
    private val product = "com.quarinix.scanner.subs.unlimited"
    private var activity: ActivityController<ComponentActivity>? = null

    @Before
    fun setUp() {
        LocalBillingClient.reset()
        EventLogger.delegate = RecordingEventLogger()
    }

    @After
    fun tearDown() {
        // The activity is destroyed and the main looper run, so that the composition is disposed and
        // no dispatch of Compose's main-thread dispatcher is left queued when Robolectric clears the
        // looper: one left behind stops every later composition in this JVM from drawing.
        activity?.pause()?.stop()?.destroy()
        awaitRoom()
        stopKoin()
        LocalBillingClient.reset()
        EventLogger.delegate = null
    }

    /**
     * Builds one subscription offer in the store's JSON form, with a single pricing phase. Prices
     * are in micros, so 5_000_000 is 5.00 EUR, and the billing period is an ISO 8601 duration such
     * as P1M. The formatted price "<tag> price" is what the screen shows, followed by " / month"
     * or " / year".
     */
    private fun offer(tag: String, micros: Long, period: String) =
        """{"basePlanId":"$tag","offerIdToken":"tok-$tag","offerTags":["base-plan-$tag"],"pricingPhases":[{"priceAmountMicros":$micros,
        "priceCurrencyCode":"EUR","formattedPrice":"$tag price","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}"""

    @Test
    fun offeredPlansShowAndContinueStartsAPurchaseTheStoreRefuses() {
        // The fixture is closed when the block ends. ProductDetails is built from its JSON through
        // a non-public String constructor, reached by reflection.
        WebApiFixture().use { f ->
            LocalBillingClient.setProducts(listOf(
                ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
                    """{"productId":"$product","type":"subs","title":"t","name":"n","description":"d",
                    "subscriptionOfferDetails":[${offer("month", 5_000_000, "P1M")},${offer("year", 30_000_000, "P1Y")}]}"""
                )
            ))
            startKoin {
                androidContext(ApplicationProvider.getApplicationContext())
                // The extra module comes after appModules, so its HttpClient and DataStore are the
                // ones the screen resolves.
                modules(appModules + module {
                    single<HttpClient> { f.client() }
                    single<DataStore<Preferences>> { f.dataStore }
                })
            }
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { this.activity = it }.get()
            activity.setContent {
                PaywallScreen(PaywallScreenParams(), object : NavigationController { override fun navigate(route: app.events.Event) {} })
            }
            awaitNode(activity) { "month price / month" in texts(it) }
            awaitNode(activity) { "year price / year" in texts(it) }
            // Before Continue is pressed, no error is shown, so the later error text comes from
            // the purchase attempt.
            assertFalse(nodes(activity.window.decorView).any { activity.getString(R.string.error_description) in texts(it) })

            // In the unmerged tree the label sits on a descendant node, so the match asks for a
            // node with a click action whose subtree holds the text.
            val continueButton = awaitNode(activity) { n ->
                SemanticsActions.OnClick in n.config && nodes(n).any { activity.getString(R.string.paywall_continue) in texts(it) }
            }
            // The click action is called directly instead of through a touch event.
            continueButton.config[SemanticsActions.OnClick].action!!.invoke()
            // The store stand-in cannot start a purchase: nothing is bought and the paywall says so.
            awaitNode(activity) { activity.getString(R.string.error_description) in texts(it) }
        }
    }

    /**
     * Polls for up to 10 seconds. Each round advances the main looper by 50 ms so composition and
     * main-thread coroutines run, searches every node, and sleeps 5 ms so background threads can
     * progress. It throws AssertionError if nothing matches in time.
     */
    private fun awaitNode(activity: ComponentActivity, match: (SemanticsNode) -> Boolean): SemanticsNode {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            nodes(activity.window.decorView).firstOrNull(match)?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("node not shown")
    }

    /**
     * Recurses through the view hierarchy. At each Compose root it switches to that root's
     * unmerged semantics tree, and any other view adds nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the node followed by all its descendants, depth first.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * A node without a Text property gives an empty list.
     */
    private fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}
