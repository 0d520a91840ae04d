package app.savedstate

/**
 * One-off event a scanner screen's view model sends to its activity.
 */
interface ScannerEvent
