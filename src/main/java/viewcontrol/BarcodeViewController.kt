package viewcontrol

import io.gallero.sdk.barcode.ui.BarcodeScannerView

/**
 * The barcode scanner view's detection control: how long detection pauses after a found barcode
 * (the frame processor's own 10 s unless the screen sets another).
 */
class BarcodeViewController(val target: BarcodeScannerView) {
    var detectionIntervalInMs: Long = 10000L
}
