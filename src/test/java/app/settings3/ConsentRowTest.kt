package app.settings3

import testutil.await
import testutil.awaitRoom
import androidx.work.WorkManager
import testutil.click
import testutil.nodes
import testutil.texts
import testutil.views
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.util.ServerUrlHelper
import com.bumptech.glide.Glide
import com.quarinix.domain.common.Settings
import com.quarinix.scanner.R
import com.quarinix.scanner.ScannerActivity
import com.quarinix.scanner.data.network.ServerUrlType
import com.quarinix.stubs.webapi.LocalWebApi
import io.intercom.android.sdk.Intercom
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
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
import prefs.writePreference
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository
import settingsimpl.ONBOARDING_SHOWN_KEY

/** The settings screen's upload-consent row, in the running app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ConsentRowTest {
    private val webApi = LocalWebApi.start()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private var controller: ActivityController<ScannerActivity>? = null

    /** The app talks to the local web API stand-in, and opens on the home screen. */
    @Before
    fun setUp() {
        context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
            .putInt("server_url_type", ServerUrlType.Local.ordinal)
            .putString(ServerUrlHelper.LOCAL_SERVER_URL, webApi.baseUrl()).commit()
        Intercom.initialize(context, "android_sdk-" + "0".repeat(40), "placeholder")
        val settings = GlobalContext.get().get<SettingsRepository>() as DataStoreSettingsRepository
        runBlocking { writePreference(settings.dataStore, ONBOARDING_SHOWN_KEY, true) }
    }

    @After
    fun tearDown() {
        // Destroyed, Room's query threads and the main looper run, so that no dispatch of Compose's
        // main-thread dispatcher is left queued when Robolectric clears the looper; the uploads that
        // the consent queued are dropped (later tests in this JVM stalled while they were queued).
        controller?.pause()?.stop()?.destroy()
        awaitRoom()
        WorkManager.getInstance(context).cancelAllWork().result.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Glide.tearDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        webApi.close()
        stopKoin()
        EventLogger.delegate = null
    }

    /** The row asks before switching sending on (OK) and before switching it off (its stop button). */
    @Test
    fun theRowSwitchesSendingOnAndOffThroughItsDialogs() {
        val activity = Robolectric.buildActivity(ScannerActivity::class.java).setup().also { controller = it }.get()
        val sending = GlobalContext.get().get<AppPreferences>().requireTypedPreference(Settings.sendDocumentToAnalytics)
        // The home screen's own consent prompt is answered first.
        click(activity, activity.getString(android.R.string.cancel))
        click(activity, activity.getString(R.string.settings_title))
        click(activity, activity.getString(R.string.settings_consent_subtitle))
        click(activity, activity.getString(R.string.ok))
        await { runBlocking { sending.getValue() } == true }
        // The row's switch shows the stored value before it is tapped again.
        await { views(activity).flatMap { nodes(it) }.any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On } }
        click(activity, activity.getString(R.string.settings_consent_subtitle))
        click(activity, activity.getString(R.string.settings_consent_off_confirm))
        await { runBlocking { sending.getValue() } == false }
        await { views(activity).flatMap { nodes(it) }.none { activity.getString(R.string.settings_consent_off_title) in texts(it) } }
    }
}
