package ocr

/**
 * OCR settings an app may put into ScannerSettingsHolder.documentSettings (defaults only).
 */
class OcrSettings
