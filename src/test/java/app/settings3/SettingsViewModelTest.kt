/*
 * Runs the settings view model, resolved from the settings feature's Koin module, against test
 * ports for navigation, subscription, chat, debug menu and app info, under Robolectric. setUp
 * installs a dedicated Main thread, a silent analytics logger and the Koin graph, and tearDown
 * undoes each of these so the next test starts clean. The test collects the view model's route
 * events on a background scope and polls its UI state until each expected value appears, because
 * the view model's work runs on threads other than the test's. The in-memory preferences object is
 * shared between the graph and the test, so a theme the view model stores can be read straight
 * back.
 */
package app.settings3

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.analytics.AnalyticsProvider
import app.analytics.EventLogger
import app.analytics.MemoEventLogger
import app.cyravio.ApplyNewTheme
import app.events.Event
import app.events.PushRoute
import app.preferences.InMemoryPropertyProvider
import app.settings2.OpenPrivacyPolicy
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.subscription.UserSubscription
import com.quarinix.domain.common.ThemeSetting
import com.quarinix.feature.settings.api.SettingsScreenModule
import com.quarinix.feature.settings.api.SettingsScreenParams
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import com.quarinix.feature.settings.api.entity.RestorePurchasesResult
import flows.FlowService
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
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
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preference.AppPreferences
import prefs.requireTypedPreference

@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    /**
     * A real single thread stands in for Dispatchers.Main, so view-model coroutines keep running
     * while runBlocking holds the test thread. The dispatcher owns that thread, which is why
     * tearDown closes it.
     */
    private val main = newSingleThreadContext("main")
    /**
     * Collects view-model events apart from the runBlocking body. With SupervisorJob, a failing
     * collector does not cancel the scope. tearDown cancels the scope so no collector outlives the
     * test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The same instance is bound as AppPreferences below, so the assertion on the stored theme
     * reads exactly what the view model wrote.
     */
    private val preferences = InMemoryPropertyProvider()

    @Before
    fun setUp() {
        Dispatchers.setMain(main)
        // Analytics calls made by the view model land in this no-op delegate; tearDown sets it
        // back to null.
        EventLogger.delegate = object : MemoEventLogger {
            override fun logEvent(event: String, targets: List<AnalyticsProvider>, params: Map<String, String>) = Unit
            override fun logException(th: Throwable) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        }
        // Started in the global context, because the test fetches the view model through
        // GlobalContext.get(); stopKoin in tearDown is what lets the next test start it again.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                SettingsScreenModule().module,
                // The ports, loaded last so they stand in for the app's.
                module {
                    single { FlowService(getKoin()) }
                    single<AppPreferences> { preferences }
                    // Each route is a fixed PushRoute. Privacy policy and terms of use both return
                    // "webview/", so the route check at the end cannot tell those two apart.
                    single<SettingsNavigationPort> {
                        object : SettingsNavigationPort {
                            override fun openSupportChat() = Unit
                            override fun emailAuthRoute(): Event = PushRoute("email_sign_in/", null)
                            override fun paywallRoute(): Event = PushRoute("paywall/", null)
                            override fun privacyPolicyRoute(): Event = PushRoute("webview/", null)
                            override fun termsOfUseRoute(): Event = PushRoute("webview/", null)
                            override fun licensesRoute(): Event = PushRoute("webview/licenses", null)
                            override fun createDebugRoute(): Event = PushRoute("debug/", null)
                        }
                    }
                    single<SettingsSubsInfoPort> {
                        object : SettingsSubsInfoPort {
                            /**
                             * Emits one active subscription, and nothing else. This is what drives
                             * the ActiveSubscriptionState the test waits for first.
                             */
                            override fun observeSubscriptionStatus() = flowOf<UserSubscription?>(UserSubscription.Active(UserSubscription.Details("unlimited.year", java.util.Date(4_102_444_800_000L), true)))
                            override suspend fun updateSubscriptionStatus() = Unit
                            override suspend fun restoreSubscription() = RestorePurchasesResult.Ok
                        }
                    }
                    // Reports no unread chat messages, so the chat badge state stays constant.
                    single<ChatPort> { object : ChatPort { override fun hasUnreadMessages() = flowOf<Boolean?>(false) } }
                    single<DebugMenuPort> { object : DebugMenuPort { override var isDebugMenuEnabled = false } }
                    // Fixed app info for a non-debug build.
                    single<AppInfoPort> {
                        object : AppInfoPort {
                            override val versionCode = 1
                            override val versionName = "1.0"
                            override val isDebugBuild = false
                        }
                    }
                },
            )
        }
    }

    @After
    fun tearDown() {
        // The steps run in reverse of setup: Main is reset before its thread is closed, so nothing
        // is handed to a closed thread.
        stopKoin()
        EventLogger.delegate = null
        scope.cancel()
        Dispatchers.resetMain()
        main.close()
    }

    /** The stored subscription shows as active; a theme picked is stored and shown; the privacy item routes on. */
    @Test
    fun themeChangeIsStoredAndShown() = runBlocking {
        // The screen params and a fresh SavedStateHandle are passed as parameters, so the view
        // model starts with no restored state.
        val viewModel = GlobalContext.get()
            .get<SettingsViewModel> { parametersOf(SettingsScreenParams(), SavedStateHandle()) }
        // Written from Default-dispatcher threads and read from the test thread, hence a
        // copy-on-write list.
        val routes = CopyOnWriteArrayList<String>()
        // Every event is cast to PushRoute. Any other event type would throw inside the collector
        // and end it, so the final route check would then time out.
        viewModel.asFlow().onEach { routes += (it as PushRoute).route }.launchIn(scope)
        // Polls every 10 ms. If the check is still false after 10 s, withTimeout throws and the
        // test fails.
        suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(10) }
        val context = RuntimeEnvironment.getApplication()

        until { viewModel.uiState.value.subscriptionState is app.settings.ActiveSubscriptionState }
        // With no theme stored, the label shown is the system-theme string.
        until { viewModel.uiState.value.themeName == context.getString(com.quarinix.scanner.R.string.settings_theme_system) }
        // Picking ThemeSetting.OFF is expected to show the light label and to store OFF.
        viewModel.dispatch(ApplyNewTheme(ThemeSetting.OFF))
        until { viewModel.uiState.value.themeName == context.getString(com.quarinix.scanner.R.string.settings_theme_light) }
        assertEquals(ThemeSetting.OFF, preferences.requireTypedPreference(Settings.theme).getValue())

        viewModel.dispatch(OpenPrivacyPolicy)
        // The list must be exactly one "webview/" route; any extra route keeps it unequal until
        // the timeout.
        until { routes == listOf("webview/") }
    }
}
