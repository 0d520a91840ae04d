/*
 * Builds one dependency-injection object per call, choosing what to build by the integer fixed at
 * construction. Kinds 0 to 28 each map to one type, and any other value, negative or above 28,
 * falls to the last branch. Each branch pulls its constructor arguments from the Koin Scope with
 * typed get calls, so every requested type must be resolvable there or the call throws before
 * anything is built. The four store branches wrap, in an EpicMiddleware, effect objects of the
 * same types that other kinds construct. Each of those store branches also seeds a fresh
 * StateHolder with a fixed initial state on every call.
 */
package app.di4

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import api.ApiClient
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.dependencies.ImportFromNavPort
import com.quarinix.feature.onboarding.api.OnboardingScreenParams
import com.quarinix.feature.onboarding.api.dependencies.OnboardingNavPort
import com.quarinix.feature.pageformat.api.PageFormatScreenParams
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.paywall.api.dependencies.PaywallNavPort
import com.quarinix.feature.paywall.api.dependencies.SubscriptionPort
import config.ConfigClient
import coroutines.DispatcherProvider
import coroutines.ErrorHandler
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import documentgateway.DocumentGatewayImpl
import documentview.DocumentViewGateway
import files.FileManager
import http.HttpClientFactory
import app.importer.EditedDocumentEffects
import app.importer.ImportFromNavEffects
import app.importer.ImportFromParamsEffects
import app.importfrom.ImportFromViewModel
import app.importing.ImportFromState
import importing.ImportFromStore
import importmapping.ImportFromUiMapper
import app.mvi.Epic
import app.mvi.EpicMiddleware
import feature.onboarding.internal.OnboardingViewModel
import onboardingmapping.OnboardingUiMapper
import onboarding2.OnboardingActor
import onboardingpages.OnboardingPage
import onboardingstore.OnboardingState
import onboardingstore.OnboardingStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.pageformat.PageFormatViewModel
import pageformatepic.PageFormatEpic
import pageformatpreview.PageFormatPreviewRenderer
import pageformatstore.PageFormatState
import pageformatstore.PageFormatStore
import paywall.PaywallViewModel
import paywallepic.PaywallEpic
import paywallepic.PaywallNavEpic
import paywalloffers.OfferMapper
import paywalloffers.OfferTextFormatter
import paywall2.PaywallPlansActor
import paywallplans.PaywallPlansFactory
import paywall.state.PaywallState
import paywallstore.PaywallStore
import paywallui.PaywallUiMapper
import app.paywall.PaywallPriceFormatter
import app.remoteconfig2.RemoteConfigRepository
import remotedata.RemoteDataService
import remotesync.RemoteSyncService
import resources.ResourceProvider
import scheduling.TaskScheduler
import schedulinggateway.ScheduledTaskGateway
import selection.SelectionState
import state.StateHolder

// Koin definitions (factory, single and scoped), selected by [kind].
class CameraRunnable(@JvmField val kind: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * The when is an expression, so the last expression of the chosen branch is the returned
     * instance, and the caller receives it typed only as Any.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        0 -> {
            // Context is resolved like any other type, so an Android Context definition must
            // already exist in the scope.
            val context: Context = scope.get()
            val apiClient: ApiClient = scope.get()
            DocumentAnalyticApi(context, apiClient)
        }
        1 -> {
            // Kinds 1 and 2 both ask for a DocumentDao. Whether they get the same instance depends
            // on how DocumentDao is registered, not on this code.
            val documentDao: DocumentDao = scope.get()
            val documentPageDao: DocumentPageDao = scope.get()
            DocumentGatewayImpl(documentDao, documentPageDao)
        }
        2 -> {
            val documentDao: DocumentDao = scope.get()
            DocumentViewGateway(documentDao)
        }
        3 -> {
            val taskScheduler: TaskScheduler = scope.get()
            ScheduledTaskGateway(taskScheduler)
        }
        4 -> {
            // Kinds 4 and 5 build two different services from the same HttpClientFactory type.
            val httpClientFactory: HttpClientFactory = scope.get()
            RemoteDataService(httpClientFactory)
        }
        5 -> {
            val httpClientFactory: HttpClientFactory = scope.get()
            RemoteSyncService(httpClientFactory)
        }
        6 -> {
            val configClient: ConfigClient = scope.get()
            RemoteConfigRepository(configClient)
        }
        7 -> {
            // The screen params and the SavedStateHandle both come from the scope, so both must be
            // provided there before the ViewModel is created. Kinds 13 and 17 follow the same
            // pattern.
            val params: ImportFromScreenParams = scope.get()
            val savedStateHandle: SavedStateHandle = scope.get()
            ImportFromViewModel(params, savedStateHandle)
        }
        8 -> {
            // These are the types that kinds 11, 12 and 10 construct. When those kinds supply
            // them, building this store also resolves ImportFromNavPort, the screen params, the
            // document gateways and FileManager.
            val navEpic: ImportFromNavEffects = scope.get()
            val openSelectorEpic: ImportFromParamsEffects = scope.get()
            val documentProcessingEpic: EditedDocumentEffects = scope.get()
            // The array fixes the order in which the effects reach EpicMiddleware: navigation,
            // then params, then document processing.
            val epics = arrayOf<Epic>(navEpic, openSelectorEpic, documentProcessingEpic)
            // Each call creates a new StateHolder starting from ImportFromState(false, false), so
            // two stores built from this kind never share state.
            ImportFromStore(
                StateHolder(ImportFromState(false, false)),
                StoreReducer(17),
                listOf(EpicMiddleware(epics.toList()))
            )
        }
        // Kinds 9, 15 and 27 take no dependencies and are constructed with no arguments.
        9 -> ImportFromUiMapper()
        10 -> {
            val context: Context = scope.get()
            val editedDocumentGateway: EditedDocumentGateway = scope.get()
            val editedDocumentContentGateway: EditedDocumentContentGateway = scope.get()
            val fileManager: FileManager = scope.get()
            val documentImportGateway: DocumentImportGateway = scope.get()
            // The five collaborators are passed positionally, so this argument order must match
            // the constructor's parameter order.
            EditedDocumentEffects(
                context,
                editedDocumentGateway,
                editedDocumentContentGateway,
                fileManager,
                documentImportGateway
            )
        }
        11 -> {
            val dispatcherProvider: DispatcherProvider = scope.get()
            val navPort: ImportFromNavPort = scope.get()
            ImportFromNavEffects(dispatcherProvider, navPort)
        }
        12 -> {
            val params: ImportFromScreenParams = scope.get()
            ImportFromParamsEffects(params)
        }
        13 -> {
            val params: OnboardingScreenParams = scope.get()
            val savedStateHandle: SavedStateHandle = scope.get()
            OnboardingViewModel(params, savedStateHandle)
        }
        14 -> {
            // The only onboarding effect is the OnboardingActor type that kind 16 constructs.
            // State starts on OnboardingPage.FIRST with the flag false.
            val navigationEpic: OnboardingActor = scope.get()
            val epics = arrayOf<Epic>(navigationEpic)
            OnboardingStore(
                StateHolder(OnboardingState(OnboardingPage.FIRST, false)),
                StoreReducer(19),
                listOf(EpicMiddleware(epics.toList()))
            )
        }
        15 -> OnboardingUiMapper()
        16 -> {
            val dispatcherProvider: DispatcherProvider = scope.get()
            val navPort: OnboardingNavPort = scope.get()
            OnboardingActor(dispatcherProvider, navPort)
        }
        17 -> {
            val params: PageFormatScreenParams = scope.get()
            val savedStateHandle: SavedStateHandle = scope.get()
            PageFormatViewModel(params, savedStateHandle)
        }
        18 -> {
            val pageFormatEpic: PageFormatEpic = scope.get()
            val epics = arrayOf<Epic>(pageFormatEpic)
            // The initial page-format state is entirely empty: an empty list, two empty maps,
            // false, and a SelectionState built with 0.
            PageFormatStore(
                StateHolder(PageFormatState(emptyList(), emptyMap(), emptyMap(), false, SelectionState(0))),
                StoreReducer(21),
                listOf(EpicMiddleware(epics.toList()))
            )
        }
        19 -> {
            val context: Context = scope.get()
            PageFormatPreviewRenderer(context)
        }
        20 -> {
            val editedDocumentContentGateway: EditedDocumentContentGateway = scope.get()
            val settledSignatureGateway: SettledSignatureGateway = scope.get()
            val ixriDexGateway: IxriDexGateway = scope.get()
            val fileManager: FileManager = scope.get()
            val dispatcherProvider: DispatcherProvider = scope.get()
            val errorHandler: ErrorHandler = scope.get()
            // Six collaborators are resolved here. ErrorHandler is the same type that kind 25 also
            // asks the scope for.
            PageFormatEpic(
                editedDocumentContentGateway,
                settledSignatureGateway,
                ixriDexGateway,
                fileManager,
                dispatcherProvider,
                errorHandler
            )
        }
        21 -> {
            // Unlike kinds 7, 13 and 17, the paywall ViewModel also takes a PaywallNavPort, the
            // same port type that kind 24 resolves.
            val params: PaywallScreenParams = scope.get()
            val savedStateHandle: SavedStateHandle = scope.get()
            val navPort: PaywallNavPort = scope.get()
            PaywallViewModel(params, savedStateHandle, navPort)
        }
        22 -> {
            val paywallEpic: PaywallEpic = scope.get()
            val navEpic: PaywallNavEpic = scope.get()
            val epics = arrayOf<Epic>(paywallEpic, navEpic)
            // Paywall state starts from seven positional values: true, false, null, an empty list,
            // 0, null and null. The payment epic precedes the navigation epic in the middleware
            // list.
            PaywallStore(
                StateHolder(PaywallState(true, false, null, emptyList(), 0, null, null)),
                StoreReducer(25),
                listOf(EpicMiddleware(epics.toList()))
            )
        }
        23 -> {
            val context: Context = scope.get()
            // Kinds 21, 23 and 24 all resolve PaywallScreenParams, so all three depend on one
            // definition of that type being present in the scope.
            val params: PaywallScreenParams = scope.get()
            val priceFormatter: PaywallPriceFormatter = scope.get()
            PaywallUiMapper(context, params, priceFormatter)
        }
        24 -> {
            val params: PaywallScreenParams = scope.get()
            val dispatcherProvider: DispatcherProvider = scope.get()
            val navPort: PaywallNavPort = scope.get()
            PaywallNavEpic(params, dispatcherProvider, navPort)
        }
        25 -> {
            // Subscription handling and error reporting both arrive as ports from the scope, so
            // this epic builds nothing of its own.
            val subscriptionPort: SubscriptionPort = scope.get()
            val errorHandler: ErrorHandler = scope.get()
            PaywallEpic(subscriptionPort, errorHandler)
        }
        26 -> {
            val resourceProvider: ResourceProvider = scope.get()
            PaywallPlansActor(resourceProvider)
        }
        27 -> PaywallPlansFactory()
        28 -> {
            // Kinds 26, 28 and the fallback branch each resolve ResourceProvider from the scope.
            val resourceProvider: ResourceProvider = scope.get()
            OfferMapper(resourceProvider)
        }
        else -> {
            // This fallback runs for any kind not matched above, for example 29 or -1. It asks the
            // scope for a plain String, so a String definition must exist there or this branch
            // throws.
            val text: String = scope.get()
            val resourceProvider: ResourceProvider = scope.get()
            OfferTextFormatter(text, resourceProvider)
        }
    }
}
