package di

import app.experiment.ExperimentStorage
import app.consent.LocalExperimentsHolder
import com.quarinix.feature.abtesting.api.LocalExperimentConfig
import com.quarinix.feature.abtesting.api.LocalExperimentGateway
import experiment.local.PercentileProvider
import app.preferences.ChainedRepository
import app.preferences.PreferenceOverrideLookup
import app.preferences.PrefsAccessor
import app.preferences.PrefsRegistry
import com.quarinix.domain.common.Experiments
import com.quarinix.domain.common.RemoteFeatures
import com.quarinix.feature.abtesting.api.PricingExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentGateway
import com.quarinix.feature.abtesting.api.RemoteExperimentValueMapper
import com.quarinix.feature.abtesting.api.RemoteFeatureGateway
import preference.PreferenceLookup
import app.consent.SharedPrefsSettingsStore
import com.quarinix.feature.settings.api.dependencies.ChatPort
import settings.impl.IntercomChatPort
import app.model.ListAction
import app.ratingbar.RatingBarNavActor
import app.ratingbar.RatingEventsActor
import app.viewmodel.TextRecognizerSelection
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import ratingbar.RatingBarNavigator
import android.app.NotificationManager
import app.billing.BillingSubscriptionAdapter
import com.quarinix.feature.billing.api.dependencies.BillingSubscriptionPort
import subscriptionanalytic.SubscriptionsAnalytic
import app.paywall.PaywallPriceFormatter
import app.purchase.PaywallPurchaseUseCase
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import com.quarinix.feature.paywall.api.dependencies.SubscriptionPort
import formatting.PeriodFormatter
import model.PaywallStore
import paywall.PaywallViewModel
import paywall.state.PaywallState
import paywall2.PaywallActor
import paywall2.PaywallPlansActor
import app.actions.ConnectAction
import app.actions.DisconnectAction
import app.billing3.EmailAuthEffectHandler
import app.billing3.EmailAuthStateHandler
import app.auth.screen.EmailAuthNavAdapter
import com.quarinix.feature.authentication.api.dependencies.EmailAuthNavPort
import app.di4.ConfigBlock
import app.di4.DefinitionFactory
import app.di4.DefinitionFactory2
import app.di4.ModuleDefinitions
import app.di4.ViewModelFactoryProvider
import app.mvi.Action
import app.mvi.EpicMiddleware
import app.ui4.UiHelper
import authentication.AuthViewModel
import authentication.EmailAuthViewModel
import org.koin.core.module.dsl.viewModel
import state.ExecutionScope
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
import app.imageprocessing.documentProcessingModule
import app.modules.ScreenModuleList
import app.importfrom2.ActivityIntentLauncher
import app.consent.ExperimentDefaults
import app.preferences.PreferencePropertyProvider
import app.preferences.ValueAccessor
import app.services.PageRepository
import app.tracking.UserIdentityTracker
import app.importfrom2.SecureStorage
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarinix.domain.common.sharing.CommonExportGateway
import app.coroutines.AppDispatchers
import app.flow6.AppDispatchersImpl
import app.screens.ServiceDefinition
import com.quarinix.scanner.data.network.AccountProvider
import com.quarinix.scanner.data.network.AccountRepository
import com.quarinix.scanner.data.network.ClientConfigurator
import com.quarinix.scanner.data.network.NetworkDependencies
import com.quarinix.scanner.data.network.ServerUrlTypeStore
import datastore.DataStoreProvider
import flows.FlowService
import gateway.AccountGateway
import gateway.SdkKeyGateway
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import preference.AppPreferences
import settings.SettingsRepository
import settingsimpl.DataStoreSettingsRepository
import app.documents.entry.DocumentAnalyticsFeature
import androidx.work.WorkManager
import app.document.export.DocumentAnalyticGatewayImpl
import com.quarinix.feature.documentstorage.api.DocumentAnalyticGateway
import app.documents.entry.PaywallFeature
import app.documents.entry.ScannerHomeFeature
import app.gateways.FastActionsVisibilityGateway
import app.mainscreen.OnboardingSettings
import app.mainscreen.TextRecognizerViewModel
import org.koin.core.module.dsl.viewModel
import app.consent.OnceFlag
import state.MainState
import state.MainViewModel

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
    single<SettingsRepository> { DefinitionFactory(26)(this, it) as DataStoreSettingsRepository }
    single<Constants> { object : Constants {} }
    single<AppDispatchers> { ServiceDefinition(22)(this, it) as AppDispatchersImpl }
    // The app's preferences (Settings, experiment overrides), kept in the DataStore.
    single<AppPreferences> { PreferencePropertyProvider(get(), ExperimentDefaults.defaults as ArrayList<ValueAccessor>, get()) }
    // The SDK, AppsFlyer and Intercom keys, kept in shared preferences as remote config delivers them
    // (asked of the whole preference chain, whose remote features answer them).
    single { SdkKeyStore(get(), get<PreferenceLookup>()) } bind SdkKeyGateway::class
    // The web API's JSON (the first commit's registration, ConfigBlock 23, configured by its 24):
    // lenient, unknown keys skipped, nulls left out, dates and amounts with their own serializers.
    ConfigBlock(23)(this)
    // The device account: kept in the DataStore, made through the web API on first use.
    single { DefinitionFactory(15)(this, it) as DataStoreProvider }
    single<AccountProvider> { AccountRepository(get()) }
    single { AccountApi(get()) }
    single { app.consent.AccountRepository(get(), get(), get()) } bind AccountGateway::class
    // The server URL setting (the debug menu switches it).
    single { ServerUrlTypeStore(get()) }
    // The web API client: the device account signs its calls, the server URL setting picks the host.
    single {
        val dependencies = NetworkDependencies(
            androidContext(), get(), get(), get()
        )
        HttpClient(OkHttp, ClientConfigurator(dependencies, 0))
    }
    single { FirebaseRemoteConfig.getInstance() }
    single { Intercom.client() }
    single { IntercomPushClient() }
    // Not DefinitionFactory2 10, which needs an Intercom: a start without an Intercom key goes on without one.
    single { IntercomSdkGateway(get(), runCatching { get<Intercom>() }.getOrNull(), get()) } bind PageRepository::class
    factory { DefinitionFactory(11)(this, it) as TextExportGateway } bind CommonExportGateway::class
    single { FirebaseAnalytics.getInstance(androidContext()) }
    // Every event carries the account id and whether it is the first of its name.
    single { DefinitionFactory(29)(this, it) as UserIdentityTracker } bind PropertySource::class
    single { ParamsInterceptor(get()) }
    // The instance EventLogger sends to, started with the key remote config delivered at an earlier
    // start (kept by the key store); without one it stays unstarted and drops events.
    single<AmplitudeClient> {
        Amplitude.getInstance().initialize(androidContext(), get<SdkKeyStore>().readKeyOrDefault(RemoteFeatures.amplitudeKey, ""))
    }
    // One launcher: the activity attaches itself to it, and the code that starts activities uses it.
    single { DefinitionFactory2(14)(this, it) as ActivityIntentLauncher } bind SecureStorage::class
    // Push messages and the push token (FirebaseService, the startup work).
    single { androidContext().getSystemService(NotificationManager::class.java)!! }
    single { DefinitionFactory2(7)(this, it) as ConsentManager } binds arrayOf(PushComponent::class, PushTokenRepository::class)
    single { DefinitionFactory2(9)(this, it) as OnboardingStore } bind IdsRepository::class
    single { DefinitionFactory2(8)(this, it) as FirstLaunchTracker } bind ConfigRepository::class
    single { DefinitionFactory2(11)(this, it) as StorageEvents } bind DocumentRepository::class
    single { LaunchReviewDialogUseCase(ReviewManagerFactory.create(androidContext()), get()) }
    // The main activity's startup work: billing, remote config, push token, Intercom, account ids and
    // the customer user id, review, keys.
    // Its experiments (the pricing one among them) are asked of the whole preference chain, which
    // answers them; the app's stored preferences alone have no pricing experiment.
    single { ReviewDependencies(androidContext(), get(), get(), get(), get(), get(), get(), get<PreferenceLookup>(), get(), get(), get(), get(), get()) }
    // Opens and closes each screen view model's own scope.
    single { FlowService(getKoin()) }
    factory { DefinitionFactory2(24)(this, it) as UiHelper }
    factory<EmailAuthNavPort> { EmailAuthNavAdapter(androidContext()) }
    // E-mail sign-in: the view model hands itself (the navigation emitter) and its params to its store.
    viewModel { DefinitionFactory2(19)(this, it) as EmailAuthViewModel }
    scope<EmailAuthViewModel> {
        scoped { DefinitionFactory2(23)(this, it) as DisconnectAction }
        factory { DefinitionFactory2(15)(this, it) as EmailAuthStateHandler }
    }
    // Billing hands verified purchases to the subscription storage.
    single<BillingSubscriptionPort> { BillingSubscriptionAdapter(get()) }
    // The paywall port's subscription analytics: the type declares no members yet.
    factory<SubscriptionsAnalytic> { object : SubscriptionsAnalytic {} }
    // Paywall: plans, purchase and restore through the billing gateways, in the view model's scope.
    viewModel { parameters -> PaywallViewModel(parameters.get(), get(), DefinitionFactory(1)(this, parameters) as PaywallPurchaseUseCase) }
    scope<PaywallViewModel> {
        scoped { PaywallPriceFormatter(androidContext(), getSource<PaywallViewModel>()!!.params, PeriodFormatter(androidContext())) }
        // The screen's params, which the subscription port's definition resolves.
        scoped { getSource<PaywallViewModel>()!!.params }
        scoped<SubscriptionPort> { DefinitionFactory(2)(this, it) as app.purchase.PaywallViewModel }
        scoped {
            val viewModel = getSource<PaywallViewModel>()!!
            PaywallStore(
                ExecutionScope(PaywallState(true, false, null, emptyList(), 0, null, null)),
                ViewModelFactoryProvider(25) as (PaywallState, Action) -> PaywallState?,
                listOf(EpicMiddleware(listOf(
                    PaywallPlansActor(get(), viewModel.results),
                    PaywallActor(viewModel.params, viewModel, viewModel.navPort),
                )))
            )
        }
    }
    // Sign-in done: terms, privacy and close; the state is Unit.
    viewModel { DefinitionFactory2(18)(this, it) as AuthViewModel }
    scope<AuthViewModel> {
        scoped { DefinitionFactory2(21)(this, it) as ConnectAction }
        factory { DefinitionFactory2(22)(this, it) as EmailAuthEffectHandler }
    }
}

/**
 * The home screen (mainscreen/): its view model and, in the view model's scope, its store with the
 * home features (scanner home, paywall, document analytics) as one middleware.
 */
val mainScreenModule: Module = module {
    single { OnboardingSettings.appsFlyer }
    single { DefinitionFactory2(5)(this, it) as OnceFlag } bind FastActionsVisibilityGateway::class
    // Uploads of the documents (consent on): WorkManager runs them with the app's worker factory.
    single<DocumentAnalyticGateway> { DocumentAnalyticGatewayImpl(WorkManager.getInstance(androidContext())) }
    viewModel { DefinitionFactory(28)(this, it) as TextRecognizerViewModel }
    scope<TextRecognizerViewModel> {
        // The add-menu choices, start screen and privacy link, then the paywall gate and analytics.
        // The view model resolves this middleware too (its workflow), which DefinitionFactory2 0
        // builds inside the store and keeps to itself: the store stays written here.
        scoped { EpicMiddleware(listOf(get<ScannerHomeFeature>(), get<PaywallFeature>(), get<DocumentAnalyticsFeature>())) }
        scoped { MainViewModel(ExecutionScope(MainState(false, false, false)), ViewModelFactoryProvider(24) as (MainState, Action) -> MainState?, listOf(get<EpicMiddleware>())) }
        factory { DefinitionFactory2(4)(this, it) as ScannerHomeFeature }
        factory { DefinitionFactory2(2)(this, it) as PaywallFeature }
        factory { DefinitionFactory2(3)(this, it) as DocumentAnalyticsFeature }
    }
}

/**
 * The rating sheet: its navigation (Play review, support chat), its view model and, in each view
 * model's scope, the store with its navigation, analytics and close epics (the first commit's
 * ModuleDefinitions 21, 23, 25 and 26; the view model hands itself to the store as its emitter).
 */
val ratingBarSheetModule: Module = module {
    single<RatingBarNavPort> { DefinitionFactory(6)(this, it) as RatingBarNavigator }
    viewModel { ModuleDefinitions(21)(this, it) as TextRecognizerSelection }
    scope<TextRecognizerSelection> {
        scoped { ModuleDefinitions(25)(this, it) as RatingEventsActor }
        scoped { ModuleDefinitions(26)(this, it) as RatingBarNavActor }
        scoped { ModuleDefinitions(23)(this, it) as ListAction }
    }
}

/**
 * Every preference with its local override (kept in the shared preferences; the debug preference
 * screens list and set them), asked source by source: the local experiments, the pricing
 * experiment, the remote experiments, the remote features, the app's preferences, then an
 * in-memory store.
 */
val preferenceScreensModule: Module = module {
    single { ExperimentStorage(get()) }
    single { PercentileProvider(get()) }
    single<PreferenceLookup> {
        val sharedPreferences = get<SharedPreferences>()
        @Suppress("UNCHECKED_CAST")
        val registry = PrefsRegistry.providers as ArrayList<PrefsAccessor>
        ChainedRepository(
            listOf(
                // The experiments and remote features answer only their own keys; the app's preferences after them answer every key they can read.
                PreferenceOverrideLookup(LocalExperimentGateway.get(LocalExperimentsHolder.experiments as List<LocalExperimentConfig<*>>, this), sharedPreferences, registry),
                PreferenceOverrideLookup(PricingExperimentGateway.get(Experiments.pricing, this), sharedPreferences, registry),
                PreferenceOverrideLookup(
                    RemoteExperimentGateway.get(Experiments.keys, RemoteExperimentValueMapper.baseMappers, this),
                    sharedPreferences, registry,
                ),
                PreferenceOverrideLookup(
                    RemoteFeatureGateway(RemoteFeatures.keys, RemoteExperimentValueMapper.baseMappers, this),
                    sharedPreferences, registry,
                ),
                PreferenceOverrideLookup(get<AppPreferences>(), sharedPreferences, registry),
                // Last, as the first commit's chain has it: any key the others leave, held in memory.
                SharedPrefsSettingsStore(sharedPreferences),
            )
        )
    }
}

/**
 * Every Koin module of the app; startKoin loads them after the Android context. The feature
 * modules are the first commit's list, [ScreenModuleList.screenModules].
 */
@Suppress("UNCHECKED_CAST")
val appModules: List<Module> = listOf(appModule, mainScreenModule, ratingBarSheetModule, preferenceScreensModule) +
    (ScreenModuleList.screenModules as List<Module>) + documentProcessingModule
