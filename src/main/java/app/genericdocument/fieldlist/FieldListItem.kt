package app.genericdocument.fieldlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal enum class FieldListItemType { SECTION, FIELD }

/** A row of the field list: a section title or a field. */
internal abstract class FieldListItem(val type: FieldListItemType)

internal class SectionItem(val title: String) : FieldListItem(FieldListItemType.SECTION)

internal abstract class FieldBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
