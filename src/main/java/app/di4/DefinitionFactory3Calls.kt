/*
 * Factory functions that build the storage, document, signature, crop and subscription
 * dependencies from their collaborators, each returning a new instance per call, with no shared
 * state. Types built here feed one another: DocumentStorageRepository takes a DocumentService, and
 * EditedDocumentGatewayImpl and DocumentImportGatewayImpl both take a concrete
 * EditedDocumentContentGatewayImpl, so a caller builds those first. Because every argument is
 * passed on by position, what reaches the constructor is decided by order and type alone, and a
 * parameter's name is only the label a caller may use when naming arguments.
 */
package app.di4

import android.content.ContentResolver
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import app.bitmap.BitmapGateway
import app.coroutines.AppDispatchers
import app.di.storage.DocumentFactory
import app.document.editing.DocumentNamer
import app.document.editing.EditedDocumentContentGatewayImpl
import app.document.editing.EditedDocumentGatewayImpl
import app.document.export.DocumentAnalyticWorkerFactory
import app.document.export.DocumentExporter
import app.document.export.DocumentImportGatewayImpl
import app.document.repository.DocumentService
import app.document.repository.EditedPageService
import app.document.repository.PageEditor
import app.document2.DocumentAnalyticDao
import app.document2.DocumentDao
import app.document2.DocumentPageDao
import app.documentstorage.IxriDexRepository
import app.documentstorage.SettledSignatureRepository
import app.documentstorage.SignatureRepository
import app.events.EventEmitter
import app.flow.QuabeTorNavEffect
import app.flow.QuabeTorProcessor
import app.flow.QuabeTorSubsEffect
import app.flow2.DocumentStorageMigration
import app.flow6.Constants
import app.imageprocessing.DocumentProcessingEnv
import app.ixridex.IxriDexDaoBase
import app.page.PageDao
import app.signature.db.SettledSignatureDaoContract
import app.signature.db.SignatureDaoContract
import app.subscription.SubscriptionMapper
import app.zenlavel.PageFileStorage
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.shipping.DocumentExportGateway
import com.quarinix.feature.billingstorage.internal.data.api.SubsApi
import com.quarinix.feature.crop.api.CropScreenParams
import com.quarinix.feature.documentstorage.internal.data.api.DocumentAnalyticApi
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorNavPort
import com.quarinix.feature.quabetor.api.dependencies.QuabeTorSubsInfoPort
import com.quarinix.feature.quabetor.api.dependencies.ReviewDialogPort
import crop.feature.CropScreenActor
import data.document.DocumentStorageRepository
import datastore.DocumentDataStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import page.gateway.PageGatewayImpl
import page.storage.PageImageProvider
import paywall.DocumentPagerDao
import preference.AppPreferences
import subscription.storage.SubscriptionStorageImpl
import app.crop.CropViewModel
import app.flow6.AppDispatchers as StoreDispatchers

/*
 * DefinitionFactory3 calls each constructor with its arguments named in another renaming than the
 * classes' own. Each function below takes the arguments under DefinitionFactory3's names, in the
 * constructor's order, and hands them on to the constructor.
 */

internal fun SubscriptionStorageImpl(
    subsApi: SubsApi, subscriptionMapper: SubscriptionMapper, client: DataStore<Preferences>,
    dispatchers: Json, constants: Constants,
) = SubscriptionStorageImpl(subsApi, subscriptionMapper, client, dispatchers, constants)

/**
 * Builds SubsApi from the single HttpClient given. SubscriptionStorageImpl takes a SubsApi as its
 * first argument, so this one is built before it.
 */
internal fun SubsApi(apiClient: HttpClient) = SubsApi(apiClient)

/**
 * Takes the crop screen's parameters and a SavedStateHandle. CropScreenActor takes the same
 * CropScreenParams type first, so one params value can serve both.
 */
internal fun CropViewModel(args: CropScreenParams, savedState: SavedStateHandle) = CropViewModel(args, savedState)

/**
 * Takes the EditedDocumentContentGateway interface, so any implementation fits here.
 * EditedDocumentGatewayImpl and DocumentImportGatewayImpl instead require the concrete
 * EditedDocumentContentGatewayImpl.
 */
internal fun CropScreenActor(
    params: CropScreenParams, bitmapGateway: BitmapGateway, constants: Constants, pageGateway: PageGateway,
    editedDocumentContentGateway: EditedDocumentContentGateway, navigationDispatcher: EventEmitter,
    settledSignatureGateway: SettledSignatureGateway,
) = CropScreenActor(
    params, bitmapGateway, constants, pageGateway, editedDocumentContentGateway, navigationDispatcher,
    settledSignatureGateway,
)

/**
 * Its only dependency is the QuabeTorSubsInfoPort.
 */
internal fun QuabeTorSubsEffect(subsInfoPort: QuabeTorSubsInfoPort) = QuabeTorSubsEffect(subsInfoPort)

/**
 * The EventEmitter comes first and the port second. CropScreenActor takes the same EventEmitter
 * type, so one emitter instance can be shared by both.
 */
internal fun QuabeTorNavEffect(navigationDispatcher: EventEmitter, port: QuabeTorNavPort) =
    QuabeTorNavEffect(navigationDispatcher, port)

/**
 * The fourth parameter is app.coroutines.AppDispatchers. That is a different type from
 * app.flow6.AppDispatchers (StoreDispatchers here), which SettledSignatureRepository takes, so the
 * two cannot be swapped.
 */
internal fun QuabeTorProcessor(
    documentExportGateway: DocumentExportGateway, navigationPort: QuabeTorNavPort,
    reviewDialogPort: ReviewDialogPort, constants: AppDispatchers,
    documentContentGatewayFactory: DocumentContentGatewayFactory,
) = QuabeTorProcessor(documentExportGateway, navigationPort, reviewDialogPort, constants, documentContentGatewayFactory)

/**
 * Takes six collaborators: the analytic API, Constants, the export gateway, the document and
 * document-analytic DAOs, and AppPreferences last.
 */
internal fun DocumentAnalyticWorkerFactory(
    documentAnalyticApi: DocumentAnalyticApi, constants: Constants, documentExportGateway: DocumentExportGateway,
    documentDao: DocumentDao, documentAnalyticDao: DocumentAnalyticDao, appPreferences: AppPreferences,
) = DocumentAnalyticWorkerFactory(
    documentAnalyticApi, constants, documentExportGateway, documentDao, documentAnalyticDao, appPreferences,
)

/**
 * DocumentService is the fourth argument, so it must be built first (see DocumentService below)
 * before this repository can be.
 */
internal fun DocumentStorageRepository(
    documentDao: DocumentDao, documentPagerDao: DocumentPagerDao, documentPageDao: DocumentPageDao,
    documentService: DocumentService, appPreferences: AppPreferences,
) = DocumentStorageRepository(documentDao, documentPagerDao, documentPageDao, documentService, appPreferences)

/**
 * Its third argument is a Preferences DataStore, unlike PageGatewayImpl, which takes a
 * DocumentDataStore in the same position. EditedDocumentDao is written fully qualified because it
 * is not imported.
 */
internal fun EditedDocumentContentGatewayImpl(
    documentFactory: DocumentFactory, editedDocumentDao: document.entity.EditedDocumentDao,
    httpClientFactory: DataStore<Preferences>, documentNamer: DocumentNamer, documentService: DocumentService,
    editedPageService: EditedPageService, pageEditor: PageEditor, contourDetector: ContourDetector,
) = EditedDocumentContentGatewayImpl(
    documentFactory, editedDocumentDao, httpClientFactory, documentNamer, documentService, editedPageService,
    pageEditor, contourDetector,
)

/**
 * The content gateway must be the concrete EditedDocumentContentGatewayImpl, not the interface. It
 * comes first, followed by the content gateway factory.
 */
internal fun EditedDocumentGatewayImpl(
    contentGateway: EditedDocumentContentGatewayImpl, gatewayFactory: DocumentContentGatewayFactory,
) = EditedDocumentGatewayImpl(contentGateway, gatewayFactory)

/**
 * Takes eight arguments, five of them DAOs. The signature and IxriDex dependencies are the gateway
 * interfaces, not the repositories built below.
 */
internal fun DocumentService(
    documentFactory: DocumentFactory, documentDao: DocumentDao, documentPageDao: DocumentPageDao,
    editedDocumentDao: document.entity.EditedDocumentDao, documentAnalyticDao: DocumentAnalyticDao,
    pageDao: PageDao, settledSignatureGateway: SettledSignatureGateway, ixriDexGateway: IxriDexGateway,
) = DocumentService(
    documentFactory, documentDao, documentPageDao, editedDocumentDao, documentAnalyticDao, pageDao,
    settledSignatureGateway, ixriDexGateway,
)

/**
 * The widest constructor here, with eleven arguments. DocumentDatabase comes first and Constants
 * last, and it shares the DocumentDatabase type with DocumentImportGatewayImpl.
 */
internal fun DocumentStorageMigration(
    database: DocumentDatabase, pageGateway: PageGateway, documentDao: DocumentDao,
    documentPageDao: DocumentPageDao, pageDao: PageDao, documentFactory: DocumentFactory,
    fileStorage: PageFileStorage, pageEditor: PageEditor, settledSignatureGateway: SettledSignatureGateway,
    ixriDexGateway: IxriDexGateway, constants: Constants,
) = DocumentStorageMigration(
    database, pageGateway, documentDao, documentPageDao, pageDao, documentFactory, fileStorage, pageEditor,
    settledSignatureGateway, ixriDexGateway, constants,
)

/**
 * The input signatures arrive as a SignatureGateway, and the third argument is the
 * StoreDispatchers alias of app.flow6.AppDispatchers.
 */
internal fun SettledSignatureRepository(
    settledSignatureDao: SettledSignatureDaoContract, inputSignatureRepository: SignatureGateway,
    constants: StoreDispatchers, pageGateway: PageGateway,
) = SettledSignatureRepository(settledSignatureDao, inputSignatureRepository, constants, pageGateway)

/**
 * Takes two arguments: the IxriDex DAO and the PageGateway.
 */
internal fun IxriDexRepository(ixriDexDao: IxriDexDaoBase, pageGateway: PageGateway) =
    IxriDexRepository(ixriDexDao, pageGateway)

/**
 * Takes both signature DAO contracts plus a Context, with Constants last.
 */
internal fun SignatureRepository(
    context: Context, signatureDao: SignatureDaoContract, settledSignatureDao: SettledSignatureDaoContract,
    constants: Constants,
) = SignatureRepository(context, signatureDao, settledSignatureDao, constants)

/**
 * Its third argument is a DocumentDataStore, not a Preferences DataStore.
 */
internal fun PageGatewayImpl(
    pageImageProvider: PageImageProvider, editedDocumentDao: document.entity.EditedDocumentDao,
    httpClientFactory: DocumentDataStore, documentPageDao: DocumentPageDao, pageDao: PageDao,
) = PageGatewayImpl(pageImageProvider, editedDocumentDao, httpClientFactory, documentPageDao, pageDao)

/**
 * Takes both SignatureGateway and SettledSignatureGateway, in that order, ahead of the IxriDex
 * gateway.
 */
internal fun DocumentExporter(
    context: Context, documentPageDao: DocumentPageDao, pageGateway: PageGateway,
    documentProcessingEnv: DocumentProcessingEnv, internalSignatureGateway: SignatureGateway,
    settledSignatureGateway: SettledSignatureGateway, ixriDexGateway: IxriDexGateway,
) = DocumentExporter(
    context, documentPageDao, pageGateway, documentProcessingEnv, internalSignatureGateway,
    settledSignatureGateway, ixriDexGateway,
)

/**
 * JpgPagesStorage reads this gateway's context (for its cacheDir), contentResolver and
 * documentDatabase. It adds pages through the content gateway inside a Room transaction on that
 * database.
 */
internal fun DocumentImportGatewayImpl(
    context: Context, pdfImagesExtractor: PdfImagesExtractor, contentResolver: ContentResolver,
    editedDocumentContentGateway: EditedDocumentContentGatewayImpl, documentDatabase: DocumentDatabase,
    constants: Constants,
) = DocumentImportGatewayImpl(
    context, pdfImagesExtractor, contentResolver, editedDocumentContentGateway, documentDatabase, constants,
)
