/*
 * Checks the Koin graph that the application's own start builds under Robolectric. One test
 * resolves a list of ports, gateways and repositories from it; the other reads a date through the
 * graph's Json. Both tests reach the graph through GlobalContext once the application exists, so
 * they rely on the application's start having started Koin. tearDown undoes the global state that
 * start leaves behind, so each test's new application can start again in the same JVM.
 */
package di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics.EventLogger
import app.analytics.PropertySource
import app.importfrom2.ImportFromIntentHandler
import app.importfrom2.SecureStorage
import app.repositories.IdsRepository
import app.ui4.UiHelper
import app.gateways.FastActionsVisibilityGateway
import com.quarinix.feature.authentication.api.EmailAuthGateway
import com.quarinix.feature.authentication.api.W2WGateway
import com.quarinix.feature.billing.api.BillingClientConnector
import com.quarinix.feature.billing.api.ProductsGateway
import com.quarinix.feature.billing.api.PurchaseGateway
import gateway.ConfigRepository
import gateway.DocumentRepository
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort
import com.quarinix.feature.scanlist.api.dependencies.FastActionsVisibilityPort
import com.quarinix.feature.scanlist.api.dependencies.MigrationPort
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.feature.scanner.api.dependencies.ScannerNavigationPort
import com.quarinix.feature.settings.api.dependencies.AppInfoPort
import com.quarinix.feature.settings.api.dependencies.ChatPort
import com.quarinix.feature.settings.api.dependencies.DebugMenuPort
import com.quarinix.feature.settings.api.dependencies.SettingsNavigationPort
import com.quarinix.feature.settings.api.dependencies.SettingsSubsInfoPort
import com.quarinix.feature.textrecognizer.api.dependencies.SharingNavPort
import com.quarinix.feature.textrecognizer.api.dependencies.TextRecognizerPort
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort
import com.quarinix.feature.viewer.api.dependencies.ViewerSubsInfoPort
import datastore.DataStoreProvider
import gateway.CreateDocumentConditionGateway
import gateway.DeepLinkGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubscriptionResponse
import java.util.Date
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository

/** The app's Koin graph, as the application starts it. */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {

    @After
    fun tearDown() {
        // Robolectric builds a new Application for each test, and its start sets up Koin again; a
        // global context left running here would make that next start fail.
        stopKoin()
        // EventLogger.delegate is static, so a logger installed during this test would otherwise
        // still receive the next test's events.
        EventLogger.delegate = null
        // Amplitude keeps one event store per instance for the whole JVM; the app's start opened one.
        (Class.forName("com.amplitude.api.DatabaseHelper").getDeclaredField("instances")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Every object the first commit's definition bodies app.di4.DefinitionFactory and (outside the
     * screens' scopes) DefinitionFactory2 build comes out of the app's graph: each dependency they
     * ask for under their own names (repository.*, network.*, gateways.*, ...) is the object the app
     * binds, or building it fails with a ClassCastException.
     */
    @Test
    fun definitionFactoryBuildsEachBindingFromTheAppGraph() {
        // Asking for the application makes sure Robolectric has created it, and with it the global
        // Koin graph read on the next line.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // GlobalContext.get() throws IllegalStateException when no Koin has been started, so a
        // start that skipped Koin fails here rather than in a lookup.
        val koin = GlobalContext.get()
        // Each class is resolved with get<Any>, which builds its definition and every definition
        // that one pulls in. The result is discarded, so the test passes exactly when no lookup
        // throws, whether from a missing binding or a dependency cast to the wrong type. The two
        // fully qualified NavPort entries are distinct interfaces from the putsignature and
        // signature packages that share a simple name.
        listOf(
            DeepLinkGateway::class, DocumentAnalyticPort::class, NavigationPort::class,
            RearrangeNavPort::class, RatingBarNavPort::class,
            com.quarinix.feature.putsignature.api.dependencies.NavPort::class,
            CanCreateDocumentPort::class, FastActionsVisibilityPort::class, MigrationPort::class,
            CommonExportGateway::class, ScanListNavigationPort::class, ScannerNavigationPort::class,
            AppInfoPort::class, DataStoreProvider::class, ChatPort::class, DebugMenuPort::class,
            SettingsNavigationPort::class, SettingsSubsInfoPort::class,
            com.quarinix.feature.signature.api.dependencies.NavPort::class, SharingNavPort::class,
            TextRecognizerPort::class, CreateDocumentConditionGateway::class, ViewerNavPort::class,
            ViewerSubsInfoPort::class, SettingsRepository::class, ImportFromIntentHandler::class,
            PropertySource::class,
            // DefinitionFactory2's: the startup's ids, first-launch and review gateways, billing, sign-in.
            IdsRepository::class, ConfigRepository::class, DocumentRepository::class, SecureStorage::class,
            FastActionsVisibilityGateway::class, UiHelper::class, BillingClientConnector::class,
            ProductsGateway::class, PurchaseGateway::class, EmailAuthGateway::class, W2WGateway::class,
        ).forEach { koin.get<Any>(it) }
    }

    /**
     * The web API's Json is the first commit's registration (ConfigBlock 23, configured by 24): it
     * reads dates through the app's serializer and skips keys it doesn't know.
     */
    @Test
    fun theWebApisJsonReadsDatesAndSkipsUnknownKeys() {
        ApplicationProvider.getApplicationContext<Application>()
        // Resolved by type with no qualifier, so this is whichever Json the graph binds for that
        // type.
        val json = GlobalContext.get().get<Json>()
        // ContextualSerializer(Date::class) looks up the Date serializer in this Json's
        // serializers module, so encoding fails if the graph's Json registers none. The output is
        // pasted raw into the body below, which stays valid JSON whether the serializer writes a
        // number or a quoted string.
        val date = json.encodeToString(ContextualSerializer(Date::class), Date(1_700_000_000_000))
        // Decoding has to accept explicit nulls for the nullable fields and must not fail on any
        // key that SubscriptionResponse doesn't declare.
        val response = json.decodeFromString<SubscriptionResponse>(
            """{"isActive":true,"productId":"p","currentTime":$date,"expirationTime":null,"cancellationTime":null,""" +
                """"trialExpirationTime":null,"firstPurchaseDate":null,"isAutoRenewEnabled":true,"offer":1}"""
        )
        // This is a round trip: the decoded currentTime, encoded again, must give the same string
        // the fixed Date produced. The !! throws NullPointerException if currentTime came back
        // null.
        assertEquals(date, json.encodeToString(ContextualSerializer(Date::class), response.currentTime!!))
    }
}
