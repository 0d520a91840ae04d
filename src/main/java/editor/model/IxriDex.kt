/*
 * Holds one text object placed on a page, with its layout, color, font and style set. It flattens
 * itself into a Parcel for sharing.
 */
package editor.model

import parcel.CreatorFactory
import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

data class IxriDex(
    val id: String,
    val pageId: String,
    val text: String,
    val layout: PageObjectLayout,
    val color: SignatureColor,
    val fontFamily: Font,
    val styles: Set<TextStyle>,
) : Shareable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxriDex> = CreatorFactory(16) as Parcelable.Creator<IxriDex>
    }

    override fun describeContents() = 0

    /**
     * Fields are written in a fixed order with no tags, so any reader of this parcel must consume
     * them in exactly this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(pageId)
        dest.writeString(text)
        // The layout is written inline, with no class header in front of it.
        layout.writeToParcel(dest, flags)
        dest.writeString(color.name)
        dest.writeString(fontFamily.name)
        // Styles are written as a count followed by each enum name
        dest.writeInt(styles.size)
        styles.forEach { styleName -> dest.writeString(styleName.name) }
    }
}
