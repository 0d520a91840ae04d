/*
 * Orders barcode items by format first, and by display text only when their formats compare equal.
 */
package app.barcode.ui

import barcode.BarcodeItem2

object BarcodeElementComparator : (BarcodeItem2, BarcodeItem2) -> Int {
    override fun invoke(f1: BarcodeItem2, f2: BarcodeItem2): Int {
        return f1.format.compareTo(f2.format)
            .takeIf { it != 0 }
            ?: f1.displayText().compareTo(f2.displayText())
    }
}
