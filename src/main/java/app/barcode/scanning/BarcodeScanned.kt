/*
 * Scanner event carrying a scan result, optional saved image or preview frame paths, and the
 * post-scan delay.
 */
package app.barcode.scanning

import app.savedstate.ScannerEvent
import barcode.BarcodeScanResult

internal data class BarcodeScanned(
    val result: BarcodeScanResult,
    val barcodeImagePath: String? = null,
    val barcodePreviewFramePath: String? = null,
    val delayAfterScanMs: Long?
) : ScannerEvent
