package app.mainscreen

import testutil.awaitRoom
import testutil.await
import testutil.click
import testutil.nodes
import testutil.texts
import testutil.views
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.analytics.EventLogger
import androidx.compose.runtime.CompositionLocalProvider
import app.events.Event
import app.events.NavResultEffects
import app.events.NavigationResult
import com.quarinix.domain.common.PaywallScreenResult
import app.events.NavigationController
import app.events.PushRoute
import app.support.paywallScreen
import app.theme.FixedColors
import com.quarinix.domain.common.Settings
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.scanner.api.ScannerScreenParams
import com.quarinix.scanner.R
import com.quarinix.scanner.data.network.RecordingEventLogger
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import app.util.ServerUrlHelper
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.stubs.webapi.LocalWebApi
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import preference.AppPreferences
import prefs.requireTypedPreference

/** The home screen's content in the app's own Koin graph: its add menu, the list's fast actions and the consent prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeScreenTest {
    private val koin = GlobalContext.get()
    private val routes = CopyOnWriteArrayList<Event>()
    private var controller: ActivityController<ComponentActivity>? = null
    private val webApi = LocalWebApi.start()

    /** The app talks to the local web API stand-in. */
    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
    }

    @After
    fun tearDown() {
        // Disposes the composition and runs the main looper, so no dispatch of Compose's main-thread
        // dispatcher stays queued when Robolectric clears the looper.
        controller?.pause()?.stop()?.destroy()
        awaitRoom()
        koin.get<DocumentDatabase>().close()
        webApi.close()
        stopKoin()
        EventLogger.delegate = null
    }

    private fun open(results: MutableMap<String, Any?> = mutableMapOf()): ComponentActivity {
        EventLogger.delegate = RecordingEventLogger()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()
        activity.setContent {
            CompositionLocalProvider(NavResultEffects.resultSaver provides results) {
                FixedColors { paywallScreen(object : NavigationController { override fun navigate(route: Event) { routes += route } }) }
            }
        }
        return activity
    }

    /** "+" checks the paywall gate (no document yet: allowed), opens the add menu (its cards in the app's fixed colours), and its Scan entry opens the scanner. */
    @Test
    fun theAddMenusScanEntryOpensTheScanner() {
        val activity = open()
        click(activity, activity.getString(R.string.main_screen_add))
        click(activity, activity.getString(R.string.main_screen_add_camera_hint))
        await { routes.isNotEmpty() }
        val scanner = ScannerScreenParams(clearPreviousDocument = true, targetScreen = ScannerScreenParams.TargetScreen.Viewer)
        assertEquals(listOf(PushRoute("scanner/", scanner)), routes.toList())
        // The tap is tracked with the list's fast actions in view, as the scan list reported them.
        val tap = runBlocking { (EventLogger.delegate as RecordingEventLogger).await("Tap add document") }
        assertEquals(mapOf("source" to "camera", "button_context" to "floating_button", "fa_visible" to "true"), tap)
    }

    /** A subscription bought on the paywall that "+" opened asks again, and the add menu opens. */
    @Test
    fun aPurchaseOnTheAddPaywallOpensTheAddMenu() {
        val activity = open(mutableMapOf("main_screen_paywall" to NavigationResult(PaywallScreenResult(subscriptionPurchased = true))))
        click(activity, activity.getString(R.string.main_screen_add_camera_hint))
        await { routes.isNotEmpty() }
        assertEquals("scanner/", (routes.single() as PushRoute).route)
    }

    /** The list's Scan fast action passes the paywall gate (no document yet) and opens the scanner. */
    @Test
    fun aFastActionStartsAScanThroughThePaywallGate() {
        val activity = open()
        click(activity, activity.getString(R.string.main_screen_add_camera))
        await { routes.isNotEmpty() }
        assertEquals(listOf(PushRoute("scanner/", ScannerScreenParams(targetScreen = ScannerScreenParams.TargetScreen.Viewer))), routes.toList())
    }

    /** The consent prompt shows on opening; its Send answer is stored and the prompt is not due any more. */
    @Test
    fun theConsentPromptsAnswerIsStored() {
        val activity = open()
        click(activity, activity.getString(R.string.settings_consent_on_confirm))
        val preferences = koin.get<AppPreferences>()
        await { runBlocking { preferences.requireTypedPreference(Settings.sendDocumentToAnalytics).getValue() } == true }
        await { runBlocking { preferences.requireTypedPreference(Settings.requestSendDocumentToAnalytics).getValue() } == false }
        await { views(activity).flatMap { nodes(it) }.none { activity.getString(R.string.main_screen_analytics_consent) in texts(it) } }
    }
}
