package app.savedstate

/**
 * Asks the scanner screen to scan the back side of the card or document.
 */
object ScanBackEvent : ScannerEvent
