package di

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import api.AccountApi
import app.analytics.ParamsInterceptor
import app.analytics.PropertySource
import app.consent.ConsentManager
import app.consent.FirstLaunchTracker
import app.consent.IntercomSdkGateway
import app.consent.OnboardingStore
import app.consent.StorageEvents
import app.document.grid.LaunchReviewDialogUseCase
import app.document.grid.ReviewDependencies
import app.repositories.IdsRepository
import com.google.android.play.core.review.ReviewManagerFactory
import gateway.ConfigRepository
import gateway.DocumentRepository
import notifications.PushTokenRepository
import push.PushComponent
import app.consent.SdkKeyStore
import app.consent.TextExportGateway
import app.flow6.Constants
import app.importfrom2.ActivityIntentLauncher
import app.network.BigDecimalSerializer
import app.network.DateTimeSerializer
import app.preferences.InMemoryPropertyProvider
import app.services.PageRepository
import app.tracking.UserIdentityTracker
import app.importfrom2.SecureStorage
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.domain.common.sharing.CommonExportGateway
import com.quarinix.feature.abtesting.api.ExperimentModule
import com.quarinix.feature.authentication.api.AuthenticationScreenModule
import com.quarinix.feature.billing.api.BillingModule
import com.quarinix.feature.billingstorage.api.BillingStorageModule
import com.quarinix.feature.documentstorage.api.documentStorageModules
import com.quarinix.feature.paywall.api.PaywallScreenModule
import com.quarinix.feature.preview.api.PreviewScreenModule
import com.quarinix.feature.ratingbar.api.RatingBarScreenModule
import com.quarinix.feature.settings.api.SettingsScreenModule
import com.quarinix.feature.pageformat.api.PageFormatScreenModule
import com.quarinix.feature.quabetor.api.QuabeTorScreenModule
import com.quarinix.feature.signature.api.SignatureScreenModule
import app.coroutines.AppDispatchers
import app.flow6.AppDispatchersImpl
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenModule
import com.quarinix.feature.viewer.api.ViewerScreenModule
import com.quarinix.scanner.data.network.AccountProvider
import com.quarinix.scanner.data.network.AccountRepository
import com.quarinix.scanner.data.network.ClientConfigurator
import com.quarinix.scanner.data.network.NetworkDependencies
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import datastore.DataStoreProvider
import gateway.AccountGateway
import gateway.SdkKeyGateway
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.math.BigDecimal
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import preference.AppPreferences
import org.koin.ksp.generated.module
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository

/**
 * What the whole app shares: its preferences (SharedPreferences and the DataStore), its settings,
 * the analytics backends and the activity launcher.
 */
val appModule: Module = module {
    single<SharedPreferences> {
        androidContext().getSharedPreferences("${androidContext().packageName}_preferences", Context.MODE_PRIVATE)
    }
    single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile("app") }
    }
    single<SettingsRepository> { DataStoreSettingsRepository(get()) }
    single<Constants> { object : Constants {} }
    single<AppDispatchers> { AppDispatchersImpl() }
    // WAITS: the app's preference chain (app.screens.ServiceDefinition's ChainedRepository over
    // the DataStore-backed PreferencePropertyProvider) is not back; until then preferences live in
    // memory.
    single<AppPreferences> { InMemoryPropertyProvider() }
    // The SDK, AppsFlyer and Intercom keys, kept in shared preferences as remote config delivers them.
    single { SdkKeyStore(get(), get()) } bind SdkKeyGateway::class
    // The web API's JSON: unknown keys are skipped, dates and amounts have their own serializers.
    single {
        Json {
            ignoreUnknownKeys = true
            serializersModule = SerializersModule {
                contextual(Date::class, DateTimeSerializer)
                contextual(BigDecimal::class, BigDecimalSerializer)
            }
        }
    }
    // The device account: kept in the DataStore, made through the web API on first use.
    single<AccountProvider> { AccountRepository(DataStoreProvider(get())) }
    single { AccountApi(get()) }
    single { app.consent.AccountRepository(get(), get(), get()) } bind AccountGateway::class
    // The web API client: the device account signs its calls, the server URL setting picks the host.
    single {
        val dependencies = NetworkDependencies(
            androidContext(), get(), get(), ServerUrlTypeStore(get())
        )
        HttpClient(OkHttp, ClientConfigurator(dependencies, 0))
    }
    single { FirebaseRemoteConfig.getInstance() }
    single { Intercom.client() }
    single { IntercomPushClient() }
    single { IntercomSdkGateway(get(), get(), get()) } bind PageRepository::class
    factory { TextExportGateway(get()) } bind CommonExportGateway::class
    single { FirebaseAnalytics.getInstance(androidContext()) }
    // Every event carries the account id and whether it is the first of its name.
    single { UserIdentityTracker(androidContext(), get(), get(), get(), get()) } bind PropertySource::class
    single { ParamsInterceptor(get()) }
    // The instance EventLogger sends to; its key arrives later (remote config) through the key store.
    single<AmplitudeClient> { Amplitude.getInstance() }
    // One launcher: the activity attaches itself to it, and the code that starts activities uses it.
    single { ActivityIntentLauncher() } bind SecureStorage::class
    // Push messages and the push token (FirebaseService, the startup work).
    single {
        ConsentManager(androidContext(), get(), get(), androidContext().getSystemService(NotificationManager::class.java)!!)
    } binds arrayOf(PushComponent::class, PushTokenRepository::class)
    single { OnboardingStore(androidContext(), get(), get()) } bind IdsRepository::class
    single { FirstLaunchTracker(get()) } bind ConfigRepository::class
    single { StorageEvents(get()) } bind DocumentRepository::class
    single { LaunchReviewDialogUseCase(ReviewManagerFactory.create(androidContext()), get()) }
    // The main activity's startup work: billing, remote config, push token, Intercom, review, keys.
    single { ReviewDependencies(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}

/**
 * Every Koin module of the app; startKoin loads them after the Android context.
 */
val appModules: List<Module> = listOf(
    appModule,
    PaywallScreenModule().module,
    BillingModule().module,
    BillingStorageModule().module,
    ExperimentModule().module,
    SettingsScreenModule().module,
    PreviewScreenModule().module,
    ViewerScreenModule().module,
    RatingBarScreenModule().module,
    AuthenticationScreenModule().module,
    SignatureScreenModule().module,
    QuabeTorScreenModule().module,
    PageFormatScreenModule().module,
    TextRecognizerScreenModule().module,
) + documentStorageModules
