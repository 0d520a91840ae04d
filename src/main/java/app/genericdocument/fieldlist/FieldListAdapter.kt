/*
 * Shows section titles and recognized fields in a RecyclerView and diffs each submitted list with
 * ItemDiffCallback. getItemViewType maps each item to a view type. onCreateViewHolder inflates and
 * colours the matching holder, and onBindViewHolder fills it. All three must agree that 0 is a
 * section and 1 is a field, or the casts fail. Colours and texts come from configProvider on each
 * call, so rows follow the list view's current configuration.
 */
package app.genericdocument.fieldlist

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quarinix.scanner.R
import io.gallero.genericdocument.entity.CommonFieldType
import io.gallero.genericdocument.entity.FieldProperties
import javax.inject.Provider
import kotlin.math.roundToInt

internal class FieldListAdapter(
    private val context: Context,
    private val configProvider: Provider<FieldListState>
) : ListAdapter<FieldListItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    // view type 1 is a field row, view type 0 is a section title
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is FieldItem -> 1
        is SectionItem -> 0
        else -> throw NoWhenBranchMatchedException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on onCreateViewHolder having built the holder for this position's view
        // type; a mismatch throws ClassCastException.
        val mHolder = holder as FieldBaseViewHolder
        when (val item = getItem(position)) {
            is FieldItem -> {
                val fieldViewHolder = mHolder as FieldViewHolder
                val field = item.field

                fieldViewHolder.imageView.setImageBitmap(field.image)

                fieldViewHolder.valueText.text = field.value?.text

                val properties =
                    configProvider.get().fieldProperties[field.type.normalizedName]
                fieldViewHolder.labelText.text = properties?.defaultDisplayText ?: field.type.name

                // for Photo and Signature field types confidence is not available, so it is set to 1.0f
                val isPicture = listOf(CommonFieldType.Signature, CommonFieldType.Photo).contains(field.type.commonType)
                val confidence = if (isPicture) 1f else {
                    // Blank or missing text counts as fully confident (1), while non-blank text
                    // with no confidence counts as 0 and gets the warning icon.
                    if (field.value?.text?.isNotBlank() == true) field.value?.confidence ?: 0f else 1f
                }

                // Holders are reused, and only the partial-confidence branch sets this text again,
                // so clearing it first stops other rows from keeping a stale percentage.
                fieldViewHolder.confidenceText.text = ""

                val statusIcon = fieldViewHolder.statusIcon
                if (isPicture) {
                    // Picture rows show the configured placeholder text instead of a value, with
                    // the check icon.
                    fieldViewHolder.valueText.text = configProvider.get().placeholderText
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.sbsdk_check_public)
                } else if (confidence == 1f) {
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.sbsdk_check_public)
                } else if (confidence == 0f) {
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.sbsdk_warning_public)
                } else {
                    // For example, confidence 0.734 becomes 73.4 and rounds to "73"; the icon is
                    // hidden so the number takes its place.
                    fieldViewHolder.confidenceText.text =
                        confidence.times(100).roundToInt().toString()
                    statusIcon.visibility = View.GONE
                }

                val fieldListState = configProvider.get()
                // The thresholds are strict: 0.95 or 1 gives high, exactly 0.9 gives medium, and
                // exactly 0.5 or 0 gives low.
                val tintedColor = when {
                    confidence > 0.9 -> {
                        ColorStateList.valueOf(fieldListState.highConfidenceColor)
                    }
                    confidence > 0.5 -> {
                        ColorStateList.valueOf(fieldListState.mediumConfidenceColor)
                    }
                    else -> {
                        ColorStateList.valueOf(fieldListState.lowConfidenceColor)
                    }
                }

                fieldViewHolder.indicatorView.backgroundTintList = tintedColor
            }

            is SectionItem -> {
                val titleTextView = mHolder as SectionViewHolder
                titleTextView.titleText.text = item.title
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mHolder: FieldBaseViewHolder = when (viewType) {
            1 -> {
                val rootView =
                    LayoutInflater.from(context).inflate(R.layout.field_list_item, parent, false)
                FieldViewHolder(rootView).also {
                    // Colours are set only here and not on bind, so a later configuration change
                    // reaches only holders created after it.
                    val textColor = configProvider.get().textColor
                    it.valueText.setTextColor(textColor)

                    // The label keeps the text colour's hue at alpha 180 of 255 (about 70%), and
                    // the image background uses alpha 100 (about 39%).
                    val labelColor =
                        Color.argb(180, Color.red(textColor), Color.green(textColor), Color.blue(textColor))
                    it.labelText.setTextColor(labelColor)

                    val imgBackgroundColor =
                        Color.argb(100, Color.red(textColor), Color.green(textColor), Color.blue(textColor))
                    it.imageView.backgroundTintList = ColorStateList.valueOf(imgBackgroundColor)

                    val iconsColor = configProvider.get().iconTintColor
                    it.statusIcon.imageTintList = ColorStateList.valueOf(iconsColor)

                    it.confidenceText.setTextColor(iconsColor)
                }
            }

            0 -> {
                val rootView =
                    LayoutInflater.from(context).inflate(R.layout.field_list_section, parent, false)
                SectionViewHolder(rootView).also {
                    val sectionTextColor = configProvider.get().textColor
                    it.titleText.setTextColor(sectionTextColor)
                }
            }

            else -> {
                // getItemViewType produces only 0 and 1, so any other value means the two methods
                // have drifted apart.
                throw IllegalArgumentException("Unknown type of view holder ${viewType}")
            }
        }

        return mHolder
    }
}
