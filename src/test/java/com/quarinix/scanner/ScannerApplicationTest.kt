package com.quarinix.scanner

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.consent.ConsentManager
import app.document.grid.ReviewDependencies
import com.amplitude.api.AmplitudeClient
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarinix.domain.common.RemoteFeatures
import features.DetectionFeature
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import push.PushComponent
import sdk.EffectFactory
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository
import testutil.stopApplication

/** The manifest's application, as the app starts. */
@RunWith(RobolectricTestRunner::class)
class ScannerApplicationTest {

    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
        clearAmplitudeStores()
    }

    /** Amplitude keeps one event store per instance for the whole JVM; each start here opens its own. */
    private fun clearAmplitudeStores() =
        (Class.forName("com.amplitude.api.DatabaseHelper").getDeclaredField("instances")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Starting the app starts Koin with the app's modules, hands analytics to EventLogger, and
     * starts the SDK behind its licence check, which refuses and reports through the app's handler.
     */
    @Test
    fun appStartsKoinAnalyticsAndTheSdkBehindItsLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is ScannerApplication)
        assertTrue(GlobalContext.get().get<SettingsRepository>() is DataStoreSettingsRepository)
        // The main activity's startup work and the push service resolve from the app's modules, on a
        // fresh install too: no Intercom key is stored, and no earlier test's Intercom client is left.
        listOf(Intercom::class.java, Injector::class.java).forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        assertNotNull(GlobalContext.get().get<ReviewDependencies>())
        assertTrue(GlobalContext.get().get<PushComponent>() is ConsentManager)
        assertNotNull(EventLogger.delegate)

        val sdk = EffectFactory.sapManager()
        assertFalse(sdk.licenseStatus().isValid())
        assertFalse(sdk.a(DetectionFeature.EdgeDetection))
        assertTrue(ShadowLog.getLogsForTag("GalleroSDK").any { it.msg.startsWith("License error") })
    }

    /**
     * The app's error path hands the error to Crashlytics, which Firebase finds through the
     * manifest's component registrars (without them the report throws "component is not present"),
     * which queues it for writing. Firebase keeps the first app it started in this JVM, so the
     * running Crashlytics may write into an earlier test's folder or wait on its work: the check
     * reads its queue.
     */
    @Test
    fun errorReportGoesToCrashlytics() {
        ApplicationProvider.getApplicationContext<Application>()
        val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
        val queued = commonTail(crashlytics)

        EventLogger.onError(IllegalStateException("import failed"))

        assertNotSame(queued, commonTail(crashlytics))
    }

    /** The last task queued on Crashlytics' common worker, where `recordException` hands its error. */
    private fun commonTail(crashlytics: FirebaseCrashlytics?): Any? {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        return crashlytics!!.field("core")!!.field("crashlyticsWorkers")!!.field("common")!!.field("tail")
    }

    /**
     * The Amplitude key remote config delivered (kept by the activity's startup) starts Amplitude at
     * the next start, so the app's events are stored for sending under it.
     */
    @Test
    fun nextStartSendsEventsToAmplitudeWithTheKeptKey() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
            .putString("key_" + RemoteFeatures.amplitudeKey.tag, "amp-key-1").commit()
        stopApplication()
        clearAmplitudeStores()
        app.onCreate()
        // Nothing leaves the machine.
        GlobalContext.get().get<AmplitudeClient>().setOffline(true)

        EventLogger.logEvent("App launched")

        val events = app.getDatabasePath("com.amplitude.api")
        var types = emptyList<String>()
        repeat(100) {
            if (events.exists()) {
                SQLiteDatabase.openDatabase(events.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    types = runCatching {
                        db.rawQuery("SELECT event FROM events", null).use { c ->
                            generateSequence { if (c.moveToNext()) org.json.JSONObject(c.getString(0)).getString("event_type") else null }.toList()
                        }
                    }.getOrDefault(emptyList())
                }
            }
            if ("App launched" in types) return
            Thread.sleep(50)
        }
        assertEquals(listOf("App launched"), types)
    }
}
