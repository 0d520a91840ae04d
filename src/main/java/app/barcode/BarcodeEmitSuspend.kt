/*
 * Sends the barcodes now listed to the event buffer as a scan-finished event.
 */
package app.barcode

import app.barcode.scanning.BarcodesScanFinished

internal suspend fun BatchBarcodeViewModel.emitBarcodesScanFinished() {
    BarcodesScanFinished(barcodesFlow.value).also {
        events.send(it)
    }
}
