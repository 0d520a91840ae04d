/*
 * Assembles the storage, detection, PDF and blob objects the SDK uses from an Application, a
 * ScannerSettingsHolder and a FileIOModule. The constructor creates a graph of Provider objects in
 * which each provider takes earlier ones as inputs and calls their get() only when it is itself
 * asked, so every provider must be assigned before another captures it, which the order in init
 * keeps. Some providers go through ScopedProvider.wrap and others stay bare. The create methods
 * and contributions then build larger objects on each call, partly from these providers and partly
 * through static helpers.
 */
package app.di.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import alrevia.BinaryFiles
import blob.BlobFactory
import blob.BlobManager
import blobstore.BlobsStorage
import app.cleaning.PageCleaner
import app.contour.DetectionPipeline
import app.di5.Provider
import app.di5.ScopedProvider
import app.storage.SdkContextHolder
import app.zenlavel.PageDetectionProcessor
import app.zenlavel.PageFileStorage
import app.zenlavel.PageStorage
import cache.ResultCache
import dagger.internal.Preconditions.checkNotNull
import detection.DirectoryProvider
import image.export.BitmapFileStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import page.draft.DraftPageStorageProcessor
import page.storage.PageStorageSettings
import java.util.Collections
import java.util.HashSet

/**
 * The SDK's core component: wires the providers for the application, the SapManager, page storage
 * and detection that the SDK's screens read. Providers are created once in init; the create
 * methods build fresh objects on each call. Written as Dagger would generate it, with the
 * bindings whose classes some file holds (the document-task binding of the first commit's graph,
 * over the searchable-PDF export context, has classes in no file).
 */
class StorageComponent(
    application: Application,
    val module: ScannerSettingsHolder,
    fileIOModule: FileIOModule
) {

    val applicationProvider: Provider
    val sapManagerProvider: Provider
    val fileIOProcessorProvider: Provider
    val contourDetectorProvider: ContourDetectorProvider
    val pageStorageSettingsProvider: Provider
    val pageStorageProvider: Provider
    val checkedFileIOProcessorProvider: Provider
    val pageFileStorageProvider: Provider
    val draftPageStorageProvider: Provider
    val draftPageFileStorageProvider: Provider
    val applicationContextProvider: Provider
    val sharedPreferencesProvider: Provider
    val documentStoreStrategyProvider: DocumentComponentProvider
    val pdfPipelineProvider: StorageProvider
    val pdfExportContextProvider: DocumentComponentProvider
    val pdfComposerProvider: DocumentComponentProvider
    val assetLoaderProvider: Provider
    val blobStoreStrategyProvider: DocumentComponentProvider
    val blobManagerProvider: StorageProvider
    val primaryContributionProvider: Provider
    val directorySettingsProvider: Provider
    val directoryFileStorageProvider: Provider
    val secondaryContributionProvider: Provider
    val tertiaryContributionProvider: Provider

    init {
        // Index 0 gives the Application; it feeds sapManagerProvider below and, later, the blob
        // store provider.
        applicationProvider = ScopedProvider.wrap(ApplicationProvider(application, 0))
        sapManagerProvider = ScopedProvider.wrap(ServiceProvider(module, applicationProvider, 3))
        fileIOProcessorProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 1))
        // Not wrapped; pageDetectionProvider calls get() on it for each processor it builds.
        contourDetectorProvider = ContourDetectorProvider(module, 4)
        pageStorageSettingsProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 2))
        // Index 2 builds the page storage from the page storage settings and the
        // CUSTOM_SDK_FILES_PATH preference.
        pageStorageProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, pageStorageSettingsProvider, 2)
        )
        // Index 1 of StorageModuleProvider passes through whatever fileIOProcessorProvider returns
        // after a null check, so readers get the same BitmapFileStore with that check added.
        checkedFileIOProcessorProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, fileIOProcessorProvider, 1)
        )
        // Local and unwrapped: each get() builds a new PageDetectionProcessor, reading its four
        // inputs from the fields when called.
        val pageDetectionProvider = object : Provider {
            override fun get(): Any = PageDetectionProcessor(
                contourDetectorProvider.get() as ContourDetector,
                pageStorageProvider.get() as PageStorage,
                pageStorageSettingsProvider.get() as PageStorageSettings,
                checkedFileIOProcessorProvider.get() as BitmapFileStore,
            )
        }
        // One of three PageStorageProvider instances: index 1 here, 0 for the draft storage and 2
        // for the directory storage, each with its own processor provider and page storage.
        pageFileStorageProvider = ScopedProvider.wrap(
            PageStorageProvider(
                fileIOModule,
                pageDetectionProvider,
                pageStorageProvider,
                fileIOProcessorProvider,
                1
            )
        )
        // Index 0 builds the draft page storage; it follows the same preference as
        // pageStorageProvider.
        draftPageStorageProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, pageStorageSettingsProvider, 0)
        )
        // Takes both the draft and the main page storage; createDraftPageStorageProcessor passes
        // the same five inputs, in this order, to ComponentProvider.createPageProcessor.
        val draftPageProcessorProvider = ComponentProvider(
            module,
            contourDetectorProvider,
            draftPageStorageProvider,
            pageStorageProvider,
            pageStorageSettingsProvider,
            checkedFileIOProcessorProvider,
            1
        )
        draftPageFileStorageProvider = ScopedProvider.wrap(
            PageStorageProvider(
                fileIOModule,
                draftPageProcessorProvider,
                draftPageStorageProvider,
                fileIOProcessorProvider,
                0
            )
        )
        // Index 2 returns the Application again, which readers cast to Context; index 3 on the
        // next line returns the default SharedPreferences.
        applicationContextProvider = ScopedProvider.wrap(ApplicationProvider(application, 2))
        sharedPreferencesProvider = ScopedProvider.wrap(ApplicationProvider(application, 3))
        // Unwrapped, so each get() builds a new SdkContextHolder, exactly as
        // createDocumentStoreStrategy does.
        documentStoreStrategyProvider = DocumentComponentProvider(
            module,
            applicationContextProvider,
            sharedPreferencesProvider,
            1
        )
        pdfPipelineProvider = StorageProvider(
            module,
            documentStoreStrategyProvider,
            pageFileStorageProvider,
            fileIOProcessorProvider,
            1
        )
        // Index 2 builds a PdfExportContext from a fresh SdkContextHolder and the page file
        // storage on each get().
        pdfExportContextProvider = DocumentComponentProvider(
            module,
            documentStoreStrategyProvider,
            pageFileStorageProvider,
            2
        )
        // Index 0 reads a pipeline and an export context on each get(), so both chains run before
        // the SimplePdfComposer is returned.
        pdfComposerProvider = DocumentComponentProvider(
            module,
            pdfPipelineProvider,
            pdfExportContextProvider,
            0
        )
        // Index 1 gives the Application's AssetManager.
        assetLoaderProvider = ScopedProvider.wrap(ApplicationProvider(application, 1))
        // Index 3 builds a new BinaryFiles from the Application and the preferences on each get().
        blobStoreStrategyProvider = DocumentComponentProvider(
            module,
            applicationProvider,
            sharedPreferencesProvider,
            3
        )
        val blobsStorageProvider = ServiceProvider(module, sharedPreferencesProvider, 2)
        // The blob chain here matches createBlobStorage: the factory takes a store, a BlobsStorage
        // and the assets, and the manager a second store, the assets and the factory.
        val blobFactoryProvider = StorageProvider(
            module,
            blobStoreStrategyProvider,
            blobsStorageProvider,
            assetLoaderProvider,
            2
        )
        blobManagerProvider = StorageProvider(
            module,
            blobStoreStrategyProvider,
            assetLoaderProvider,
            blobFactoryProvider,
            3
        )
        // Indexes 1, 2 and 0 give the three contributions that contributions collects.
        primaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 1))
        secondaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 2))
        tertiaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 0))
        // PreferencesProvider index 0 gives the directory settings; index 1 feeds
        // fileIOProcessorProvider and index 2 pageStorageSettingsProvider above.
        directorySettingsProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 0))
        // Kept local but wrapped, and handed to both the directory storage and the directory file
        // storage below.
        val directoryProvider = ScopedProvider.wrap(
            DirectoryProvider(fileIOModule, pageStorageSettingsProvider, directorySettingsProvider, 2)
        )
        val directoryStorageProvider = StorageProvider(
            module,
            directoryProvider,
            pageStorageSettingsProvider,
            fileIOProcessorProvider,
            0
        )
        directoryFileStorageProvider = ScopedProvider.wrap(
            PageStorageProvider(
                fileIOModule,
                directoryStorageProvider,
                directoryProvider,
                fileIOProcessorProvider,
                2
            )
        )
    }

    /**
     * Builds the blob manager by hand on each call, reading every provider once per argument: two
     * separate BinaryFiles from the same Application and preferences, one for the manager and one
     * for the factory, plus a new BlobsStorage.
     */
    fun createBlobStorage(): BlobManager {
        val app = applicationProvider.get() as Application
        val preferences = sharedPreferencesProvider.get() as SharedPreferences
        val blobStore = BinaryFiles(app, preferences)
        val assetManager = assetLoaderProvider.get() as AssetManager
        val context = applicationProvider.get() as Application
        val preferences2 = sharedPreferencesProvider.get() as SharedPreferences
        val secondaryBlobStore = BinaryFiles(context, preferences2)
        val preferences3 = sharedPreferencesProvider.get() as SharedPreferences
        val blobsStorage = BlobsStorage(preferences3)
        val factoryAssetManager = assetLoaderProvider.get() as AssetManager
        val blobFactory = BlobFactory(secondaryBlobStore, blobsStorage, factoryAssetManager)
        return BlobManager(blobStore, assetManager, blobFactory)
    }

    /**
     * Builds a PageCleaner from a new SdkContextHolder, a PageDetectionProcessor made like
     * pageDetectionProvider's but with a contour detector from the static helper rather than
     * contourDetectorProvider, and a new draft processor.
     */
    fun createPageStorage(): PageCleaner {
        val documentStoreStrategy = createDocumentStoreStrategy()
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        val pageStorage = pageStorageProvider.get() as PageStorage
        val pageStorageSettings = pageStorageSettingsProvider.get() as PageStorageSettings
        val fileIOProcessor = checkedFileIOProcessorProvider.get() as BitmapFileStore
        val pageProcessor = PageDetectionProcessor(contourDetector, pageStorage, pageStorageSettings, fileIOProcessor)
        val draftPageStorageProcessor = createDraftPageStorageProcessor()
        return PageCleaner(documentStoreStrategy, pageProcessor, draftPageStorageProcessor)
    }

    /**
     * Mirrors index 1 of DocumentComponentProvider without going through
     * documentStoreStrategyProvider.
     */
    fun createDocumentStoreStrategy(): SdkContextHolder {
        val context = applicationContextProvider.get() as Context
        val preferences = sharedPreferencesProvider.get() as SharedPreferences
        return SdkContextHolder(context, preferences)
    }

    /** Built on every read. */
    internal val contributions: Set<ResultCache> get() {
        val list = ArrayList<ResultCache>(3)
        val contribution = primaryContributionProvider.get() as ResultCache
        checkNotNull(contribution, "Set contributions cannot be null")
        list.add(contribution)
        val contribution2 = secondaryContributionProvider.get() as ResultCache
        checkNotNull(contribution2, "Set contributions cannot be null")
        list.add(contribution2)
        val contribution3 = tertiaryContributionProvider.get() as ResultCache
        checkNotNull(contribution3, "Set contributions cannot be null")
        list.add(contribution3)

        // The HashSet drops entries equal to an earlier one, so if two providers return the same
        // object the set holds two elements; unmodifiableSet then makes it read-only.
        return if (list.isEmpty()) Collections.emptySet()
        else if (list.size == 1) Collections.singleton<ResultCache>(list[0])
        else Collections.unmodifiableSet<ResultCache>(HashSet<ResultCache>(list))
    }

    /**
     * A new DetectionPipeline on each call, with the unchecked file store from
     * fileIOProcessorProvider, the page file storage and a contour detector from the static
     * helper.
     */
    fun createPageProcessor(): DetectionPipeline {
        val fileIOProcessor = fileIOProcessorProvider.get() as BitmapFileStore
        val fileStorage = pageFileStorageProvider.get() as PageFileStorage
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        return DetectionPipeline(fileIOProcessor, fileStorage, contourDetector)
    }

    /**
     * Hands ComponentProvider.createPageProcessor the same inputs draftPageProcessorProvider
     * receives, with the contour detector from the static helper instead of
     * contourDetectorProvider.
     */
    fun createDraftPageStorageProcessor(): DraftPageStorageProcessor {
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        val draftPageStorage = draftPageStorageProvider.get() as PageStorage
        val pageStorage = pageStorageProvider.get() as PageStorage
        val pageStorageSettings = pageStorageSettingsProvider.get() as PageStorageSettings
        val fileIOProcessor = checkedFileIOProcessorProvider.get() as BitmapFileStore
        return ComponentProvider.createPageProcessor(module, contourDetector, draftPageStorage, pageStorage, pageStorageSettings, fileIOProcessor)
    }
}
