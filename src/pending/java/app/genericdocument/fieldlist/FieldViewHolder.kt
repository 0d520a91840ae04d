package app.genericdocument.fieldlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R

/**
 * Every id must exist in field_list_item. A missing one throws here, when the holder is created.
 */
internal class FieldViewHolder(view: View) : FieldBaseViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.textImgView)
    val valueText: TextView = view.findViewById(R.id.value)
    val labelText: TextView = view.findViewById(R.id.label)
    val confidenceText: TextView = view.findViewById(R.id.confidence)
    val indicatorView: View = view.findViewById(R.id.indicatorView)
    val statusIcon: ImageView = view.findViewById(R.id.statusIcon)
}
