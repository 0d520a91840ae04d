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
import app.consent.OnboardingStore
import com.google.android.play.core.review.testing.FakeReviewManager
import com.quarinix.feature.abtesting.api.RemoteConfig
import com.quarinix.feature.billing.api.BillingClientConnector
import com.quarinix.scanner.data.network.WebApiFixture
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenUploaderTest {

    /** Intercom's own push client; only the token handed to the Intercom SDK is recorded. */
    private class RecordingPushClient : IntercomPushClient() {
        val tokens = mutableListOf<String>()
        override fun sendTokenToIntercom(application: Application, token: String) {
            tokens += token
        }
    }

    private fun dependencies(f: WebApiFixture, pushClient: IntercomPushClient = IntercomPushClient()): ReviewDependencies {
        val app = f.context as Application
        val dispatchers = object : Constants {}
        val accounts = AccountRepository(dispatchers, AccountApi(f.client()), f.accounts)
        Intercom.initialize(app, "android_sdk-" + "0".repeat(40), "placeholder")
        val intercom = IntercomSdkGateway(app, Intercom.client(), pushClient)
        val notificationManager = app.getSystemService(NotificationManager::class.java)!!
        val reviewEvents = StorageEvents(f.dataStore)
        val preferences = InMemoryPropertyProvider()
        return ReviewDependencies(
            app,
            accounts,
            intercom,
            OnboardingStore(app, dispatchers, AccountApi(f.client())),
            ConsentManager(app, dispatchers, intercom, notificationManager),
            object : BillingClientConnector { override fun connect(owner: LifecycleOwner) {} },
            LaunchReviewDialogUseCase(FakeReviewManager(app), reviewEvents),
            preferences,
            object : RemoteConfig {
                override fun initialize() {}
                override fun getBoolean(key: String): Boolean? = null
                override fun getDouble(key: String): Double? = null
                override fun getString(key: String): String? = null
                override val updates = emptyFlow<Unit>()
            },
            FirstLaunchTracker(f.dataStore),
            reviewEvents,
            SdkKeyStore(app.getSharedPreferences("keys", Context.MODE_PRIVATE), preferences),
        )
    }

    @Test
    fun pushTokenGoesToIntercomAndIsUploadedToTheAccount() = runBlocking {
        WebApiFixture().use { f ->
            val pushClient = RecordingPushClient()
            val dependencies = dependencies(f, pushClient)

            PushTokenUploader(dependencies).invoke("token-1")

            assertEquals(listOf("token-1"), pushClient.tokens)
            val account = f.accounts.getAccount()
            assertEquals(listOf("token-1"), f.server.account(account.accountId).pushTokens)
        }
    }

    @Test
    fun installationIdsAreSentToTheAccount() = runBlocking {
        WebApiFixture().use { f ->
            val dependencies = dependencies(f)
            f.context.getSharedPreferences(OnboardingStore.INSTANCE_ID_KEY, Context.MODE_PRIVATE).edit()
                .putString(OnboardingStore.APPSFLYER_ID_KEY, "af-1").commit()
            f.context.getSharedPreferences(AppDataStore.INSTANCE_ID_KEY, Context.MODE_PRIVATE).edit()
                .putString(AppDataStore.FIREBASE_INSTANCE_ID_KEY, "fb-1").commit()
            var done = false

            AccountIdsSyncLambda(dependencies) { done = true }.invoke()

            // The ids that are kept go up; the one that is not goes as null.
            val posted = f.server.account(f.accounts.getAccount().accountId).idPosts.single()
            assertEquals("af-1", posted.get("appsflyerId").asString)
            assertEquals("fb-1", posted.get("firebaseId").asString)
            assertTrue(posted.get("idfa").isJsonNull)
            assertTrue(posted.get("isProduction").asBoolean)
            assertTrue(done)
        }
    }
}
