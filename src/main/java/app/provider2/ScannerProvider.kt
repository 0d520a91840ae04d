/*
 * Builds scanner-screen objects for one binding per instance, selected by the index given at
 * construction, mostly by delegating to ScannerModule or its component. Indices 0 to 7 give the
 * barcode decoder, image directories, checked file store and context. Indices 9 to 26 give contour
 * detectors, draft and page storage and their processors, with the context and result storages in
 * between. Index 27 builds the generic document scanner behind a feature and assets gate. Casts on
 * provider results and checkProvided null checks make a wrong type or a null fail inside get().
 */
package app.provider2

import android.app.Application
import check.CheckRecognizerImpl
import check.SapCheckRecognizerStub
import app.di.storage.CheckRecognizerScanFilter
import app.di.storage.ContourDetectorProvider
import app.di.storage.GenericDocumentScanFilter
import app.di.storage.CommonOcrScanFilter
import app.tallavan.DocumentDetector
import app.tallavan.GenericDocumentScannerImpl
import app.tallavan.NullGenericDocumentScanner
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.ResultAccumulationConfig
import app.di.storage.SdkAssetsAvailability
import app.di5.Provider
import features.DetectionFeature
import app.zenlavel.PageFileStorage
import dagger.internal.Preconditions.checkNotNullFromProvides as checkProvided
import app.util2.throwIfNotMet
import image.export.BitmapFileStore
import io.gallero.sap.SapManager
import page.draft.DraftPageFileStorage
import alrevia.BarcodeImageDirs

/**
 * Each instance serves one binding, chosen by index, and builds a fresh object on every get()
 * call. Several indices map to the same binding (0 and 4, 1 and 5, 2 and 6); unknown indexes
 * fail as Dagger's own switch does.
 */
class ScannerProvider(
    val module: ScannerModule,
    val index: Int
) : Provider {

    /**
     * Nothing is cached in this class; each call goes back to the module or the component.
     */
    override fun get(): Any? {
        return when (index) {
            0 -> module.createBarcodeScanner()
            1 -> {
                val component = module.component
                // The component's application provider result is cast to Application before it
                // reaches the BarcodeImageDirs constructor.
                BarcodeImageDirs(component.applicationProvider.get() as Application)
            }
            2 -> {
                // This uses checkedFileIOProcessorProvider, not the fileIOProcessorProvider that
                // createPageProcessor reads; a wrong type fails at the cast and a null fails in
                // checkProvided.
                val fileStore = module.component.checkedFileIOProcessorProvider.get() as BitmapFileStore
                checkProvided(fileStore)
                fileStore
            }
            3 -> module.context
            4 -> module.createBarcodeScanner()
            5 -> {
                val component = module.component
                BarcodeImageDirs(component.applicationProvider.get() as Application)
            }
            6 -> {
                val fileStore = module.component.checkedFileIOProcessorProvider.get() as BitmapFileStore
                checkProvided(fileStore)
                fileStore
            }
            7 -> module.context
            8 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                // The assets flag for this gate is hasP4Module; on failure the stub receives the
                // manager through its sapManager property rather than its constructor.
                if (SdkAssetsAvailability.hasP4Module && manager.b(DetectionFeature.Check)) {
                    throwIfNotMet(CheckRecognizerScanFilter.INSTANCE)
                    CheckRecognizerImpl()
                } else {
                    val recognizer = SapCheckRecognizerStub()
                    recognizer.sapManager = manager
                    recognizer
                }
            }
            // Each contour-detector index builds a new detector from the component's module, so
            // two indices never share one instance.
            9 -> ContourDetectorProvider.createContourDetector(module.component.module)
            10 -> module.context
            11 -> module.createResultStorages()
            12 -> ContourDetectorProvider.createContourDetector(module.component.module)
            13 -> {
                val draftStorage = module.component.draftPageFileStorageProvider.get() as DraftPageFileStorage
                checkProvided(draftStorage)
                draftStorage
            }
            14 -> module.createPageProcessor()
            15 -> module.component.createDraftPageStorageProcessor()
            16 -> module.component.createPageStorage()
            17 -> module.context
            18 -> ContourDetectorProvider.createContourDetector(module.component.module)
            19 -> {
                val pageStorage = module.component.pageFileStorageProvider.get() as PageFileStorage
                checkProvided(pageStorage)
                pageStorage
            }
            // This calls the component's createPageProcessor, while indices 14 and 23 call the
            // module's method of the same name.
            20 -> module.component.createPageProcessor()
            21 -> ContourDetectorProvider.createContourDetector(module.component.module)
            22 -> {
                val draftStorage = module.component.draftPageFileStorageProvider.get() as DraftPageFileStorage
                checkProvided(draftStorage)
                draftStorage
            }
            23 -> module.createPageProcessor()
            24 -> module.component.createDraftPageStorageProcessor()
            25 -> module.component.createPageStorage()
            26 -> module.context
            27 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                // The licensed features are queried before the module flag is consulted
                val hasDocumentFeature = arrayOf<DetectionFeature>(DetectionFeature.IdCardScanning, DetectionFeature.FeatureDriverLicenseRecognition, DetectionFeature.EHICRecognition).any { manager.b(it) }
                // any() stops at the first feature that manager.b accepts, so later features are
                // queried only when earlier ones fail.
                if (SdkAssetsAvailability.hasGenericDocumentAssets && hasDocumentFeature) {
                    throwIfNotMet(GenericDocumentScanFilter.INSTANCE)
                    throwIfNotMet(CommonOcrScanFilter.INSTANCE)
                    val scanner = GenericDocumentScannerImpl()
                    scanner.acceptedDocumentTypes = DocumentDetector.supportedTypes
                    ResultAccumulationConfig()
                    val nativeScanner = NativeGenericDocumentScanner()
                    scanner.scanner = nativeScanner
                    // The accepted types are set on the wrapper first and then copied into the
                    // native scanner after it is attached, so both hold
                    // DocumentDetector.supportedTypes.
                    nativeScanner.setAcceptedDocumentTypes(scanner.acceptedDocumentTypes)
                    scanner
                } else {
                    val scanner = NullGenericDocumentScanner()
                    // The fallback scanner is given an empty list of accepted document types.
                    scanner.acceptedDocumentTypes = emptyList()
                    ResultAccumulationConfig()
                    scanner
                }
            }
            28 -> module.context
            // Index 29 repeats index 11, and each call builds a new set through
            // createResultStorages.
            29 -> module.createResultStorages()
            else -> throw AssertionError(index)
        }
    }

}
