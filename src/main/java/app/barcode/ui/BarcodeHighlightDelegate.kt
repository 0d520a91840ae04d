package app.barcode.ui

import barcode.BarcodeItem2

/** Tells the polygon overlay which barcodes to draw highlighted. */
fun interface BarcodeHighlightDelegate {
    fun shouldHighlight(barcodeItem: BarcodeItem2): Boolean
}
