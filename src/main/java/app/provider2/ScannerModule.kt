/*
 * Builds scanner-screen dependencies from a StorageComponent: a barcode decoder chosen by the
 * SapManager's answer for DetectionFeature.Barcode, camera settings, a draft page processor, the
 * application context and the set of result storages. Its methods read the component's providers
 * and contributions on each call and keep no state of their own. ScannerProvider and
 * RecognizerProvider call into it to serve their indices.
 */
package app.provider2

import android.content.Context
import cache.ResultHandleFactory
import detection.DetectionResult2
import io.gallero.genericdocument.entity.GenericDocument
import java.util.Collections
import recognition.RecognitionResult
import app.barcode2.FrameDecoder
import app.barcode2.NextGenBarcodeDetector
import app.barcode2.SapOnlyBarcodeDetector
import app.camera3.CameraUiSettings
import app.contour.DraftPageProcessor
import app.di.storage.ContourDetectorProvider
import app.di.storage.BarcodeScanFilter
import app.di.storage.ScannerSettingsHolder
import app.di.storage.SdkAssetsAvailability
import app.di.storage.StorageComponent
import features.DetectionFeature
import dagger.internal.Preconditions.checkNotNullFromProvides as checkProvided
import app.util2.throwIfNotMet
import io.gallero.sap.SapManager
import image.export.BitmapFileStore
import page.draft.DraftPageFileStorage

/**
 * The SDK screens' module over the core component.
 */
class ScannerModule(
    val component: StorageComponent
) {

    /**
     * The choice rests on manager.b(DetectionFeature.Barcode) alone, and throwIfNotMet runs only
     * on the true path, so an exception from it stops NextGenBarcodeDetector from being built.
     */
    fun createBarcodeScanner(): FrameDecoder {
        val manager = component.sapManagerProvider.get() as SapManager
        return if (manager.b(DetectionFeature.Barcode)) {
            SdkAssetsAvailability.hasBarcodeScannerAssets
            throwIfNotMet(BarcodeScanFilter.INSTANCE)
            NextGenBarcodeDetector()
        } else {
            // The fallback decoder keeps the same manager that answered the feature check.
            SapOnlyBarcodeDetector(manager)
        }
    }

    fun createConfig(): CameraUiSettings {
        // When no shared mrzSettings is set, each call returns a new default CameraUiSettings, and
        // that object is not stored back into the holder.
        return ScannerSettingsHolder.mrzSettings ?: CameraUiSettings()
    }

    /**
     * Wires the component's file store and draft storage to a freshly created contour detector;
     * the casts throw ClassCastException if those providers yield other types.
     */
    fun createPageProcessor(): DraftPageProcessor {
        val fileStore = component.fileIOProcessorProvider.get() as BitmapFileStore
        val draftStorage = component.draftPageFileStorageProvider.get() as DraftPageFileStorage
        val detector = ContourDetectorProvider.createContourDetector(component.module)
        return DraftPageProcessor(fileStore, draftStorage, detector)
    }

    val context: Context
        get() {
            // The context is fetched from the component on every access, and checkProvided fails
            // on null, so callers always get a non-null Context.
            val providedContext = component.applicationContextProvider.get() as Context
            checkProvided(providedContext)
            return providedContext
        }

    internal fun createResultStorages(): Set<ResultHandleFactory> {
        val factories = ArrayList<ResultHandleFactory>(3)
        // Every result type must have a registered storage; first() throws otherwise
        val documentStorage = component.contributions.first { it.getResultClass() == GenericDocument::class.java }
        factories.add(ResultHandleFactory(documentStorage, 0))
        val medicalCertStorage = component.contributions.first { it.getResultClass() == DetectionResult2::class.java }
        factories.add(ResultHandleFactory(medicalCertStorage, 1))
        val checkStorage = component.contributions.first { it.getResultClass() == RecognitionResult::class.java }
        factories.add(ResultHandleFactory(checkStorage, 2))
        // Storages for GenericDocument, DetectionResult2 and RecognitionResult are tagged 0, 1 and
        // 2 in that order; with three entries added, the switch takes its last branch and returns
        // an unmodifiable copy.
        val storages: Set<ResultHandleFactory> = when (factories.size) {
            0 -> Collections.emptySet()
            1 -> Collections.singleton(factories[0])
            else -> Collections.unmodifiableSet(HashSet(factories))
        }
        checkProvided(storages)
        return storages
    }
}
