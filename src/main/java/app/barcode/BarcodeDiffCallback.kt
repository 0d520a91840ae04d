/*
 * Lets the list adapter match barcode rows between submitted lists; two entries count as the same
 * row only when their text, format and formatted data all match.
 */
package app.barcode

import androidx.recyclerview.widget.DiffUtil
import barcode.BarcodeItem2

internal class BarcodeDiffCallback : DiffUtil.ItemCallback<BarcodeItem2>() {

    override fun areItemsTheSame(oldItem: BarcodeItem2, newItem: BarcodeItem2): Boolean {
        return oldItem.text == newItem.text && oldItem.format == newItem.format && oldItem.formattedData == newItem.formattedData
    }

    override fun areContentsTheSame(oldItem: BarcodeItem2, newItem: BarcodeItem2): Boolean {
        return oldItem.text == newItem.text && oldItem.format == newItem.format
    }
}
