package app.barcode

import androidx.core.view.isGone
import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import barcode.BarcodeItem2

internal suspend fun BatchBarcodeListView.updateBarcodesList(barcodes: List<BarcodeItem2>) {
    // Reversed, so the last barcode in the input is listed first.
    val items = barcodes.reversed().toList()
    this.c = items
    this.b.submitList(items)
    if (barcodes.isEmpty()) {
        listBinding.apply {
            g.isVisible = true
            f.isEnabled = false
            d.isEnabled = false
        }
    } else {
        listBinding.apply {
            g.isGone = true
            f.isEnabled = true
            d.isEnabled = true
        }
    }
    // Without a custom format, the count text comes from the plural resource.
    listBinding.e.text = this.e?.let {
        String.format(it, items.size)
    } ?: run {
        context.resources.getQuantityString(R.plurals.barcodes_counter, items.size, items.size)
    }
}
