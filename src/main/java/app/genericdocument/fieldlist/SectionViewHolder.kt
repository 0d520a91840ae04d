/*
 * Holds a section row's title view, which the layout gives the value id.
 */
package app.genericdocument.fieldlist

import android.view.View
import android.widget.TextView
import com.quarinix.scanner.R

internal class SectionViewHolder(view: View) : FieldBaseViewHolder(view) {
    val titleText: TextView = view.requireViewById<TextView>(R.id.value)
}
