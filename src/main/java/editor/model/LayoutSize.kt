package editor.model

import parcel.CreatorFactory
import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

/**
 * The size of a page object's layout.
 * @param width The width.
 * @param height The height.
 */
data class LayoutSize(val width: Float, val height: Float) : Shareable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutSize> = CreatorFactory(14) as Parcelable.Creator<LayoutSize>
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as width, then height, with no field names, so a reader must take them back in
        // that order.
        dest.writeFloat(width)
        dest.writeFloat(height)
    }
}
