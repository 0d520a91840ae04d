/*
 * Checks web-to-web onboarding against a local web API. An e-mail with a web purchase gets its
 * subscription saved and bound on the server, an unknown one gets neither, and each check is
 * logged with result and has_subscription. The gateway is built as the app's DI builds it, from
 * authenticationScreenModule over billingStorageModule, inside a standalone koinApplication that
 * tearDown closes. One test feeds the e-mail through the AppsFlyer conversion listener instead,
 * and the last two use EmailAuthRepository and OnboardingApi directly. Each WebApiFixture is
 * closed by use.
 */
package app.onboarding2

import android.app.Application
import app.analytics.EventLogger
import app.consent.AppsFlyerTracker
import app.consent.DeepLinkListener2
import app.consent.SdkKeyStore
import gateway.SdkKeyGateway
import app.flow6.Constants
import app.preferences.InMemoryPropertyProvider
import com.quarinix.domain.common.Settings
import com.quarinix.multiplatform.common.storage.api.entity.ApiResponse
import com.quarinix.multiplatform.common.storage.api.entity.HttpCallError
import com.quarinix.multiplatform.common.storage.api.entity.getPayloadOrNull
import com.quarinix.multiplatform.common.storage.api.entity.hasError
import com.quarinix.domain.common.subscription.details
import com.quarinix.domain.common.subscription.isActive
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.authentication.api.authenticationScreenModule
import com.quarinix.feature.billingstorage.api.SubscriptionStorageGateway
import com.quarinix.feature.billingstorage.api.billingStorageModule
import com.quarinix.scanner.data.network.RecordingEventLogger
import com.quarinix.scanner.data.network.WebApiFixture
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class W2WGatewayImplTest {
    /**
     * Held so tearDown closes the Koin application even when a test fails midway.
     */
    private var app: KoinApplication? = null

    // The modules are top-level values that keep their singletons until the application closes.
    @After
    fun tearDown() {
        app?.close()
        EventLogger.delegate = null
    }

    @Test
    fun webOnboardingEmailUnlocksItsSubscriptionAndAWrongOneDoesNot() = runBlocking {
        WebApiFixture().use { f ->
            val events = RecordingEventLogger()
            EventLogger.delegate = events
            // Expires 30 days on: 30 × 86,400,000 = 2,592,000,000 ms, above Int.MAX_VALUE, hence
            // the 30L.
            f.server.addWebPurchase("buyer@example.com", "unlimited.year", System.currentTimeMillis() + 30L * 86_400_000)
            // The gateway as the app's DI builds it: authenticationScreenModule over billingStorageModule.
            val koin = koinApplication {
                // Built inside koinApplication rather than startKoin, so the graph is not global;
                // closing it in tearDown releases these modules' singletons.
                modules(authenticationScreenModule, billingStorageModule, module {
                    single { f.client() }
                    single { f.dataStore }
                    single { f.json }
                    single<Constants> { object : Constants {} }
                })
            }.also { app = it }.koin
            val storage = koin.get<SubscriptionStorageGateway>()
            val gateway = koin.get<W2WGateway>()

            gateway.checkOnboardingStatus("someone@example.com")
            val failed = events.checkOf("someone@example.com")
            // For an unknown e-mail the check fails, no active subscription is saved and the
            // server's only account stays unbound.
            assertEquals("fail", failed["result"])
            assertEquals("false", failed["has_subscription"])
            assertFalse(storage.getLastSavedSubscription().isActive())
            assertNull(f.server.accounts().single().boundEmail)

            // Collecting starts before the check below, so the success it emits is not missed; it
            // fails after 10 s.
            val unlocked = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { gateway.handleOnboardingSuccess().first() } }
            gateway.checkOnboardingStatus("buyer@example.com")
            unlocked.await()
            assertEquals("true", events.checkOf("buyer@example.com")["has_subscription"])
            assertEquals("unlimited.year", storage.getLastSavedSubscription()?.details?.productId)
            assertEquals("buyer@example.com", f.server.accounts().single().boundEmail)
        }
    }

    /** An AppsFlyer conversion whose deep link holds an e-mail checks that e-mail's web onboarding. */
    @Test
    fun attributionDeepLinkEmailUnlocksItsSubscription() = runBlocking {
        WebApiFixture().use { f ->
            EventLogger.delegate = RecordingEventLogger()
            f.server.addWebPurchase("buyer@example.com", "unlimited.year", System.currentTimeMillis() + 86_400_000L)
            val koin = koinApplication {
                modules(authenticationScreenModule, billingStorageModule, module {
                    single { f.client() }
                    single { f.dataStore }
                    single { f.json }
                    single<Constants> { object : Constants {} }
                    single<SdkKeyGateway> { SdkKeyStore(f.context.getSharedPreferences("keys", 0), InMemoryPropertyProvider()) }
                })
            }.also { app = it }.koin
            // Subscribed before the listener runs, for the same reason as the first test's
            // collector.
            val unlocked = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { koin.get<W2WGateway>().handleOnboardingSuccess().first() } }

            // The listener the application hands AppsFlyer, over the app's tracker.
            DeepLinkListener2(koin.get<AppsFlyerTracker>()).onConversionDataSuccess(mapOf("deep_link_value" to "email=buyer@example.com"))

            // Completes once the e-mail, given in deep_link_value as an email= pair to a listener
            // over this graph's tracker, has unlocked the purchase; otherwise it fails after 10 s.
            unlocked.await()
            assertEquals("buyer@example.com", f.server.accounts().single().boundEmail)
        }
    }

    // Gateways of earlier tests in this JVM may still log checks of their own e-mails here.
    private suspend fun RecordingEventLogger.checkOf(email: String): Map<String, String> {
        // Keeps taking the next "Check onboarding status" record until one names this e-mail, so
        // leftover records from earlier gateways are skipped.
        var checked = await("Check onboarding status")
        while (checked["email"] != email) checked = await("Check onboarding status")
        return checked
    }

    @Test
    fun emailSignInStoresTheBoundEmailOnlyForAKnownEmail() = runBlocking {
        WebApiFixture().use { f ->
            f.server.addWebPurchase("buyer@example.com", "unlimited.year", System.currentTimeMillis() + 86_400_000L)
            val preferences = InMemoryPropertyProvider()
            // Built by hand over in-memory preferences, so the stored bound e-mail can be read
            // back.
            val repository = EmailAuthRepository(OnboardingApi(f.client()), object : Constants {}, preferences)

            assertTrue(repository.loadDataByEmail("nobody@example.com").hasError)
            // The failed lookup stores nothing as the bound e-mail.
            assertEquals("", preferences.getOrNull(Settings.boundEmail).getValue())

            // A known e-mail comes back as the payload and is stored as the bound e-mail.
            assertEquals("buyer@example.com", repository.loadDataByEmail("buyer@example.com").getPayloadOrNull())
            assertEquals("buyer@example.com", preferences.getOrNull(Settings.boundEmail).getValue())
        }
    }

    /** With the app's Json, which leaves nulls out, the 404 error body decodes as the response type too. */
    @OptIn(ExperimentalSerializationApi::class)
    @Test
    fun unknownEmailIsAnHttpErrorEvenWhenTheErrorBodyDecodes() = runBlocking {
        WebApiFixture().use { f ->
            val client = f.client(json = Json(f.json) { explicitNulls = false })

            // The client uses a copy of the fixture's Json with explicitNulls off, the setting
            // under which the 404 error body also decodes as the response type.
            val response = OnboardingApi(client).fetchOnboardingData("nobody@example.com")

            // The response's toString is the failure message, so a wrong variant shows what came
            // back.
            assertTrue(response.toString(), response is ApiResponse.Error)
            // The 404 stays in the HttpCallError even though the body decoded.
            assertEquals(404, ((response as ApiResponse.Error<*>).error.error as HttpCallError).httpErrorCode)
        }
    }
}
