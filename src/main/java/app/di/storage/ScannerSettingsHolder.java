/*
 * Process-wide mutable settings slots, each null until some caller assigns it; readers such as
 * ContourDetectorProvider treat null as a request for defaults.
 */
package app.di.storage;

import ocr.OcrSettings;

import app.camera3.CameraUiSettings;

import recognition.TextRecognizerConfig;

import io.gallero.sdk.core.contourdetector.ContourDetectorSettings;
import io.gallero.sdk.pdf.PdfImagesExtractorSettings;

public final class ScannerSettingsHolder {
    /**
     * A null value, or a type other than ML_BASED, keeps contour detection edge based.
     */
    public static ContourDetectorSettings contourDetectorSettings = null;
    public static OcrSettings documentSettings = null;
    public static CameraUiSettings mrzSettings = null;
    public static PdfImagesExtractorSettings pdfImagesExtractorSettings = null;
    public static TextRecognizerConfig textRecognizer = null;
}
