package preview

import android.os.Parcel
import android.os.Parcelable
import unnamed.ParcelableListHelper

class PreviewStateCreator : Parcelable.Creator<PreviewState> {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a reorder on one side must be
     * mirrored.
     */
    override fun createFromParcel(source: Parcel): PreviewState {
        return PreviewState(
            selectedPageIndex = source.readInt(),
            scrollToIndex = source.readInt(),
            documentNameState = source.readParcelable(PreviewState::class.java.classLoader)!!,
            pages = run {
                val size = source.readInt()
                val list = ArrayList<Parcelable>(size)
                var index = 0
                // readItem returns the next index and the loop stops only when it equals size; a
                // size of zero reads nothing.
                while (index != size) {
                    index = ParcelableListHelper.readItem(PreviewState::class.java, source, list, index, 1)
                }
                list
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

    override fun newArray(size: Int): Array<PreviewState?> {
        return arrayOfNulls(size)
    }
}
