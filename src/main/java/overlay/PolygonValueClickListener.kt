package overlay

import barcode.BarcodeItem2

/** Told of the barcode whose polygon or label was tapped on the overlay. */
fun interface PolygonValueClickListener {
    fun onBarcodeScanned(barcodeItem: BarcodeItem2)
}
