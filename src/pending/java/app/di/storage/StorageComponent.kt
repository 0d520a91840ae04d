package app.di.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import app.contour.DetectionPipeline
import app.di5.Provider
import app.di5.ScopedProvider
import app.drafts.DraftPageStorage
import app.drafts.DraftPageStorageProcessor
import app.zenlavel.PageFileStorage
import app.zenlavel.PageStorage
import app.storage.SdkContextHolder
import app.support.ImageBinarizerHelper
import blob.BlobFactory
import blob.BlobManager
import blobstore.BlobsStorage
import cache.ResultCache
import compat2.CompatWrapper
import composite.CompositeProvider
import detection.DirectoryProvider
import detection.PageDetectionProvider
import image.export.BitmapFileStore
import io.gallero.sdk.util.device.DeviceUtils_Factory
import java.util.Collections
import java.util.HashSet
import page.storage.PageStorageSettings
import pages.PageCleaner
import alrevia.BinaryFiles
import tasks.DocumentTaskFactory

/**
 * Wires the providers for page storage, detection, PDF export, documents and blobs. All providers
 * are created once in init; the create methods build fresh objects on each call.
 */
class StorageComponent(
    compatWrapper: CompatWrapper<*>,
    val module: AppModule,
    fileIOModule: FileIOModule
) {

    val applicationProvider: Provider<*>
    val serviceProvider: Provider<*>
    val fileIOProcessorProvider: Provider<*>
    val contourDetectorProvider: ContourDetectorProvider
    val pageStorageSettingsProvider: Provider<*>
    val pageStorageProvider: Provider<*>
    val checkedFileIOProcessorProvider: Provider<*>
    val pageFileStorageProvider: Provider<*>
    val draftPageStorageProvider: Provider<*>
    val draftPageFileStorageProvider: Provider<*>
    val applicationContextProvider: Provider<*>
    val sharedPreferencesProvider: Provider<*>
    val documentStoreStrategyProvider: DocumentComponentProvider
    val pdfPipelineProvider: StorageProvider
    val pdfExportContextProvider: DocumentComponentProvider
    val pdfComposerProvider: DocumentComponentProvider
    val deviceUtilsFactory: DeviceUtils_Factory
    val blobStoreStrategyProvider: DocumentComponentProvider
    val assetLoaderProvider: Provider<*>
    val blobManagerProvider: StorageProvider
    val documentServiceProvider: CompositeProvider
    val documentTaskFactory: DocumentTaskFactory
    val primaryContributionProvider: Provider<*>
    val secondaryContributionProvider: Provider<*>
    val tertiaryContributionProvider: Provider<*>
    val directorySettingsProvider: Provider<*>
    val directoryFileStorageProvider: Provider<*>

    /**
     * Order matters: each provider receives the providers it reads, so those must be assigned
     * above it. Kotlin rejects reading a val in init before its assignment.
     */
    init {
        // Index 0 yields the Application; applicationContextProvider uses index 2 for the same
        // object through a separate wrapper.
        applicationProvider = ScopedProvider.wrap(ApplicationProvider(compatWrapper, 0))
        serviceProvider = ScopedProvider.wrap(ServiceProvider(module, applicationProvider, 3))
        fileIOProcessorProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 1))
        contourDetectorProvider = ContourDetectorProvider(module, 4)
        pageStorageSettingsProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 2))
        // Index 2 builds PageDetectionHelper from the page storage settings and the
        // CUSTOM_SDK_FILES_PATH preference.
        pageStorageProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, pageStorageSettingsProvider, 2)
        )
        // Index 1 hands back the file IO store after a null check.
        checkedFileIOProcessorProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, fileIOProcessorProvider, 1)
        )
        val pageDetectionProvider = PageDetectionProvider(
            module,
            contourDetectorProvider,
            pageStorageProvider,
            pageStorageSettingsProvider,
            checkedFileIOProcessorProvider,
            1
        )
        pageFileStorageProvider = ScopedProvider.wrap(
            PageStorageProvider(
                fileIOModule,
                pageDetectionProvider,
                pageStorageProvider,
                fileIOProcessorProvider,
                1
            )
        )
        // Index 0 builds DraftPageStorage; it follows the same preference as pageStorageProvider.
        draftPageStorageProvider = ScopedProvider.wrap(
            StorageModuleProvider(fileIOModule, pageStorageSettingsProvider, 0)
        )
        val draftPageProcessorProvider = DraftPageProcessorProvider(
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
        // Index 2 gives the Application as context, index 3 its default SharedPreferences.
        applicationContextProvider = ScopedProvider.wrap(ApplicationProvider(compatWrapper, 2))
        sharedPreferencesProvider = ScopedProvider.wrap(ApplicationProvider(compatWrapper, 3))
        // Index 1 builds an SdkContextHolder from the context and preferences.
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
        // Index 2 builds PdfExportContext from the SdkContextHolder and the page file storage.
        pdfExportContextProvider = DocumentComponentProvider(
            module,
            documentStoreStrategyProvider,
            pageFileStorageProvider,
            2
        )
        // Index 0 reads both providers before building SimplePdfComposer.
        pdfComposerProvider = DocumentComponentProvider(
            module,
            pdfPipelineProvider,
            pdfExportContextProvider,
            0
        )
        deviceUtilsFactory = DeviceUtils_Factory.create(applicationContextProvider)
        // Index 3 builds BinaryFiles from the Application and the SharedPreferences.
        blobStoreStrategyProvider = DocumentComponentProvider(
            module,
            applicationProvider,
            sharedPreferencesProvider,
            3
        )
        // Index 1 gives the Application's AssetManager.
        assetLoaderProvider = ScopedProvider.wrap(ApplicationProvider(compatWrapper, 1))
        val blobsStorageProvider = ServiceProvider(module, sharedPreferencesProvider, 2)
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
        val moduleServiceProvider = ServiceProvider(module)
        val contextServiceProvider = ServiceProvider(module, applicationContextProvider, 0)
        documentServiceProvider = CompositeProvider(
            module,
            documentStoreStrategyProvider,
            blobStoreStrategyProvider,
            pageFileStorageProvider,
            moduleServiceProvider,
            fileIOProcessorProvider,
            contextServiceProvider,
            3
        )
        // A separate ContourDetectorProvider at index 3, wrapped, distinct from
        // contourDetectorProvider at index 4.
        val detectorProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 3))
        val documentProcessorProvider = DraftPageProcessorProvider(
            module,
            blobManagerProvider,
            documentServiceProvider,
            pdfPipelineProvider,
            serviceProvider,
            detectorProvider,
            0
        )
        documentTaskFactory = DocumentTaskFactory(
            deviceUtilsFactory,
            documentProcessorProvider,
            pdfPipelineProvider,
            pdfExportContextProvider
        )
        // Indexes 1, 2 and 0 give the three contributions that getContributions collects.
        primaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 1))
        secondaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 2))
        tertiaryContributionProvider = ScopedProvider.wrap(ContourDetectorProvider(module, 0))
        directorySettingsProvider = ScopedProvider.wrap(PreferencesProvider(fileIOModule, 0))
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
     * Each call builds new BinaryFiles, BlobsStorage, BlobFactory and BlobManager objects rather
     * than going through blobManagerProvider. Two BinaryFiles are made: one for the manager and
     * one inside the factory.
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
     * Each call returns a new PageCleaner with its own SdkContextHolder, contour detector and
     * DraftPageStorageProcessor.
     */
    fun createPageStorage(): PageCleaner {
        val documentStoreStrategy = createDocumentStoreStrategy()
        // A fresh detector from the module, not the one held by contourDetectorProvider.
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        val pageStorage = pageStorageProvider.get() as PageStorage
        val pageStorageSettings = pageStorageSettingsProvider.get() as PageStorageSettings
        val fileIOProcessor = checkedFileIOProcessorProvider.get() as BitmapFileStore
        val pageProcessor = PageDetectionProvider.create(module, contourDetector, pageStorage, pageStorageSettings, fileIOProcessor)
        val draftPageStorageProcessor = createDraftPageStorageProcessor()
        return PageCleaner(documentStoreStrategy, pageProcessor, draftPageStorageProcessor)
    }

    /**
     * Builds a new SdkContextHolder on every call.
     */
    fun createDocumentStoreStrategy(): SdkContextHolder {
        val context = applicationContextProvider.get() as Context
        val preferences = sharedPreferencesProvider.get() as SharedPreferences
        return SdkContextHolder(context, preferences)
    }

    fun getContributions(): Set<ResultCache> {
        // Sized for the three contributions added below.
        val list = ArrayList<ResultCache>(3)
        val contribution = primaryContributionProvider.get() as ResultCache
        ImageBinarizerHelper.requireNonNull(contribution, "Set contributions cannot be null")
        list.add(contribution)
        val contribution2 = secondaryContributionProvider.get() as ResultCache
        ImageBinarizerHelper.requireNonNull(contribution2, "Set contributions cannot be null")
        list.add(contribution2)
        val contribution3 = tertiaryContributionProvider.get() as ResultCache
        ImageBinarizerHelper.requireNonNull(contribution3, "Set contributions cannot be null")
        list.add(contribution3)

        // Equal contributions collapse in the HashSet, so the result can hold fewer than three.
        // The returned set is read-only, and adding to it throws UnsupportedOperationException.
        return if (list.isEmpty()) Collections.emptySet()
        else if (list.size == 1) Collections.singleton<ResultCache>(list[0])
        else Collections.unmodifiableSet<ResultCache>(HashSet<ResultCache>(list))
    }

    /**
     * Each call builds a new DetectionPipeline with a new contour detector.
     */
    fun createPageProcessor(): DetectionPipeline {
        val fileIOProcessor = fileIOProcessorProvider.get() as BitmapFileStore
        val fileStorage = pageFileStorageProvider.get() as PageFileStorage
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        return DetectionPipeline(fileIOProcessor, fileStorage, contourDetector)
    }

    /**
     * Each call builds a new processor, with a contour detector of its own.
     */
    fun createDraftPageStorageProcessor(): DraftPageStorageProcessor {
        val contourDetector = ContourDetectorProvider.createContourDetector(module)
        val draftPageStorage = draftPageStorageProvider.get() as DraftPageStorage
        val pageStorage = pageStorageProvider.get() as PageStorage
        val pageStorageSettings = pageStorageSettingsProvider.get() as PageStorageSettings
        val fileIOProcessor = checkedFileIOProcessorProvider.get() as BitmapFileStore
        return DraftPageProcessorProvider.create(module, contourDetector, draftPageStorage, pageStorage, pageStorageSettings, fileIOProcessor)
    }
}
