/*
 * Rebuilds the editor's parcelable states from a Parcel, with each class's CREATOR passing its own
 * integer code. Every branch must read exactly the fields, in the same order, that the matching
 * writeToParcel writes.
 */
package editor.text

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage as PutPageState
import editor.model.IxriDex
import java.util.ArrayList

// Shared creator for the editor parcelables; type selects which class is created.
class EditorParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Codes 0, 2 and 3 each read one id string; the !! throws if a null string was written.
     */
    override fun createFromParcel(source: Parcel): Any = when (type) {
        0 -> DeleteText(source.readString()!!)
        1 -> {
            // Code 1 reads and discards one int, then returns the single ClearTextSelection
            // object.
            source.readInt()
            ClearTextSelection
        }
        2 -> EditText(source.readString()!!)
        3 -> MoveText(source.readString()!!)
        else -> {
            // Any other code, with 4 being PutTextState's, reads control state, counted pages,
            // counted IxriDex entries and then scroll state; for example, 2 pages and 1 text are
            // read as state, 2, page, page, 1, text, scroll.
            val controlState: ControlState =
                source.readParcelable(PutTextState::class.java.classLoader)!!
            val pageCount = source.readInt()
            val pages = ArrayList<PutPageState>(pageCount)
            repeat(pageCount) {
                pages.add(source.readParcelable(PutTextState::class.java.classLoader)!!)
            }
            val ixriDexCount = source.readInt()
            val settledTexts = ArrayList<IxriDex>(ixriDexCount)
            repeat(ixriDexCount) {
                settledTexts.add(source.readParcelable(PutTextState::class.java.classLoader)!!)
            }
            PutTextState(
                controlState = controlState,
                pages = pages,
                settledTexts = settledTexts,
                scrollState = source.readParcelable(
                    PutTextState::class.java.classLoader
                )!!
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (type) {
        0 -> arrayOfNulls<DeleteText>(size) as Array<Any?>
        1 -> arrayOfNulls<ClearTextSelection>(size) as Array<Any?>
        2 -> arrayOfNulls<EditText>(size) as Array<Any?>
        3 -> arrayOfNulls<MoveText>(size) as Array<Any?>
        else -> arrayOfNulls<PutTextState>(size) as Array<Any?>
    }
}
