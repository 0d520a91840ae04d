/*
 * Provider that returns a scanner object chosen by an integer type fixed at construction, reading
 * defaults from the static fields of ScannerSettingsHolder. Types 0 to 2 give ResultCache
 * instances and 3 gives OCR settings. Any other value builds a ContourDetector through
 * createContourDetector, which the static provide also calls.
 */
package app.di.storage;

import app.di5.Provider;

import app.util2.ActivityUtilsKt;

import cache.ResultCache;

import ocr.OcrSettings;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings;

public final class ContourDetectorProvider implements Provider {
    public final ScannerSettingsHolder holder;
    public final int type;

    public ContourDetectorProvider(ScannerSettingsHolder scannerSettingsHolder, int type) {
        this.type = type;
        this.holder = scannerSettingsHolder;
    }

    /** The same, as app.screens.ServiceDefinition 23 calls it. */
    public static ContourDetector provide(ScannerSettingsHolder scannerSettingsHolder) {
        return createContourDetector(scannerSettingsHolder);
    }

    /**
     * Starts from EDGE_BASED and switches to ML_BASED only when contour settings exist and ask for
     * it, so null settings keep EDGE_BASED.
     */
    public static ContourDetector createContourDetector(ScannerSettingsHolder scannerSettingsHolder) {
        // getClass on a null holder throws NullPointerException, so a null argument fails here
        // even though only static fields are read.
        scannerSettingsHolder.getClass();
        ContourDetectorSettings contourDetectorSettings = ScannerSettingsHolder.contourDetectorSettings;
        ContourDetector.Type type = ContourDetector.Type.EDGE_BASED;
        if (contourDetectorSettings != null && contourDetectorSettings.getType() == ContourDetector.Type.ML_BASED) {
            boolean assetsAvailable = SdkAssetsAvailability.hasBarcodeScannerAssets;
            // The document detector filter goes to throwIfNotMet before ML_BASED is chosen.
            ActivityUtilsKt.throwIfNotMet(DocumentDetectorScanFilter.INSTANCE);
            type = ContourDetector.Type.ML_BASED;
        }
        return new ContourDetector(type);
    }

    @Override // app.di5.Provider
    public final Object get() {
        // Example: type 1 yields ResultCache(0), while type 4 or 7 falls to the default branch and
        // yields a ContourDetector.
        switch (this.type) {
            case 0:
                this.holder.getClass();
                return new ResultCache(2);
            case 1:
                this.holder.getClass();
                return new ResultCache(0);
            case 2:
                this.holder.getClass();
                return new ResultCache(1);
            case 3:
                this.holder.getClass();
                OcrSettings ocrSettings = ScannerSettingsHolder.documentSettings;
                // While documentSettings is still null, a fresh default OcrSettings is returned
                // instead.
                return ocrSettings == null ? new OcrSettings() : ocrSettings;
            default:
                return createContourDetector(this.holder);
        }
    }
}
