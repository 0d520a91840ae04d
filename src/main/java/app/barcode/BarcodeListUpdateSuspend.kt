/*
 * Shows a barcode list newest first. The reversed list goes to the adapter, the empty-state text
 * and both buttons follow whether the list is empty, and the title shows the count.
 */
package app.barcode

import androidx.core.view.isGone
import androidx.core.view.isVisible
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import barcode.BarcodeItem2
import com.quarinix.scanner.R

internal suspend fun BatchBarcodeListView.updateBarcodesList(barcodes: List<BarcodeItem2>) {
    val items = barcodes.reversed().toList()
    this.items = items
    this.adapter.submitList(items)
    if (barcodes.isEmpty()) {
        listBinding.apply {
            subtitleView.isVisible = true
            secondaryButton.isEnabled = false
            primaryButton.isEnabled = false
        }
    } else {
        listBinding.apply {
            subtitleView.isGone = true
            secondaryButton.isEnabled = true
            primaryButton.isEnabled = true
        }
    }
    // A custom placeholder needs one format specifier for the count, so "%d scanned" with 3 items
    // gives "3 scanned". Without one, the plural resource picks the wording for the count.
    listBinding.titleView.text = this.itemsCountPlaceholder?.let {
        String.format(it, items.size)
    } ?: run {
        context.resources.getQuantityString(R.plurals.barcodes_counter, items.size, items.size)
    }
}
