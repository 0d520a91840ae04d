/*
 * Holds the views of one field row, looked up once when the holder is built. requireViewById
 * throws if the inflated layout lacks any of these ids, so the layout and ids must match.
 */
package app.genericdocument.fieldlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quarinix.scanner.R

internal class FieldViewHolder(view: View) : FieldBaseViewHolder(view) {
    val imageView: ImageView = view.requireViewById<ImageView>(R.id.textImgView)
    val valueText: TextView = view.requireViewById<TextView>(R.id.value)
    val labelText: TextView = view.requireViewById<TextView>(R.id.label)
    val confidenceText: TextView = view.requireViewById<TextView>(R.id.confidence)
    val indicatorView: View = view.requireViewById<View>(R.id.indicatorView)
    val statusIcon: ImageView = view.requireViewById<ImageView>(R.id.statusIcon)
}
