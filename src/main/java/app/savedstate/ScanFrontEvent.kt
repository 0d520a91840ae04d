package app.savedstate

/**
 * Asks the scanner screen to scan the front side again, e.g. after a failed recognition.
 */
object ScanFrontEvent : ScannerEvent
