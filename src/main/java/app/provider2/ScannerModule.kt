package app.provider2

import android.content.Context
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
 * The SDK screens' module over the core component. Its result storage binding
 * (ResultHandleFactory) has classes in no file and is left out.
 */
class ScannerModule(
    val component: StorageComponent
) {

    /**
     * The filter check runs only when manager.b(Barcode) holds. Otherwise the detector just keeps
     * the manager.
     */
    fun createBarcodeScanner(): FrameDecoder {
        val manager = component.sapManagerProvider.get() as SapManager
        return if (manager.b(DetectionFeature.Barcode)) {
            SdkAssetsAvailability.hasBarcodeScannerAssets
            throwIfNotMet(BarcodeScanFilter.INSTANCE)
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
        val draftStorage = component.draftPageFileStorageProvider.get() as DraftPageFileStorage
        val detector = ContourDetectorProvider.createContourDetector(component.module)
        return DraftPageProcessor(fileStore, draftStorage, detector)
    }

    /**
     * Read from the provider on every access; the value is not cached.
     */
    val context: Context
        get() {
            val providedContext = component.applicationContextProvider.get() as Context
            checkProvided(providedContext)
            return providedContext
        }
}
