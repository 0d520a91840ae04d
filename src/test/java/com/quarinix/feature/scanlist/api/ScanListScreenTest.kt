/*
 * Runs the scan list screen under Robolectric in the app's Koin graph. Each test sets up the one
 * activity controller built with the instance, composes the screen, and steps the main looper with
 * idle(). One test dispatches call errors into the view model and reads toasts. One seeds the
 * navigation result store with a paywall purchase, so the screen pushes the scanner route as it
 * composes. One registers a subscription storage over the web API fixture before tapping Share in
 * the item menu. Routes are recorded and compared as lists, and tearDown stops the activity before
 * awaiting Room and closing the database.
 */
package com.quarinix.feature.scanlist.api

import testutil.awaitRoom
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.analytics.EventLogger
import app.document.actions.CallErrorAction
import androidx.compose.runtime.CompositionLocalProvider
import app.events.Event
import app.document.actions.ItemMenuAction
import com.quarinix.domain.document.DocumentStorageItemType
import com.quarinix.scanner.R
import document.summary.DocumentSummary
import java.util.Date
import kotlinx.coroutines.runBlocking
import testutil.await
import testutil.click
import app.flow6.Constants
import app.subscription.SubscriptionMapper
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.scanner.data.network.WebApiFixture
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import subscription.storage.SubscriptionStorageImpl
import app.events.NavResultEffects
import app.events.NavigationController
import app.events.NavigationResult
import app.events.PushRoute
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.feature.scanner.api.ScannerScreenParams
import java.util.concurrent.CopyOnWriteArrayList
import app.scanlist.ScanListViewModel
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.multiplatform.common.storage.api.entity.ApiCallError
import com.quarinix.multiplatform.common.storage.api.entity.HttpCallError
import com.quarinix.scanner.data.network.RecordingEventLogger
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The scan list screen, in the app's own Koin graph, shows each call error of its store as a toast. */
@RunWith(RobolectricTestRunner::class)
class ScanListScreenTest {
    /**
     * GlobalContext.get() needs a started Koin at construction; tearDown closes this graph's
     * database and then stops it.
     */
    private val koin = GlobalContext.get()
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and calls
     * setup() on it once.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)

    @After
    fun tearDown() {
        // The screen's paging queries stop with the activity before the database closes.
        controller.pause().stop().destroy()
        awaitRoom()
        idle()
        // Closed only after the destroy, Room's work and the looper rounds above.
        koin.get<DocumentDatabase>().close()
        stopKoin()
        EventLogger.delegate = null
    }

    /**
     * Twenty rounds of 50 ms give one second of looper time, with no wall-clock sleep.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun aCallErrorShowsItsMessageAsAToast() {
        // A recording logger, so the share test can wait for a logged event.
        EventLogger.delegate = RecordingEventLogger()
        val params = ScanListScreenParams()
        lateinit var viewModel: ScanListViewModel
        val activity = controller.setup().get()
        activity.setContent {
            ScanListScreen(params, object : NavigationController { override fun navigate(route: app.events.Event) {} })
            viewModel = koinViewModel { parametersOf(params) }
        }
        idle()

        // An HTTP error shows the text of its status class; an API error its own message.
        viewModel.dispatch(CallErrorAction(HttpCallError(null, 503)))
        // Runs the looper so the toast is posted before it is read.
        idle()
        assertEquals("The server could not handle the request.", ShadowToast.getTextOfLatestToast())
        // This time the message comes from the error itself, the fourth argument.
        viewModel.dispatch(CallErrorAction(ApiCallError(null, "E1", null, "Account locked")))
        idle()
        assertEquals("Account locked", ShadowToast.getTextOfLatestToast())
    }

    /** A subscription bought on the paywall that a new scan opened lets the scan go on: the scanner opens. */
    @Test
    fun aPurchaseOnTheScanPaywallOpensTheScanner() {
        EventLogger.delegate = RecordingEventLogger()
        val routes = CopyOnWriteArrayList<Event>()
        // Preloaded under REQUEST_KEY_PAYWALL_SCANNER with subscriptionPurchased true. Provided as
        // resultSaver, it lets the screen find the paywall result on its first composition and
        // push the scanner at once.
        val results = mutableMapOf<String, Any?>(REQUEST_KEY_PAYWALL_SCANNER to NavigationResult(PaywallScreenResult(subscriptionPurchased = true)))
        controller.setup().get().setContent {
            CompositionLocalProvider(NavResultEffects.resultSaver provides results) {
                ScanListScreen(ScanListScreenParams(), object : NavigationController { override fun navigate(route: Event) { routes += route } })
            }
        }
        idle()
        // Exactly one route, the scanner with the Viewer target; a second push or a different
        // target fails.
        assertEquals(listOf(PushRoute("scanner/", ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer))), routes.toList())
    }

    /** The item menu's Share hands the document to the share sheet, whose subscription check (none on the web API stand-in) opens the export paywall. */
    @Test
    fun theItemMenusShareHandsTheDocumentToTheShareSheet() = WebApiFixture().use { web ->
        loadKoinModules(module {
            // Registered before the screen composes, so the subscription check resolves this
            // storage over the fixture's client, data store and JSON.
            single<SubscriptionStorageGateway> { SubscriptionStorageImpl(SubsApi(web.client()), SubscriptionMapper(), web.dataStore, web.json, object : Constants {}) }
        })
        EventLogger.delegate = RecordingEventLogger()
        val params = ScanListScreenParams()
        val routes = CopyOnWriteArrayList<Event>()
        lateinit var viewModel: ScanListViewModel
        val activity = controller.setup().get()
        activity.setContent {
            ScanListScreen(params, object : NavigationController { override fun navigate(route: Event) { routes += route } })
            viewModel = koinViewModel { parametersOf(params) }
        }
        idle()
        // Opens the item menu for a summary of d1; no document row is stored for it here.
        viewModel.dispatch(ItemMenuAction(DocumentSummary("d1", DocumentStorageItemType.Document, "Scan_1", null, 0, Date())))
        click(activity, activity.getString(R.string.scan_list_share))
        // Waits for the tap event to be logged before polling routes, so the share flow has
        // started.
        runBlocking { (EventLogger.delegate as RecordingEventLogger).await("Tap export document") }
        await { routes.isNotEmpty() }
        // The only route expected is the paywall for document sharing with the Export source.
        assertEquals(listOf(PaywallRegistry.route(PaywallScreenParams("document_sharing_paywall", PurchaseSource.Export))), routes.toList())
    }
}
