package app.provider2

import app.di.storage.EhicScanFilter
import app.di.storage.LicensePlateScanFilter
import app.di.storage.MedicalCertificateScanFilter
import app.di.storage.MrzScanFilter
import app.di.storage.SdkAssetsAvailability
import app.detection.MedicalCertRecognizerImpl
import app.di5.Provider
import app.licenseplate.NoOpLicensePlateScanner
import app.normedor.RecognizerAdapter
import app.util2.throwIfNotMet
import ehic.EhicRecognizerParameters
import features.DetectionFeature
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.sap.SapManager
import lorlatro.MrzRecognizerAdapter

/**
 * Same index-based dispatch as ScannerProvider, as Dagger's switching provider does it. The
 * bindings of the text line (9) and VIN (12 and up) recognizers are left out: their classes are in
 * no file, so those indexes fail as Dagger's own switch does for an unknown id. The licensed licence plate and medical certificate recognizers (2, 6) wait for
 * their OCR data directory, which the blob manager gives.
 */
class RecognizerProvider(
    val module: ScannerModule,
    val index: Int
) : Provider {

    override fun get(): Any? {
        return when (index) {
            0 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                // The assets flag short-circuits, so manager.b is not called when the module is
                // absent.
                if (SdkAssetsAvailability.hasEhicAssets && manager.b(DetectionFeature.EHICRecognition)) {
                    // The filter check runs before any native recognizer is created, so a failure
                    // leaves nothing half-built.
                    throwIfNotMet(EhicScanFilter.INSTANCE)
                    val adapter = RecognizerAdapter()
                    val ehicRecognizer = EhicRecognizer()
                    ehicRecognizer.liveDetectionParameters = EhicRecognizerParameters(emptyList(), 0, 2999, 0, 2999, 5, 10, 4)
                    adapter.target = ehicRecognizer
                    adapter
                } else {
                    // The fallback adapter is given the manager instead of a native recognizer.
                    RecognizerAdapter(manager)
                }
            }
            1 -> module.context
            2 -> {
                val manager = module.component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasLicensePlateAssets && manager.b(DetectionFeature.FeatureLicensePlateScanning)) {
                    throwIfNotMet(LicensePlateScanFilter.INSTANCE)
                    // WAITS: LicensePlateScannerImpl over NativeLicensePlateScanner, whose OCR data
                    // directory comes from the blob manager (blob.BlobManager), in no file yet.
                    throw AssertionError(index)
                } else {
                    NoOpLicensePlateScanner()
                }
            }
            3 -> module.context
            4 -> {
                val component = module.component
                val manager = component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasMrzAssets && manager.b(DetectionFeature.MRZRecognition)) {
                    throwIfNotMet(MrzScanFilter.INSTANCE)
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
                val manager = module.component.sapManagerProvider.get() as SapManager
                if (SdkAssetsAvailability.hasMcAssets && manager.b(DetectionFeature.MedicalCertRecognition)) {
                    throwIfNotMet(MedicalCertificateScanFilter.INSTANCE)
                    // WAITS: MedicalCertRecognizerImpl over the blob manager (blob.BlobManager), in
                    // no file yet.
                    throw AssertionError(index)
                } else {
                    // The no-op recognizer reports the feature to the manager on each call.
                    val recognizer = MedicalCertRecognizerImpl()
                    recognizer.recognizer = manager
                    recognizer
                }
            }
            7 -> module.context
            8 -> module.createResultStorages()
            10 -> module.context
            11 -> module.context
            else -> throw AssertionError(index)
        }
    }

}
