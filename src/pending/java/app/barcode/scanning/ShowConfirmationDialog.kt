package app.barcode.scanning

import app.camera.ScanEvent
import barcode.BarcodeScanResult

/**
 * Sent instead of BarcodeScanned when confirmation is required, while processing stays flagged.
 */
internal data class ShowConfirmationDialog(val result: BarcodeScanResult) : ScanEvent()
