/*
 * Builds ReviewDependencies around a WebApiFixture, whose client, accounts and data store stand
 * for the account server, and runs single startup steps on it: push token upload, installation id
 * sync, Intercom log-in and experiment flags. Each check reads what the fixture's server recorded
 * for the account or what the data store holds. The Intercom SDK's static instances, the JVM's
 * HTTPS proxy properties, EventLogger's delegate and the global Koin context are process-wide, so
 * the tests that change them set them back. Steps launched on MainScope only run when the test
 * idles Robolectric's main looper, which the waiting loops do until their condition holds or a
 * deadline passes.
 */
package app.document.grid

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import api.AccountApi
import app.consent.AccountRepository
import app.consent.ConsentManager
import app.consent.FirstLaunchTracker
import app.consent.IntercomSdkGateway
import app.consent.SdkKeyStore
import app.consent.StorageEvents
import app.flow6.Constants
import app.preferences.InMemoryPropertyProvider
import app.tracking.UserIdentityTracker
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.FirebaseAnalytics
import app.consent.OnboardingStore
import com.appsflyer.AppsFlyerLib
import com.google.android.play.core.review.testing.FakeReviewManager
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.billing.api.BillingClientConnector
import com.quarinix.scanner.data.network.WebApiFixture
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.api.ApiFactory
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.analytics.EventLogger
import app.experiment.ExperimentStorage
import com.quarinix.domain.common.Experiments
import com.quarinix.feature.abtesting.api.RemoteExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.shadows.ShadowLooper
import preference.AppPreferences
import preference.PreferenceKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.concurrent.thread
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenUploaderTest {

    /** Intercom's own push client; only the token handed to the Intercom SDK is recorded. */
    private class RecordingPushClient : IntercomPushClient() {
        val tokens = mutableListOf<String>()
        /**
         * Does not call super, so the token goes only into tokens.
         */
        override fun sendTokenToIntercom(application: Application, token: String) {
            tokens += token
        }
    }

    /**
     * Answers null for every key and never emits an update.
     */
    private val noRemoteConfig = object : RemoteConfig {
        override fun initialize() {}
        override fun getBoolean(key: String): Boolean? = null
        override fun getDouble(key: String): Double? = null
        override fun getString(key: String): String? = null
        override val updates = emptyFlow<Unit>()
    }

    /**
     * Each call initializes Intercom again and builds fresh gateways over the fixture's client and
     * data store; the defaults give a real push client, in-memory preferences and the silent
     * remote config.
     */
    private fun dependencies(
        f: WebApiFixture,
        pushClient: IntercomPushClient = IntercomPushClient(),
        preferences: AppPreferences = InMemoryPropertyProvider(),
        remoteConfig: RemoteConfig = noRemoteConfig,
    ): ReviewDependencies {
        val app = f.context as Application
        val dispatchers = object : Constants {}
        // Accounts are read from the fixture's store and sent through its client.
        val accounts = AccountRepository(dispatchers, AccountApi(f.client()), f.accounts)
        Intercom.initialize(app, "android_sdk-" + "0".repeat(40), "placeholder")
        // Intercom.initialize has to run before Intercom.client() is read here.
        val intercom = IntercomSdkGateway(app, Intercom.client(), pushClient)
        val notificationManager = app.getSystemService(NotificationManager::class.java)!!
        // One events store is shared by the review use case and the dependencies, so both see the
        // same events.
        val reviewEvents = StorageEvents(f.dataStore)
        // Arguments are positional; the experiment test reads firstLaunchDetectorGateway back and
        // casts it to FirstLaunchTracker, the object passed here.
        return ReviewDependencies(
            app,
            accounts,
            intercom,
            OnboardingStore(app, dispatchers, AccountApi(f.client())),
            ConsentManager(app, dispatchers, intercom, notificationManager),
            object : BillingClientConnector { override fun connect(owner: LifecycleOwner) {} },
            LaunchReviewDialogUseCase(FakeReviewManager(app), reviewEvents),
            preferences,
            remoteConfig,
            FirstLaunchTracker(f.dataStore),
            reviewEvents,
            SdkKeyStore(app.getSharedPreferences("keys", Context.MODE_PRIVATE), preferences),
            UserIdentityTracker(app, f.dataStore, accounts, Amplitude.getInstance(), FirebaseAnalytics.getInstance(app)),
        )
    }

    @Test
    fun pushTokenGoesToIntercomAndIsUploadedToTheAccount() = runBlocking {
        WebApiFixture().use { f ->
            val pushClient = RecordingPushClient()
            val dependencies = dependencies(f, pushClient)

            // Hands the token to Intercom and uploads it for the current account.
            PushTokenUploader(dependencies).invoke("token-1")

            assertEquals(listOf("token-1"), pushClient.tokens)
            val account = f.accounts.getAccount()
            // The fixture's server holds the token under the account's id, so the upload reached
            // it.
            assertEquals(listOf("token-1"), f.server.account(account.accountId).pushTokens)
        }
    }

    @Test
    fun pushTokenUploadWithoutAConnectionEndsWithoutThrowing() = runBlocking {
        WebApiFixture().use { f ->
            val dependencies = dependencies(f)
            // Closing the server first makes the upload fail for the network.
            f.server.close()

            // The startup collects tokens in the activity's scope: a failure thrown here would end the app.
            PushTokenUploader(dependencies).invoke("token-1")
        }
    }

    @Test
    fun installationIdsAreSentToTheAccount() = runBlocking {
        WebApiFixture().use { f ->
            val dependencies = dependencies(f)
            // Puts the Firebase id where the sync step reads its kept ids.
            f.context.getSharedPreferences(AppDataStore.INSTANCE_ID_KEY, Context.MODE_PRIVATE).edit()
                .putString(AppDataStore.FIREBASE_INSTANCE_ID_KEY, "fb-1").commit()
            // Set by the step's completion callback, checked last.
            var done = false

            AccountIdsSyncLambda(dependencies) { done = true }.invoke()

            // AppsFlyer's id and the kept ids go up; the one that is not kept goes as null.
            val posted = f.server.account(f.accounts.getAccount().accountId).idPosts.single()
            // AppsFlyer's id is computed the same way here, so both sides must agree.
            assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(f.context), posted.get("appsflyerId").asString)
            assertEquals("fb-1", posted.get("firebaseId").asString)
            assertTrue(posted.get("idfa").isJsonNull)
            assertTrue(posted.get("isProduction").asBoolean)
            // The callback ran once the sync finished.
            assertTrue(done)
        }
    }

    @Test
    fun intercomLogsInTheAccount() = WebApiFixture().use { f ->
        // A fresh SDK and client: the JVM's shared one answers only after the requests earlier tests' apps left.
        (listOf(Intercom::class.java, Injector::class.java).map { it to "instance" } + listOf("okHttpClient", "legacyRetrofit", "kotlinxRetrofit", "messengerApi").map { ApiFactory::class.java to it })
            .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
        // Built after the static fields are cleared, so Intercom is initialized anew.
        val dependencies = dependencies(f)
        // Intercom's servers stand at a local proxy, which notes where the SDK connects and refuses it.
        val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // Synchronized, as the proxy thread adds to it while the test thread reads it.
        val connects = Collections.synchronizedList(mutableListOf<String>())
        // A daemon thread, so a blocked accept does not hold the JVM open.
        thread(isDaemon = true) {
            while (true) {
                // accept throws once the proxy is closed in finally, which ends the loop.
                val socket = try { proxy.accept() } catch (e: IOException) { break }
                socket.use {
                    // The request's first line; for an HTTPS request through a proxy it is a
                    // CONNECT naming the target host.
                    connects += it.getInputStream().bufferedReader().readLine()
                    // A 502 refuses the tunnel, so every Intercom request fails for the network.
                    it.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".toByteArray())
                }
            }
        }
        // Saves the current values so finally can put them back.
        val before = listOf("https.proxyHost", "https.proxyPort").associateWith { System.getProperty(it) }
        System.setProperty("https.proxyHost", "127.0.0.1")
        // Clients that follow the JVM's default proxy selection now send HTTPS through the local
        // proxy.
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        try {
            val scope = MainScope()
            // MainScope runs on the main looper, so the log-in advances only when the loop below
            // idles it.
            val login = scope.launch { IdentifyIntercomUserLambda(dependencies).invoke() }
            // The SDK tries a request that fails for the network four times (2, 4 and 8 s apart) before it answers.
            val end = System.currentTimeMillis() + 30000
            while (!login.isCompleted && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
            // Read before cancel, which would also end the job and make isCompleted true.
            val answered = login.isCompleted
            scope.cancel()

            // The SDK holds the account as its user and sent the log-in; its failure answer ends the step.
            assertEquals(runBlocking { f.accounts.getAccount().accountId }, Injector.get().userIdentity.userId)
            // The connects list is the message on failure, showing every host the SDK tried.
            assertTrue(connects.toString(), connects.any { it.startsWith("CONNECT placeholder-android.") })
            assertTrue(answered)
        } finally {
            // Clears a property that was unset before, else restores its old value.
            before.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
            // Closing the socket also ends the proxy thread's loop.
            proxy.close()
        }
    }

    /** Remote config whose fetch answers [values] once it is initialized. */
    private class AnsweringRemoteConfig(val values: Map<String, String>) : RemoteConfig {
        /**
         * No replay, so an update emitted before anyone collects is lost.
         */
        override val updates = MutableSharedFlow<Unit>()
        /**
         * The emit runs on the main looper, only when the test idles it, not inside initialize.
         */
        override fun initialize() { MainScope().launch { updates.emit(Unit) } }
        override fun getBoolean(key: String): Boolean? = null
        override fun getDouble(key: String): Double? = null
        /**
         * Only the keys in values answer; every other key gives null.
         */
        override fun getString(key: String): String? = values[key]
    }

    @Test
    fun experimentsStartOnTheFirstLaunchOnceRemoteConfigAnswersAndStayOffLater() {
        // Runs once as a first launch and once as a later one, each with a fresh fixture.
        for (firstLaunch in listOf(true, false)) WebApiFixture().use { f ->
            val storage = ExperimentStorage(f.dataStore)
            val remoteConfig = AnsweringRemoteConfig(mapOf(Experiments.testRemoteExperiment.tag to "group_a"))
            // The experiment gateway's scope takes the storage and remote config from this graph;
            // finally stops it before the next pass starts another.
            val koin = startKoin { modules(module { single { storage }; single<RemoteConfig> { remoteConfig } }) }.koin
            EventLogger.delegate = EventLogger.DEBUG
            try {
                val experiments = RemoteExperimentGateway.get(listOf(Experiments.testRemoteExperiment), RemoteExperimentValueMapper.baseMappers, koin.createScope("experiments", named("test")))
                val preferences = object : AppPreferences {
                    val others = InMemoryPropertyProvider()
                    // Experiment keys are answered by the gateway, any other key by the in-memory
                    // provider.
                    override fun getOrNull(key: PreferenceKey) = experiments.getOrNull(key) ?: others.getOrNull(key)
                }
                val dependencies = dependencies(f, preferences = preferences, remoteConfig = remoteConfig)
                val tracker = dependencies.firstLaunchDetectorGateway as FirstLaunchTracker
                // Marks the launch as not the first for the second pass.
                runBlocking { if (!firstLaunch) tracker.updateFirstLaunchFlag() }

                // Each reader takes one key of the test experiment from the data store at the
                // moment it is called.
                val started = { runBlocking { f.dataStore.data.first()[booleanPreferencesKey("exp_testRemoteExperiment_is_started")] } }
                val variant = { runBlocking { f.dataStore.data.first()[stringPreferencesKey("exp_testRemoteExperiment_raw_value")] } }
                val enabled = { runBlocking { f.dataStore.data.first()[booleanPreferencesKey("exp_testRemoteExperiment_is_enabled")] } }
                val scope = MainScope()
                // The step gets the scope it runs in, so cancelling scope also stops what it
                // launches.
                scope.launch { ObserveExperimentFlagsLambda(dependencies, scope).invoke() }
                val end = System.currentTimeMillis() + 5000
                // A first launch waits until a variant is stored, a later one until the enabled
                // flag is; 5 s at most.
                while ((if (firstLaunch) variant() else enabled()) == null && System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper()
                    Thread.sleep(10)
                }
                scope.cancel()

                val experiment = experiments.getOrNull(Experiments.testRemoteExperiment)!!
                if (firstLaunch) {
                    // Started with the remote variant, which it keeps.
                    assertEquals(true, started())
                    // The variant the remote config answered, group_a, is the one kept.
                    assertEquals("group_a", runBlocking { experiment.getValue() })
                } else {
                    // A later launch turns it off: the remote variant doesn't start it.
                    assertEquals(false, enabled())
                    assertEquals(Experiments.testRemoteExperiment.defaultValue, runBlocking { experiment.getValue() })
                    // A later launch never writes the started flag, so it stays unset.
                    assertEquals(null, started())
                }
            } finally {
                EventLogger.delegate = null
                stopKoin()
            }
        }
    }
}
