/*
 * Scanner event that handleScanResult sends when a result needs confirmation.
 */
package app.barcode.scanning

import app.savedstate.ScannerEvent
import barcode.BarcodeScanResult

internal data class ShowConfirmationDialog(val result: BarcodeScanResult) : ScannerEvent
