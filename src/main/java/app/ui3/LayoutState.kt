package app.ui3

import android.os.Parcelable
import com.quarinix.domain.document.page.LayeredPage
import com.quarinix.domain.document.page.PageFormat
import editor.model.PageObjectLayout
import document.ScrollState
import kotlinx.parcelize.Parcelize

/**
 * The page-format store's state: the document's pages, the format and layout chosen for each page
 * (by page id), whether the last change was a format change, and the selected page.
 */
@Parcelize
data class LayoutState(
    val pages: List<LayeredPage>,
    val selectedFormats: Map<String, PageFormat>,
    val selectedLayouts: Map<String, PageObjectLayout?>,
    val formatChanged: Boolean,
    val scrollState: ScrollState,
) : Parcelable {
    /** "Apply to all pages" is offered only when there are several pages. */
    val hasApplyFilterToAllPages: Boolean
        get() = pages.size > 1
}
