package ui.panel

/**
 * The pause after a hit: frames before nextScanMillis are dropped; intervalMillis is the pause.
 */
class ScanThrottle(val kind: Int) {
    var intervalMillis: Long = 0L
    var nextScanMillis: Long = 0L
}
