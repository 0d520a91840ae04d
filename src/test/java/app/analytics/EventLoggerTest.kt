/*
 * Checks end to end that an event sent through EventLogger's delegating logger reaches Amplitude
 * with the params that ParamsInterceptor adds and drops. The test reads the events Amplitude has
 * queued in its own on-device database. It initializes Firebase and Amplitude, builds the
 * user-property source over a preferences DataStore and a fake account gateway, and installs
 * everything with EventLogger.setup before logging. Amplitude stores events asynchronously, so
 * every check polls instead of reading right after logging. tearDown clears the shared delegate so
 * that later tests start without it.
 */
package app.analytics

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.tracking.UserIdentityTracker
import com.quarinix.domain.common.Account
import gateway.AccountGateway
import java.io.File
import com.amplitude.api.Amplitude
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventLoggerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        // EventLogger keeps its delegate in shared state, so leaving it set would let this test's
        // adapters receive other tests' events.
        EventLogger.delegate = null
    }

    /** Events stored by Amplitude for sending, read from its own database. */
    private fun amplitudeEvents(): List<JSONObject> {
        val path = context.getDatabasePath("com.amplitude.api")
        // Amplitude creates the database file only after it has stored something, so no file means
        // no events yet.
        if (!path.exists()) return emptyList()
        val db = SQLiteDatabase.openDatabase(path.path, null, SQLiteDatabase.OPEN_READONLY)
        return try {
            // Each row's event column holds JSON text, and generateSequence stops at the first
            // null, which comes once the cursor has no more rows.
            db.rawQuery("SELECT event FROM events", null).use { c ->
                generateSequence { if (c.moveToNext()) JSONObject(c.getString(0)) else null }.toList()
            }
        } catch (e: Exception) {
            // A failed query, for instance before the table exists, counts as no events, so the
            // polling callers just try again.
            emptyList()
        } finally {
            db.close()
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), for the first stored event of the given
     * type. A null result means the event never arrived, and the caller's !! then fails the test.
     */
    private fun awaitEvent(type: String): JSONObject? {
        repeat(100) {
            amplitudeEvents().firstOrNull { it.getString("event_type") == type }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun eventReachesAdaptersWithInterceptedParams() {
        FirebaseApp.initializeApp(context)
        // setOffline(true) keeps events in the local database instead of uploading them, which is
        // what lets amplitudeEvents() find them.
        val amplitude = Amplitude.getInstance().initialize(context, "placeholder-key").setOffline(true)
        val firebase = FirebaseAnalytics.getInstance(context)
        val accounts = object : AccountGateway {
            override suspend fun fetchAccountIds() = Account("acc-1", "token")
        }
        val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "tracking.preferences_pb") }
        // The app's user properties: the account id and whether this event is logged for the first time.
        val source = UserIdentityTracker(context, dataStore, accounts, amplitude, firebase)
        EventLogger.setup(amplitude, firebase, ParamsInterceptor(source))

        // An event aimed at Firebase alone, logged first so the final assertion can show that the
        // provider list filters out the Amplitude adapter.
        EventLogger.DELEGATING.logEvent("Firebase only", listOf(AnalyticsProvider.Firebase), emptyMap())
        // An empty provider list still reaches Amplitude, as the checks below show. "blank" maps
        // to a single space, and the assertion below expects the interceptor to drop it, while
        // "pages" passes through unchanged.
        EventLogger.DELEGATING.logEvent("Scan done", emptyList(), mapOf("pages" to "3", "blank" to " "))

        val event = awaitEvent("Scan done")!!
        val props = event.getJSONObject("event_properties")
        assertEquals("3", props.getString("pages"))
        assertEquals("acc-1", props.getString("account_id"))
        // "true" because this is the first "Scan done" logged with this test's fresh app data.
        assertEquals("true", props.getString("is_first_time"))
        assertFalse(props.has("blank"))
        EventLogger.DELEGATING.logEvent("Scan done", emptyList(), mapOf("pages" to "1"))
        // Waits up to 100 × 50 ms for a second "Scan done" to be stored. Unlike awaitEvent this
        // does not fail by itself; the [1] index below fails if the event never came.
        repeat(100) { if (amplitudeEvents().count { it.getString("event_type") == "Scan done" } < 2) Thread.sleep(50) }
        val second = amplitudeEvents().filter { it.getString("event_type") == "Scan done" }[1]
        // A second log of the same event type is reported as not the first time.
        assertEquals("false", second.getJSONObject("event_properties").getString("is_first_time"))
        // The event targeted at Firebase alone never reaches the Amplitude adapter.
        assertTrue(amplitudeEvents().none { it.getString("event_type") == "Firebase only" })
    }
}
