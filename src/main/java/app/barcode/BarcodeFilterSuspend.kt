/*
 * Adds the referenced barcodes to the view model even while adding is paused.
 */
package app.barcode

import barcode.BarcodeItem2
import kotlin.jvm.internal.Ref

internal suspend fun BatchBarcodeViewModel.filterAndAddBarcodes(barcodes: Ref.ObjectRef<List<BarcodeItem2>>) {
    addNewBarcodes(barcodes.element, false)
}
