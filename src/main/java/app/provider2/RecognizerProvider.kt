/*
 * Builds one recognizer-related object on each get() call, picked by the fixed index given at
 * construction, and takes the context, a SapManager and blob storage from the module's component.
 * Each recognizer branch follows one pattern: fetch the SapManager, test an SdkAssetsAvailability
 * flag together with manager.b for a DetectionFeature, and on success run the throwIfNotMet checks
 * and build the native-backed object. Otherwise it returns a fallback object, and some fallbacks
 * keep the manager. Indices 1, 3, 5, 7, 10 and 11 return the module's context, and index 8 returns
 * the result storages set.
 */
package app.provider2

import app.di.storage.CommonOcrScanFilter as OcrScanFilter
import app.di.storage.EhicScanFilter
import app.di.storage.LicensePlateScanFilter
import app.di.storage.MedicalCertificateScanFilter
import app.di.storage.MrzScanFilter
import app.di.storage.SdkAssetsAvailability
import app.detection.MedicalCertRecognizerImpl
import app.di.storage.TextRecognizerScanFilter as TextLineScanFilter
import app.di5.Provider
import app.licenseplate.LicensePlateScannerImpl
import app.licenseplate.NoOpLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScanner
import platescanner.LicensePlateType
import app.normedor.RecognizerAdapter
import app.util2.throwIfNotMet
import app.vin.NoOpTorlaRix
import app.vin.TorlaRixImpl
import ehic.EhicRecognizerParameters
import features.DetectionFeature
import generictext.EmptyTextRecognizer
import generictext.TextRecognizerAdapter
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.sap.SapManager
import io.gallero.vin.NativeTorlaRix
import lorlatro.MrzRecognizerAdapter

/**
 * Same index-based dispatch as ScannerProvider, as Dagger's switching provider does it.
 */
class RecognizerProvider(
    val module: ScannerModule,
    val index: Int
) : Provider {

    /**
     * The return type is Any?, so each caller must cast to the type its index produces, and a
     * wrong cast fails at the caller, not here.
     */
    override fun get(): Any? {
        return when (index) {
            0 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                // The assets flag short-circuits, so manager.b is not called when the module is
                // absent.
                if (SdkAssetsAvailability.hasEhicAssets && manager.b(DetectionFeature.EHICRecognition)) {
                    // An exception thrown by throwIfNotMet leaves get() before any recognizer is
                    // built, so a half-built adapter is never returned.
                    throwIfNotMet(EhicScanFilter.INSTANCE)
                    val adapter = RecognizerAdapter()
                    val ehicRecognizer = EhicRecognizer()
                    // The parameters are assigned before the recognizer is placed in
                    // adapter.target, so the adapter never holds it unconfigured.
                    ehicRecognizer.liveDetectionParameters = EhicRecognizerParameters(emptyList(), 0, 2999, 0, 2999, 5, 10, 4)
                    adapter.target = ehicRecognizer
                    adapter
                } else {
                    // Both paths return a RecognizerAdapter; this one is built around the manager
                    // instead of holding an EhicRecognizer in target.
                    RecognizerAdapter(manager)
                }
            }
            1 -> module.context
            2 -> {
                val manager = module.component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasLicensePlateAssets && manager.b(DetectionFeature.FeatureLicensePlateScanning)) {
                    throwIfNotMet(LicensePlateScanFilter.INSTANCE)
                    // A new blob storage is created on each call, and only its directory path
                    // reaches the native scanner, through its constructor.
                    val blobManager = module.component.createBlobStorage()
                    val scanner = LicensePlateScannerImpl()
                    scanner.scanner = NativeLicensePlateScanner(blobManager.blobsDirectory.directory.path)
                    // The first commit's strict flag: the engine's configuration asks for the cropped plate.
                    scanner.useRelaxedMatching = true
                    // The strategy goes first: every setter pushes the whole configuration, which
                    // reads it.
                    scanner.setScanStrategy(LicensePlateType.LicensePlateML)
                    // Both frame limits take the native scanner's own default constants rather
                    // than literal values.
                    scanner.setMinNumberOfRequiredFramesWithEqualRecognitionResult(NativeLicensePlateScanner.DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT)
                    scanner.setMaximumNumberOfAccumulatedFrames(NativeLicensePlateScanner.DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT)
                    scanner
                } else {
                    // When the assets flag or the feature check fails, a NoOpLicensePlateScanner
                    // is returned, and it has no native scanner or blob storage behind it.
                    NoOpLicensePlateScanner()
                }
            }
            3 -> module.context
            4 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasMrzAssets && manager.b(DetectionFeature.MRZRecognition)) {
                    throwIfNotMet(MrzScanFilter.INSTANCE)
                    val adapter = MrzRecognizerAdapter(0)
                    adapter
                } else {
                    // The two paths differ in the constructor argument, and only the fallback gets
                    // the manager as its recognizer.
                    val adapter = MrzRecognizerAdapter(1)
                    adapter.recognizer = manager
                    adapter
                }
            }
            5 -> module.context
            6 -> {
                val manager = module.component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasMcAssets && manager.b(DetectionFeature.MedicalCertRecognition)) {
                    throwIfNotMet(MedicalCertificateScanFilter.INSTANCE)
                    // The real path builds the recognizer with a fresh blob storage; the fallback
                    // uses the no-argument constructor and receives the manager instead.
                    MedicalCertRecognizerImpl(module.component.createBlobStorage())
                } else {
                    // The no-op recognizer reports the feature to the manager on each call.
                    val recognizer = MedicalCertRecognizerImpl()
                    recognizer.recognizer = manager
                    recognizer
                }
            }
            7 -> module.context
            8 -> module.createResultStorages()
            9 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasGenericTextAssets && manager.b(DetectionFeature.TextLineRecognition)) {
                    // Both filters must pass, the OCR one first; if it throws, the text-line check
                    // never runs.
                    throwIfNotMet(OcrScanFilter.INSTANCE)
                    throwIfNotMet(TextLineScanFilter.INSTANCE)
                    val adapter = TextRecognizerAdapter()
                    adapter.recognizer = NativeGenericTextRecognizer()
                    // The mode and minLength values are the same as in the VIN branch; whitelist
                    // gets an empty set here.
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
            // Every index from 12 upward builds the VIN scanner.
            in 12..Int.MAX_VALUE -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                // This uses the same assets flag and TextLineRecognition check as index 9, so the
                // VIN scanner and the generic text recognizer are enabled or disabled together.
                if (SdkAssetsAvailability.hasGenericTextAssets && manager.b(DetectionFeature.TextLineRecognition)) {
                    throwIfNotMet(OcrScanFilter.INSTANCE)
                    throwIfNotMet(TextLineScanFilter.INSTANCE)
                    val scanner = TorlaRixImpl()
                    scanner.scanner = NativeTorlaRix()
                    scanner.mode = 2
                    scanner.minLength = 3
                    scanner
                } else {
                    NoOpTorlaRix()
                }
            }
            else -> throw AssertionError(index)
        }
    }

}
