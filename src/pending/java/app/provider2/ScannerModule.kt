package app.provider2

import android.content.Context
import app.barcode2.FrameDecoder
import app.barcode2.NextGenBarcodeDetector
import app.barcode2.SapOnlyBarcodeDetector
import app.camera3.CameraUiSettings
import app.contour.DraftPageProcessor
import app.di.storage.BarcodeScanFilter
import app.di.storage.ContourDetectorProvider
import app.di.storage.ScannerSettingsHolder
import app.di.storage.SdkAssetsAvailability
import app.di.storage.StorageComponent
import app.feature.DetectionFeature
import app.zenlavel.DraftPageFileStorage
import app.util.checkProvided
import app.util2.throwIfNotMet
import cache.ResultCache
import cache.ResultHandleFactory
import check.result.RecognitionResult
import image.export.BitmapFileStore
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SapManager
import java.util.Collections
import mc.result.DetectionResult2

class ScannerModule(
    val component: StorageComponent
) {

    /**
     * The filter check runs only when manager.b(Barcode) holds. Otherwise the detector just keeps
     * the manager.
     */
    fun createBarcodeScanner(): FrameDecoder {
        val manager = component.fileStorageProvider.get() as SapManager
        return if (manager.b(DetectionFeature.Barcode)) {
            SdkAssetsAvailability.hasBarcodeScannerAssets
            throwIfNotMet(BarcodeScanFilter)
            NextGenBarcodeDetector()
        } else {
            SapOnlyBarcodeDetector(manager)
        }
    }

    fun createConfig(): CameraUiSettings {
        // Settings stored in the holder take precedence, and defaults are built only when it holds
        // null.
        return ScannerSettingsHolder.mrzSettings ?: CameraUiSettings()
    }

    /**
     * Each call builds a new contour detector. The file store and draft storage come from their
     * providers.
     */
    fun createPageProcessor(): DraftPageProcessor {
        val fileStore = component.fileIOProcessorProvider.get() as BitmapFileStore
        val draftStorage = component.draftPageStorageProcessorProvider.get() as DraftPageFileStorage
        val detector = ContourDetectorProvider.createContourDetector(component.module)
        return DraftPageProcessor(fileStore, draftStorage, detector)
    }

    /**
     * Read from the provider on every access; the value is not cached.
     */
    val context: Context
        get() {
            val providedContext = component.contextProvider.get() as Context
            checkProvided(providedContext)
            return providedContext
        }

    fun createResultStorages(): Set<ResultHandleFactory> {
        val factories = ArrayList<ResultHandleFactory>(3)
        // Every result type must have a registered storage; first() throws otherwise
        val documentStorage = component.contributions.first { it.resultClass == GenericDocument::class.java }
        // The unchecked cast relies on the resultClass match in the line above. Generic arguments
        // are erased, so a wrong pairing would only fail later, when the cache is used.
        factories.add(ResultHandleFactory(documentStorage as ResultCache<GenericDocument>, 0))
        val medicalCertStorage = component.contributions.first { it.resultClass == DetectionResult2::class.java }
        factories.add(ResultHandleFactory(medicalCertStorage as ResultCache<DetectionResult2>, 1))
        val checkStorage = component.contributions.first { it.resultClass == RecognitionResult::class.java }
        factories.add(ResultHandleFactory(checkStorage as ResultCache<RecognitionResult>, 2))
        // HashSet drops entries that are equal, so the set can hold fewer than three items.
        // Insertion order is not kept, and the returned set cannot be modified.
        val storages: Set<ResultHandleFactory> = when (factories.size) {
            0 -> Collections.emptySet()
            1 -> Collections.singleton(factories[0])
            else -> Collections.unmodifiableSet(HashSet(factories))
        }
        checkProvided(storages)
        return storages
    }

}
