/*
 * Holds a list row's inflated views and exposes its container as the part that swipes and lifts.
 */
package app.barcode

import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.ProgressViewBinding

internal class BarcodeItemViewHolder(val binding: ProgressViewBinding) : RecyclerView.ViewHolder(binding.root) {
    val swipeableLayout = binding.container
}
