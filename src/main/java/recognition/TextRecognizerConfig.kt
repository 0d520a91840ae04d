package recognition

/**
 * Text recognizer settings an app may put into ScannerSettingsHolder.textRecognizer (defaults only).
 */
class TextRecognizerConfig
