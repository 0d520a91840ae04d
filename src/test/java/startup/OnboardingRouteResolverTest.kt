package startup

import org.junit.After
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.events.PushRoute
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settingsimpl.DataStoreSettingsRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingRouteResolverTest {
    @After
    fun tearDown() {
        // Runs what the Compose state written here left queued on the main looper, which Robolectric
        // clears between tests: a queued dispatch of Compose's main-thread dispatcher dropped there
        // stops later compositions in this JVM.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @get:Rule
    val folder = TemporaryFolder()

    /** The first launch opens onboarding and remembers it; every later launch opens the main screen. */
    @Test
    fun onboardingOnFirstLaunchOnlyThenMainScreen() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val settings = DataStoreSettingsRepository(
            PreferenceDataStoreFactory.create(scope = scope) { File(folder.root, "app.preferences_pb") }
        )
        val first = mutableStateOf<PushRoute?>(null)
        OnboardingRouteResolver(settings, first).invoke(this)
        assertEquals("onboarding/", first.value!!.route)

        val next = mutableStateOf<PushRoute?>(null)
        OnboardingRouteResolver(settings, next).invoke(this)
        assertEquals("mainscreen/", next.value!!.route)
        scope.cancel()
    }

    /** A flag an installed version already saved, under its stored name, skips onboarding. */
    @Test
    fun flagSavedByAnEarlierInstallOpensTheMainScreen() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val dataStore = PreferenceDataStoreFactory.create(scope = scope) { File(folder.root, "app.preferences_pb") }
        dataStore.edit { it[booleanPreferencesKey("onboardingShown")] = true }
        val route = mutableStateOf<PushRoute?>(null)
        OnboardingRouteResolver(DataStoreSettingsRepository(dataStore), route).invoke(this)
        assertEquals("mainscreen/", route.value!!.route)
        scope.cancel()
    }
}
