/*
 * Tests ThemeSettingsEffects alone in a SettingsFlow whose reducer only records each action and
 * returns the state unchanged, with preferences held in memory. Once the effect's action streams
 * are subscribed, it reports the stored theme and upload consent. The test then dispatches theme,
 * start-screen and consent actions, waits until each expected follow-up action appears in the
 * recorded list, and reads the stored preference values back. Dispatchers.Main is a dedicated
 * thread, set before each test and reset after it.
 */
package app.cyravio

import android.app.Application
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.preferences.InMemoryPropertyProvider
import app.settings2.AnalyticEventKind
import app.settings2.OpenStartScreenSheetAction
import app.settings2.SendDocumentToAnalyticsAction
import app.settings2.SettingsFlow
import app.settings2.ShowStartScreenSheetAction
import app.settings2.UpdateAnalyticSettingAction
import app.settings2.UpdateStartScreenSettingAction
import app.settings2.UpdateThemeSettingAction
import app.state.StateBinder
import com.quarinix.domain.common.Settings
import com.quarinix.domain.common.StartScreenSetting
import com.quarinix.domain.common.ThemeSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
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
class ThemeSettingsEffectsTest {
    private val main = newSingleThreadContext("main")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Before
    fun setUp() = Dispatchers.setMain(main)

    @After
    fun tearDown() {
        scope.cancel()
        Dispatchers.resetMain()
        main.close()
    }

    @Test
    fun themeStartScreenAndUploadConsentAreStoredAndReportedToTheSettingsStore() = runBlocking {
        val preferences = InMemoryPropertyProvider()
        val seen = java.util.concurrent.CopyOnWriteArrayList<Action>()
        // The state never changes, so all the test can observe is which actions reach the reducer,
        // including those the effect dispatches itself.
        val reducer: (Any?, Action) -> Any? = { state, action -> seen += action; state }
        val middleware = EpicMiddleware(listOf(ThemeSettingsEffects(preferences)))
        val store = SettingsFlow(ExecutionScope(null), reducer, listOf(middleware))
        StateBinder.bind(store, scope)
        // Its five action streams listen before anything is dispatched.
        withTimeout(10_000) { while (middleware.actions.subscriptionCount.value < 5) delay(5) }
        // Polls every 10 ms until an action equal to the given one has been recorded, failing
        // after 10 seconds.
        suspend fun await(action: Action) = withTimeout(10_000) { while (action !in seen) delay(10) }

        // The stored values (defaults) reach the store when the screen starts.
        await(UpdateThemeSettingAction(ThemeSetting.AUTO))
        await(UpdateAnalyticSettingAction(false))

        // The new theme must be both answered with UpdateThemeSettingAction and written to the
        // theme preference, which is read back below.
        store.dispatch(ApplyNewTheme(ThemeSetting.OFF))
        await(UpdateThemeSettingAction(ThemeSetting.OFF))
        assertEquals(ThemeSetting.OFF, preferences.requireTypedPreference(Settings.theme).getValue())

        // The last enum constant is chosen, so the sheet opened next must show this stored value.
        store.dispatch(ApplyStartScreen(StartScreenSetting.entries.last()))
        await(UpdateStartScreenSettingAction(StartScreenSetting.entries.last()))
        store.dispatch(OpenStartScreenSheetAction)
        // Opening the sheet is answered with the currently stored start screen.
        await(ShowStartScreenSheetAction(StartScreenSetting.entries.last()))

        // Consent switches uploading on once; asking again finds it on.
        store.dispatch(SendDocumentToAnalyticsAction)
        await(UpdateAnalyticSettingAction(true))
        // The AnalyticEventKind value reaches the reducer as a dispatched action, so it is awaited
        // in the same list.
        withTimeout(10_000) { while (AnalyticEventKind.JUST_ENABLED !in seen) delay(10) }
        store.dispatch(SendDocumentToAnalyticsAction)
        // The second request finds uploading already on and sends ALREADY_ENABLED; the preference
        // stays true.
        withTimeout(10_000) { while (AnalyticEventKind.ALREADY_ENABLED !in seen) delay(10) }
        assertEquals(true, preferences.requireTypedPreference(Settings.sendDocumentToAnalytics).getValue())
    }
}
