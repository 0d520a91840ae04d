/*
 * Checks that a RemoteConfigRepository over a FirebaseRemoteConfig client reads values fetched
 * from a local HTTP server through its typed getters and signals them on updates. The test
 * subscribes to updates before calling initialize, then pumps the Robolectric main looper until
 * the first update arrives, and only then checks the getters and knownKeys. The finally block
 * restores the logger delegate and stops the server.
 */
package app.remoteconfig2

import android.app.Application
import app.analytics.EventLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigRepositoryTest {

    @Test
    fun fetchedValuesAreReadAndSignalledOnlyFromTheRemoteSource() = runBlocking {
        // Port 0 binds a free loopback port and backlog 0 takes the system default, so the URL
        // below is built from server.address.port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/config") { ex ->
            val body = """{"testRemoteExperiment":"!group_b","paywall_enabled":"true","ratio":"0.25"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The app sets the analytics delegate at start; here events only go to the log.
        EventLogger.delegate = EventLogger.DEBUG
        try {
            val client = FirebaseRemoteConfig.getInstance()
            client.setServerUrl("http://127.0.0.1:${server.address.port}/config")
            val repository = RemoteConfigRepository(client)
            // UNDISPATCHED runs the block up to its first suspension at once, so updates is
            // already being collected when initialize starts.
            val update = async(start = CoroutineStart.UNDISPATCHED) { repository.updates.first() }

            repository.initialize()
            withTimeout(10_000) {
                while (!update.isCompleted) {
                    // Callbacks posted to the paused main looper only run when it is idled; the
                    // delay gives the server thread and the fetch time to go on between rounds.
                    ShadowLooper.idleMainLooper()
                    kotlinx.coroutines.delay(20)
                }
            }

            assertEquals("!group_b", repository.getString("testRemoteExperiment"))
            assertEquals(true, repository.getBoolean("paywall_enabled"))
            assertEquals(0.25, repository.getDouble("ratio")!!, 0.0)
            // A key the server does not send has only the static value, which the getters drop.
            assertNull(repository.getString("pricingExperiment"))
            assertEquals("true", repository.knownKeys()["paywall_enabled"])
        } finally {
            EventLogger.delegate = null
            server.stop(0)
        }
    }
}
