package app.barcode.scanning

import app.camera.ScanEvent
import io.gallero.sdk.barcode.BarcodeItem

/**
 * The view model sends automaticSelection true when scanning is off and selection enabled.
 */
internal data class BarcodesSelected(
    val selected: List<BarcodeItem>,
    val automaticSelection: Boolean,
    val delayAfterScanMs: Long?
) : ScanEvent()
