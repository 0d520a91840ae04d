package editor.text

import android.os.Parcel
import android.os.Parcelable

/**
 * Control state with no text selected; it parcels a single int, which EditorParcelCreator code 1
 * reads past.
 */
object ClearTextSelection : ControlState() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<*> = EditorParcelCreator(1)
}
