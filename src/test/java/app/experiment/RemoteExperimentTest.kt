/*
 * Drives a remote experiment end to end under Robolectric. A loopback HTTP server answers the
 * Firebase Remote Config client with a JSON body that the test swaps between fetches.
 * RemoteConfigRepository wraps that client, and RemoteExperimentGateway builds the experiment from
 * a PreferenceKey, handed a scope whose Koin graph holds the experiment storage and the config.
 * Each fetch sets the body, starts waiting on the repository's updates flow, initializes the
 * repository and then waits, so every value read afterwards reflects that response. The assertions
 * trace four cases in order: the key's default, a first variant, a later variant being ignored,
 * and a forced variant that is kept raw in DataStore.
 */
package app.experiment

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.remoteconfig2.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.abtesting.api.RemoteExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import preference.PreferenceKey

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteExperimentTest {

    @Test
    fun remoteVariantStartsTheExperimentOnceAndAForcedVariantOverridesIt() = runBlocking {
        var body = ""
        // Port 0 lets the system pick a free port, which is read back through server.address to
        // build the client's URL; a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The handler reads body on every request, so reassigning the variable between fetches
        // changes what the next config request returns.
        server.createContext("/config") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        EventLogger.delegate = EventLogger.DEBUG
        try {
            val client = FirebaseRemoteConfig.getInstance()
            client.setServerUrl("http://127.0.0.1:${server.address.port}/config")
            val remoteConfig = RemoteConfigRepository(client)
            val context = ApplicationProvider.getApplicationContext<Application>()
            val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "experiments.preferences_pb") }
            val storage = ExperimentStorage(dataStore)
            // A standalone Koin application, separate from the global one, provides the storage
            // and config singles through a named scope that is passed to the gateway.
            val scope = koinApplication {
                modules(module { single { storage }; single<RemoteConfig> { remoteConfig } })
            }.koin.createScope("experiments", org.koin.core.qualifier.named("test"))

            val key = PreferenceKey("testRemoteExperiment", "control", String::class)
            val gateway = RemoteExperimentGateway.get(listOf(key), RemoteExperimentValueMapper.baseMappers, scope)
            val experiment = gateway.getOrNull(key)!!

            suspend fun fetch(config: String) {
                body = config
                // Started undispatched, the wait on updates has already begun collecting when
                // initialize triggers the fetch, so the emission it answers with is not missed.
                val update = async(start = CoroutineStart.UNDISPATCHED) { remoteConfig.updates.first() }
                remoteConfig.initialize()
                withTimeout(10_000) {
                    // Idling the main looper on each pass lets callbacks posted there run;
                    // withTimeout throws if no update has arrived within 10 seconds.
                    while (!update.isCompleted) {
                        ShadowLooper.idleMainLooper()
                        delay(20)
                    }
                }
            }

            // No remote value and nothing stored: the key's default.
            assertEquals("control", experiment.getValue())

            fetch("""{"testRemoteExperiment":"group_a"}""")
            assertEquals("group_a", experiment.getValue())

            // Once started, a new unforced remote value is ignored.
            fetch("""{"testRemoteExperiment":"group_b"}""")
            assertEquals("group_a", experiment.getValue())

            // A "!" value forces its variant (without the "!") and is stored as it came.
            fetch("""{"testRemoteExperiment":"!group_c"}""")
            assertEquals("group_c", experiment.getValue())
            assertEquals("!group_c", dataStore.data.first()[stringPreferencesKey("exp_testRemoteExperiment_raw_value")])
        } finally {
            // Cleared in finally so that a failed assertion still restores the logger and frees
            // the port.
            EventLogger.delegate = null
            server.stop(0)
        }
    }
}
