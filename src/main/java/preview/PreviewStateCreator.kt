/*
 * Rebuilds PreviewState from a Parcel in the same field order that PreviewState.writeToParcel
 * uses. Any mismatch shifts every later read.
 */
package preview

import android.os.Parcel
import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage

class PreviewStateCreator : Parcelable.Creator<PreviewState> {

    override fun createFromParcel(source: Parcel): PreviewState {
        // Nested parcelables load through PreviewState's class loader. A null for the document
        // name state, the add page state or any page fails the non-null assertion.
        return PreviewState(
            selectedPageIndex = source.readInt(),
            scrollToIndex = source.readInt(),
            documentNameState = source.readParcelable(PreviewState::class.java.classLoader)!!,
            pages = run {
                val size = source.readInt()
                // A size of zero reads nothing.
                List(size) { source.readParcelable<LayeredPage>(PreviewState::class.java.classLoader)!! }
            },
            addPageState = source.readParcelable(PreviewState::class.java.classLoader)!!,
            deleteDialogState = if (source.readInt() == 0) null else DeleteDialogState.valueOf(
                source.readString()!!
            ),
            applyFilterToAllPages = source.readInt() != 0,
            hasFilterSheet = source.readInt() != 0,
            isProcessing = source.readInt() != 0,
            hasChanges = source.readInt() != 0
        )
    }

    /**
     * The framework calls this to allocate typed arrays, and every entry starts as null.
     */
    override fun newArray(size: Int): Array<PreviewState?> {
        return arrayOfNulls(size)
    }
}
