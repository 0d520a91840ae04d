package app.provider2

import app.di.storage.EhicScanFilter
import app.di.storage.LicensePlateScanFilter
import app.di.storage.MedicalCertScanFilter
import app.di.storage.MrzScanFilter
import app.di.storage.OcrScanFilter
import app.di.storage.SdkAssetsAvailability
import app.di.storage.TextLineScanFilter
import app.di5.Provider
import app.detection.MedicalCertRecognizerImpl
import app.normedor.RecognizerAdapter
import app.feature.DetectionFeature
import app.licenseplate.LicensePlateScannerImpl
import app.licenseplate.NoOpLicensePlateScanner
import app.licenseplate.PlateType
import app.util2.throwIfNotMet
import app.vin.NoOpTorlaRix
import app.vin.TorlaRixImpl
import collect.subDirectory
import ehic.EhicRecognizerParameters
import generictext.EmptyTextRecognizer
import generictext.TextRecognizerAdapter
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.sap.SapManager
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import io.gallero.vin.NativeTorlaRix
import java.io.IOException
import lorlatro.MrzRecognizerAdapter

/**
 * Same index-based dispatch as ScannerProvider. Every index from 12 upward, and any negative one,
 * builds the VIN scanner.
 */
class RecognizerProvider(
    val module: ScannerModule,
    val index: Int
) : Provider {

    override fun get(): Any? {
        return when (index) {
            0 -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                // The module flag short-circuits, so manager.b is not called when the module is
                // absent.
                if (SdkAssetsAvailability.hasDocumentScannerModule && manager.b(DetectionFeature.EHICRecognition)) {
                    // The filter check runs before any native recognizer is created, so a failure
                    // leaves nothing half-built.
                    throwIfNotMet(EhicScanFilter)
                    val adapter = RecognizerAdapter()
                    val ehicRecognizer = EhicRecognizer()
                    ehicRecognizer.f = EhicRecognizerParameters(emptyList(), 0, 2999, 0, 2999, 5, 10, 4)
                    adapter.target = ehicRecognizer
                    adapter
                } else {
                    // The fallback adapter is given the manager instead of a native recognizer.
                    RecognizerAdapter(manager)
                }
            }
            1 -> module.context
            2 -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                // The blob storage is created before the feature check, so it is built on the
                // no-op path as well.
                val blobManager = component.createBlobStorage()
                if (SdkAssetsAvailability.hasDocumentScannerModule && manager.b(DetectionFeature.FeatureLicensePlateScanning)) {
                    throwIfNotMet(OcrScanFilter)
                    throwIfNotMet(LicensePlateScanFilter)
                    val scanner = LicensePlateScannerImpl()
                    scanner.minSize = 2
                    scanner.maxSize = 3
                    scanner.strict = true
                    scanner.strategy = PlateType.LicensePlateML
                    // Resolves the "tessdata" directory under the blobs directory and creates it
                    // if needed. An IOException raised here is rethrown as
                    // OcrBlobRuntimeException, without the original exception as its cause.
                    val blobsPath = try {
                        val tessDataDir = subDirectory(blobManager.blobsDirectory.directory, "tessdata")
                        // File.mkdirs() returns false when the directory already exists. Checking
                        // exists() first keeps an existing directory from being treated as a
                        // failure.
                        if (tessDataDir.exists() || tessDataDir.mkdirs()) {
                            tessDataDir
                        } else {
                            throw BlobsDirectoryException("Can't get OCR blobs directory")
                        }
                    } catch (e: IOException) {
                        throw OcrBlobRuntimeException("OCR trained data is not available.")
                    }.path
                    val nativeScanner = NativeLicensePlateScanner(blobsPath)
                    scanner.scanner = nativeScanner
                    scanner
                } else {
                    val scanner = NoOpLicensePlateScanner()
                    PlateType.LicensePlateClassic
                    scanner
                }
            }
            3 -> module.context
            4 -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                if (SdkAssetsAvailability.hasTextRecognitionModule && manager.b(DetectionFeature.MRZRecognition)) {
                    throwIfNotMet(MrzScanFilter)
                    // The int argument differs between the two branches, and only the 1 variant is
                    // given the manager.
                    val adapter = MrzRecognizerAdapter(0)
                    adapter
                } else {
                    val adapter = MrzRecognizerAdapter(1)
                    adapter.recognizer = manager
                    adapter
                }
            }
            5 -> module.context
            6 -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                val blobManager = component.createBlobStorage()
                // This gate uses the P4 module flag, not the document scanner flag.
                if (SdkAssetsAvailability.hasP4Module && manager.b(DetectionFeature.MedicalCertRecognition)) {
                    throwIfNotMet(MedicalCertScanFilter)
                    val recognizer = MedicalCertRecognizerImpl(blobManager)
                    recognizer
                } else {
                    // The fallback is the same class built without blob storage, holding the
                    // manager instead.
                    val recognizer = MedicalCertRecognizerImpl()
                    recognizer.recognizer = manager
                    recognizer
                }
            }
            7 -> module.context
            8 -> module.createResultStorages()
            9 -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                // The text recognizer and the VIN scanner in the else branch share this gate and
                // the same two filters.
                if (SdkAssetsAvailability.hasTextRecognitionModule && manager.b(DetectionFeature.TextLineRecognition)) {
                    throwIfNotMet(OcrScanFilter)
                    throwIfNotMet(TextLineScanFilter)
                    val adapter = TextRecognizerAdapter()
                    adapter.recognizer = NativeGenericTextRecognizer()
                    adapter.mode = 2
                    adapter.minLength = 3
                    adapter.whitelist = emptySet()
                    adapter
                } else {
                    EmptyTextRecognizer()
                }
            }
            10 -> module.context
            11 -> module.context
            else -> {
                val component = module.component
                val manager = component.fileStorageProvider.get() as SapManager
                if (SdkAssetsAvailability.hasTextRecognitionModule && manager.b(DetectionFeature.TextLineRecognition)) {
                    throwIfNotMet(OcrScanFilter)
                    throwIfNotMet(TextLineScanFilter)
                    val scanner = TorlaRixImpl()
                    scanner.scanner = NativeTorlaRix()
                    // Same mode and minLength as the text recognizer at index 9.
                    scanner.mode = 2
                    scanner.minLength = 3
                    scanner
                } else {
                    NoOpTorlaRix()
                }
            }
        }
    }

}
