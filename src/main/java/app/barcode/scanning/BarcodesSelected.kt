/*
 * Scanner event for selected items, whether chosen automatically, and the post-scan delay.
 */
package app.barcode.scanning

import app.savedstate.ScannerEvent
import barcode.BarcodeItem2 as BarcodeItem

internal data class BarcodesSelected(
    val selected: List<BarcodeItem>,
    val automaticSelection: Boolean,
    val delayAfterScanMs: Long?
) : ScannerEvent
