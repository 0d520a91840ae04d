/*
 * Preview screen state, written to a Parcel by hand and read back by PreviewStateCreator. The
 * creator must read the fields in exactly the order writeToParcel writes them.
 */
package preview

import android.os.Parcel
import android.os.Parcelable
import document.AddPageState
import document.DocumentNameState
import com.quarinix.domain.document.page.LayeredPage

/**
 * State of the preview screen.
 */
data class PreviewState(
    val selectedPageIndex: Int,
    val scrollToIndex: Int,
    val documentNameState: DocumentNameState,
    val pages: List<LayeredPage>,
    val addPageState: AddPageState,
    val deleteDialogState: DeleteDialogState?,
    val applyFilterToAllPages: Boolean,
    val hasFilterSheet: Boolean,
    val isProcessing: Boolean,
    val hasChanges: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Booleans are stored as 1 or 0 ints, and the page list is stored as a count followed by each
     * page.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(selectedPageIndex)
            writeInt(scrollToIndex)
            writeParcelable(documentNameState, flags)
            writeInt(pages.size)
            pages.forEach { writeParcelable(it, flags) }
            writeParcelable(addPageState, flags)
            writeDeleteToken(deleteDialogState)
            writeInt(if (applyFilterToAllPages) 1 else 0)
            writeInt(if (hasFilterSheet) 1 else 0)
            writeInt(if (isProcessing) 1 else 0)
            writeInt(if (hasChanges) 1 else 0)
        }
    }

    /**
     * Writes a presence flag: 0 for null, or 1 followed by the enum name. Restoring uses valueOf,
     * so renaming a constant breaks reading saved state.
     */
    private fun Parcel.writeDeleteToken(deleteDialogState: DeleteDialogState?) {
        if (deleteDialogState == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(deleteDialogState.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR = PreviewStateCreator()
    }
}
