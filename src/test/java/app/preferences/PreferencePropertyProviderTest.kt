package app.preferences

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.consent.ExperimentDefaults
import app.support.preference
import com.quarinix.domain.common.Settings
import di.appModule
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preference.AppPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencePropertyProviderTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun settingsSetThroughTheAppPreferencesAreReadBackAfterARestart() = runBlocking {
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(appModule)
        }.koin
        val preferences = koin.get<AppPreferences>()
        preferences.preference(Settings.sendDocumentToAnalytics).set(true)
        preferences.preference(Settings.cameraAcceptedAngleScore).set(0.75f)

        // A fresh AppPreferences over the same storage, as the app builds it on its next start.
        @Suppress("UNCHECKED_CAST")
        val restarted = PreferencePropertyProvider(koin.get(), ExperimentDefaults.defaults as ArrayList<ValueAccessor>, koin.get())
        suspend fun stored() = listOf(
            restarted.preference(Settings.sendDocumentToAnalytics).getValue(),
            restarted.preference(Settings.cameraAcceptedAngleScore).getValue(),
        )
        // The writes are launched on the main looper, which runs them only when it idles; values
        // that never reach the storage end the wait with a timeout.
        withTimeout(30_000) {
            while (stored() != listOf(true, 0.75f)) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(5)
            }
        }
    }
}
