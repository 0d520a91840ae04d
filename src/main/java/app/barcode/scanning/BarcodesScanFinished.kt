/*
 * Scanner event carrying the list of barcode items from a finished scan.
 */
package app.barcode.scanning

import app.savedstate.ScannerEvent
import barcode.BarcodeItem2 as BarcodeItem

internal data class BarcodesScanFinished(val barcodes: List<BarcodeItem>) : ScannerEvent
