package app.barcode.scanning

import app.camera.ScanEvent
import io.gallero.sdk.barcode.BarcodeItem

/**
 * Carries only barcode items, with no scan result or saved image path.
 */
internal data class BarcodesScanFinished(val barcodes: List<BarcodeItem>) : ScanEvent()
