/*
 * Editor snapshot of control state, pages, settled texts and scroll position, written to a Parcel.
 * It is read back by EditorParcelCreator code 4 in the same order.
 */
package editor.text

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage as PutPageState
import document.ScrollState
import editor.model.IxriDex

data class PutTextState(
    val controlState: ControlState,
    val pages: List<PutPageState>,
    val settledTexts: List<IxriDex>,
    val scrollState: ScrollState,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.controlState, flags)
        // Each list is preceded by its size, which tells the creator how many elements to read
        // back before the next field.
        dest.writeInt(pages.size)
        pages.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(settledTexts.size)
        settledTexts.forEach { dest.writeParcelable(it, flags) }
        dest.writeParcelable(this.scrollState, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = EditorParcelCreator(4)
    }
}
