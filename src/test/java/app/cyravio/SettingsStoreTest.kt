/*
 * Drives the settings store end to end: a SettingsFlow with reduceSettings and an EpicMiddleware
 * holding five effect handlers, bound to a test scope, with fake navigation, subscription and chat
 * ports. Before each test Dispatchers.Main is set to a dedicated single thread and EventLogger to
 * a recorder of event names; after each test both are reset. The test waits until the middleware's
 * action streams are subscribed, then changes inputs or dispatches actions. It polls the state,
 * route list or chat counter, with a 10-second limit, until each effect shows up.
 */
package app.cyravio

import android.app.Application
import app.action.ProcessingFailedAction
import app.analytics.AnalyticsProvider
import app.analytics.EventLogger
import app.analytics.MemoEventLogger
import app.events.BackDestination
import app.events.Event
import app.events.PushRoute
import app.events.SharedEventEmitter
import app.mvi.EpicMiddleware
import app.preferences.InMemoryPropertyProvider
import app.settings2.MarkReadAction
import app.settings2.OpenHelpAction
import app.settings2.OpenLicensesAction
import app.settings2.OpenPrivacyAction
import app.settings2.OpenPrivacyPolicy
import app.settings2.OpenTermsAction
import app.settings2.SettingsFlow
import app.settings2.SettingsState
import app.settings2.reduceSettings
import app.state.StateBinder
import com.quarinix.domain.common.AccentThemeSetting
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.requireTypedPreference
import state.ExecutionScope

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {
    /**
     * Installed as Dispatchers.Main in setUp; newSingleThreadContext owns a thread, which tearDown
     * closes.
     */
    private val main = newSingleThreadContext("main")
    /**
     * SupervisorJob keeps one failing child from cancelling the state binding and the other
     * collectors; tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * A copy-on-write list, because logEvent may be called on coroutine threads while the test
     * thread reads the list.
     */
    private val events = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        EventLogger.delegate = object : MemoEventLogger {
            override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) {
                events += event
            }
            override fun logException(th: Throwable) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        }
    }

    @After
    fun tearDown() {
        // The scope is cancelled before Main is reset and its thread closed, so no binding or
        // collector is still dispatching onto that thread.
        EventLogger.delegate = null
        scope.cancel()
        Dispatchers.resetMain()
        main.close()
    }

    /**
     * Starts as null; the chat port returns this flow, so setting it to true is what drives
     * hasUnreadMessages in the state.
     */
    private val unread = MutableStateFlow<Boolean?>(null)
    /**
     * Counts openSupportChat calls, awaited after OpenHelpAction.
     */
    private var chatOpened = 0

    /**
     * Each route method returns a PushRoute with a fixed path, and the final assertions compare
     * against those paths.
     */
    private val navPort = object : SettingsNavigationPort {
        override fun openSupportChat() { chatOpened++ }
        override fun emailAuthRoute(): Event = PushRoute("email_sign_in/", null)
        override fun paywallRoute(): Event = PushRoute("paywall/", null)
        override fun privacyPolicyRoute(): Event = PushRoute("webview/privacy", null)
        override fun termsOfUseRoute(): Event = PushRoute("webview/terms", null)
        override fun licensesRoute(): Event = PushRoute("webview/licenses", null)
        override fun createDebugRoute(): Event = PushRoute("debug/", null)
    }
    /**
     * There is never a subscription, and restore always answers NoPurchases, the value awaited in
     * restorePurchasesState.
     */
    private val subsPort = object : SettingsSubsInfoPort {
        override fun observeSubscriptionStatus() = flowOf<UserSubscription?>(null)
        override suspend fun updateSubscriptionStatus() = Unit
        override suspend fun restoreSubscription() = RestorePurchasesResult.NoPurchases
    }

    /**
     * Restore, support chat, the legal pages, the licences, sign-in and back, as the settings items send them:
     * restoring shows its result, the chat opens and counts as read, the routes are sent.
     */
    @Test
    fun restoreSupportAndPagesFromTheSettingsStore() = runBlocking {
        val preferences = InMemoryPropertyProvider()
        val navigation = SharedEventEmitter()
        val routes = CopyOnWriteArrayList<Event>()
        // Every event the navigation emitter sends is appended to routes on the test scope; the
        // cast expects only Event values.
        navigation.asFlow().onEach { routes.add(it as Event) }.launchIn(scope)
        val debugMenu = object : DebugMenuPort { override var isDebugMenuEnabled = false }
        val appInfo = object : AppInfoPort {
            override val versionCode = 1
            override val versionName = "1.0"
            override val isDebugBuild = false
        }
        val chat = object : ChatPort { override fun hasUnreadMessages() = unread }
        val middleware = EpicMiddleware(
            listOf(
                SettingsEffects(navigation, navPort, debugMenu, appInfo),
                NavigationFlow(navigation),
                SupportChatEffects(navPort, chat),
                SubscriptionSettingsEffects(subsPort, preferences),
                ThemeSettingsEffects(preferences),
            )
        )
        // Positional arguments fill SettingsState in order; apart from nulls and false flags, only
        // the AUTO theme, the ON accent and the DOCUMENTS start screen are set.
        val initial = SettingsState(
            null, false, null, false, null, false, ThemeSetting.AUTO, null, AccentThemeSetting.ON, null,
            StartScreenSetting.DOCUMENTS, null, false, false, false, null,
        )
        // The store's reducer takes untyped state and action, so the lambda casts both back before
        // calling reduceSettings.
        val store = SettingsFlow(ExecutionScope(initial), { s: Any?, a: Any? -> reduceSettings(s as SettingsState, a as app.mvi.Action) }, listOf(middleware))
        StateBinder.bind(store, scope)
        // Dispatching only once at least 18 collectors listen on the middleware's action stream
        // keeps an effect that has not started yet from missing an action.
        withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 18) delay(5) }
        val state = { store.stateFlow().value as SettingsState }
        val emails = CopyOnWriteArrayList<String?>()
        // Records the boundEmail of every state the flow passes through, so the later check sees
        // both the unbound null and the bound address.
        store.stateFlow().onEach { emails.add((it as SettingsState).boundEmail) }.launchIn(scope)
        // Polls every 10 ms and fails with a timeout after 10 seconds.
        suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(10) }

        // Unread support messages light up. With no e-mail bound the sign-in entry keeps its label
        // (no e-mail in the state); a bound e-mail is shown.
        unread.value = true
        until { state().hasUnreadMessages }
        // The e-mail is written straight to preferences rather than dispatched, so the state shows
        // it only if an effect observes the stored setting.
        preferences.requireTypedPreference(Settings.boundEmail).set("me@example.org")
        until { state().boundEmail == "me@example.org" }
        // distinct() removes repeats, since other state changes emit states that carry the same
        // boundEmail again.
        assertEquals(listOf(null, "me@example.org"), emails.distinct())

        // Here MarkReadAction ends in a restore: the state holds NoPurchases, is no longer
        // restoring, and exactly one analytics event, "Tap restore purchases", is logged.
        store.dispatch(MarkReadAction.INSTANCE)
        until { state().restorePurchasesState == RestorePurchasesResult.NoPurchases }
        assertEquals(false, state().isRestoringPurchases)
        assertEquals(listOf("Tap restore purchases"), events.toList())

        store.dispatch(OpenHelpAction.INSTANCE)
        // Opening help must both call openSupportChat once and clear the unread flag in the state.
        until { chatOpened == 1 && !state().hasUnreadMessages }

        // Each action is dispatched only after the previous one's route has arrived, so the five
        // routes are stored in dispatch order.
        for (action in listOf(OpenPrivacyPolicy, OpenTermsAction.INSTANCE, OpenLicensesAction.INSTANCE, OpenPrivacyAction.INSTANCE, ProcessingFailedAction.INSTANCE)) {
            val before = routes.size
            store.dispatch(action)
            until { routes.size == before + 1 }
        }
        // By that order, OpenPrivacyAction is the fourth action and yields the sign-in route, and
        // ProcessingFailedAction yields the last route, BackDestination.
        assertEquals(
            listOf("webview/privacy", "webview/terms", "webview/licenses", "email_sign_in/"),
            routes.take(4).map { (it as PushRoute).route },
        )
        assertEquals(BackDestination, routes.last())
    }
}
