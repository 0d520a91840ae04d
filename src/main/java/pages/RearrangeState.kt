/*
 * Bundles the document name state, ordered pages, scroll state, change flag and add-page state
 * into one Parcelable. writeToParcel writes them in declaration order, nesting each state and each
 * page as a parcelable, so any reader must consume them in that same sequence.
 */
package pages

import android.os.Parcel
import android.os.Parcelable
import parcel.CreatorFactory
import document.AddPageState
import document.DocumentNameState
import document.ScrollState
import com.quarinix.domain.document.page.LayeredPage as PageState

data class RearrangeState(
    val documentNameState: DocumentNameState,
    val pages: List<PageState>,
    val scrollState: ScrollState,
    val hasChanges: Boolean,
    val addPageState: AddPageState,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(documentNameState, flags)
        // Writes the list size and yields the pages to write one by one
        dest.writeInt(pages.size)
        for (page in pages) {
            // Each page is cast to Parcelable while writing, so a page that is not Parcelable
            // throws ClassCastException here.
            dest.writeParcelable(page as Parcelable, flags)
        }
        dest.writeParcelable(scrollState, flags)
        dest.writeInt(if (hasChanges) 1 else 0)
        dest.writeParcelable(addPageState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = CreatorFactory(8) as Parcelable.Creator<RearrangeState>
    }
}
