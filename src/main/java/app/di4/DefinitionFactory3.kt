/*
 * Turns an integer index into one object construction, in the shape of a Koin definition callback
 * that receives the resolving Scope and the call parameters. Each branch pulls its constructor
 * arguments out of the given scope by type, with no qualifier and no parameters. The objects wired
 * here therefore depend on other definitions being resolvable in that same scope when invoke runs.
 * The two store branches build their own execution scope, reducer and epic list inline instead of
 * resolving them. Nothing is cached in this class, so each invoke that returns gives a newly built
 * instance.
 */
package app.di4

import app.bitmap.BitmapLoader
import app.crop.CropViewModel
import app.crop2.CropState
import app.crop2.CropStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.document.editing.EditedDocumentContentGatewayImpl
import app.document.editing.EditedDocumentGatewayImpl
import app.document.export.DocumentAnalyticWorkerFactory
import app.document.export.DocumentExporter
import app.document.export.DocumentImportGatewayImpl
import app.document.repository.DocumentService
import app.document.repository.EditedPageService
import app.document.repository.PageEditor
import app.cylador.ContextHolder
import app.documentstorage.SettledSignatureRepository
import app.documentstorage.IxriDexRepository
import app.documentstorage.SignatureRepository
import app.flow2.DocumentStorageMigration
import app.events.EventEmitter
import state.ExecutionScope
import app.flow.QuabeTorNavEffect
import app.flow.QuabeTorProcessor
import app.flow.QuabeTorSubsEffect
import app.mvi.EpicMiddleware
import app.reducers.StateReducer
import app.sharingstate.QuabeTorState
import app.sharingstate.QuabeTorStore
import app.subscription.SubscriptionMapper
import app.support.asQuabeTorNavigationEpic
import billing.connect.PurchaseProcessGatewayImpl
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import crop.feature.CropScreenActor
import data.document.DocumentAnalyticsGatewayImpl
import data.document.DocumentStorageRepository
import page.gateway.PageGatewayImpl
import subscription.storage.SubscriptionStorageImpl

/**
 * The index is fixed when the factory is created and alone selects the branch in invoke, so one
 * factory instance always builds the same kind of object.
 */
class DefinitionFactory3(@JvmField val definitionIndex: Int) :
    Function2<Scope, ParametersHolder, Any?> {
    /**
     * The override narrows Any? to Any, because each branch either returns a new object or throws.
     * Any index without an explicit branch, for example 29 or -1, falls to the else branch and
     * builds a DocumentImportGatewayImpl. Each _scope.get(null, null) takes its type from the
     * constructor parameter it fills. Kotlin evaluates the arguments in the written order, so the
     * first lookup that Koin cannot satisfy throws and stops the later lookups.
     */
    override fun invoke(_scope: Scope, _params: ParametersHolder): Any = when(definitionIndex) {
        0 -> PurchaseProcessGatewayImpl(billingClientHolder = _scope.get(null, null),
                subscriptionPort = _scope.get(null, null))
        1 -> SubscriptionStorageImpl(subsApi = _scope.get(null, null),
                subscriptionMapper = _scope.get(null, null), client = _scope.get(null,
                null),
                dispatchers = _scope.get(null, null), constants = _scope.get(null,
                null))
        2 -> SubsApi(apiClient = _scope.get(null, null))
        // The only branch in this factory that makes no scope lookups, so it cannot fail for lack
        // of a registered definition.
        3 -> SubscriptionMapper()
        4 -> CropViewModel(args = _scope.get(null, null), savedState = _scope.get(null,
                null))
        5 ->
                BitmapLoader(params = _scope.get(null, null), contourDetector = _scope.get(null,
                        null), pageGateway = _scope.get(null, null))
        // Each call seeds a fresh ExecutionScope with CropState(null, 0, 0, emptyList(), false),
        // so two resolutions never share crop state. The epic list holds one EpicMiddleware that
        // wraps two epics in a fixed order: first the resolved CropScreenActor, then the
        // EventEmitter converted by asQuabeTorNavigationEpic. The explicit type arguments on get
        // are needed because listOf gives no expected type to infer them from.
        6 -> CropStore(executionScope = ExecutionScope(CropState(null, 0, 0, emptyList(), false)),
                reducer = StateReducer(4),
                epics = listOf(EpicMiddleware(listOf(_scope.get<CropScreenActor>(null, null),
                        _scope.get<EventEmitter>(null, null).asQuabeTorNavigationEpic()))))
        // CropAnalytics is built without any scope lookups.
        // WAITS: app.crop3.CropAnalytics, which no file holds.
        7 -> throw AssertionError(definitionIndex)
        // Seven collaborators are resolved in the listed order. The CropStore branch asks the
        // scope for this same type, but which definition answers that request depends on how it is
        // registered.
        8 -> CropScreenActor(params = _scope.get(null, null),
                bitmapGateway = _scope.get(null, null), constants = _scope.get(null, null),
                pageGateway = _scope.get(null, null),
                editedDocumentContentGateway = _scope.get(null, null),
                navigationDispatcher = _scope.get(null, null),
                settledSignatureGateway = _scope.get(null, null))
        // WAITS: app.coroutine2.ScopeProvider, which no file holds.
        9 -> throw AssertionError(definitionIndex)
        // As with CropStore, each call gets its own fresh QuabeTorState. The three epics
        // are resolved with explicit types and passed in the fixed order processor, nav effect,
        // subs effect.
        10 ->
                QuabeTorStore(executionScope = ExecutionScope(QuabeTorState(null, null, false, false)),
                        reducer = StateReducer(6),
                        epics = listOf(EpicMiddleware(listOf(_scope.get<QuabeTorProcessor>(null, null),
                                _scope.get<QuabeTorNavEffect>(null, null),
                                _scope.get<QuabeTorSubsEffect>(null, null)))))
        // Only the context is looked up here. SignatureRepository, DocumentExporter and the
        // default import gateway below each resolve a context directly instead of going through
        // this holder.
        11 -> ContextHolder(context = _scope.get(null, null))
        // Indices 12 to 14 build the three classes that the QuabeTorStore branch at index 10
        // resolves by type. Their own dependencies are looked up whenever one of them is resolved.
        12 -> QuabeTorSubsEffect(subsInfoPort = _scope.get(null, null))
        13 -> QuabeTorNavEffect(navigationDispatcher = _scope.get(null, null),
                port = _scope.get(null, null))
        14 -> QuabeTorProcessor(documentExportGateway =
                _scope.get(null, null), navigationPort = _scope.get(null, null),
                reviewDialogPort = _scope.get(null, null), constants = _scope.get(null,
                null),
                documentContentGatewayFactory = _scope.get(null, null))
        // The document analytic DAO taken here is also the only dependency of the analytics
        // gateway at index 25.
        15 -> DocumentAnalyticWorkerFactory(documentAnalyticApi =
                _scope.get(null, null), constants = _scope.get(null, null),
                documentExportGateway = _scope.get(null, null),
                documentDao = _scope.get(null, null),
                documentAnalyticDao = _scope.get(null, null),
                appPreferences = _scope.get(null, null))
        16 -> DocumentStorageRepository(documentDao = _scope.get(null, null),
                documentPagerDao = _scope.get(null, null),
                documentPageDao = _scope.get(null, null), documentService = _scope.get(null,
                null),
                appPreferences = _scope.get(null, null))
        17 -> EditedDocumentContentGatewayImpl(documentFactory = _scope.get(null, null),
                editedDocumentDao = _scope.get(null, null),
                httpClientFactory = _scope.get(null, null),
                documentNamer = _scope.get(null, null), documentService = _scope.get(null,
                null),
                editedPageService = _scope.get(null, null),
                pageEditor = _scope.get(null, null), contourDetector = _scope.get(null,
                null))
        18 -> EditedDocumentGatewayImpl(contentGateway = _scope.get(null, null),
                gatewayFactory = _scope.get(null, null))
        // The branches at 19, 20, 21, 22 and 28 all resolve both settledSignatureGateway and
        // ixriDexGateway. A change to either gateway's registration therefore reaches all five of
        // them.
        19 -> DocumentService(documentFactory = _scope.get(null, null),
                documentDao = _scope.get(null, null),
                documentPageDao = _scope.get(null, null),
                editedDocumentDao = _scope.get(null, null),
                documentAnalyticDao = _scope.get(null, null), pageDao = _scope.get(null,
                null),
                settledSignatureGateway = _scope.get(null, null),
                ixriDexGateway = _scope.get(null, null))
        20 -> EditedPageService(editedDocumentDao = _scope.get(null, null),
                pageDao = _scope.get(null, null),
                settledSignatureGateway = _scope.get(null, null),
                ixriDexGateway = _scope.get(null, null))
        21 -> PageEditor(pageDao = _scope.get(null, null),
                settledSignatureGateway = _scope.get(null, null),
                ixriDexGateway = _scope.get(null, null))
        // The migration resolves eleven collaborators, among them the database itself. If any one
        // of them is missing, this branch throws before the migration object exists.
        22 -> DocumentStorageMigration(database = _scope.get(null, null),
                pageGateway = _scope.get(null, null), documentDao = _scope.get(null, null),
                documentPageDao = _scope.get(null, null), pageDao = _scope.get(null, null),
                documentFactory = _scope.get(null, null), fileStorage = _scope.get(null,
                null),
                pageEditor = _scope.get(null, null), settledSignatureGateway =
                _scope.get(null, null), ixriDexGateway = _scope.get(null, null),
                constants = _scope.get(null, null))
        // This repository and IxriDexRepository at index 24 both take a pageGateway.
        // PageGatewayImpl at index 27 is the page gateway constructed in this factory.
        23 -> SettledSignatureRepository(settledSignatureDao = _scope.get(null, null),
                inputSignatureRepository = _scope.get(null, null), constants = _scope.get(null,
                null),
                pageGateway = _scope.get(null, null))
        24 -> IxriDexRepository(ixriDexDao = _scope.get(null, null),
                pageGateway = _scope.get(null, null))
        25 -> DocumentAnalyticsGatewayImpl(documentAnalyticDao = _scope.get(null, null))
        // It resolves the same settledSignatureDao type that index 23 also takes, next to its own
        // signatureDao.
        26 -> SignatureRepository(context = _scope.get(null, null), signatureDao = _scope.get(null,
                null),
                settledSignatureDao = _scope.get(null, null), constants = _scope.get(null,
                null))
        27 -> PageGatewayImpl(pageImageProvider = _scope.get(null, null),
                editedDocumentDao = _scope.get(null, null),
                httpClientFactory = _scope.get(null, null),
                documentPageDao = _scope.get(null, null), pageDao = _scope.get(null, null))
        // This is the last explicitly numbered branch. The default branch after it builds the
        // import gateway from six lookups, including an edited document content gateway like the
        // one constructed at index 17.
        28 -> DocumentExporter(context = _scope.get(null, null),
                documentPageDao = _scope.get(null, null), pageGateway = _scope.get(null, null),
                documentProcessingEnv = _scope.get(null, null),
                internalSignatureGateway = _scope.get(null, null), settledSignatureGateway =
                _scope.get(null, null), ixriDexGateway = _scope.get(null, null))
        else -> DocumentImportGatewayImpl(context = _scope.get(null, null),
                pdfImagesExtractor = _scope.get(null, null), contentResolver = _scope.get(null,
                null),
                editedDocumentContentGateway = _scope.get(null, null),
                documentDatabase = _scope.get(null, null), constants = _scope.get(null, null))
    }
}
