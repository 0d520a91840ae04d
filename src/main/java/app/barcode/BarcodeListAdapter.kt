/*
 * Turns barcode entries into list rows. Each row is created with the optional text and background
 * colors, then filled with the barcode's image and either its formatted data or, while that is
 * missing, its raw text with a spinner.
 */
package app.barcode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.ui.bindings.ProgressViewBinding
import barcode.BarcodeItem2
import com.quarinix.scanner.R

internal class BarcodeListAdapter(private val context: Context) : ListAdapter<BarcodeItem2, BarcodeItemViewHolder>(BarcodeDiffCallback()) {
    /**
     * Both colors are read only in onCreateViewHolder, so a change affects rows created afterwards
     * and not rows already on screen.
     */
    var textColor: Int? = null
    var backgroundColor: Int? = null

    var placeholderText = context.getString(R.string.barcodes_data_placeholder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeItemViewHolder {
        val binding = ProgressViewBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = BarcodeItemViewHolder(binding)
        textColor?.let { it ->
            holder.binding.subtitleView.setTextColor(it)
            holder.binding.titleView.setTextColor(it)
            holder.binding.progressBar.indeterminateTintList = ColorStateList.valueOf(it)
            // The image background keeps the text color's RGB at alpha 100 of 255, so opaque white
            // becomes white at about 39% opacity.
            holder.binding.imageView.backgroundTintList = ColorStateList.valueOf(Color.argb(100, Color.red(it), Color.green(it), Color.blue(it)))
        }
        backgroundColor?.let { it ->
            holder.swipeableLayout.backgroundTintList = ColorStateList.valueOf(it)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BarcodeItemViewHolder, position: Int) {
        val barcode = getItem(position)
        holder.binding.imageView.setImageBitmap(barcode.image)
        holder.binding.apply {
            // With formatted data the spinner is hidden but keeps its layout space. Without it the
            // spinner shows, the raw text fills the subtitle and the title falls back to the
            // placeholder.
            barcode.formattedData?.let {
                progressBar.isInvisible = true
                subtitleView.text = it.title
                titleView.text = it.subtitle
            } ?: run {
                progressBar.isVisible = true
                subtitleView.text = barcode.text
                titleView.text = placeholderText
            }
        }
    }
}
