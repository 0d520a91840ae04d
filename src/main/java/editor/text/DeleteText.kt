/*
 * Control state naming the IxriDex to delete by id; it parcels as that single string and is
 * restored by EditorParcelCreator code 0.
 */
package editor.text

import android.os.Parcel
import android.os.Parcelable

data class DeleteText(val ixriDexId: String) : ControlState() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.ixriDexId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = EditorParcelCreator(0)
    }
}
