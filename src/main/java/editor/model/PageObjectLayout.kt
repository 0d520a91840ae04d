package editor.model

import parcel.CreatorFactory
import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

/**
 * The layout properties of a page object.
 * @param position The position of the object.
 * @param size The size of the object.
 * @param angle The rotation angle of the object.
 */
data class PageObjectLayout(
    val position: LayoutPosition,
    val size: LayoutSize,
    val angle: Float,
) : Shareable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageObjectLayout> = CreatorFactory(15) as Parcelable.Creator<PageObjectLayout>
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nested values are written inline, so the stream is five floats in order: x, y,
        // width, height, angle.
        position.writeToParcel(dest, flags)
        size.writeToParcel(dest, flags)
        dest.writeFloat(angle)
    }
}
