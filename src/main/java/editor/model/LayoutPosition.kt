package editor.model

import parcel.CreatorFactory
import android.os.Parcel
import android.os.Parcelable
import app.flow6.Shareable

/**
 * The position of a page object's layout.
 * @param x The horizontal position.
 * @param y The vertical position.
 */
data class LayoutPosition(val x: Float, val y: Float) : Shareable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutPosition> = CreatorFactory(13) as Parcelable.Creator<LayoutPosition>

        /**
         * Data class equality is by value, so a copy with 0.5f, 0.5f equals CENTER.
         */
        @JvmField
        val CENTER = LayoutPosition(0.5f, 0.5f)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel stores no field names, so whatever reads this back must take x, then y, in this
        // order.
        dest.writeFloat(x)
        dest.writeFloat(y)
    }
}
